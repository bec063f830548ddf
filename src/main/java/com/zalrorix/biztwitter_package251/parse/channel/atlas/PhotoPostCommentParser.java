/*
 * Builds the mode 6.3 request that posts comment text for an album id, with the text escaped, and
 * collects comment_result text from the reply into a Vector of Strings. parser sets the shared
 * errorCode when that Vector is null or empty.
 */
package com.zalrorix.biztwitter_package251.parse.channel.atlas;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

/**
 * 上传图集评论解析
 */
public class PhotoPostCommentParser implements BaseParser {

	/**
	 * Both values are only written into the request by getXML; detail goes through escapeXml
	 * first.
	 */
	private String id;
	private String detail;

	public PhotoPostCommentParser(String id, String detail) {
		this.id = id;
		this.detail = detail;
	}

	private final String COMMENT_RESULT = "comment_result"; // 是否评论成功

	@Override
	public Vector parser(String in) {
		Vector vector = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(in.getBytes());
			InputStreamReader reader = new InputStreamReader(input);
			KXmlParser parser = new KXmlParser();
			parser.setInput(reader);
			vector = myParser(parser);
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

	/**
	 * 解析评论结果
	 */
	private Vector myParser(KXmlParser parser) throws XmlPullParserException,
			IOException {
		Vector listInfo = new Vector();
		int eventType = 0;
		String mCurrentTag = "";

		eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case KXmlParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case KXmlParser.START_TAG:
				mCurrentTag = parser.getName();
				break;
			case KXmlParser.TEXT:
				// mCurrentTag changes only at the next start tag, so every text event that arrives
				// while comment_result is the last started tag is added as its own entry.
				if (COMMENT_RESULT.equals(mCurrentTag)) {
					// 是否评论成功
					listInfo.add(parser.getText());
				}
				break;
			}
			eventType = parser.next();
		}
		return listInfo;
	}

	// 转义XML特殊字符，防止评论内容破坏请求结构
	private static String escapeXml(String text) {
		// A null detail returns null, and the string concatenation in getXML then writes the four
		// letters null into the element. Quotes are left alone because getXML places detail in
		// element content, not in an attribute.
		if (text == null) {
			return null;
		}
		// The & must be replaced first, or the & produced by &lt; and &gt; would be escaped again.
		// Example: "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 组成XML串 根据Mode 生成所需要的XML
	 * 
	 */
	@Override
	public String getXML() {
		// escapeXml runs on each call, so the stored detail field keeps the text as it was given.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<dns version=\""
				+ "" + "\">" + "<mode>6.3</mode>" + "<mobile_num>"
				+ Constants.mobileNum + "</mobile_num>" + "<info_address>"
				+ Constants.infoAddress + "</info_address>" + "<company_id>"
				+ Constants.companyID + "</company_id>" + "<from>" + "android" + "</from>" +"<id>"
				+ id + "</id>" + "<detail>" + escapeXml(detail) + "</detail>" + "<from>"
				+ "android" + "</from>" + "</dns>";
	}

}
