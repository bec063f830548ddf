/*
 * Login response entity. It extends BaseEntity so a parser can return it through NetTask. result
 * holds the text "true" or "false", and msg has no getter.
 */
package com.zalrorix.biztwitter_package251.login;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 登录结果
 */
public class LoginResult extends BaseEntity {
	private String tel = "";
	private String result = ""; // true或false
	private String msg = "";

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
