/*
 * Carries one news-feed entry: id, title, body, date, detail URL and image URL as strings, with
 * the image kept alongside as a Bitmap.
 */
package com.zalrorix.biztwitter_package251.entity.channel.trends;

import android.graphics.Bitmap;

/**
 * 动态条目
 */
public class TrendsItem {
	private String id = "";
	private String title = "";
	private String content = "";
	/**
	 * Stored as a plain string. No parsing or validation happens here.
	 */
	private String date = "";
	private String url = ""; // 详情地址
	private String picUrl = ""; // 图片地址
	/**
	 * Null until setBitmap is called, even when picUrl is already filled. Callers must handle both
	 * states.
	 */
	private Bitmap bitmap = null; // 图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
