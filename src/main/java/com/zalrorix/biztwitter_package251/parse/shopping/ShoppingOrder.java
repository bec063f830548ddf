/*
 * One order from a checkout response: its type, id and result code. Per the note, "0" means
 * success, and the code is compared as text.
 */
package com.zalrorix.biztwitter_package251.parse.shopping;

/**
 * 结算结果中的一个订单
 */
public class ShoppingOrder {
	private String type = "";
	private String id = "";
	private String result = ""; // 0成功

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
