/*
 * Builds the request for the seckill list call and parses the reply into a SeckillList holding
 * SeckillItem entries. getXML combines the paging and screen values given to the constructor with
 * account values from Constants. parser turns the reply string into a kXML pull parser and hands
 * it to myParser. myParser opens the list at <mode>, opens an item at each <seckill>, sets fields
 * from the text that follows each known start tag, and adds the list to the result when
 * </seckill_list> closes.
 */
package com.zalrorix.biztwitter_package251.parse.channel.seckill;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillItem;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillList;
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
 * 描述：秒杀列表结构解析类
 */
public class SeckillListParser implements BaseParser {

	/**
	 * Error-level log line prefixed with the class name; calls toString on msg, so msg must be
	 * non-null.
	 */
	private void sysout(Object msg) {
		Log.e(TAG, "SeckillListParser-" + msg.toString());
	}

	private static final String TAG = "SeckillListParser";
	/**
	 * XML element names compared against parser.getName(); the other names in this block select
	 * which SeckillItem or SeckillList setter receives the text.
	 */
	private static final String MODE = "mode";
	private static final String SECKILL_LIST = "seckill_list";
	private static final String SECKILL = "seckill";
	private static final String PAGE_NUM = "page_num";
	private static final String PAGE_FLAG = "page_flag";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String PIC = "pic";
	private static final String URL = "url";
	private static final String PRODUCT_ID = "product_id";
	private static final String ORI_PRICE = "ori_price";
	private static final String SECKILL_PRICE = "seckill_price";
	private static final String TIME = "time";
	private static final String SELLOUT = "sellout";

	/**
	 * Request paging values, copied into page_num and count inside seckill_list without
	 * conversion.
	 */
	private String pageNum = "";
	private String count = "";
	
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * 描述：SeckillListParser构造方法
	 * @param pageNum 当前页码
	 * @param count 每页条数
	 * @param screenWidth 屏幕宽度
	 * @param screenHeight 屏幕高度
	 */
	public SeckillListParser(String pageNum, String count,
			int screenWidth, int screenHeight) {
		this.pageNum = pageNum;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/*
	 * （非 Javadoc）
	 * @see com.zalrorix.biztwitter_package251.parse.BaseParser#parser(java.lang.String)
	 */
	public Vector parser(String xml) {
		Vector _msgVector = null;
		try {
			// Platform default charset is used for both getBytes and the reader, so characters
			// round-trip unchanged.
			ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
			InputStreamReader re = new InputStreamReader(input);
			KXmlParser parser = new KXmlParser();
			parser.setInput(re);
			_msgVector = myParser(parser);
			// No closed seckill_list produces an empty Vector: the global error code is set and
			// that empty Vector is returned.
			if (_msgVector == null || _msgVector.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			// Parse or read failures print the trace and yield null, leaving the global error code
			// as it was.
			e.printStackTrace();
			_msgVector = null;
		} catch (IOException e) {
			e.printStackTrace();
			_msgVector = null;
		}
		return _msgVector;
	}

	/**
	 * 描述：解析XML
	 * @param parser
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private Vector myParser(KXmlParser parser) throws XmlPullParserException,
			IOException {
		// One SeckillList is added for each </seckill_list>; initial capacity 3.
		Vector result = new Vector(3);
		// 当前栏目对象
		SeckillList mSeckillList = null;
		// 当前文章对象
		SeckillItem mSeckillItem = null;
		// Last start tag seen; TEXT events use it to pick a setter, then reset it to null.
		String tag = null;
		int evtType = parser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					// Advances straight to the root element, which the loop's next() then skips,
					// so the root is not matched by the START_TAG case.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (MODE.equals(tag)) {
						// The list is created at <mode>, so <mode> must precede paging text and
						// any closing </seckill>, because both write into this object.
						mSeckillList = new SeckillList();
					} else if (SECKILL.equals(tag)) {
						mSeckillItem = new SeckillItem();
					}
					break;
				case XmlPullParser.END_TAG:
					String end = parser.getName();
					if (SECKILL.equals(end)) {
						// Each item is attached when its closing tag arrives, after its fields are
						// filled; the reference is then cleared for the next <seckill>.
						mSeckillList.getSeckillItems().add(mSeckillItem);
						mSeckillItem = null;
					} else if (SECKILL_LIST.equals(end)) {
						// The result is filled only here, so items are lost to the caller unless
						// </seckill_list> appears.
						result.add(mSeckillList);
					}
					break;
				case XmlPullParser.TEXT:
					String txt = parser.getText();
					// Paging names update the list, and all item names update the current
					// SeckillItem, which exists only between <seckill> and </seckill>.
					if (PAGE_NUM.equals(tag)) {
						mSeckillList.setPageNum(txt);
					} else if (PAGE_FLAG.equals(tag)) {
						mSeckillList.setPageFlag(txt);
					} else if (ID.equals(tag)) {
						mSeckillItem.setId(txt);
					} else if (NAME.equals(tag)) {
						mSeckillItem.setName(txt);
					} else if (PIC.equals(tag)) {
						mSeckillItem.setPicUrl(txt);
					} else if (URL.equals(tag)) {
						mSeckillItem.setUrl(txt);
					} else if (PRODUCT_ID.equals(tag)) {
						mSeckillItem.setProductID(txt);
					} else if (ORI_PRICE.equals(tag)) {
						mSeckillItem.setOri_price(txt);
					} else if (SECKILL_PRICE.equals(tag)) {
						mSeckillItem.setSeckillPrice(txt);
					} else if (TIME.equals(tag)) {
						mSeckillItem.setTime(txt);
					} else if (SELLOUT.equals(tag)) {
						mSeckillItem.setSellOut(txt);
					}
					// Resetting tag keeps later whitespace text, such as indentation after a
					// closing tag, from overwriting a field.
					tag = null;
					break;
			}
			evtType = parser.next();
		}
		return result;
	}

	/*
	 * （非 Javadoc）
	 * @see com.zalrorix.biztwitter_package251.parse.BaseParser#getXML()
	 */
	public String getXML() {
		// Request with fixed mode 23.1 and from android, the Constants account values, paging
		// wrapped in seckill_list, and the screen size; for example, screenWidth 480 is written as
		// <screenwidth>480</screenwidth>.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<dns version=\"\">"
				+ "<mode>23.1</mode>"
				+ "<mobile_num>" + Constants.mobileNum + "</mobile_num>"
				+ "<info_address>" + Constants.infoAddress + "</info_address>"					
				+ "<company_id>" + Constants.companyID + "</company_id>"
				+ "<from>android</from>"
				+ "<seckill_list>"
				+ "<page_num>" + pageNum + "</page_num>"
				+ "<count>" + count + "</count>"					
				+ "</seckill_list>"
				+ "<screenwidth>" + screenWidth + "</screenwidth>"
				+ "<screenheight>" + screenHeight + "</screenheight>"
				+ "</dns>";

		return xml;
	}
}
