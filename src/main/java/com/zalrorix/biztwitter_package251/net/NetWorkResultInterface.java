package com.zalrorix.biztwitter_package251.net;

import java.util.Vector;

/***
 * 获取网络访问返回的Vector
 * 
 */
public interface NetWorkResultInterface {

	/****
	 * 返回返回的数据
	 * @param mResultVector 返回的数据
	 * @param nettype 向服务器提交的类型
	 */
	public void backResultInterface(Vector  mResultVector,String nettype);
}
