/*
 * Keeps the two update settings in one SharedPreferences file, each as a display label and as a
 * millisecond count. saveInfo replaces the whole file in one edit. The getters read it back with
 * defaults: the 15-minute and 60-second labels for the text, and 0 for the numbers. Each method
 * fetches the preferences again from the stored context and mode.
 */
package com.zalrorix.biztwitter_package251.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.zalrorix.biztwitter_package251.R;

/**
 * @category 功能：设置的存取管理
 */
public class SystemSetupManage {

	private static final String TAG = "SystemSetupManage";

	private void sysout(Object o) {
		Log.i(TAG, "SystemSetupManage-" + o.toString());
	}

	private Context mContext = null;
	/**
	 * Passed unchanged to getSharedPreferences; it holds -1 only until the constructor sets it.
	 */
	private int mMode = -1;

	private final String pref_name = "_db";							//文件名称
	private final String key_str_cycle = "cycle";					//自动更新周期文字
	private final String key_int_cycle = "iCycle";					//自动更新周期毫秒数
	private final String key_str_frequency = "frequency";			//接收频率文字
	private final String key_int_frequency = "iFrequency";			//接收频率毫秒数

	/**
	 * 功能：构造方法
	 * @param mContext --> 上下文
	 * @param mMode --> 存储模式（私有，可读等模式）
	 */
	public SystemSetupManage(Context mContext, int mMode) {

		this.mContext = mContext;
		this.mMode = mMode;
	}

	/**
	 * 功能：存储用户更新的频率状态
	 * @param -->文字状态的周期
	 * @param -->文字状态的频率
	 * @param -->	int类型的周期
	 * @param -->	int类型的频率
	 */
	public void saveInfo(String strCycle, String strFrequency,int iCycle,int iFrequency){
		
		SharedPreferences pref = mContext.getSharedPreferences(pref_name,mMode);
		Editor e = pref.edit();
		// An Editor applies clear before its puts whatever their order, so only these four keys
		// remain; commit writes synchronously.
		e.clear();
		e.putString(key_str_cycle, strCycle);
		e.putString(key_str_frequency, strFrequency);
		e.putInt(key_int_cycle, iCycle);
		e.putInt(key_int_frequency, iFrequency);
		e.commit();
	}
	/**
	 * 功能：获取当前文字类状态的频率
	 */
	public String[] getSetupStringInfo() {

		SharedPreferences pref = mContext.getSharedPreferences(pref_name,mMode);
		// The text defaults don't match the int defaults: before any save these labels read 15
		// minutes and 60 seconds, while getCycle and getFrequency return 0.
		String[] Info = { 
				pref.getString(key_str_cycle, mContext.getResources().getString(R.string.minutes15)),//取出当前数据，无则默认15分钟 
				pref.getString(key_str_frequency, mContext.getResources().getString(R.string.seconds60))//取出当前数据，无则默认60秒
		};

		return Info;
	}
	/**
	 * 功能：获取当前int类型状态的间隔周期
	 */
	public int getCycle(){
		SharedPreferences pref = mContext.getSharedPreferences(pref_name,mMode);
		// 0 means no value has been saved yet.
		return pref.getInt(key_int_cycle, 0);
	}
	
	/**
	 * 功能：获取当前int类型状态的接收频率
	 */
	public int getFrequency(){
		SharedPreferences pref = mContext.getSharedPreferences(pref_name,mMode);
		return pref.getInt(key_int_frequency, 0);
	}	
	/**
	 * 获取当前int类型状态的接收频率和周期集合
	 * @return cycle--周期，
	 * 			frequency--频率
	 */
	public int[] getSetupIntInfo(){
		SharedPreferences pref = mContext.getSharedPreferences(pref_name,mMode);
		// Index 0 holds the cycle and index 1 the frequency, both in milliseconds, in the same
		// order as getSetupStringInfo.
		int iInfo[] = { pref.getInt(key_int_cycle, 0),// 间隔周期
				pref.getInt(key_int_frequency, 0) };// 接收频率
		
		return iInfo;
	}
}
