package com.zalrorix.biztwitter_package251.entity.channel.groupbuy;

import android.graphics.Bitmap;

/**
 * 团购列表实体类Bean
 * 
 */
public class GroupBuyItem {

	/**
	 * id: 团购编号
	 * name: 团购标题
	 * picUrl: 图片地址
	 * gb_price: 团购价
	 * ori_price: 原价
	 * discount: 折扣率
	 * save: 节省金额
	 * deadLine: 到期时间
	 * remainingTime: 剩余时间(如果大于24小时则该值为"TRUE")
	 * sellOut: 最多卖出份数(空标示没有限制)
	 * selled: 已卖出份数
	 * remaining: 剩余份数
	 * url: 团购详情地址
	 */
	private String id = "";
	private String name = "";
	private String picUrl = "";
	/**
	 * Null until setBitmap is called. toString prints whatever it holds, including null.
	 */
	private Bitmap bitmap = null;
	/**
	 * Prices, discount and counts are all strings, "" until set, so parse them before any
	 * arithmetic.
	 */
	private String gb_price = "";
	private String ori_price = "";
	private String discount = "";
	private String save = "";
	private String deadLine = "";
	/**
	 * Per the field notes, this holds "TRUE" when more than 24 hours remain. Test for that before
	 * treating it as a time value.
	 */
	private String remainingTime = "";
	/**
	 * Per the field notes, an empty value means no sales limit. Check for "" before parsing, since
	 * parsing "" throws instead of meaning unlimited.
	 */
	private String sellOut = "";
	private String selled = "";
	private String remaining = "";
	private String url = "";

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * @param picUrl the picUrl to set
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @param bitmap the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @return the gb_price
	 */
	public String getGb_price() {
		return gb_price;
	}

	/**
	 * @param gb_price the gb_price to set
	 */
	public void setGb_price(String gb_price) {
		this.gb_price = gb_price;
	}

	/**
	 * @return the ori_price
	 */
	public String getOri_price() {
		return ori_price;
	}

	/**
	 * @param ori_price the ori_price to set
	 */
	public void setOri_price(String ori_price) {
		this.ori_price = ori_price;
	}

	/**
	 * @return the discount
	 */
	public String getDiscount() {
		return discount;
	}

	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * @return the save
	 */
	public String getSave() {
		return save;
	}

	/**
	 * @param save the save to set
	 */
	public void setSave(String save) {
		this.save = save;
	}

	/**
	 * @return the deadLine
	 */
	public String getDeadLine() {
		return deadLine;
	}

	/**
	 * @param deadLine the deadLine to set
	 */
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}

	/**
	 * @return the remainingTime
	 */
	public String getRemainingTime() {
		return remainingTime;
	}

	/**
	 * @param remainingTime the remainingTime to set
	 */
	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	/**
	 * @return the sellOut
	 */
	public String getSellOut() {
		return sellOut;
	}

	/**
	 * @param sellOut the sellOut to set
	 */
	public void setSellOut(String sellOut) {
		this.sellOut = sellOut;
	}

	/**
	 * @return the selled
	 */
	public String getSelled() {
		return selled;
	}

	/**
	 * @param selled the selled to set
	 */
	public void setSelled(String selled) {
		this.selled = selled;
	}

	/**
	 * @return the remaining
	 */
	public String getRemaining() {
		return remaining;
	}

	/**
	 * @param remaining the remaining to set
	 */
	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Fields are listed alphabetically, not in declaration order, and the bitmap appears as
		// its default object string.
		return "GroupBuyItem [bitmap=" + bitmap + ", deadLine=" + deadLine + ", discount=" + discount + ", gb_price=" + gb_price + ", id=" + id + ", name=" + name + ", ori_price="
				+ ori_price + ", picUrl=" + picUrl + ", remaining=" + remaining + ", remainingTime=" + remainingTime + ", save=" + save + ", sellOut=" + sellOut + ", selled=" + selled
				+ ", url=" + url + "]";
	}

}
