package com.zalrorix.biztwitter_package251.entity.channel.groupbuy;

import java.util.Vector;

/**
 * 团购列表实体类
 * 
 */
public class GroupBuyList {

	/**
	 * Paging values default to "" and are held as strings.
	 */
	private String pageNum = "";
	private String pageFlag = "";
	private Vector<GroupBuyItem> groupBuyItems = new Vector<GroupBuyItem>(3);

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
	 * @return the groupBuyItems
	 */
	public Vector<GroupBuyItem> getGroupBuyItems() {
		// Returns the internal vector. The setter likewise keeps the caller's vector, so both
		// share one list.
		return groupBuyItems;
	}

	/**
	 * @param groupBuyItems the groupBuyItems to set
	 */
	public void setGroupBuyItems(Vector<GroupBuyItem> groupBuyItems) {
		this.groupBuyItems = groupBuyItems;
	}

}
