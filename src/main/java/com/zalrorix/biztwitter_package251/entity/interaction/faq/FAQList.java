/*
 * Holds one page of FAQ entries and its paging fields; the flag and number are kept as raw strings
 * and never checked here.
 */
package com.zalrorix.biztwitter_package251.entity.interaction.faq;

import java.util.Vector;

//FAQ使用
public class FAQList {
	private String page_Flag = "";//页面标记 0 无 1 有
	private String page_Num = "";//页码

	/**
	 * Initial capacity three; the getter returns this same object, so callers fill it in place.
	 */
	private Vector<FAQListItem> vectorFaqListItem=new Vector<FAQListItem>(3);

	public String getPage_Flag() {
		return page_Flag;
	}

	public void setPage_Flag(String pageFlag) {
		page_Flag = pageFlag;
	}

	public Vector<FAQListItem> getVectorFaqListItem() {
		return vectorFaqListItem;
	}

	public void setVectorFaqListItem(Vector<FAQListItem> vectorFaqListItem) {
		this.vectorFaqListItem = vectorFaqListItem;
	}
	
	public String getPage_Num() {
		return page_Num;
	}

	public void setPage_Num(String pageNum) {
		page_Num = pageNum;
	}
	

	
	

}
