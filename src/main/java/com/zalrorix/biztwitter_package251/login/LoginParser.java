/*
 * Builds the login request XML and parses the server's reply into a LoginResult. getSendXML wraps
 * the escaped password, company id and app id from the constructor in a dns element. myParser
 * walks pull-parser events, creating the result at the dns tag and copying the text of tel, result
 * and msg into it.
 */
package com.zalrorix.biztwitter_package251.login;

import java.io.IOException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//登陆解析
public class LoginParser extends AbstractBaseParser {
	private String password = "";//验证码
	private String companyId = "";//商家ID
	private String appId = "";//app_id
	private final String DNS = "dns";
	private final String TEL = "tel";        //电话号码
	private final String RESULT = "result";  //结果
	private final String MSG = "msg";        //信息
	
	/*
	 * @param password 不能为空，为客户随机验证码
	 * @param infoid 商家ID 不能为空
	 * @param appid 应用ID
	 */
	public LoginParser(String password, String infoid, String appid) {
		this.password = password;
		this.companyId = infoid;
		this.appId = appid;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Stays null until a dns start tag is seen; a document without one returns null.
		LoginResult loginResult = null;// 综合实体
		int eventType = parser.getEventType();// 获取触发事件的值
		String flag = "";// 标签名称
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				flag = parser.getName();
				// Each dns start tag creates a fresh result, so a later dns element would discard
				// fields read earlier.
				if (DNS.equals(flag)) {
					loginResult = new LoginResult();
				}
				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();
				if (TEL.equals(flag)) {
					loginResult.setTel(text);
				} else if (RESULT.equals(flag)) {
					loginResult.setResult(text);
				} else if (MSG.equals(flag)) {
					loginResult.setMsg(text);
				}
				// Clearing the tag name makes only the first text after a start tag count; for
				// example, whitespace after </tel> would otherwise overwrite the phone number.
				flag = null;
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return loginResult;
	}

	// 转义XML特殊字符，null原样返回
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// Ampersands are replaced first so the entities added by later replacements are not
		// escaped again; for example a<b becomes a&lt;b, not a&amp;lt;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public String getSendXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>2.1</mode>");
		sb.append("<password>");
		sb.append(escapeXml(password));
		sb.append("</password>");
		sb.append("<infoId>");
		sb.append(escapeXml(companyId));
		sb.append("</infoId>");
		sb.append("<app_id>");
		sb.append(escapeXml(appId));
		sb.append("</app_id>");
		sb.append("</dns>");
		
		return sb.toString();
	}

	@Override
	public String getBackTestXML() {
		// Fixed reply built from the same dns, tel, result and msg tags that myParser reads, so
		// passing it through myParser yields a filled result.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<tel>");
		sb.append("13000000000");
		sb.append("</tel>");
		sb.append("<result>");
		sb.append("true");// true代表验证成功｜false代表验证失败
		sb.append("</result>");
		sb.append("<msg>");
		sb.append("Login Success");// Login Success｜Login Fail
		sb.append("</msg>");
		sb.append("</dns>");
		return sb.toString();
	}
}
