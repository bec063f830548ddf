/*
 * Describes one album in an album list: id, title, photo count and cover path as strings, the
 * photo ids, and an optional cover bitmap.
 */
package com.zalrorix.biztwitter_package251.entity.channel.atlas;

import android.graphics.Bitmap;
import java.util.Vector;

/**
 * 图册列表中的图册
 */
public class AtlasItem {
	private String id = ""; // 图册id
	private String name = ""; // 图册标题
	/**
	 * Kept as text and never checked against photoIds.size(), so the two counts can differ and
	 * arithmetic needs parsing first.
	 */
	private String count = ""; // 图册内图片数
	private String picPath = ""; // 封面地址
	/**
	 * Has no setter. Callers add ids to the returned Vector in place.
	 */
	private Vector<String> photoIds = new Vector<String>(3); // 照片id
	private Bitmap bitmap = null; // 图片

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public Vector<String> getPhotoIds() {
		return photoIds;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
