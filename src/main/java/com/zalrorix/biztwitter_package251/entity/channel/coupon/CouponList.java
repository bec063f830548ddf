package com.zalrorix.biztwitter_package251.entity.channel.coupon;

import java.util.Vector;

/**
 * 屯券列表实体类
 * 
 */
public class CouponList {

	/**
	 * Paging values are strings that default to "".
	 */
	private String pageNum = "";
	private String pageFlag = "";
	private Vector<CouponItem> couponItems = new Vector<CouponItem>(3);

	/**
	 * @return the pageNum
	 */
	public String getPageNum() {
		return pageNum;
	}

	/**
	 * @param pageNum the pageNum to set
	 */
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * @return the pageFlag
	 */
	public String getPageFlag() {
		return pageFlag;
	}

	/**
	 * @param pageFlag the pageFlag to set
	 */
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}

	/**
	 * @return the couponItems
	 */
	public Vector<CouponItem> getCouponItems() {
		// Returns the live vector, and the setter shares the caller's vector. Neither is copied.
		return couponItems;
	}

	/**
	 * @param couponItems the couponItems to set
	 */
	public void setCouponItems(Vector<CouponItem> couponItems) {
		this.couponItems = couponItems;
	}

	@Override
	public String toString() {
		// The label printed for couponItems is vectorCouponListItems.
		return "CouponList [pageFlag=" + pageFlag + ", pageNum=" + pageNum + ", vectorCouponListItems=" + couponItems + "]";
	}
	
}
