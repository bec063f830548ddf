package com.zalrorix.biztwitter_package251.constant;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;

import java.util.Vector;

import org.zalrorix.framework.message.DatabaseManager;

/**
 * 全局静态变量
 * 
 */
public class Constants {

	// 微博编号
	public final static String CHANNELID = "2";// 本级信息

	// 微话题编号
	public final static String TOPICID = "1";// 微话题

	// 互动编号
	public final static String INTERACTIONID = "3";// 互动

	// 宝典编号
	// 括弧内为微博
	public final static String RECOMMENDID = "1";// 推荐
	/**
	 * These ids reuse the values "1" to "6" from the other groups; "2" is both CHANNELID and
	 * FAQID. An id is only meaningful together with the group it is compared in.
	 */
	public final static String FAQID = "2";// 巴号
	public final static String BARGAINID = "3";// 便宜
	public final static String COUPONID = "4";// 屯券
	public final static String LIVEID = "5";// 走起(约)
	public final static String VOTEID = "6";// 票论(投票)
	// 宝典其它编号
	public final static String ABOUTID = "15";// 圈吧(关于)

	// 新增栏目id
	public final static String TRENDSID = "9";// 动态
	public final static String ATLASID = "10";// 图鉴
	public final static String GROUPBUYID = "11";// 团购
	public final static String SECKILLID = "12";// 秒杀
	public final static String COMMENTID = "13";// 评论
	public final static String PRODUCTID = "14";// 商品

	/**
	 * Kept as a string like the other counts, so parse it before doing arithmetic.
	 */
	public static final String preCommentNum = "20";

	/**
	 * Stays null until assigned, so check for null before indexing.
	 */
	public static String[][] positionList = null; // 通道

	// 数据库
	public static DatabaseManager messageDBManager = null;
	// 測試提示信息
	public static String Msg = null;
	// 測試提示信息
	public static String WEB_Online = null;
	public static String infoAddress = "";
	// 服务号码
	public static String companyID = "";
	// 网络连接状态。false表示有网络，true表示无网络
	public static boolean netError = false;
	/** 会员 */
	public static boolean isLogin = false; // 會員登錄
	public static String mobileNum = ""; // 手机号码
	public static String password = ""; // 密码

	public static String pageNum = ""; // 页码
	/**
	 * Page size starts at "10", while pageNum starts empty and means no page has been set.
	 */
	public static String count = "10"; // 本頁總條數
	// 主界面activity
	public static BizTwitter_package251 mainActivity = null;

	// 刷新图鉴详情的标记和数据
	public static AtlasInfo mAtlasInfo = null;
	// 存储临时图片的Id
	public static Vector savePhotoIds = null;

}
