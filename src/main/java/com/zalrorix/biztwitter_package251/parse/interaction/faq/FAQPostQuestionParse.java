/*
 * Builds the mode 11.2 request that submits a question and reads back the submission result.
 * getXML() sends the question text, HTML-escaped, with the mobile number used as both mobile_num
 * and name. parser() decodes the reply, and myParse() collects the text under comment_result into
 * a Vector. If that tag is missing, the Vector stays empty and errorCode is set to
 * Constant.PARSEREXCEPTION.
 */
package com.zalrorix.biztwitter_package251.parse.interaction.faq;

import android.text.TextUtils;
import android.util.Log;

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

/**
 * 提问-- 用来装载提问的内容
 */
public class FAQPostQuestionParse  implements BaseParser{
	private String ask = "";
	private final String TAG = "FAQPostQuestionParse";
	//评论,评论结果
	private final String COMMENT_RESULT = "comment_result";

	/**
	 * 构造函数
	 * 
	 * @param ask
	 *            :提问的内容
	 */
	public FAQPostQuestionParse(String ask) {
		this.ask = ask;
	}
	
    @Override
	public String getXML() {
		// 提问内容需转义,避免破坏请求XML
		String escapedAsk = ask == null ? null : TextUtils.htmlEncode(ask);
		// htmlEncode turns characters such as < and & into entities, so a question "a<b" is sent
		// as a&lt;b. A null question is concatenated as the literal text "null".
		String temp = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>11.2</mode><mobile_num>"
				+ Constants.mobileNum
				+ "</mobile_num><info_address>"
				+ Constants.infoAddress;
		temp += "</info_address><company_id>" + Constants.companyID;
		temp += "</company_id><from>android</from><name>" + Constants.mobileNum
				+ "</name><ask>" + escapedAsk + "</ask></dns>";
		return temp;
	}
	/**
	 * 输出日志
	 * 
	 * @param msg
	 */
	private void sysout(Object msg) {
		Log.e(TAG, TAG + "-" + msg.toString());
	}

	@Override
	public Vector parser(String ret) {
		Vector v = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(
					ret.getBytes());
			KXmlParser kxmlParser = new KXmlParser();
			kxmlParser.setInput(new InputStreamReader(
					in));
			v = myParse(kxmlParser); // 找评论标签
			if (v == null || v.size() <= 0) {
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
	 * 开始剖析
	 * 
	 * @param parser
	 */
	private Vector myParse(KXmlParser parser)
			throws XmlPullParserException, IOException {
		String start_tag = "";
		Vector resultVector = new Vector(3);	
		// No nextTag() runs before this, so the loop starts at START_DOCUMENT. nextTag() there
		// lands on the root, and the following next() moves past it, so the root start tag is
		// never recorded.
		int eventType = parser.getEventType();
		while (true) {
			if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			}
			if (eventType == XmlPullParser.START_DOCUMENT) {
				parser.nextTag();
			} else if (eventType == XmlPullParser.START_TAG) {
				start_tag = parser.getName();
			} else if (eventType == XmlPullParser.TEXT) {
				// 只需要解析提交的结果是否成功
					String temp = parser.getText();
					// start_tag is never cleared on end tags, so a text event is kept whenever
					// comment_result is the most recent start tag.
					if (COMMENT_RESULT.equals(start_tag)) {
						resultVector.add(temp);
				}
			}
			eventType = parser.next();
		}
		// Exceptions are not caught here. XML and I/O errors propagate to parser(), which then
		// returns null without setting the error code.
		return resultVector;
	}
}
