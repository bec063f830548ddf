package com.zalrorix.biztwitter_package251;

import android.app.Activity;

import java.util.Vector;

/**
 * 主界面
 */
public class BizTwitter_package251 extends Activity {
	// 最近一次网络或解析的错误码
	public static String errorCode = "";
	// 收到的还未查看的即时消息
	public static Vector<String> messages = new Vector<String>(3);
}
