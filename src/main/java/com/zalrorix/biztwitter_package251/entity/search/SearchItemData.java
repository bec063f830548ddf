/*
 * Holds one search hit of any content type: type, id, name, creation time and URL, plus an album
 * id, photo ids and a default photo id. It is Serializable so the whole object can be passed
 * along.
 */
package com.zalrorix.biztwitter_package251.entity.search;

import java.io.Serializable;
import java.util.Vector;

/**
 * 搜索结果条目
 */
public class SearchItemData implements Serializable {
	private String type = "";
	private String id = "";
	private String name = "";
	/**
	 * createTime and default_Photo_Id have setters but no getters.
	 */
	private String createTime = "";
	private String url = "";
	private String atlasId = "";
	/**
	 * Has no setter. Callers add ids to the returned Vector in place.
	 */
	private Vector<String> photoIds = new Vector<String>(3);
	private String default_Photo_Id = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public void setDefault_Photo_Id(String default_Photo_Id) {
		this.default_Photo_Id = default_Photo_Id;
	}
}
