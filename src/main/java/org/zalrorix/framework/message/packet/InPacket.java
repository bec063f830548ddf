/*
 * Parses one received line into key/value fields. It splits on & and then at the first = in each
 * pair, and any missing key reads as an empty string.
 */
package org.zalrorix.framework.message.packet;

import java.util.HashMap;

/**
 * 收到的一个包：一行 Cmd=..&Err=..&Type=..&UID=..&Cnt=..，UID是对方，Cnt是Base64的内容
 */
public class InPacket {
	private HashMap<String, String> fields = new HashMap<String, String>();

	public InPacket(String line) {
		String[] pairs = line.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int index = pairs[i].indexOf('=');
			// index > 0 skips pairs with no = or with an empty key. Only the first = splits a
			// pair, so "Cnt=a=b" keeps "a=b", which preserves Base64 padding.
			if (index > 0) {
				fields.put(pairs[i].substring(0, index), pairs[i].substring(index + 1));
			}
		}
	}

	private String get(String key) {
		String value = fields.get(key);
		return value == null ? "" : value;
	}

	public String getCmd() {
		return get("Cmd");
	}

	public String getErr() {
		return get("Err");
	}

	public String getType() {
		return get("Type");
	}

	public String getUID() {
		return get("UID");
	}

	public String getCnt() {
		return get("Cnt");
	}

	public void setCnt(String cnt) {
		fields.put("Cnt", cnt);
	}
}
