/*
 * Builds the mode 26.1 request XML from the global phone number, info address and company id plus
 * the screen size given to the constructor, and turns a reply into a Vector of AboutInfo objects.
 * parser decodes the string, hands a KXmlParser to myParser, and sets the shared static errorCode
 * when nothing was produced. myParser keeps one AboutInfo open from an about_info start tag to its
 * end tag, and fills it from the text that directly follows a pic, name, detail, address or tel
 * start tag.
 */
package com.zalrorix.biztwitter_package251.parse.channel.about;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.about.AboutInfo;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class AboutUsParser implements BaseParser{
	private static final String ABOUT_INFO = "about_info";
	private static final String PIC = "pic";
	private static final String NAME = "name";
	private static final String DETAIL = "detail";
	private static final String ADDRESS = "address";
	private static final String TEL = "tel";
	/**
	 * The screen size is only echoed into the request by getXML; parsing does not use it.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	
	public AboutUsParser(int width,int height){
		screenWidth = width;
		screenHeight = height;
	}
	@Override
	public Vector parser(String in) {
		Vector vector = null;
		try {
			// getBytes and InputStreamReader both use the platform default charset, so encoding
			// and decoding match.
			ByteArrayInputStream input = new ByteArrayInputStream(in.getBytes());
			InputStreamReader reader = new InputStreamReader(input);
			KXmlParser parser = new KXmlParser();
			parser.setInput(reader);
			vector = myParser(parser);
			// A caught XmlPullParserException or IOException skips this check, so a malformed
			// reply returns null without setting errorCode. A well-formed reply with no about_info
			// returns an empty Vector and sets errorCode, which this method only ever sets, never
			// clears.
			if (vector == null
					|| vector.size() <= 0) {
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
	
	private Vector myParser(KXmlParser parser) throws XmlPullParserException,IOException{
		Vector vector = new Vector(3);
		int eventType = parser.getEventType();
		AboutInfo mAboutInfo = null;
		String mCurrentTag = null;
		eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case KXmlParser.START_DOCUMENT:
				// nextTag moves to the root start tag and the next() at the loop end steps past
				// it, so the root element never reaches the START_TAG case.
				parser.nextTag();
				break;
			case KXmlParser.START_TAG:
				mCurrentTag = parser.getName();
				if (ABOUT_INFO.equals(mCurrentTag))
					mAboutInfo = new AboutInfo();
				break;
			case KXmlParser.END_TAG:
				String tag = parser.getName();
				// an empty element has no text, so its tag ends here
				mCurrentTag = null;
				if (ABOUT_INFO.equals(tag)) {
					// Each closed about_info appends its object, so several blocks give several
					// entries in document order.
					vector.add(mAboutInfo);
					mAboutInfo = null;
				}
				break;
			case KXmlParser.TEXT:
				String text = parser.getText();
				if (PIC.equals(mCurrentTag)) {
					mAboutInfo.setPicUrl(text);
				} else if (DETAIL.equals(mCurrentTag)) {
					mAboutInfo.setDetail(text);
				} else if (NAME.equals(mCurrentTag)) {
					mAboutInfo.setName(text);
				} else if (ADDRESS.equals(mCurrentTag)) {
					mAboutInfo.setAddress(text);
				}else if (TEL.equals(mCurrentTag)) {
					mAboutInfo.setTel(text);
				}
				// Cleared after the first text and at each end tag, so only the text right after a
				// start tag is stored and whitespace after an end tag goes nowhere.
				mCurrentTag = null;
				break;
			}
			eventType = parser.next();
		}
		return vector;
	}
	@Override
	public String getXML(){
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<dns version=\"\">" +
				"<mode>26.1</mode>" +
				"<mobile_num>"+ Constants.mobileNum +"</mobile_num>" +
				"<info_address>"+ Constants.infoAddress +"</info_address>" +
				"<company_id>"+Constants.companyID+"</company_id>"+
				"<screenwidth>"+screenWidth+"</screenwidth>"+
				"<screenheight>"+screenHeight+"</screenheight>"+								
				"</dns>" ;
	}

}
