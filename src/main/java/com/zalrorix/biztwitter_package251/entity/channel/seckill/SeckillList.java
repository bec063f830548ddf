/*
 * Groups one page of flash-sale entries with its page number and next-page flag, both kept as
 * unparsed strings that start empty.
 */
package com.zalrorix.biztwitter_package251.entity.channel.seckill;

import java.util.Vector;

//秒杀综合
public class SeckillList {

	private String pageNum = "";
	private String pageFlag = "";
	/**
	 * Starts with room for three entries and grows as needed; getSeckillItems returns this same
	 * Vector, so adding to the result changes this list.
	 */
	private Vector<SeckillItem> seckillItems = new Vector<SeckillItem>(3);
	
	
	@Override
	public String toString() {
		return "SeckillList [pageFlag=" + pageFlag + ", pageNum=" + pageNum
				+ ", seckillItems=" + seckillItems + "]";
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
	public Vector<SeckillItem> getSeckillItems() {
		return seckillItems;
	}
	public void setSeckillItems(Vector<SeckillItem> seckillItems) {
		this.seckillItems = seckillItems;
	}
	 
	
	
}
