/*
 * Holds the details of one atlas entry: id, title, photo id, path and text, its comments, and page
 * number and flag strings, each read and written through a getter and setter pair; Constants keeps
 * one instance in its static mAtlasInfo field.
 */
package com.zalrorix.biztwitter_package251.entity.channel.atlas;

import android.graphics.Bitmap;

import com.zalrorix.biztwitter_package251.entity.interaction.comment.Comment;

import java.util.Vector;

/**
 * atlas-details入口地址AtlasInfo类
 * 
 */

public class AtlasInfo {
	/**
	 * String fields start empty rather than null, so each getter returns "" until its setter
	 * stores another value.
	 */
	private String Id = "";
	private String Title = "";
	private String photo_Id = "";
	private String photo_Path = "";
	private String photo_content = "";

	private Bitmap Photo_Bitmap = null;

	private Vector<Comment> vectorComment = new Vector<Comment>();

	private String page_Num = "";
	private String page_Flag = "";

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

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getPhoto_Id() {
		return photo_Id;
	}

	public void setPhoto_Id(String photo_Id) {
		this.photo_Id = photo_Id;
	}

	public String getPhoto_Path() {
		return photo_Path;
	}

	public void setPhoto_Path(String photo_Path) {
		this.photo_Path = photo_Path;
	}

	/**
	 * Returns the live vector, so comments a caller adds change this object's list directly.
	 */
	public Vector<Comment> getVectorComment() {
		return vectorComment;
	}

	/**
	 * Replaces the reference; code still holding the earlier vector keeps the old list.
	 */
	public void setVectorComment(Vector<Comment> vectorComment) {
		this.vectorComment = vectorComment;
	}

	public String getPhoto_content() {
		return photo_content;
	}

	public void setPhoto_content(String photo_content) {
		this.photo_content = photo_content;
	}
}
