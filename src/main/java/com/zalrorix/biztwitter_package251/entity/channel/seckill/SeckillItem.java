/*
 * Holds one flash-sale entry as string fields plus an optional decoded image, filled through
 * setters and read back through getters with no checks or conversion. Every String field starts as
 * an empty string, while bitmap starts as null until an image is set.
 */
package com.zalrorix.biztwitter_package251.entity.channel.seckill;

import android.graphics.Bitmap;

//秒杀条目
public class SeckillItem {
	
	private String id = "";//记录名称id
	private String name="";//记录名称
	private String picUrl = "";//图片资源url
	/**
	 * Stays null until setBitmap is called, so readers must handle a missing image; toString
	 * prints null in that case.
	 */
	private Bitmap bitmap = null;//图片
	private String productID = "";//产品id
	/**
	 * Original and flash-sale prices are kept as text; nothing here parses or compares them.
	 */
	private String ori_price = "";//原价
	private String seckillPrice = "";//秒杀价
	private String time = "";//截止时间
	private String sellOut = "";//销售量
	private String url = "";//跳转数据
	
	
	
	/**
	 * Prints every field in alphabetical order of name, the image through Bitmap's own toString.
	 */
	@Override
	public String toString() {
		return "SeckillItem [bitmap=" + bitmap + ", id=" + id + ", name="
				+ name + ", ori_price=" + ori_price + ", picUrl=" + picUrl
				+ ", productID=" + productID + ", seckillPrice=" + seckillPrice
				+ ", sellOut=" + sellOut + ", time=" + time + ", url=" + url
				+ "]";
	}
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
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String pic) {
		this.picUrl = pic;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getOri_price() {
		return ori_price;
	}
	public void setOri_price(String oriPrice) {
		this.ori_price = oriPrice;
	}
	public String getSeckillPrice() {
		return seckillPrice;
	}
	public void setSeckillPrice(String seckillPrice) {
		this.seckillPrice = seckillPrice;
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSellOut() {
		return sellOut;
	}
	public void setSellOut(String sellOut) {
		this.sellOut = sellOut;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
}
