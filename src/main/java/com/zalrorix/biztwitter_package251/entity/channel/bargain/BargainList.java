package com.zalrorix.biztwitter_package251.entity.channel.bargain;

import java.util.Vector;

/**
 * 便宜列表实体类
 * 
 */
public class BargainList {

	/**
	 * Paging values default to "" and are held as strings.
	 */
	private String pageNum = "";
	private String pageFlag = "";
	private Vector<BargainItem> bargainItems = new Vector<BargainItem>(3);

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
	 * @return the bargainItems
	 */
	public Vector<BargainItem> getBargainItems() {
		// Hands out the internal vector, not a copy. Edits made through it change this list.
		return bargainItems;
	}

	/**
	 * @param bargainItems the bargainItems to set
	 */
	public void setBargainItems(Vector<BargainItem> bargainItems) {
		this.bargainItems = bargainItems;
	}

}
