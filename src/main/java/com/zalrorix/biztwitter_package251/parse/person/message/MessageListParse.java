/*
 * Requests one page of the user's messages and turns the reply into a MessageList holding its
 * MessageItem entries. The constructor stores the page number and the count sent in the request's
 * list_info, and getXML() adds the shared mobile number, info address and company id. myParse()
 * creates the list at mode and an item at each message, collects items as each message closes,
 * attaches them when message_list closes and adds the list when dns closes. Any exception there
 * returns null, which makes parser() set the global errorCode.
 */
package com.zalrorix.biztwitter_package251.parse.person.message;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.personal.message.MessageItem;
import com.zalrorix.biztwitter_package251.entity.personal.message.MessageList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class MessageListParse implements BaseParser
{
	private final String TAG = "NotickParse";


	// MessageList
	private final String MODE = "mode";
	private final String PAGE_NUM = "page_num";
	private final String PAGE_FLAG = "page_flag";
	private final String MESSAGE_LIST = "message_list";
	private final String MESSAGE = "message";
	private final String ID = "id";
	private final String TITLE = "title";
	private final String DATE = "date";
	private final String FROM = "from";
	private final String READ = "read";
	private final String DNS = "dns";
	private final String CONTENT = "content";


	private String pageNum = "";
	/**
	 * Sent as the count element inside list_info, not as page_num.
	 */
	private String preInfoNum = "";

	private void sysout(Object msg)
	{
		// Logs at error level with the TAG prefix.
		Log.e(TAG, TAG + "-" + msg.toString());
	}

	public MessageListParse(String pagenum, String preinfonum)
	{
		this.pageNum = pagenum;
		this.preInfoNum = preinfonum;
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
			// One item vector per parse, filled as each message closes and handed to the list when
			// message_list closes.
			Vector vectorListItem = new Vector(3);
			vectorList = new Vector(3);
			MessageList list = null;
			MessageItem item = null;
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
						// page_num and page_flag text go to this list, so mode must come before
						// them; a missing list or item object throws, and the catch returns null.
						list = new MessageList();
					}
					else if (MESSAGE.equals(tagName))
					{
						item = new MessageItem();
					}

				}
				else if (eventType == XmlPullParser.TEXT)
				{
					String tempName = parser.getText();
					// Fields are matched by the last opened tag only, not by parent, so an id,
					// title or date outside a message element is still written to the current
					// item.
					if (PAGE_NUM.equals(tagName))
					{
						list.setPage_Num(tempName);
					}
					else if (PAGE_FLAG.equals(tagName))
					{
						list.setPage_flag(tempName);
					}
					else if (ID.equals(tagName))
					{
						item.setId(tempName);
					}
					else if (TITLE.equals(tagName))
					{
						item.setTitle(tempName);
					}
					else if (CONTENT.equals(tagName))
					{
						item.setContent(tempName);
					}
					else if (DATE.equals(tagName))
					{
						item.setDate(tempName);
					}
					else if (FROM.equals(tagName))
					{
						item.setFrom(tempName);
					}
					else if (READ.equals(tagName))
					{
						item.setRead(tempName);
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					tagName = parser.getName();
					// Example: two message elements inside message_list give one MessageList whose
					// item vector holds two MessageItems, and the returned vector holds that one
					// list.
					if (MESSAGE.equals(tagName))
					{
						vectorListItem.add(item);
					}
					else if (MESSAGE_LIST.equals(tagName))
					{
						list.setmVectorListItem(vectorListItem);

					}
					else if (DNS.equals(tagName))
					{

						vectorList.add(list);
					}
					// Cleared so whitespace after a closing tag is not stored in the field that
					// just closed.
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
		String ss = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\">" + "<mode>12.2</mode>"
				+ "<mobile_num>" + Constants.mobileNum + "</mobile_num>" + "<info_address>" + Constants.infoAddress
				+ "</info_address>" + "<company_id>" + Constants.companyID + "</company_id>" + "<from>android</from>"
				+ "<list_info>" + "<page_num>" + pageNum + "</page_num>" + "<count>" + preInfoNum + "</count>"
				+ "</list_info>" + "</dns>";

		return ss;
	}

}
