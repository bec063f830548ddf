/*
 * Stores the id and password of the user logged in to messaging. Both fields are write-only here.
 */
package org.zalrorix.framework.message.contact;

/**
 * 当前登录即时消息的用户
 */
public class MyInfo {
	private String userID = "";
	private String userPwd = "";

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
