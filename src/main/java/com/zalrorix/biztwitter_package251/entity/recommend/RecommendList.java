/*
 * Holds one page of recommended content with page number and next-page flag as strings.
 */
package com.zalrorix.biztwitter_package251.entity.recommend;

import java.util.Vector;

//推荐精彩汇总
public class RecommendList {
	
	private String pageNum = "";//页码
	private String pageFlag = "";//是否有下一页
	/**
	 * A raw Vector: element types are not checked, so readers must cast each entry to what was put
	 * in.
	 */
	private Vector vector = new Vector(3);
	
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public String getPageFlag() {
		return pageFlag;
	}
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
	public Vector getVector() {
		return vector;
	}
	public void setVector(Vector vector) {
		this.vector = vector;
	}
	
	
	
	
	

}
