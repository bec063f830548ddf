/*
 * Holds one entry of the bargain list: id, name, current price, summary, image and detail URLs,
 * deadline and remaining days, all as strings, plus a Bitmap that starts null.
 */
package com.zalrorix.biztwitter_package251.entity.channel.bargain;

import android.graphics.Bitmap;

/**
 * 便宜列表条目
 */
public class BargainItem {
	private String id = "";
	private String name = "";
	private String price = ""; // 现价
	private String detail = ""; // 简介
	private String picUrl = ""; // 图片地址
	private String url = ""; // 详情地址
	/**
	 * The underscore carries through to the accessors getEnd_time and setEnd_time. Renaming the
	 * field means renaming these public methods too.
	 */
	private String end_time = ""; // 截止时间
	/**
	 * Stored as given, separately from end_time. Nothing here derives one from the other, so the
	 * two can disagree if they are set from different data.
	 */
	private String remaining_time = ""; // 剩余天数
	private Bitmap bitmap = null; // 图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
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

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getRemaining_time() {
		return remaining_time;
	}

	public void setRemaining_time(String remaining_time) {
		this.remaining_time = remaining_time;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
