/*
 * Requests one message by id and turns the reply into a MessageContent. getXML() builds the
 * request from the id and the shared mobile number, info address and company id. parser() runs the
 * response through myParse(), which fills one MessageContent from the child elements and adds it
 * when the dns element closes. Any exception inside myParse() makes it return null, so parser()
 * then sets the global errorCode.
 */
package com.zalrorix.biztwitter_package251.parse.person.message;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.personal.message.MessageContent;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class MessageContentParse implements BaseParser
{
	private final String TAG = "NotickParse";
	// MessageContent
	private final String MODE = "mode";
	private final String ID = "id";
	private final String TITLE = "title";
	private final String DATE = "date";
	private final String FROM = "from";
	private final String CONTENT = "content";
	private final String DNS = "dns";

	private void sysout(Object msg)
	{
		// Logs at error level with the TAG prefix.
		Log.e(TAG, TAG + "-" + msg.toString());
	}

	private String id = "";

	public MessageContentParse(String id)
	{
		this.id = id;
	}

	@Override
	public Vector parser(String responseStr)
	{
		Vector vector = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(responseStr.getBytes());
			KXmlParser parser = new KXmlParser();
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
		Vector vectorList = null;
		try
		{
			vectorList = new Vector(3);
			MessageContent content = null;
			// Moves to the root start tag before the loop, so the first event the loop sees is the
			// root's START_TAG.
			parser.nextTag();
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next())
			{
				if (eventType == XmlPullParser.START_DOCUMENT)
				{
					parser.nextTag();
				}
				else if (eventType == XmlPullParser.START_TAG)
				{
					tagName = parser.getName();
					if (MODE.equals(tagName))
					{
						// A mode element starts the content object; the setters below rely on it
						// having come first, otherwise the null object throws and the catch makes
						// the whole result null.
						content = new MessageContent();
					}
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					String tempName = parser.getText();
					if (ID.equals(tagName))
					{
						content.setId(tempName);
					}
					else if (TITLE.equals(tagName))
					{
						content.setTitle(tempName);
					}
					else if (DATE.equals(tagName))
					{
						content.setDate(tempName);
					}
					else if (FROM.equals(tagName))
					{
						content.setFrom(tempName);
					}
					else if (CONTENT.equals(tagName))
					{
						content.setContent(tempName);
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					tagName = parser.getName();
					if (DNS.equals(tagName))
					{

						// Added when the root dns element closes, so one reply gives a vector with
						// a single MessageContent.
						vectorList.add(content);
					}
					// Cleared so whitespace between a closing tag and the next opening tag is not
					// written into the field that just closed.
					tagName = "";
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			vectorList = null;
		}
		return vectorList;
	}

	@Override
	public String getXML()
	{
		String ss = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\">" + "<mode>12.3</mode>" + "<mobile_num>"
				+ Constants.mobileNum + "</mobile_num>" + "<info_address>" + Constants.infoAddress + "</info_address>"
				+ "<company_id>" + Constants.companyID + "</company_id>" + "<from>android</from>" + "<id>" + id
				+ "</id>" + "</dns>";
		return ss;
	}

}
