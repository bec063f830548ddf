/*
 * Converts message text to and from Base64 over UTF-8 bytes. Encoding uses NO_WRAP so the result
 * holds no line breaks and stays within a single packet line.
 */
package org.zalrorix.framework.message.util;

import java.nio.charset.StandardCharsets;

/**
 * 即时消息内容的Base64编码(UTF-8文本)，由Android的android.util.Base64完成
 */
public class Base64 {

	public static String encode(String text) {
		return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
				android.util.Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT),
				StandardCharsets.UTF_8);
	}
}
