/*
 * Holds one page of the user's order entries with the page number and next-page flag, each held as
 * a string that starts empty.
 */
package com.zalrorix.biztwitter_package251.entity.personal.order;

import java.util.Vector;

//我的订单主界面使用
public class MyOrderList {
	private String pageNum = "";
	private String pageFlag = "";
	/**
	 * Shared by reference through the getter and replaced wholesale by the setter.
	 */
	private Vector<MyOrderItem> myOrderItems = new Vector<MyOrderItem>(3);

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}

	public Vector<MyOrderItem> getMyOrderItems() {
		return myOrderItems;
	}

	public void setMyOrderItems(Vector<MyOrderItem> myOrderItems) {
		this.myOrderItems = myOrderItems;
	}

}
