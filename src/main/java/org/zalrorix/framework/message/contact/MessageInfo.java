/*
 * Holds one received instant message: id, content, time and a read flag stored as "yes" or "no".
 * The flag starts at "no", so new messages count as unread.
 */
package org.zalrorix.framework.message.contact;

/**
 * 收到的即时消息
 */
public class MessageInfo {
	private String id = "";
	private String content = "";
	private String datetime = "";
	private String isReaded = "no"; // yes已读 no未读

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(String isReaded) {
		this.isReaded = isReaded;
	}
}
