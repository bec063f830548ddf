/*
 * Asks the server for the user's message count and returns it as a Vector holding the count text.
 * getXML() sends the request with the shared company id, mobile number and info address. parser()
 * runs the reply through myParse(), which keeps the text of each count element. An empty result
 * sets the global errorCode, while a parser exception is only printed and leaves the result null.
 */
package com.zalrorix.biztwitter_package251.parse.person.message;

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

public class MessageCountParse implements BaseParser
{
	private final String TAG = "NotickParse";
	// <dns version=""><count></count></dns>
	private final String COUNT = "count";

	private void sysout(Object msg)
	{
		// Logs at error level with the TAG prefix.
		Log.e(TAG, TAG + "-" + msg.toString());
	}

	@Override
	public Vector parser(String responseStr)
	{
		Vector vector = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(responseStr.getBytes());
			KXmlParser parser = new KXmlParser();
			// 解析XML文件
			parser.setInput(new InputStreamReader(bais));
			vector = myParse(parser);
			if (vector == null || vector.size() <= 0)
			{
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return vector;
	}

	private Vector myParse(KXmlParser parser) throws IOException, XmlPullParserException
	{
		String tagName = null;
		Vector vectorList = new Vector(3);
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				// Jumps to the root start tag; the following next() passes over it, so the root
				// never reaches the START_TAG case.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				break;
			case XmlPullParser.TEXT:
				String count = parser.getText();
				if (COUNT.equals(tagName))
				{
					vectorList.add(count);
				}
				// Reset after each text event, so only the first text right after a count start
				// tag is kept; e.g. <dns><count>5</count></dns> yields ["5"], and whitespace after
				// other tags is ignored.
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
	public String getXML()
	{
		String ss = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\">" + "<mode>12.1</mode>"
				+ "<from>android</from>" + "<company_id>" + Constants.companyID + "</company_id>" + "<mobile_num>"
				+ Constants.mobileNum + "</mobile_num>" + "<info_address>" + Constants.infoAddress
				+ "</info_address>" + "</dns>";

		return ss;
	}

}
