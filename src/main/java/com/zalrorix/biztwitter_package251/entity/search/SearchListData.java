package com.zalrorix.biztwitter_package251.entity.search;

import java.io.Serializable;
import java.util.Vector;

//搜索综合
public class SearchListData implements Serializable{
	
	private String page_Num = null;// 页码
	private String page_Flag = null;// 是否有下一页 0否，1是
	private Vector<SearchItemData> itemVector = null;//条目
	/**
	 * 设置页码
	 * @param page_Num
	 * void
	 */
	public void setPage_Num(String page_Num){
		this.page_Num = page_Num;
	}
	/**
	 * 获取页码
	 * @return
	 * String
	 */
	public String getPage_Num(){
		return page_Num;
	}

	/**
	 * 设置是否有下页
	 * @param page_Flag
	 * void
	 */
	public void setPage_Flag(String page_Flag){
		this.page_Flag = page_Flag;
	}
	
	/**
	 * 获取是否有下页
	 * @return
	 * String
	 */
	public String getPage_Flag(){
		return page_Flag;
	}
	/**
	 * 设置条目集合
	 * @param itemVector
	 * void
	 */
	public void setItemVector(Vector<SearchItemData> itemVector){
		this.itemVector = itemVector;
	}
	/**
	 * 获取条目集合数据
	 * @return
	 * Vector<SearchItemData>
	 */
	public Vector<SearchItemData> getItemVector(){
		return itemVector;
	}
	

}
