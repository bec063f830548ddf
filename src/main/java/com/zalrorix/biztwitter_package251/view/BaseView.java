/*
 * Base for views that hold a root View and can clean up on leaving.
 */
package com.zalrorix.biztwitter_package251.view;

import android.view.View;

/**
 * 视图基类
 * 
 */
public class BaseView {
	public View mainView = null;

	/**
	 * 离开视图后进行的操作 可进行空间资源的销毁、与一些记录的保存等操作
	 */
	public void leaveView() {

	}
}
