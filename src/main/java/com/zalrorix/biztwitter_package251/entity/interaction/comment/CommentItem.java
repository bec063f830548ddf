/*
 * Describes one entry in the latest-comments list: who commented, when, on which titled content
 * and what they wrote, plus the target's type, URL, album id and photo ids.
 */
package com.zalrorix.biztwitter_package251.entity.interaction.comment;

import java.util.Vector;

/**
 * 最新评论条目
 */
public class CommentItem {
	private String id = "";
	private String name = "";
	private String date = "";
	private String title = ""; // 被评论的标题
	private String detail = "";
	/**
	 * Compared as a string. Per the existing note, "10" marks an album, and then atlasId and
	 * photoIds identify its photos.
	 */
	private String type = ""; // 被评论内容的类型，10为图册
	private String url = "";
	private String atlasId = "";
	/**
	 * Has no setter. Callers fill the returned Vector in place; it starts empty with room for 3.
	 */
	private Vector<String> photoIds = new Vector<String>(3); // 图册的照片id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAtlasId() {
		return atlasId;
	}

	public void setAtlasId(String atlasId) {
		this.atlasId = atlasId;
	}

	public Vector<String> getPhotoIds() {
		return photoIds;
	}
}
