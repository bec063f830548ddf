/*
 * Holds the about-us details for display: text fields filled as strings, an image address, and the
 * Bitmap for that image once one is set.
 */
package com.zalrorix.biztwitter_package251.entity.channel.about;

import android.graphics.Bitmap;

/**
 * 关于我们实体类
 */
public class AboutInfo {
	private String name = ""; // 公司名称
	private String detail = ""; // 公司简介
	private String address = ""; // 地址
	private String tel = ""; // 电话
	private String picUrl = ""; // 图片地址
	/**
	 * Starts null, unlike the string fields, which start empty. Callers that draw it must handle
	 * the null case.
	 */
	private Bitmap bitmap = null; // 图片

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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
