package com.zalrorix.biztwitter_package251.entity.channel.atlas;

import java.util.Vector;

/**
 * Atlas列表实体类
 * 
 */
public class AtlasList {

	/**
	 * Paging values are strings that default to "", not null.
	 */
	private String pageNum = "";
	private String pageFlag = "";
	/**
	 * Initial capacity of 3; it grows as items are added.
	 */
	private Vector<AtlasItem> atlasItems = new Vector<AtlasItem>(3);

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
	 * @return the atlasItems
	 */
	public Vector<AtlasItem> getAtlasItems() {
		// Returns the live vector, and the setter stores the caller's reference. Both sides share
		// one list.
		return atlasItems;
	}

	/**
	 * @param atlasItems the atlasItems to set
	 */
	public void setAtlasItems(Vector<AtlasItem> atlasItems) {
		this.atlasItems = atlasItems;
	}

	@Override
	public String toString() {
		return "AtlasList [atlasItems=" + atlasItems + ", pageFlag=" + pageFlag + ", pageNum=" + pageNum + "]";
	}

}
