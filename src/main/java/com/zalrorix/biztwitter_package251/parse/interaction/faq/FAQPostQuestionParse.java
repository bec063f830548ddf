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
import org.xmlpull.v1.XmlPullParserException;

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
	 * @param smg
	 */
	private void sysout(Object smg) {
		Log.e(TAG, TAG + "-" + smg.toString());
	}

	@Override
	public Vector parser(String ret) {
		Vector v = null;
		try {
			ByteArrayInputStream comment_ByteArrayInputStream = new ByteArrayInputStream(
					ret.getBytes());
			KXmlParser comment_KXmlParser = new KXmlParser();
			comment_KXmlParser.setInput(new InputStreamReader(
					comment_ByteArrayInputStream));
			v = myParse(comment_KXmlParser); // 找评论标签
			if (v == null || v.size() <= 0) {
				BizTwitter_package251.errorCode = "16";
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
		Vector commentResultV = new Vector(3);	
		int i = parser.getEventType();
		while (true) {
			if (i == 1) {
				break;
			}
			if (i == 0) {
				parser.nextTag();
			} else if (i == 2) {
				start_tag = parser.getName();
			} else if (i == 4) {
				// 只需要解析提交的结果是否成功
					String temp = parser.getText();
					if (COMMENT_RESULT.equals(start_tag)) {
						commentResultV.add(temp);
				}
			}
			i = parser.next();
		}
		return commentResultV;
	}
}
