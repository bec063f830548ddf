/*
 * Stores one section under a main channel. Every string field starts empty rather than null, so
 * unset values read back as "".
 */
package com.zalrorix.biztwitter_package251.entity.channel;

/**
 * 子频道实体类，每个栏目(section)一条
 */
public class SubChannel {
	private String id = ""; // 栏目id
	private String name = ""; // 栏目名称
	private String channelId = ""; // 所属主频道id
	private String parentId = ""; // 子频道id
	private String parentName = ""; // 子频道名称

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

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * parentName can be set but has no getter, so this class never returns it.
	 */
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
