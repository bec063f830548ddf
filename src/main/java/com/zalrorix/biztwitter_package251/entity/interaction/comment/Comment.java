/*
 * Holds one comment on a picture: author, time and text. Because it is Serializable, any field
 * added later must also be serializable.
 */
package com.zalrorix.biztwitter_package251.entity.interaction.comment;

import java.io.Serializable;

/**
 * 图片的评论
 */
public class Comment implements Serializable {
	private String name = ""; // 评论人
	private String date = ""; // 评论时间
	private String detail = ""; // 评论内容

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
