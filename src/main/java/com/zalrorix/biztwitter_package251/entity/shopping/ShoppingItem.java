/*
 * Represents one cart entry, both in memory and as a row of the local shopping table. It carries a
 * product id and a row id, a flag for inclusion in checkout, and a slot for the checkout result.
 */
package com.zalrorix.biztwitter_package251.entity.shopping;

import android.graphics.Bitmap;

/**
 * 购物车中的商品，也是本地购物表的一行
 */
public class ShoppingItem {
	private String shoppingItemId = ""; // 商品id
	private String genuineId = ""; // 本地表的行id
	private String name = "";
	private String count = "";
	private String price = "";
	private String picUrl = "";
	/**
	 * Uses the same tg, ms and fb codes as MyOrderItem.style.
	 */
	private String type = ""; // tg团购 ms秒杀 fb产品发布
	private String deadTime = ""; // 到期时间
	/**
	 * Defaults to true, so a new item is included in checkout until setIsSelected(false) is
	 * called.
	 */
	private boolean isSelected = true; // 是否结算
	/**
	 * Unlike the other strings this starts null, so null means no checkout result has been stored
	 * yet. Callers must handle null before comparing.
	 */
	private String result = null; // 结算结果
	private Bitmap bitmap = null; // 图片

	public String getShoppingItemId() {
		return shoppingItemId;
	}

	public void setShoppingItemId(String shoppingItemId) {
		this.shoppingItemId = shoppingItemId;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeadTime() {
		return deadTime;
	}

	public void setDeadTime(String deadTime) {
		this.deadTime = deadTime;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
