/*
 * Collects product entries one at a time through addProductItemVec, alongside paging strings that
 * stay null until set.
 */
package com.zalrorix.biztwitter_package251.entity.product_release;

import java.util.Vector;

public class ProductList {
	private Vector<ProductItem> vector = new Vector<ProductItem>();
	/**
	 * Both paging fields start as null rather than empty, so readers must check before comparing.
	 */
	private String page_flag = null;// 分页专用

	private String page_num = null;// 分页专用

	public void setPage_Flag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPage_Flag() {
		return page_flag;
	}

	public void setPage_Num(String page_num) {
		this.page_num = page_num;
	}

	public String getPage_Num() {
		return page_num;
	}

	/**
	 * 添加分类数据
	 * 
	 * @param productItem
	 *            void
	 */
	public void addProductItemVec(ProductItem productItem) {
		vector.add(productItem);
	}

	/**
	 * 获取分类数据
	 * 
	 * @return Vector
	 */
	public Vector<ProductItem> getProductItemVec() {
		// Returns the internal Vector, which is never replaced, so changes made through it persist
		// here.
		return vector;
	}
}
