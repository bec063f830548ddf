/*
 * Holds one page of latest recommendations in an ArrayList together with page number, next-page
 * flag and an entry count, all as strings.
 */
package com.zalrorix.biztwitter_package251.entity.recommend;

import java.util.ArrayList;

//最新推荐
public class NewRecommendList {

	private String page_Num="";//页数
	private String page_Flag="";//是否有下一页
	/**
	 * Set independently of the list, so nothing here keeps it equal to newRecommendList.size().
	 */
	private String length="";//多少条
	/**
	 * The getter returns this same list; it starts with capacity three.
	 */
	private ArrayList<NewRecommend> newRecommendList=new ArrayList<NewRecommend>(3);
	
	public String getPage_Num() {
		return page_Num;
	}
	public void setPage_Num(String page_Num) {
		this.page_Num = page_Num;
	}
	public String getPage_Flag() {
		return page_Flag;
	}
	public void setPage_Flag(String page_Flag) {
		this.page_Flag = page_Flag;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public ArrayList<NewRecommend> getNewRecommendList() {
		return newRecommendList;
	}
	public void setNewRecommendList(ArrayList<NewRecommend> newRecommendList) {
		this.newRecommendList = newRecommendList;
	}
	 
	
	
	
}
