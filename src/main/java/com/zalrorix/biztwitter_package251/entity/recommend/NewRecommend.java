/*
 * Holds one latest-recommendation entry as three strings: a title, an image path and a content
 * path, each starting empty and changed only through its setter.
 */
package com.zalrorix.biztwitter_package251.entity.recommend;

//最新推荐
public class NewRecommend {

	 private String title="";//标题
	 private String pic_Url="";//图片路径
	 private String content_Url="";//内容路径
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic_Url() {
		return pic_Url;
	}
	public void setPic_Url(String pic_Url) {
		this.pic_Url = pic_Url;
	}
	public String getContent_Url() {
		return content_Url;
	}
	public void setContent_Url(String content_Url) {
		this.content_Url = content_Url;
	}
	 
	 
	 
}
