/*
 * Builds the request document for the group-buy list call and turns the reply into a GroupBuyList
 * of GroupBuyItem entries. The constructor keeps the page number, page size and screen size, and
 * getXML writes them into the request together with account values from Constants. parser feeds
 * the reply to a kXML pull parser. myParser then walks the events: it creates the list at <mode>
 * and an item at each <groupbuy>, fills fields from element text, and adds the finished list to
 * the result at </groupbuy_list>. Callers learn of an empty or failed parse from the return value,
 * and in the empty case also from the shared error code.
 */
package com.zalrorix.biztwitter_package251.parse.channel.groupbuy;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyItem;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyList;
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
 * 描述：团购列表接口解析器
 */
public class GroupBuyListParser implements BaseParser {

	/**
	 * Writes msg to the error log under TAG with the class prefix; msg must not be null because
	 * toString is called on it.
	 */
	private void sysout(Object msg) {
		Log.e(TAG, "GroupBuyListParser--" + msg.toString());
	}

	private static final String TAG = "GroupBuyListParser";
	/**
	 * Element names matched in the reply: mode, groupbuy and groupbuy_list drive when objects are
	 * created and completed, and each other name maps to exactly one setter in myParser.
	 */
	private static final String MODE = "mode";
	private static final String GROUPBUY_LIST = "groupbuy_list";
	private static final String GROUPBUY = "groupbuy";
	private static final String PAGE_NUM = "page_num";
	private static final String PAGE_FLAG = "page_flag";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String PIC = "pic";
	private static final String URL = "url";
	private static final String GB_PRICE = "gb_price";
	private static final String ORI_PRICE = "ori_price";
	private static final String DISCOUNT = "discount";
	private static final String SAVE = "save";
	private static final String DEADLINE = "deadline";
	private static final String REMAINING_TIME = "remaining_time";
	private static final String SELLOUT = "sellout";
	private static final String SELLED = "selled";
	private static final String REMAINING = "remaining";

	/**
	 * Kept as strings and written unchanged into the request's page_num and count elements; the
	 * screen size fields below go into screenwidth and screenheight.
	 */
	private String pageNum = "";
	private String count = "";

	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * 描述：GroupBuyListParser构造方法
	 * @param pageNum 当前页码
	 * @param count 每页条数
	 * @param screenWidth 屏幕宽度
	 * @param screenHeight 屏幕高度
	 */
	public GroupBuyListParser(String pageNum, String count,
			int screenWidth, int screenHeight) {
		this.pageNum = pageNum;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/*
	 * （非 Javadoc）
	 * @see com.zalrorix.biztwitter_package251.parse.BaseParser#parser(java.lang.String)
	 */
	public Vector parser(String xml) {
		Vector _msgVector = null;
		try {
			// The string is encoded and decoded with the platform default charset on both sides,
			// so the reader sees the same characters the string held.
			ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
			InputStreamReader re = new InputStreamReader(input);
			KXmlParser parser = new KXmlParser();
			parser.setInput(re);
			_msgVector = myParser(parser);
			// An empty Vector means no </groupbuy_list> was closed; the shared error code is set,
			// but the empty Vector is returned rather than null.
			if (_msgVector == null || _msgVector.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			// On malformed XML or a read error the stack trace is printed and null is returned;
			// the shared error code is not touched on this path.
			e.printStackTrace();
			_msgVector = null;
		} catch (IOException e) {
			e.printStackTrace();
			_msgVector = null;
		}
		return _msgVector;
	}

	/**
	 * 描述：解析XML
	 * @param parser
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private Vector myParser(KXmlParser parser) throws XmlPullParserException,
			IOException {
		// Gets one GroupBuyList per closed groupbuy_list element; 3 is only the starting capacity.
		Vector result = new Vector(3);
		//当前栏目对象
		GroupBuyList mGroupBuyList = null;
		//当前文章对象
		GroupBuyItem mGroupBuyItem = null;
		// Name of the last opened element; the next TEXT event is routed by it and then it is
		// cleared.
		String tag = null;
		int evtType = parser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					// Moves to the root start tag, and the next() at the end of the loop moves
					// past it, so the root element never reaches the START_TAG case.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (MODE.equals(tag)) {
						// Paging text and every item are stored on the list created here, so
						// <mode> has to come before page_num, page_flag and any </groupbuy>,
						// otherwise the list reference is still null.
						mGroupBuyList = new GroupBuyList();
					} else if (GROUPBUY.equals(tag)) {
						mGroupBuyItem = new GroupBuyItem();
					}
					break;
				case XmlPullParser.END_TAG:
					String end = parser.getName();
					if (GROUPBUY.equals(end)) {
						// Adding on the end tag means the item goes in only after all its fields
						// have been set; dropping the reference lets the next <groupbuy> start a
						// fresh item.
						mGroupBuyList.getGroupBuyItems().add(mGroupBuyItem);
						mGroupBuyItem = null;
					} else if (GROUPBUY_LIST.equals(end)) {
						// This is the only place the list enters the result, so a reply without
						// </groupbuy_list> gives an empty result even when items were read.
						result.add(mGroupBuyList);
					}
					break;
				case XmlPullParser.TEXT:
					String txt = parser.getText();
					// page_num and page_flag go to the list, and every other name goes to the
					// current item, so those elements have to sit inside a <groupbuy>.
					if (PAGE_NUM.equals(tag)) {
						mGroupBuyList.setPageNum(txt);
					} else if (PAGE_FLAG.equals(tag)) {
						mGroupBuyList.setPageFlag(txt);
					} else if (ID.equals(tag)) {
						mGroupBuyItem.setId(txt);
					} else if (NAME.equals(tag)) {
						mGroupBuyItem.setName(txt);
					} else if (PIC.equals(tag)) {
						mGroupBuyItem.setPicUrl(txt);
					} else if (URL.equals(tag)) {
						mGroupBuyItem.setUrl(txt);
					} else if (GB_PRICE.equals(tag)) {
						mGroupBuyItem.setGb_price(txt);
					} else if (ORI_PRICE.equals(tag)) {
						mGroupBuyItem.setOri_price(txt);
					} else if (DISCOUNT.equals(tag)) {
						mGroupBuyItem.setDiscount(txt);
					} else if (SAVE.equals(tag)) {
						mGroupBuyItem.setSave(txt);
					} else if (DEADLINE.equals(tag)) {
						mGroupBuyItem.setDeadLine(txt);
					} else if (REMAINING_TIME.equals(tag)) {
						mGroupBuyItem.setRemainingTime(txt);
					} else if (SELLOUT.equals(tag)) {
						mGroupBuyItem.setSellOut(txt);
					} else if (SELLED.equals(tag)) {
						mGroupBuyItem.setSelled(txt);
					} else if (REMAINING.equals(tag)) {
						mGroupBuyItem.setRemaining(txt);
					}
					// Clearing tag means only the first text event after a start tag is stored;
					// whitespace between a closing tag and the next opening tag finds tag null and
					// is ignored.
					tag = null;
					break;
			}
			evtType = parser.next();
		}
		return result;
	}

	/*
	 * （非 Javadoc）
	 * @see com.zalrorix.biztwitter_package251.parse.BaseParser#getXML()
	 */
	public String getXML() {
		// Built by plain concatenation: the Constants account values, the fixed mode 22.1 and from
		// android, then paging inside groupbuy_list and the screen size; for example, page "1"
		// with count "10" gives <page_num>1</page_num><count>10</count>.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<dns version=\"\">"
				+ "<mode>22.1</mode>"
				+ "<mobile_num>" + Constants.mobileNum + "</mobile_num>"
				+ "<info_address>" + Constants.infoAddress + "</info_address>"					
				+ "<company_id>" + Constants.companyID + "</company_id>"
				+ "<from>android</from>"
				+ "<groupbuy_list>"
				+ "<page_num>" + pageNum + "</page_num>"
				+ "<count>" + count + "</count>"				
				+ "</groupbuy_list>"
				+ "<screenwidth>" + screenWidth + "</screenwidth>"
				+ "<screenheight>" + screenHeight + "</screenheight>"
				+ "</dns>";

		return xml;
	}
}
