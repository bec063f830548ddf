/*
 * Describes one released product: id, name, price, picture address, detail URL and intro as
 * strings, plus the picture as a Bitmap.
 */
package com.zalrorix.biztwitter_package251.entity.product_release;

import android.graphics.Bitmap;

/**
 * 产品发布条目
 */
public class ProductItem {
	private String id = "";
	private String name = "";
	private String price = "";
	/**
	 * Named pic rather than picUrl as in the sibling item classes, so its accessors are getPic and
	 * setPic.
	 */
	private String pic = ""; // 图片地址
	private String url = "";
	private String intro = "";
	/**
	 * Starts null while the strings start empty. Check it before use.
	 */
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
