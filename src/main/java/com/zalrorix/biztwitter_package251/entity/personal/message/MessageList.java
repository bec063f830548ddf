/*
 * Holds one page of personal messages with page number and next-page flag; it implements
 * Serializable, so a whole list can go through Java serialization.
 */
package com.zalrorix.biztwitter_package251.entity.personal.message;

import java.io.Serializable;
import java.util.Vector;

//我的消息
public class MessageList implements Serializable {
	private String page_Num = "";// 页码
	private String page_Flag = "";// 是否有下一页 0否，1是
	private Vector<MessageItem> mVectorListItem = new Vector<MessageItem>(3);// 综合

	public String getPage_Num() {
		return page_Num;
	}

	public void setPage_Num(String page_num) {
		this.page_Num = page_num;
	}

	/**
	 * The flag accessors spell it lowercase while the field is page_Flag, so callers use
	 * getPage_flag and setPage_flag.
	 */
	public String getPage_flag() {
		return page_Flag;
	}

	public void setPage_flag(String page_flag) {
		this.page_Flag = page_flag;
	}

	/**
	 * Returns the stored Vector itself, so additions by a caller land in this list.
	 */
	public Vector<MessageItem> getmVectorListItem() {
		return mVectorListItem;
	}

	public void setmVectorListItem(Vector<MessageItem> mVectorListItem) {
		this.mVectorListItem = mVectorListItem;
	}
}
