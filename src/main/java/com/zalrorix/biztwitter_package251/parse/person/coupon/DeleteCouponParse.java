/*
 * Builds the request that deletes one coupon and reads the server's reply. The caller sends
 * getXML(), which carries the stored id with the shared mobile number and company id, then passes
 * the reply to parser(). A reply with a result element yields two entries: the result text, then
 * the same id, so the caller can tell which coupon the result is for.
 */
package com.zalrorix.biztwitter_package251.parse.person.coupon;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class DeleteCouponParse implements BaseParser {
	private final static String RESULT = "result";
	
	private String id = "";
	
	public DeleteCouponParse(String id) {
		this.id = id;
	}
	
	@Override
	public Vector parser(String responseStr) {
		// Stays null when the XML parser throws, so the caller gets null and errorCode is left
		// unchanged; only a null or empty vector sets errorCode.
		Vector vector = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(responseStr
					.getBytes());
			KXmlParser parser = new KXmlParser();
			// 解析XML文件
			parser.setInput(new InputStreamReader(bais));
			vector = myParse(parser);
			if(vector == null || vector.size()<= 0){
				BizTwitter_package251.errorCode=Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return vector;
	}
	
	private Vector myParse(KXmlParser parser) throws IOException,
	XmlPullParserException {
		String tagName = null;
		Vector vectorList = new Vector(3);
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
				.next()) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Skips to the root start tag; the loop's next() then moves past it, so the root
				// element itself never reaches the START_TAG case.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				break;
			case XmlPullParser.TEXT:
				String com_id = parser.getText();
				if (RESULT.equals(tagName)) {
					vectorList.add(com_id);
					vectorList.add(id);
				}
				// Reset after every text event so whitespace or later text no longer counts as the
				// result; e.g. <dns><result>1</result></dns> gives ["1", id].
				tagName = null;
				break;
			case XmlPullParser.END_TAG:
				parser.getName();
				break;
			default:
				break;
			}
		}

		return vectorList;
	}

	@Override
	public String getXML() {
		String ss = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\">"
			+ "<mode>20.8</mode>"
			+ "<mobile_num>"+Constants.mobileNum+"</mobile_num>"
			+ "<company_id>"+Constants.companyID+"</company_id>"
			+ "<id>"+id+"</id>"
			+ "</dns>";
		return ss;
	}

}
