/*
 * Builds the request XML for one page of recommendations and parses the reply into a
 * NewRecommendList holding title, picture and content URLs. The constructor stores the page number
 * and count and picks an image size from the screen width, and getXML sends all of these with the
 * Constants account values. parser wraps the reply string for a kXML pull parser, and myParser
 * walks its events. A current-tag variable ties each text event to the element just opened, and
 * recommend items are gathered into one list attached when recommend_list closes.
 */
package com.zalrorix.biztwitter_package251.parse.recommend;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.recommend.NewRecommend;
import com.zalrorix.biztwitter_package251.entity.recommend.NewRecommendList;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zalrorix.framework.constant.Constant;

/**
 *@tags 推荐解析类
 */
public class NewRecommendListParser implements BaseParser {
	
	private static final String TAG="RecommendListParser";
	
	//请求数据
	private String pageNum = ""; //请求第几页数据 第一页值为1
	private String count = ""; //每页的数量
	/**
	 * Image size requested from the server as img_w and img_h, fixed once in the constructor from
	 * the screen width.
	 */
	private int img_width = 0; 
	private int img_height = 0; 
	//xml元素标记
	private final String MODE = "mode";
	private final String PAGE_NUM = "page_num";
	private final String PAGE_FLAG = "page_flag";
	private final String LENGTH = "length";
	private final String RECOMMEND_LIST = "recommend_list";
	private final String RECOMMEND = "recommend";
	private final String TITLE = "title";
	private final String PIC_URL = "pic_url";
	private final String CONTENT_URL = "content_url";
	
	/**
	 * @tags 默认构造方法
	 * @param pageNum 获取第几页数据
	 * @param count 每页取回的资讯条数
	 */
	public NewRecommendListParser(String pageNum, String count, int screenwidth, int screenheight){
		this.pageNum = pageNum;
		this.count = count;
		// Only widths 320, 480 and 540 get their own size. Any other width, for example 720, falls
		// to the else branch and gets 220 by 310, the same as 320.
		if(screenwidth == 320)
		{
			img_width = 220;
			img_height = 310;
		}
		else if(screenwidth == 480)
		{
			img_width = 370;
			img_height = 520;
		}
		else if(screenwidth == 540)
		{
			img_width = 450;
			img_height = 634;
		}
		else
		{
			img_width = 220;
			img_height = 310;
		}
	}

	/**
	 * Returns a Vector from myParser, or null when the pull parser throws; the exception is only
	 * printed, so callers must handle null.
	 */
	public Vector parser(String xmlStr) {
		Vector information = null;
		try {
			// getBytes and InputStreamReader both use the platform default charset, so the string
			// round-trips through the same encoding.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());   
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);   
			KXmlParser kXmlParser  = new KXmlParser();   
			kXmlParser.setInput( inputStreamReader);
			information = myParser(kXmlParser);
			if (information == null || information.size() <= 0) {
				BizTwitter_package251.errorCode = Constant.PARSEREXCEPTION;
        	}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return information;
	}

	private Vector myParser(KXmlParser parser) throws XmlPullParserException, IOException {
		Vector information = new Vector(3);
		NewRecommendList newRecommendList = null;	
		NewRecommend recommend = null;
		ArrayList<NewRecommend> newRecommendArrayList = new ArrayList<NewRecommend>(3);	
		
		// The first event is START_DOCUMENT. nextTag moves onto the root start tag, and the next()
		// at the loop bottom steps past it, so the root element never reaches the START_TAG case.
		int eventType = parser.getEventType();
		String currentTag = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					// Remembers the last opened element so the following TEXT event knows which
					// field it fills.
					currentTag = parser.getName();
					// The list object exists only after page_num opens, so page_num must come
					// before page_flag, length and the closing recommend_list.
					if (PAGE_NUM.equals(currentTag)) {
						newRecommendList = new NewRecommendList();
					}else if(RECOMMEND.equals(currentTag)){
						// Each recommend element gets a fresh item, which the title, pic_url and
						// content_url texts then fill.
						recommend = new NewRecommend();
					}
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if (TITLE.equals(currentTag)) {
						recommend.setTitle(text);
					}else if(PIC_URL.equals(currentTag)){
						recommend.setPic_Url(text);
					}else if(CONTENT_URL.equals(currentTag)){
						recommend.setContent_Url(text);
					}else if (PAGE_NUM.equals(currentTag)) {
						newRecommendList.setPage_Num(text);
					}else if(PAGE_FLAG.equals(currentTag)){
						newRecommendList.setPage_Flag(text);
					}else if(LENGTH.equals(currentTag)){
						newRecommendList.setLength(text);
					}
					// Cleared after the first text, so whitespace between later elements is
					// ignored until another start tag sets it.
					currentTag = null;
					break;
				case XmlPullParser.END_TAG:
					String tag = parser.getName();
					if(tag.equals(RECOMMEND)){
						// The finished item joins the shared ArrayList, and recommend is reset so
						// the next recommend starts empty.
						newRecommendArrayList.add(recommend);
						recommend = null;
					}else if(tag.equals(RECOMMEND_LIST)){
						newRecommendList.setNewRecommendList(newRecommendArrayList);
					}
					break;
			}
			eventType = parser.next();
		}
		// The Vector always ends with one entry. That entry is null if no page_num element was
		// seen.
		information.add(newRecommendList);
		return information;
	}

	/**
	 * Values are concatenated without escaping. With pageNum "2", count "10" and a 480-wide screen
	 * it yields <page_num>2</page_num><count>10</count> and <img_w>370</img_w><img_h>520</img_h>.
	 */
	public String getXML() {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<dns version=\""+ "" + "\">"
				+"<"+ MODE +">" + 25.2 + "</"+ MODE +">"
				+"<mobile_num>" + Constants.mobileNum + "</mobile_num>"
				+"<info_address>" + Constants.infoAddress + "</info_address>"
				+"<company_id>" + Constants.companyID + "</company_id>"
				+"<from>" + "android" + "</from>"
				+"<"+ RECOMMEND_LIST +">" 
				+"<"+ PAGE_NUM +">" + pageNum + "</"+ PAGE_NUM +">"
				+"<count>" + count + "</count>"
				+"</"+ RECOMMEND_LIST +">"
				+"<img_w>" + img_width + "</img_w>"
				+"<img_h>" + img_height + "</img_h>"
				+"</dns>";
		return xml;
	}

}
