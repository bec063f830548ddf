/*
 * Holds the full content of one personal message: id, title, date, sender and body, all strings
 * that start empty.
 */
package com.zalrorix.biztwitter_package251.entity.personal.message;

/**
 * 消息内容
 */
public class MessageContent {
	private String id = "";
	private String title = "";
	private String date = "";
	/**
	 * from has a setter but no getter, so this class never returns the sender.
	 */
	private String from = "";
	private String content = "";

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
