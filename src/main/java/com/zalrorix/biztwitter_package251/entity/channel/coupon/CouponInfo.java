package com.zalrorix.biztwitter_package251.entity.channel.coupon;

import android.graphics.Bitmap;

/**
 * 屯券入口实体类Bean
 * 
 */
public class CouponInfo {

	/**
	 * storeNum: 评论的总数
     storeFlag: 查看评论时的用于请求参数的标示
     
     commentNum: 评论数
     commentFlag: 查看评论时的用于请求参数的标示
 
     id: 屯券编号
     title: 标题
     smsText: 短信码
     validity: 截止时间。 24小时内显示“⒈距抢券结束时间”剩余时间，24小时以前显示截止时间
     picUrl: 图片地址。返回标示符：0不存在，1存在
     surplus: 剩余券数量。0表示抢光了
	 */
	private String storeNum = "";
	private String storeFlag = "";
	private String commentNum = "";
	private String commentFlag = "";
	private String id = "";
	private String title = "";
	private String smsText = "";
	private String validity = "";
	private String picUrl = "";
	/**
	 * Starts null, while the string fields start as "".
	 */
	private Bitmap bitmap = null;
	/**
	 * 0 未下载，1 已下载
	 */
	private String downloaded = "";
	/**
	 * Kept as a string, so compare it to "0" or parse it before using it as a count.
	 */
	private String surplus = "";
}
