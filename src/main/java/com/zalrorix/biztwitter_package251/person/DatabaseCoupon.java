/*
 * Stores, counts, lists and deletes saved coupons in the coupon table of the shared database. Each
 * method opens its own database handle; rows come back newest first because queries order by the
 * autoincrement id descending, and that id is what deleteCoupon expects, not the coupon's own
 * couponid.
 */
package com.zalrorix.biztwitter_package251.person;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;

import java.util.Vector;

public class DatabaseCoupon extends DataBaseManager{
	
	public DatabaseCoupon(Context context) {
		super(context, NAME, null, VERSION);
	}
	//保存优惠券
	public void saveCoupon(CouponItem couponItem) {
		SQLiteDatabase db = getWritableDatabase();
		// Values bind to the ? placeholders in the order of the column list, so the array order
		// must follow it; id is left to autoincrement.
		db.execSQL("insert into coupon(couponid, name, validity, picurl, downloadedcount, detail, shopname, weburl) values(?,?,?,?,?,?,?,?)",
				new Object[]{couponItem.getId(),couponItem.getName(),couponItem.getValidity(),couponItem.getPicUrl(),
				couponItem.getDownLoadedCount(),couponItem.getDetail(),couponItem.getShopName(),couponItem.getWebUrl()});
		db.close();
	}
	
	
	public int getCouponDataBaseCount(){
		 SQLiteDatabase db = getReadableDatabase();
		 db.beginTransaction();
		int n = 0 ;
		String sql = "select couponid,name,validity,picurl,downloadedcount,detail,shopname,weburl,id from coupon order by id desc";
		Cursor cursor = db.rawQuery(sql, null);
		// The count is the row count of the full ordered query, so it equals the number of saved
		// coupons.
		n = cursor.getCount();
		db.setTransactionSuccessful();
 		db.endTransaction();
		cursor.close();
		db.close();
		return n;
	}
	
	/**
	 * 清空买券数据库
	 */

	public void deleteAll() {
		
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();				
		db.execSQL("delete from coupon");
			db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	//删除当前条数据数据
	public void deleteCoupon(String id) {
		 SQLiteDatabase db = getReadableDatabase();  
		 db.beginTransaction();	
		 // id is the autoincrement row id, the value read back into the genuine id, not couponid.
		 db.execSQL("delete from coupon where id=?", new String[]{id});					 
		 db.setTransactionSuccessful();
		 db.endTransaction();
		 db.close();
	}
	
	
	public  Vector<CouponItem> getCouponItemScrollData(
			int firstResult, int maxResult) {

		Vector<CouponItem> vector = new Vector<CouponItem>(3);
		CouponItem couponItem;
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select couponid,name,validity,picurl,downloadedcount,detail,shopname,weburl,id from coupon order by id desc";
		Cursor cursor = db.rawQuery(sql, null);
		
		// Every row is read; columns are taken by position in the select order, with the ninth,
		// id, stored as the genuine id.
		while (cursor.moveToNext()) {

			couponItem = new CouponItem();
			
			int i = 0;
			couponItem.setId(cursor.getString(i++));
			couponItem.setName(cursor.getString(i++));
			couponItem.setValidity(cursor.getString(i++));
			couponItem.setPicUrl(cursor.getString(i++));
			couponItem.setDownLoadedCount(cursor.getString(i++));
			couponItem.setDetail(cursor.getString(i++));
			couponItem.setShopName(cursor.getString(i++));
			couponItem.setWebUrl(cursor.getString(i++));
			couponItem.setGenuineId(cursor.getString(i++));
			
			
			vector.add(couponItem);
		}
		cursor.close();
		return vector;
	}

	public boolean hasSameCoupon(String picurl){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(id) from coupon where picurl=?", new String[]{String.valueOf(picurl)});
		// A count query always yields exactly one row, so moveToNext succeeds and column 0 holds
		// the number of coupons with the same picture URL; any count above zero means true.
		cursor.moveToNext();
		int s = cursor .getInt(0);
		cursor.close();
		if(s ==0){
			return false;
		}
		return true;
	}
	
	
}
