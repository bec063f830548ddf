/*
 * Holds one order of the current user: order id, style, product, quantity, amounts and delivery
 * status, all kept as strings exactly as set.
 */
package com.zalrorix.biztwitter_package251.entity.personal.order;

/**
 * 我的订单条目
 */
public class MyOrderItem {
	private String orderId = "";
	/**
	 * Uses short text codes. The existing note lists tg, ms and fb, the same codes
	 * ShoppingItem.type uses.
	 */
	private String style = ""; // tg团购 ms秒杀 fb产品发布
	/**
	 * affirm can be set but has no getter here.
	 */
	private String affirm = "";
	private String productName = "";
	private String count = "";
	private String amount = "";
	private String mustAmount = "";
	/**
	 * The codes are the strings "0", "1" and "2", so checks must compare text with equals, not
	 * numbers.
	 */
	private String status = ""; // 0未发货 1已发货待确认 2已确认

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setAffirm(String affirm) {
		this.affirm = affirm;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMustAmount() {
		return mustAmount;
	}

	public void setMustAmount(String mustAmount) {
		this.mustAmount = mustAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
