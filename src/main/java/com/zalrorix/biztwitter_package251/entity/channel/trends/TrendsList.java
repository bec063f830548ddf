/*
 * Holds one page of trend entries together with the page number and next-page flag, all set and
 * read directly through accessors.
 */
package com.zalrorix.biztwitter_package251.entity.channel.trends;

import java.util.Vector;

//动态汇总
public class TrendsList {
	private String pageNum = "";//页码
	private String pageFlag = "";//是否有下一页

	/**
	 * The getter hands out this live Vector rather than a copy, and the setter stores the caller's
	 * Vector as is, so both sides share it.
	 */
	private Vector<TrendsItem> trendsItems=new Vector<TrendsItem>(3);

	@Override
	public String toString() {
		return "TrendsList [pageFlag=" + pageFlag + ", pageNum=" + pageNum
				+ ", trendsItems=" + trendsItems + "]";
	}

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

	public Vector<TrendsItem> getTrendsItems() {
		return trendsItems;
	}

	public void setTrendsItems(Vector<TrendsItem> trendsItems) {
		this.trendsItems = trendsItems;
	}

	

	
	
	
}
