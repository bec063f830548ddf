/*
 * Builds the request XML for one page of mixed recommendations and parses the reply into a
 * RecommendList whose vector holds coupon, bargain, group-buy, seckill and section items. The
 * constructor keeps the page number, count and raw screen size for getXML to send. parser feeds
 * the reply string to a kXML pull parser, and myParser walks its events. myParser keeps one
 * pending object per item kind, opens it when its element starts and fills it from the text of
 * child elements. It appends the item to the list when its element closes, and returns the
 * RecommendList in a Vector only once recommend_list has closed.
 */
package com.zalrorix.biztwitter_package251.parse.recommend;

import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyItem;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillItem;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package251.entity.recommend.RecommendList;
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
 *@tags 推荐解析类
 */
public class RecommendListParser implements BaseParser {
	
	private static final String TAG="RecommendListParser";
	
	/**
	 * Logs obj.toString() at error level under TAG with a class-name prefix; obj must be non-null
	 * because toString is called on it.
	 */
	private void sysout(Object obj) {
		Log.e(TAG, "RecommendListParser--" + obj.toString());
	}
	
	//请求数据
	private String pageNum = ""; //请求第几页数据 第一页值为1
	private String count = ""; //每页的数量
	/**
	 * Unlike the image-size lookup elsewhere, the screen size is sent unchanged as screenwidth and
	 * screenheight.
	 */
	private int screenWidth = 0; //屏幕尺寸（宽）
	private int screenHeight = 0; //屏幕尺寸（高）
	
	//xml元素标记
	private final String MODE = "mode";
	private final String PAGE_NUM = "page_num";
	private final String PAGE_FLAG = "page_flag";
	private final String RECOMMEND_LIST = "recommend_list";
	private final String RECOMMEND = "recommend";
	private final String STYLE = "style";
	/**
	 * Names of the five item elements. Opening one creates the matching entity, and closing it
	 * appends that entity to the list's vector.
	 */
	private static final String COUPON = "coupon"; //优惠券
	private static final String BARGAIN = "bargain"; //特价
	private static final String GROUPBUY = "groupbuy"; //团购
	private static final String SECKILL = "seckill"; //秒杀
	/**
	 * Field elements below are shared across item kinds where names match, and routed to whichever
	 * pending item is set.
	 */
	private static final String SECTION = "section"; //信息
	private static final String ID = "id"; //id
	private static final String NAME = "name"; //名称
	private static final String TITLE = "title"; //标题
	private static final String VALIDITY = "validity"; //有效期
	private static final String PIC = "pic"; //图片
	private static final String URL = "url"; //详情Ur
	private static final String DETAIL = "detail"; //详细描述
	private static final String GB_PRICE = "gb_price"; //团购价格
	private static final String ORI_PRICE = "ori_price"; //原价
	private static final String DISCOUNT = "discount"; //折扣
	private static final String SAVE = "save"; //为您省下
	private static final String DEADLINE = "deadline"; //团购结束时间
	private static final String REMAINING_TIME = "remaining_time"; //剩余时间
	private static final String SELLED = "selled"; //售出
	private static final String SELLOUT = "sellout"; //剩余数量
	private static final String REMAINING = "remaining"; //剩余百分比
	private static final String PRODUCT_ID = "product_id"; //商品ID
	private static final String SECKILL_PRICE = "seckill_price"; //秒杀价格
	private static final String PRICE = "price"; //现价
	private static final String TIME = "time"; //时间
	private static final String PATH = "path"; //详情URL
	private static final String CONTENT = "content"; //内容
	private static final String DATE = "date"; //日期
	
	/**
	 * @tags 默认构造方法
	 * @param pageNum 获取第几页数据
	 * @param count 每页取回的资讯条数
	 */
	public RecommendListParser(String pageNum, String count,
			int screenWidth,int screenHeight) {
		this.pageNum = pageNum;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * Returns the Vector from myParser, or null if the pull parser throws, since exceptions are
	 * only printed.
	 */
	@Override
	public Vector parser(String xmlStr) {
		Vector information = null;
		try {
			// getBytes and InputStreamReader both use the platform default charset, so decoding
			// matches encoding.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());   
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);   
			KXmlParser kXmlParser  = new KXmlParser();   
			kXmlParser.setInput( inputStreamReader);
			information = myParser(kXmlParser);
			// An empty Vector means recommend_list never closed; that case sets the shared error
			// code, while a thrown exception leaves it untouched.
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

	private Vector myParser(KXmlParser parser) throws XmlPullParserException,
			IOException {
		Vector information = new Vector(3);
		RecommendList recommendList = null; //推荐数据
		CouponItem couponItem = null; //优惠券
		BargainItem bargainItem = null; //特价
		GroupBuyItem groupBuyItem = null; //团购
		SeckillItem seckillItem = null; //秒杀
		TrendsItem trendsItem = null; //信息
		
		// START_DOCUMENT jumps with nextTag to the root start tag, which the loop's next() then
		// steps past without handling.
		int eventType = parser.getEventType();
		String currentTag = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				// Remembers the last opened element so the next TEXT event knows which field it
				// fills.
				currentTag = parser.getName();
				// The list is created when mode opens, so mode must come before page_flag,
				// page_num and any item's closing tag.
				if (MODE.equals(currentTag)) { //推荐数据
					recommendList = new RecommendList();
				}else if (COUPON.equals(currentTag)) { //优惠券
						couponItem = new CouponItem();
				}
				else if (BARGAIN.equals(currentTag)) { //特价
					bargainItem = new BargainItem();
				}
				else if (GROUPBUY.equals(currentTag)) { //团购
					groupBuyItem = new GroupBuyItem();
				}
				else if (SECKILL.equals(currentTag)) { //秒杀
					seckillItem = new SeckillItem();
				}
				else if (SECTION.equals(currentTag)) { //信息
					trendsItem = new TrendsItem();
				}
				break;
			case XmlPullParser.TEXT:
				String text = parser.getText();
				// Page fields use their own if-chain, separate from the item-field chain below.
				if (PAGE_FLAG.equals(currentTag)) { //是否是最后一页
					recommendList.setPageFlag(text);
				}else if(PAGE_NUM.equals(currentTag)){ //当前页号
					recommendList.setPageNum(text);
				}
				// Shared fields go to the first non-null pending item, checked in the order
				// coupon, bargain, group-buy, seckill, section. Each item is nulled when it
				// closes, so normally only the open one is set. For example, inside
				// <groupbuy><id>7</id>, coupon and bargain are null, so 7 goes to the group-buy
				// item.
				if (ID.equals(currentTag)) { //id
					if (couponItem != null) {
						couponItem.setId(text);
					}
					else if (bargainItem != null) {
						bargainItem.setId(text);
					}
					else if (groupBuyItem != null) {
						groupBuyItem.setId(text);
					}
					else if (seckillItem != null) {
						seckillItem.setId(text);
					}
					else if (trendsItem != null) {
						trendsItem.setId(text);
					}
				}else if (NAME.equals(currentTag)) { //名称
					if (couponItem != null) {
						couponItem.setName(text);
					}
					else if (bargainItem != null) {
						bargainItem.setName(text);
					}
					else if (groupBuyItem != null) {
						groupBuyItem.setName(text);
					}
					else if (seckillItem != null) {
						seckillItem.setName(text);
					}
				}else if (TITLE.equals(currentTag)) { //标题
					// title is written only to the section item, so it must appear inside a
					// section element.
					trendsItem.setTitle(text);
				}else if (VALIDITY.equals(currentTag)) { //优惠券有效期
					if (couponItem != null) {
						couponItem.setValidity(text);
					}
				}else if (PIC.equals(currentTag)) { //图片
					if (couponItem != null) {
						couponItem.setPicUrl(text);
					}
					else if (bargainItem != null) {
						bargainItem.setPicUrl(text);
					}
					else if (groupBuyItem != null) {
						groupBuyItem.setPicUrl(text);
					}
					else if (seckillItem != null) {
						seckillItem.setPicUrl(text);
					}
					else if (trendsItem != null) {
						trendsItem.setPicUrl(text);
					}
				}else if (URL.equals(currentTag)) { //详情URL
					if (couponItem != null) {
						couponItem.setUrl(text);
					}
					else if (bargainItem != null) {
						bargainItem.setUrl(text);
					}
					else if (groupBuyItem != null) {
						groupBuyItem.setUrl(text);
					}
					else if (seckillItem != null) {
						seckillItem.setUrl(text);
					}
					else if (trendsItem != null) {
						trendsItem.setUrl(text);
					}
				}else if (PRICE.equals(currentTag)) { //现价
					bargainItem.setPrice(text);
				}
				else if (DETAIL.equals(currentTag)) { //商品简介
					if (bargainItem != null) {
						bargainItem.setDetail(text);
					}
				}
				else if (GB_PRICE.equals(currentTag)) { //团购价格
					groupBuyItem.setGb_price(text);
				}
				else if (ORI_PRICE.equals(currentTag)) { //原价 
					if (groupBuyItem != null) {
						groupBuyItem.setOri_price(text);
					}else if (seckillItem != null) {
						seckillItem.setOri_price(text);
					}
				}
				else if (DISCOUNT.equals(currentTag)) { //折扣
					groupBuyItem.setDiscount(text);
				}
				else if (SAVE.equals(currentTag)) { //团购为您省下
					groupBuyItem.setSave(text);
				}
				else if (DEADLINE.equals(currentTag)) { //团购结束时间
					groupBuyItem.setDeadLine(text);
				}
				else if (REMAINING_TIME.equals(currentTag)) { //剩余时间
					groupBuyItem.setRemainingTime(text);
				}
				else if (SELLOUT.equals(currentTag)) { //剩余数量
					if (groupBuyItem != null) {
						groupBuyItem.setSellOut(text);
					}else if (seckillItem != null) {
						seckillItem.setSellOut(text);
					}
				}
				else if (SELLED.equals(currentTag)) { //已售出数量
					groupBuyItem.setSelled(text);
				}
				else if (PRODUCT_ID.equals(currentTag)) { //商品id
					seckillItem.setProductID(text);
				}
				else if (SECKILL_PRICE.equals(currentTag)) { //秒杀价格
					seckillItem.setSeckillPrice(text);
				}
				else if (TIME.equals(currentTag)) { //时间
					seckillItem.setTime(text);
				}
				else if (PATH.equals(currentTag)) { //详情url
					trendsItem.setUrl(text);
				}
				else if (CONTENT.equals(currentTag)) { //信息详情
					trendsItem.setContent(text);
				}else if (DATE.equals(currentTag)) { //发布时间
					trendsItem.setDate(text);
				}
				// Cleared after the first text, so whitespace after an element's text is not
				// written into any field.
				currentTag = null;
				break;
			case XmlPullParser.END_TAG:
				String tag = parser.getName();
				// Closing an item appends it to the list's vector and nulls it, which keeps the
				// routing above pointed at the next open item.
				if (tag.equals(COUPON)) { //优惠券
					recommendList.getVector().add(couponItem);
					couponItem = null;
				}
				else if (tag.equals(BARGAIN)) { //特价
					recommendList.getVector().add(bargainItem);
					bargainItem = null;
				}
				else if (tag.equals(GROUPBUY)) { //团购
					recommendList.getVector().add(groupBuyItem);
					groupBuyItem = null;
				}
				else if (tag.equals(SECKILL)) { //秒杀
					recommendList.getVector().add(seckillItem);
					seckillItem = null;
				}
				else if (tag.equals(SECTION)) { //信息
					recommendList.getVector().add(trendsItem);
					trendsItem = null;
				}
				else if (tag.equals(RECOMMEND_LIST)) { //推荐数据
					information.add(recommendList);
				}
				break;
			}
			eventType = parser.next();
		}
		return information;
	}

	/**
	 * Concatenates values without escaping. With pageNum "1", count "10" and a 480 by 800 screen
	 * it yields
	 * <page_num>1</page_num><count>10</count><screenwidth>480</screenwidth><screenheight>800</screenheight>.
	 */
	@Override
	public String getXML() {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<dns version=\""+ "" + "\">"
				+"<"+ MODE +">" + 25.1 + "</"+ MODE +">"
				+"<mobile_num>" + Constants.mobileNum + "</mobile_num>"
				+"<info_address>" + Constants.infoAddress + "</info_address>"
				+"<company_id>" + Constants.companyID + "</company_id>"
				+"<from>" + "android" + "</from>"
				+"<"+ RECOMMEND_LIST +">" 
				+"<"+ PAGE_NUM +">" + pageNum + "</"+ PAGE_NUM +">"
				+"<count>" + count + "</count>"
				+"</"+ RECOMMEND_LIST +">"
				+"<screenwidth>" + screenWidth + "</screenwidth>"
				+"<screenheight>" + screenHeight + "</screenheight>"
				+"</dns>";
		return xml;
	}

}
