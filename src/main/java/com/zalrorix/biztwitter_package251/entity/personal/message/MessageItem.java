/*
 * Holds one row of the message list: id, title, content, date, sender and read flag. It is
 * Serializable so the whole object can be passed along.
 */
package com.zalrorix.biztwitter_package251.entity.personal.message;

import java.io.Serializable;

/**
 * 消息列表条目
 */
public class MessageItem implements Serializable {
	private String id = "";
	private String title = "";
	private String content = "";
	private String date = "";
	private String from = "";
	/**
	 * from and read have setters but no getters, so neither value can be read back through this
	 * class.
	 */
	private String read = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setRead(String read) {
		this.read = read;
	}
}
