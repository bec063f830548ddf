/*
 * Turns a channel-list XML response into a Vector holding one ChannelList, and stores any position
 * pairs in Constants.positionList. parser wraps the string in a KXmlParser and hands it to
 * myParser, which walks the pull events once. Start tags create holders or arm a per-element text
 * flag, text events route the value to whichever holder is open, and end tags attach finished
 * objects to their parents. Main channels come from channel_list, and each section inside a
 * sub_channel becomes its own SubChannel whose parent id and name start from the enclosing
 * sub_channel. getXML builds a dns document from Constants values.
 */
package com.zalrorix.biztwitter_package251.parse.channel;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.ChannelList;
import com.zalrorix.biztwitter_package251.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package251.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

/**
 * @field recommendNum
 * @field channel_list.channel.id
 * @field channel_list.channel.name
 * @field sub_channel_list.sub_channel.id
 * @field sub_channel_list.sub_channel.channel_id
 * @field sub_channel_list.sub_channel.name
 * @field sub_channel_list.sub_channel.section_list.section.id
 * @field sub_channel_list.sub_channel.section_list.section.name
 * @field position_list.position.latitude
 * @field position_list.position.longitude
 * @description	解析频道列表，返回含一个ChannelList的Vector；position_list写入Constants.positionList。
 */
public class ChannelParser implements BaseParser {

	private static final String TAG = "ChannelParser";
	
	private static final String SUB_CHANNEL = "sub_channel";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String SUB_CHANNEL_LIST = "sub_channel_list";
	private static final String CHANNEL_LIST = "channel_list";
	private static final String CHANNEL = "channel";
	private static final String SECTION = "section";
	private static final String SECTION_LIST = "section_list";
	private static final String CHANNEL_ID = "channel_id";
	private static final String MODE = "mode";
	
	/**
	 * Logs at error level, with the tag repeated as a prefix of the message.
	 */
	private void sysout(Object obj){
		Log.e(TAG, TAG+"-"+obj.toString());
	}
	
	/**
	 * 测试
	 */
	private String getTestXml(){
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<dns>");
		
		xml.append("<dns><mode>2.1</mode><position_list/><latitude></latitude><longitude></longitude><isPublicInfoAddress></isPublicInfoAddress><publicInfoAddress><![CDATA[准告]]></publicInfoAddress><company_id>1</company_id>");
		xml.append("<channel_list><channel><id>2</id><name><![CDATA[互动]]></name></channel><channel><id>1</id><name><![CDATA[新闻]]></name></channel><channel><id>3</id><name><![CDATA[评论]]></name></channel></channel_list>");
		xml.append("<sub_channel_list>");
		xml.append("<sub_channel><id>10</id><name><![CDATA[图集]]></name><section_list><section><id>10</id><name><![CDATA[图集]]></name></section></section_list><channel_id>1</channel_id></sub_channel>");
		xml.append("<sub_channel><id>4</id><name><![CDATA[优惠券]]></name><section_list><section><id>4</id><name><![CDATA[优惠券]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>2</id><name><![CDATA[问答]]></name><section_list><section><id>2</id><name><![CDATA[问答]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>11</id><name><![CDATA[团购]]></name><section_list><section><id>11</id><name><![CDATA[团购]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>9</id><name><![CDATA[新闻]]></name><section_list><section><id>100000238</id><name><![CDATA[国际新闻]]></name></section><section><id>100000237</id><name><![CDATA[国内新闻]]></name></section><section><id>100000239</id><name><![CDATA[社会新闻]]></name></section><section><id>100000261</id><name><![CDATA[社会]]></name></section><section><id>100000251</id><name><![CDATA[军事新闻]]></name></section><section><id>100000260</id><name><![CDATA[娱乐]]></name></section><section><id>100000247</id><name><![CDATA[市场活动]]></name></section><section><id>100000246</id><name><![CDATA[产品动态]]></name></section><section><id>100000007</id><name><![CDATA[uiuy]]></name></section><section><id>100000006</id><name><![CDATA[风格]]></name></section></section_list><channel_id>1</channel_id></sub_channel>");
		xml.append("<sub_channel><id>3</id><name><![CDATA[特价区]]></name><section_list><section><id>3</id><name><![CDATA[特价区]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>12</id><name><![CDATA[秒杀]]></name><section_list><section><id>12</id><name><![CDATA[秒杀]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>13</id><name><![CDATA[最新评论]]></name><section_list><section><id>13</id><name><![CDATA[最新评论]]></name></section></section_list><channel_id>3</channel_id></sub_channel>");
		xml.append("</sub_channel_list>");
		xml.append("</dns>");
		return xml.toString();
	}

	@Override
	public Vector parser(String respones) {
		// Same flow as BaseParserA.parser: a null or empty result sets the shared error code,
		// while XML or IO exceptions are only printed and leave v null.
		Vector v = null;
		KXmlParser parser;
		ByteArrayInputStream in;
		InputStreamReader isr;
		try {
			parser = new KXmlParser();
			
			
			in = new ByteArrayInputStream(respones.getBytes());
			isr = new InputStreamReader(in);
			parser.setInput(isr);
			v = myParser(parser);
			if(v==null|| v.size()<=0){
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return v;
	}
	/**
	 * Static, so every ChannelParser shares it and it survives between parses; a response without
	 * recommendNum reuses the last value read, starting from the empty string.
	 */
	private static String saveRecommendNum = "";
	private static final String RecommendNum = "recommendNum";
	private static final String POSITION_LIST = "position_list";
	private static final String POSITION = "position";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	/**
	 * The null holders set the order the input must follow: channel_list has to come before any
	 * sub_channel or channel_id, and position_list before any position, or a NullPointerException
	 * escapes parser().
	 */
	private Vector myParser(KXmlParser parser) throws XmlPullParserException, IOException {
		Vector<String[]> positionVector = null;
		Vector vector = new Vector(3);
		ChannelList mChannelList = null;
		MainChannel mainChannel = null;
		SubChannel mSubChannel = null;
		String[] position = null;
		// nextTag skips to the first start tag and throws if other text comes first; names that
		// match no branch, such as the root, are ignored.
		parser.nextTag();
		int eventType = parser.getEventType();
		String RecommendNum_Str = null;
		String LATITUDE_Str = null;
		String LONGITUDE_Str = null;
		String id_Str = null;
		String name_Str = null;
		String SUB_CHANNEL_Str = null;
		String CHANNEL_ID_Str = null;
		String save_CHANNEL_ID = null;
		String save_ID = null;
		String save_Name = null;
		// Index in the flat sub-channel list where the current sub_channel's sections begin.
		int firstSection = 0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if(eventType == XmlPullParser.START_DOCUMENT) {
				parser.nextTag();
			}else if(eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// <recommendNum>
				if(name.equals(RecommendNum)) {
					RecommendNum_Str = "";
				} 
				// <position_list>
				else if(name.equals(POSITION_LIST)) {
					// Each position_list starts a fresh collection, discarding what an earlier
					// list gathered.
					positionVector = new Vector<String[]>(3);
				}
				// <position>
				else if(name.equals(POSITION)) {
					position = new String[2];
				}
				// <latitude>
				else if(name.equals(LATITUDE)) {
					LATITUDE_Str = "";
				}
				// <longitude>
				else if(name.equals(LONGITUDE)) {
					LONGITUDE_Str = "";
				}
				// <channel_list>
				else if(name.equals(CHANNEL_LIST)) {
					mChannelList = new ChannelList();
				}
				// <channel>
				else if(name.equals(CHANNEL)) {
					// While mainChannel is non-null, id and name text goes to it rather than to
					// sub-channel handling.
					mainChannel = new MainChannel();
				}
				// <id>
				else if(name.equals(ID)) {
					id_Str = "";
				}
				// <name>
				else if(name.equals(NAME)) {
					name_Str = "";
				}
				// <sub_channel>
				else if(name.equals(SUB_CHANNEL)) {
					SUB_CHANNEL_Str = "";
					// In the sample, sub_channel 9 opens after four one-section sub_channels, so
					// firstSection is 4 and its ten sections fill indices 4 to 13.
					firstSection = mChannelList.getSubChannels().size();
				}
				// <channel_id>
				else if(name.equals(CHANNEL_ID)) {
					CHANNEL_ID_Str = "";
				}
				// <section>
				else if(name.equals(SECTION)) {
					// Values are copied when the section opens. Only a sub_channel id or name read
					// before this point reaches the new SubChannel; a later channel_id is set below.
					mSubChannel = new SubChannel();
					mSubChannel.setChannelId(save_CHANNEL_ID);
					mSubChannel.setParentId(save_ID);
					mSubChannel.setName(save_Name);
				}
			}else if(eventType == XmlPullParser.TEXT){
				// A start tag sets its flag to "" to mark that the next text belongs to it. The
				// flag is cleared after that one text or at the end tag, and flags are tested in this
				// fixed order.
				String propertyValue = parser.getText();
				// 检验当前处于哪个标签内
				if(RecommendNum_Str != null) {
					// <recommendNum>
					saveRecommendNum = propertyValue;
					RecommendNum_Str = null;
				} else if(LATITUDE_Str != null) {
					// <latitude>
					if(position != null) {
						// Slot 0 holds latitude and slot 1 longitude; coordinate text outside a
						// position, as in the sample after the empty position_list, is dropped.
						position[0] = propertyValue;
					}
					LATITUDE_Str = null;
				} else if(LONGITUDE_Str != null) {
					// <longitude>
					if(position != null) {
						position[1] = propertyValue;
					}
					LONGITUDE_Str = null;
				} else if(id_Str != null) {
					// <id>
					if(mainChannel != null) {
						mainChannel.setId(propertyValue);
						// The recommendNum read so far is stamped onto the channel, so it must
						// come before the channel's id to apply to it.
						mainChannel.setRecommendNum(saveRecommendNum);
					} else if(SUB_CHANNEL_Str != null) {
						// Before a section opens, the sub_channel's id and name are held in
						// save_ID and save_Name; inside a section they go to that section's
						// SubChannel, overwriting the copied values.
						if(mSubChannel != null) {
							mSubChannel.setId(propertyValue);
						} else {
							// save_ID and save_Name are not reset at the sub_channel's end tag, so
							// sections that open before their sub_channel's own id keep the
							// previous sub_channel's values.
							save_ID = propertyValue;
						}
					}
					id_Str = null;
				} else if(name_Str != null) {
					// <name>
					if(mainChannel != null) {
						mainChannel.setName(propertyValue);
					} else if(SUB_CHANNEL_Str != null) {
						if(mSubChannel != null) {
							mSubChannel.setName(propertyValue);
						} else {
							save_Name = propertyValue;
						}
					}
					name_Str = null;
				} else if(CHANNEL_ID_Str != null) {
					// Also kept for the next sub_channel's sections when they are created; that
					// sub_channel's own channel_id later overwrites them through the loop below.
					save_CHANNEL_ID = propertyValue;
					// a channel_id after the section_list belongs to the sections read for this sub_channel
					for (int i = firstSection; i < mChannelList.getSubChannels().size(); i++) {
						mChannelList.getSubChannels().get(i).setChannelId(propertyValue);
					}
					CHANNEL_ID_Str = null;
				}
			}else if(eventType == XmlPullParser.END_TAG) {
				String nodeName = parser.getName();
				// an empty element has no text, so its flag ends here
				RecommendNum_Str = LATITUDE_Str = LONGITUDE_Str = id_Str = name_Str = CHANNEL_ID_Str = null;
				// </position>
				if(nodeName.equals(POSITION)) {
					// A position is added even when a coordinate was missing, which leaves that
					// slot null.
					positionVector.add(position);
				}
				// </channel>
				else if(nodeName.equals(CHANNEL)) {
					mChannelList.getMainChannels().add(mainChannel);
					// Clearing it hands later id and name text to sub-channel handling; ids
					// outside both a channel and a sub_channel are discarded.
					mainChannel = null;
				}
				// </sub_channel>
				else if(nodeName.equals(SUB_CHANNEL)) {
					SUB_CHANNEL_Str = null;
				}
				// </position_list>
				else if(POSITION_LIST.equals(nodeName)) {
					// An empty position_list still replaces Constants.positionList, with a
					// zero-length array.
					String[][] array = new String[positionVector.size()][2];
					for(int i = 0; i < positionVector.size(); i++) {
						array[i] = positionVector.get(i);
					}
					Constants.positionList = array;
				}
				// </section>
				else if(SECTION.equals(nodeName)) {
					// Each finished section becomes one SubChannel in the flat list; a sub_channel
					// with no section adds nothing.
					mChannelList.getSubChannels().add(mSubChannel);
					mSubChannel = null;
				}
				// </sub_channel_list>
				else if(SUB_CHANNEL_LIST.equals(nodeName)) {
					// The ChannelList enters the result only here, so a response without
					// sub_channel_list yields an empty Vector and parser() sets the error code.
					vector.add(mChannelList);
				}
			}
			// next() reports CDATA content as TEXT and skips comments and processing instructions,
			// so CDATA names reach the text branch.
			eventType = parser.next();
		}
		return vector;
	}

	

	/**
	 * Concatenates mobileNum, infoAddress and companyID from Constants into a fixed dns document;
	 * a null field appears as the text null.
	 */
	public String getXML() {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>2.1</mode><mobile_num>"
			+ Constants.mobileNum
			+ "</mobile_num><info_address>"
			+ Constants.infoAddress
			+ "</info_address><company_id>"
			+ Constants.companyID
			+ "</company_id><from>android</from><app_id>business</app_id></dns>";
		return xml;

	}
}
