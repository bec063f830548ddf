/*
 * Creates and upgrades the local SQLite database that holds saved shopping items and coupons, both
 * as text columns with an autoincrement id.
 */
package com.zalrorix.biztwitter_package251.person;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseManager extends SQLiteOpenHelper {
	//手机客户端本地定制数据库
	//数据库
	public static final String NAME = "BizTwitter_package251.db";
	//表
	public static final String TBL_SHOPPING = "shopping";
	public static final String TBL_COUPON = "coupon";
	//数据库版本
	public static final int VERSION = 3;
	
	public DataBaseManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments are not used, so every subclass opens the same
		// file at VERSION.
		super(context, NAME, null,VERSION);
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		//购物数据库表
		db.execSQL("CREATE TABLE "+TBL_SHOPPING+" (id integer primary key autoincrement, shoppingitemid varchar(10),name varchar(20),count varchar(20), price varchar(20) ,picurl varchar(20), type varchar(20), deadtime varchar(20))");
		//优惠券数据库表
		db.execSQL("CREATE TABLE "+TBL_COUPON+" (id integer primary key autoincrement, couponid varchar(10),name varchar(20),validity varchar(20),picurl varchar(20),downloadedcount varchar(10),detail varchar(30),shopname varchar(20), weburl varchar(60))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them empty, so all saved rows are
		// lost.
		db.execSQL("DROP TABLE IF EXISTS "+TBL_SHOPPING);
		db.execSQL("DROP TABLE IF EXISTS "+TBL_COUPON);
		onCreate(db);
		
	}

}
