/*
 * Carries one page of comment entries plus page number and next-page flag as strings, starting
 * empty, with plain getters and setters.
 */
package com.zalrorix.biztwitter_package251.entity.interaction.comment;

import java.util.Vector;

//问答主界面使用
public class CommentList {
	private Vector<CommentItem> commentItems = new Vector<CommentItem>(3);
	private String pageNum = "";
	private String pageFlag = "";

	public Vector<CommentItem> getCommentItems() {
		return commentItems;
	}

	/**
	 * Stores the given Vector itself, replacing the default three-slot one; passing null makes
	 * getCommentItems return null.
	 */
	public void setCommentItems(Vector<CommentItem> commentListItems) {
		this.commentItems = commentListItems;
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
}
