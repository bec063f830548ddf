/*
 * Builds the mode 6.1 request for a page of albums, with page number, albums per page, pixels and
 * screen size, and parses the reply into a Vector holding an AtlasList. myParser creates the
 * AtlasList when a mode element starts and an AtlasItem for each album. It adds each finished item
 * to the list's own items and adds the list to the result when dns closes. Text is routed by the
 * last started tag: page_num and page_flag go to the list, while id, name, count, pic_path and
 * photo_id go to the current album.
 */
package com.zalrorix.biztwitter_package251.parse.channel.atlas;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasItem;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class AtlasListParser implements BaseParser {

	private static final String TAG = "AtlasListParser";

	private void sysout(Object b) {
		Log.e(TAG, TAG + "-" + b.toString()); // 调用访问系统输出信息方法
	};
	
	private static final String PAGE_NUM = "page_num"; //页数
	private static final String PAGE_FLAG = "page_flag"; //是否有下页
	private static final String ALBUM_LIST = "album_list"; //图册列表
	private static final String ALBUM = "album";  //图册信息
	private static final String MODE = "mode"; //根
	private static final String DNS = "dns"; //图册根
	private static final String NAME = "name"; //图册标题
	private static final String COUNT = "count"; //图册内图片数
	private static final String PIC_PATH = "pic_path"; //图册封面列表
	private static final String ID = "id"; //图册id
	private static final String PHOTO_ID_LIST = "photo_id_list"; // 照片列表
	private static final String PHOTO_ID = "photo_id"; //照片id
	
	/**
	 * These are only sent by getXML; parsing ignores them.
	 */
	private String pageNum = ""; //页数
	private String Count = ""; // 每页图册数
	private String Pixels = ""; // 图片像素

	private int screenWidth = 0;
	private int screenHeight = 0;

	public AtlasListParser(String pagenum, String count,String pixels,int width,int height) {
		this.pageNum = pagenum;
		this.Count = count;
		this.Pixels = pixels;

		this.screenWidth = width;
		this.screenHeight = height;
	}

	@Override
	public Vector parser(String in) {
		Vector vector = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(in.getBytes());
			InputStreamReader reader = new InputStreamReader(input);
			KXmlParser parser = new KXmlParser();
			parser.setInput(reader);
			vector = myParser(parser);
			// An empty result, with no closing dns, is returned without setting errorCode.
			if (vector == null) {
				// 没有解析出需要的值，出错
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return vector;
	}
	/**
	 * 解析图集信息
	 */
	private Vector myParser(KXmlParser parser) throws XmlPullParserException,IOException{
		Vector listInfo = new Vector(3);
		int eventType = parser.getEventType();
		AtlasList mAtlasList = null;//图册列表
		AtlasItem mAtlasItem = null;//图册信息
		String mCurrentTag = null;
		eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case KXmlParser.START_DOCUMENT:
				// The root start tag is consumed here and never reaches START_TAG; of the root,
				// only the dns end tag matters, because it publishes the list.
				parser.nextTag();
				break;
			case KXmlParser.START_TAG:
				mCurrentTag = parser.getName();
				if(MODE.equals(mCurrentTag)){
					mAtlasList = new AtlasList();
				}else if(ALBUM.equals(mCurrentTag))
					mAtlasItem = new AtlasItem();
				break;
			case KXmlParser.END_TAG:
				String tag = parser.getName();
				if(ALBUM.equals(tag))
				{
					// Items are appended to the list object itself, so mode must have started
					// before the first album ends.
					mAtlasList.getAtlasItems().add(mAtlasItem);
					mAtlasItem = null;
				}
				else if(DNS.equals(tag)){
				// The list is published only when dns closes; a reply whose root has another name
				// gives an empty Vector.
				listInfo.add(mAtlasList);
				}
				break;
			case KXmlParser.TEXT:
				String text = parser.getText();
				if (PAGE_NUM.equals(mCurrentTag)) {
					mAtlasList.setPageNum(text);
				} else if (PAGE_FLAG.equals(mCurrentTag)) {
					mAtlasList.setPageFlag(text);
				} else if (ID.equals(mCurrentTag)) {
					mAtlasItem.setId(text);
				} else if (NAME.equals(mCurrentTag)) {

					mAtlasItem.setName(text);
				} else if (COUNT.equals(mCurrentTag)) {

					mAtlasItem.setCount(text);
				} else if (PIC_PATH.equals(mCurrentTag)) {

					mAtlasItem.setPicPath(text);
				} else if (PHOTO_ID.equals(mCurrentTag)) {
					//在  photo_id_list里面
					mAtlasItem.getPhotoIds().add(text);
				}
				// Clearing here keeps trailing whitespace from overwriting a value: in
				// <name>x</name> the text x is stored, and the whitespace after it matches no tag.
				mCurrentTag = null;
				break;
			}
			eventType = parser.next();
		}
		return listInfo;
	}

	@Override
	public String getXML() {
		// page_num, count and pixels are sent inside list_info; the screen size follows at the top
		// level.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<dns version=\"" +
				"" +
				"\">" +
				"<mode>6.1</mode>" +
				"<mobile_num>"+ Constants.mobileNum +"</mobile_num>" +
				"<info_address>"+ Constants.infoAddress +"</info_address>" +
				"<company_id>"+Constants.companyID+"</company_id>"+
				"<from>android</from>"+
				"<list_info>"+
				"<page_num>"+pageNum+"</page_num>" +
				"<count>"+Count+"</count>"+
				"<pixels>"+Pixels+"</pixels>"+
				"</list_info>"+
				"<screenwidth>"+screenWidth+"</screenwidth>"+
				"<screenheight>"+screenHeight+"</screenheight>"+												
				"</dns>" ;
	}

}
