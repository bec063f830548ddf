/*
 * Android test case that only builds a ChannelParser and keeps it as a BaseParser; with no
 * assertions, it fails only if the constructor throws.
 */
package com.zalrorix.biztwitter_package251.test;

import android.test.AndroidTestCase;

import com.zalrorix.biztwitter_package251.parse.BaseParser;
import com.zalrorix.biztwitter_package251.parse.channel.ChannelParser;

/**
 * @category 功能：解析测试
 */
public class ParserTest extends AndroidTestCase{

	/**
	 * 日志标签
	 */
	private static final String TAG = "ParserTest";
	
    /**
     * Set by testCreateObject and not read by any test.
     */
    private BaseParser baseParse;

	/**
	 * 测试类中的构造方法
	 * 
	 * */
	public void testCreateObject(){
		
		baseParse = new ChannelParser();
	}
	
}
