/*
 * Builds the request for the news section list and parses the reply into a TrendsList of
 * TrendsItem entries. The constructor fixes the page number, page size, an id and the screen size,
 * and getXML sends these with account values from Constants. parser decodes the reply string and
 * passes a kXML pull parser to myParser. myParser creates the list at <mode> and an item at each
 * <section>, copies element text into fields, and places the list in the result when
 * </section_list> closes.
 */
package com.zalrorix.biztwitter_package251.parse.channel.trends;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsList;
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
 * 描述：新闻动态解析器
 */
public class TrendsListParser implements BaseParser {
	private static final String TAG="TrendsListParser";
	/**
	 * Logs msg at error level under TAG; msg.toString() requires a non-null argument.
	 */
	private void sysout(Object msg) {
		Log.e(TAG, "TrendsListParser--" + msg.toString());
	}
	private static final String MODE = "mode";
	/**
	 * Reply element names: mode, section and section_list control object creation and completion,
	 * while page_num and page_flag fill the list.
	 */
	private static final String SECTION_LIST ="section_list";
	private static final String SECTION = "section";
	private static final String PAGE_NUM = "page_num";
	private static final String PAGE_FLAG = "page_flag";

	/**
	 * Item element names; path and url are stored in swapped-looking setters, as noted in
	 * myParser.
	 */
	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String DATE = "date";
	private static final String PATH = "path";	
	private static final String URL = "url";
	
	private String pageNum = "";
	private String count = "";
	/**
	 * Sent as the top-level id element of the request, outside list_info.
	 */
	private String id = "";
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	/**
	 * 描述：TrendsListParser构造函数
	 * @param pageNum
	 * @param count
	 * @param id
	 * @param screenWidth
	 * @param screenHeight
	 */
	public TrendsListParser(String pageNum, String count,String id, int screenWidth,
			int screenHeight) {
		this.pageNum = pageNum;
		this.count = count;
		this.id = id;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/* （非 Javadoc）
	 * @see com.zalrorix.biztwitter_package251.parse.BaseParser#parser(java.lang.String)
	 */
	public Vector parser(String xml) {

		Vector _msgVector = null;
		try {
			// Encoding and decoding both use the platform default charset, so the reader gets back
			// the original characters.
			ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
			InputStreamReader re = new InputStreamReader(input);

			KXmlParser parser = new KXmlParser();
			parser.setInput(re);
			_msgVector = myParser(parser);
			// An empty Vector (no </section_list> closed) sets the shared error code and is still
			// returned as is, not replaced by null.
			if (_msgVector == null || _msgVector.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			// XML or read errors print the stack trace and return null without setting the shared
			// error code.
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
	private Vector myParser(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Collects one TrendsList per closed section_list; default capacity.
		Vector result = new Vector();
		//当前栏目对象
		TrendsList mTrendsList = null;
		//当前文章对象
		TrendsItem mTrendsItem = null;
		// Holds the most recent start tag name so the following TEXT event knows which field to
		// fill.
		String tag = null;
		int evtType = parser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					// Jumps to the root start tag; next() at the loop end skips it, so the root
					// never reaches the START_TAG branch.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (MODE.equals(tag)) {
						// Everything parsed later is stored on this list, so <mode> must appear
						// before page_num, page_flag and any </section>.
						mTrendsList = new TrendsList();
					} else if (SECTION.equals(tag)) {
						mTrendsItem = new TrendsItem();
					} 
					break;
				case XmlPullParser.END_TAG:
					String end = parser.getName();
					if (SECTION.equals(end)) {
						// An item joins the list at its end tag, with all its fields set, and the
						// reference is cleared before the next <section>.
						mTrendsList.getTrendsItems().add(mTrendsItem);
						mTrendsItem = null;
					} else if(SECTION_LIST.equals(end)){
						// The list reaches the result only here; without </section_list> the
						// result stays empty.
						result.add(mTrendsList);
					}
					break;
				case XmlPullParser.TEXT:
					String txt = parser.getText();
					if (PAGE_NUM.equals(tag)) {
						mTrendsList.setPageNum(txt);		
					} else if (PAGE_FLAG.equals(tag)) {
						mTrendsList.setPageFlag(txt);
					} else if (ID.equals(tag)) {
						mTrendsItem.setId(txt);		
					} else if (TITLE.equals(tag)) {
						mTrendsItem.setTitle(txt);
					} else if (PATH.equals(tag)) {
						// Text of <path> is stored through setUrl, while text of <url> below is
						// stored through setPicUrl.
						mTrendsItem.setUrl(txt);
					} else if (CONTENT.equals(tag)) {
						mTrendsItem.setContent(txt);
					} else if (DATE.equals(tag)) {
						mTrendsItem.setDate(txt);
					} else if (URL.equals(tag)) {
						mTrendsItem.setPicUrl(txt);
					} 
					// Only the first text event after a start tag is used; whitespace after a
					// closing tag finds tag null and is skipped.
					tag = null;
					break;
			}
			evtType = parser.next();
		}
		return result;
	}

	/* （非 Javadoc）
	 * @see com.zalrorix.biztwitter_package251.parse.BaseParser#getXML()
	 */
	public String getXML() {
		// Request with fixed mode 10.1, the Constants account values, the id, paging inside
		// list_info, and the screen size; the reply is read from section_list, not list_info.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<dns version=\"\">"
                 + "<mode>10.1</mode>"
                 + "<mobile_num>" + Constants.mobileNum + "</mobile_num>"
                 + "<info_address>" + Constants.infoAddress + "</info_address>"					                   
                 + "<company_id>" + Constants.companyID + "</company_id>"
                 + "<from>android</from>"
                 + "<id>" + id + "</id>"
                 + "<list_info>"
                  + "<page_num>" + pageNum + "</page_num>"
                  + "<count>" + count + "</count>"                 
                 + "</list_info>"                 
                + "<screenwidth>" + screenWidth + "</screenwidth>"
                + "<screenheight>" + screenHeight + "</screenheight>"
               + "</dns>";
  						
		return xml;
	} 
}
