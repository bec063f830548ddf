/*
 * Builds the update-check request under mode 9.1 from the version, company ID and package type
 * given at construction, and reads the reply's update, describe and url text into a Vector of
 * strings. parser wraps the reply string in a kXML pull parser and hands it to myParse. myParse
 * tracks the name of the last start tag and keeps each text event that falls under one of those
 * three tags.
 */
package com.zalrorix.biztwitter_package251.parse.update;

import android.util.Log;

import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @说明 自动更新数据解析器 
 * */
public class AutoUpdateParse implements BaseParser{

	private final String TAG="AutoUpdateParse";
	private String version="";    //版本号  
	private String companyID="";  //公司ID
	
	private final String UPDATE = "update"; //是否有更新
	private final String DESCRIBE = "describe"; //更新描述
	private final String URL = "url"; // 软件下载地址
	
	private String mPackType;//下载版本类型
	
	public AutoUpdateParse(String version ,String companyID, String packType){
		this.version = version;
		this.companyID = companyID;
		this.mPackType = packType;
	}
	
	/**
	 * 输出日志
	 */
	private void sysout(Object str){
		Log.e(TAG, "AutoUpdateParse-"+str.toString());
	}
	public Vector parser(String str) {
		Vector v = null;
		InputStream is = new ByteArrayInputStream(str.getBytes());
		InputStreamReader isr ;
		try {
			isr = new InputStreamReader(is);
			KXmlParser mKXmlParser = new KXmlParser();
			mKXmlParser.setInput(isr);
			// Only setInput's XmlPullParserException is caught here; myParse handles its own
			// errors and returns null on failure, which is passed through unchanged.
			v = myParse(mKXmlParser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * @param parser 解析器
	 * @return_类型:Vector       返回数据类型
	 */
	private Vector myParse(KXmlParser parser) {
		String eventName = null;// 节点名称
		Vector vector= new Vector(3);
		try {
			// Moves to the first start tag, so on a normal document the loop's START_DOCUMENT
			// branch is not reached.
			parser.nextTag();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					parser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					eventName = parser.getName();
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText();
					// An element with no text adds nothing, so the vector holds one string per
					// non-empty matching element in document order, for example update then url
					// when describe is empty.
					if (UPDATE.equals(eventName)){			
						vector.add(text);
					}else if(DESCRIBE.equals(eventName)){						
						vector.add(text);
					}else if(URL.equals(eventName)){
						vector.add(text);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Clearing the name keeps whitespace between elements from being added under
					// the tag that just closed.
					eventName = "";
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return vector;
	}

	/**
	 * @return String  返回xml字符串
	 */
	public String getXML() {
		// The three fields are concatenated without escaping.
		String xml ="<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+"<dns version=\"\">"
			+"<mode>9.1</mode>"
			+"<phone_model>android_1.5_320-480</phone_model>"
			+"<app_id>DnsTwitter</app_id>"
			+"<version>"+version+"</version>"
			+"<company_id>"+companyID+"</company_id>"
			+"<sort>business</sort>"
			+"<packType>"+mPackType+"</packType>"
			+"</dns>";
		return xml;
	}
}
