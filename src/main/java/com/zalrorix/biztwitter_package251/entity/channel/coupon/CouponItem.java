/*
 * Represents a coupon both as a listed item and as a row of the local coupon table, which is why
 * it carries two ids. Text fields start empty, and the image Bitmap starts null.
 */
package com.zalrorix.biztwitter_package251.entity.channel.coupon;

import android.graphics.Bitmap;

/**
 * 优惠券条目，也是本地优惠券表的一行
 */
public class CouponItem {
	private String id = ""; // 优惠券id
	/**
	 * Kept apart from id because it holds the local table row id rather than the coupon id.
	 * Neither value is copied into the other here.
	 */
	private String genuineId = ""; // 本地表的行id
	private String name = "";
	private String validity = ""; // 有效期
	private String picUrl = ""; // 图片地址
	/**
	 * url and webUrl are stored independently. The class does not relate them, so each must be set
	 * on its own.
	 */
	private String url = ""; // 详情地址
	/**
	 * Held as text, so it can be shown as is, but any increment or comparison needs parsing first.
	 */
	private String downLoadedCount = ""; // 已下载数
	private String detail = ""; // 详情
	private String shopName = ""; // 商家名称
	private String webUrl = ""; // 详情页地址
	private Bitmap bitmap = null; // 图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGenuineId() {
		return genuineId;
	}

	public void setGenuineId(String genuineId) {
		this.genuineId = genuineId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownLoadedCount() {
		return downLoadedCount;
	}

	public void setDownLoadedCount(String downLoadedCount) {
		this.downLoadedCount = downLoadedCount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
