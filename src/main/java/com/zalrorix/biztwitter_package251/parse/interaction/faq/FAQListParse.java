/*
 * Builds the mode 11.1 request for one page of FAQ entries and parses the XML reply into a Vector
 * holding an FAQList with its FAQListItem entries. getXML() produces the request from the page
 * number and per-page count given to the constructor. parser() decodes the reply string, passes
 * the event walk to myParse(), and sets BizTwitter_package251.errorCode to
 * Constant.PARSEREXCEPTION when the result is null or empty. myParse() tracks the last start tag
 * to route text into the current list or item, and commits each item when its end tag arrives.
 */
package com.zalrorix.biztwitter_package251.parse.interaction.faq;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.interaction.faq.FAQList;
import com.zalrorix.biztwitter_package251.entity.interaction.faq.FAQListItem;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

public class FAQListParse implements BaseParser {
	private String pageNum = "";
	private String preInfoNum = "";
	private final String TAG = "FAQListParse";
	private final String ID = "id";
	private final String NAME = "name";
	private final String DATE = "date";
	private final String ASK = "ask";
	private final String ANSWER = "answer";

	// 第一层
	private final String PAGE_FLAG = "page_flag";
	private final String PAGE_NUM = "page_num";
	private final String FAQ_LIST = "faq_list";

	// 第2层
	private final String FAQ = "faq";
	private final String MODE = "mode";
	private final String Company_name = "company_name";
	private final String Answer_time = "answer_time";

	/**
	 * 思路：传入一个页面要显示的条数,和需要的页码
	 * 
	 * @param pageNum
	 *            ：页码
	 * @param preInfoNum
	 *            ：每页要显示的条数
	 */
	public FAQListParse(String pageNum, String preInfoNum) {
		this.pageNum = pageNum;
		this.preInfoNum = preInfoNum;
	}

	@Override
	public String getXML() {
		// Page number and count are inserted unchanged, so a page of "1" and a count of "20" give
		// <page_num>1</page_num><count>20</count>.
		String Sendxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>11.1</mode><mobile_num>"
				+ Constants.mobileNum
				+ "</mobile_num><info_address>"
				+ Constants.infoAddress + "</info_address><company_id>";
		Sendxml += Constants.companyID;
		Sendxml += "</company_id><from>android</from><list_info><page_num>"
				+ pageNum;
		Sendxml += "</page_num><count>" + preInfoNum
				+ "</count></list_info></dns>";

		return Sendxml;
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
	public Vector parser(String xml) {
		Vector faqList_v = null;
		try {
			// The string is encoded and decoded with the platform default charset. A null xml
			// throws NullPointerException, which is not caught here.
			ByteArrayInputStream stream = new ByteArrayInputStream(
					(xml).getBytes());
			KXmlParser parser = new KXmlParser();
			parser.setInput(new InputStreamReader(
					stream));
			faqList_v = myParse(parser);// 执行剖析过程
			// An exception inside myParse gives null, and a reply without a closed faq_list gives
			// an empty Vector; both set the global error code.
			if (faqList_v == null || faqList_v.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return faqList_v;
	}

	/**
	 * 剖析
	 * 
	 * @param xmlPullParser
	 */
	private Vector myParse(KXmlParser xmlPullParser) throws IOException,
			XmlPullParserException {
		Vector faqListVector = null;
		try {
			String start_tag = null;
			// faq项集合
			Vector<FAQListItem> faqItems = new Vector<FAQListItem>(3);
			// faq单个项
			FAQListItem faqItem = null;
			// faq列表集合
			faqListVector = new Vector<FAQList>(3);
			// faq列表
			FAQList faqList = null;
			// Jumps to the root start tag first, so the loop's first event is the root element.
			xmlPullParser.nextTag();
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) { // 结束文档
				if (eventType == XmlPullParser.START_DOCUMENT) { // 开始文档
					xmlPullParser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) { // 开始节点
					start_tag = xmlPullParser.getName();
					// The mode element creates the FAQList, so page_flag and page_num must follow
					// it; if they don't, their setters hit null and the whole parse returns null.
					if (MODE.equals(start_tag)) {
						faqList = new FAQList();
					} else if (FAQ.equals(start_tag)) {
						faqItem = new FAQListItem(); // faq单个项
					}
				} else if (eventType == XmlPullParser.TEXT) { // 节点内容
					String text = xmlPullParser.getText();
					if (PAGE_FLAG.equals(start_tag)) {
						faqList.setPage_Flag(text);
					} else if (PAGE_NUM.equals(start_tag)) {
						faqList.setPage_Num(text);
					} else if (ID.equals(start_tag)) {
						faqItem.setId(text);
					} else if (NAME.equals(start_tag)) {
						// The asker's fields come from name and date, while the answerer's come
						// from company_name and answer_time, which map to setAnswerName and
						// setAnswerDate.
						faqItem.setAskName(text);
					} else if (DATE.equals(start_tag)) {
						faqItem.setAskDate(text);
					} else if (ASK.equals(start_tag)) {
						faqItem.setAsk(text);
					} else if (ANSWER.equals(start_tag)) {
						faqItem.setAnswer(text);

					} else if (Company_name.equals(start_tag)) {
						faqItem.setAnswerName(text);
					} else if (Answer_time.equals(start_tag)) {
						faqItem.setAnswerDate(text);
					}
				} else if (eventType == XmlPullParser.END_TAG) { // 结束
					String end_tag = xmlPullParser.getName();
					if (FAQ_LIST.equals(end_tag)) {
						faqList.setVectorFaqListItem(faqItems);
						faqListVector.add(faqList);
						// The list is nulled once committed, so a later page_flag or page_num
						// outside a new mode element throws and makes the whole result null.
						faqList = null;
					} else if (FAQ.equals(end_tag)) {
						faqItems.add(faqItem);
						faqItem = null;
					}
					// Resetting the tag on each end tag stops whitespace between elements from
					// overwriting the field that just closed.
					start_tag = "";
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Any failure throws away items gathered so far and returns null to parser().
			e.printStackTrace();
			faqListVector = null;
		}
		return faqListVector;
	}
}
