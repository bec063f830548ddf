/*
 * Saves and reads back login data in one SharedPreferences file. saveUserInfo rewrites the whole
 * file each time, Base64-encoding name and password and writing them only when saving is
 * requested; the load methods read those entries back, with false as the default for both flags.
 */
package com.zalrorix.biztwitter_package251.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.biztwitter_package251.util.Base64;

/**
 * <p>Title:LoginManager.java</p>
 * <p>Description :偏好设置管理,只用来存放登录数据</p>
 */
public class LoginManager {
	private final String TAG = "LoginManager";
	
	/**
	 * Passed unchanged to getSharedPreferences on every read and write, so the constructor's mode
	 * decides how the file is opened.
	 */
	private int mMode = -1;  //存储模式
	private Context mContext = null; //上下文
	private final String prefs_Name = "db";
	
    private final String key_Name = "name";
    private final String key_Password = "password";
    private final String key_IsSave = "issave";  //是否保存————密码
    private final String key_ISAutoLogin = "isauto"; //是否自动登陆
    
    
    public LoginManager(Context context, int mode) {
		mContext = context;
		mMode = mode;
				
	}
    
   private void sysout(Object obj){
	   Log.e(TAG, "LoginManager-"+obj.toString());
   } 
   
   public void saveUserInfo(String name , String password , boolean isSave , boolean isAutoLogin){
	   // getBytes and new String use the platform default charset, so saving and loading must run
	   // under the same charset for non-ASCII names to round-trip.
	   String name_Base64 = new String(Base64.encode(name.getBytes()));
	   String password_Base64 = new String(Base64.encode(password.getBytes()));
	   SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
	   SharedPreferences.Editor editor = pref.edit();
	   // Clearing first removes any earlier name and password, so saving with isSave false leaves
	   // only the two flags behind.
	   editor.clear();
	   if(isSave){
		   editor.putString(key_Name, name_Base64);
		   editor.putString(key_Password, password_Base64);
	   }
	   editor.putBoolean(key_IsSave, isSave);
	   editor.putBoolean(key_ISAutoLogin, isAutoLogin);
	   // commit writes synchronously, so load calls made afterwards see the new values.
	   editor.commit();
   }
   
   public String[] loadUserInfo(){
	   SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
	   String name = new String(Base64.decode(pref.getString(key_Name,"")));
	   String password = new String(Base64.decode(pref.getString(key_Password,"")));
	   String[] nameAndPassword = {name , password};
	   return nameAndPassword;
   }
   
   public boolean loadIsSave(){
	   SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
	   return pref.getBoolean(key_IsSave, false);
   }
   
   public boolean loadIsAutoLogin(){
	   SharedPreferences pref = mContext.getSharedPreferences(prefs_Name, mMode);
	   return pref.getBoolean(key_ISAutoLogin, false);
   }
   
}
