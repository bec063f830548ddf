/*
 * Thin wrapper over android.util.Base64. NO_WRAP keeps encoded output free of line breaks, and
 * decoding uses DEFAULT flags.
 */
package com.zalrorix.biztwitter_package251.util;

/**
 * Base64编码，用于保存登录数据，由Android的android.util.Base64完成
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
