/*
 * Stores, counts, pages through and deletes saved shopping items in the shopping table of the
 * shared database. Each method opens its own database handle and closes it before returning. Rows
 * are identified for deletion by the autoincrement id, which the listing copies into each item's
 * genuine id.
 */
package com.zalrorix.biztwitter_package251.person;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.biztwitter_package251.entity.shopping.ShoppingItem;

import java.util.Vector;

public class DatabaseShopping extends DataBaseManager{
	
		
	public DatabaseShopping(Context context) {
		super(context, NAME, null,VERSION);
		
	}
	//保存购物项
	public void saveShopping(ShoppingItem shoppingItem) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// The seven values bind to the placeholders in column-list order; the id is left to
		// autoincrement.
		db.execSQL("insert into shopping(shoppingitemid, name, count, price, picurl, type, deadtime) values(?,?,?,?,?,?,?)",
				new Object[]{shoppingItem.getShoppingItemId(),shoppingItem.getName(),shoppingItem.getCount(),shoppingItem.getPrice(),
				shoppingItem.getPicUrl(),shoppingItem.getType(), shoppingItem.getDeadTime()});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/** 
	 * 逐条删除数据库数据
	 * */
	public void deleteShopping(String id) {
		
		 SQLiteDatabase db = getReadableDatabase();
		 db.beginTransaction();					
		 db.execSQL("delete from shopping where id=?", new String[]{id});
		 db.setTransactionSuccessful();
		 db.endTransaction();
		 db.close();
	}

	/** 
	 * 返回数据的条数
	 * */

	public int getShoppingDataBaseCount() {
		int n = 0 ;
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		String sql = "select shoppingitemid,name,count,price,picurl,type,deadtime,id from shopping order by id desc";
		Cursor cursor = db.rawQuery(sql, null);
		n = cursor.getCount();
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return n;
	}
			
	/** 
	 * 生成显示数据的vector
	 * */
	public  Vector<ShoppingItem> getShoppingItemScrollData(
			int firstResult, int maxResult) {

		Vector<ShoppingItem> vector = new Vector<ShoppingItem>(3);
		ShoppingItem shoppingItem;
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		// Newest rows come first because the query orders by id descending; maxResult rows from
		// firstResult on.
		String sql = "select shoppingitemid,name,count,price,picurl,type,deadtime,id from shopping order by id desc limit ? offset ?";
		// The limit is bound first and the offset second, matching the placeholder order; with ids
		// 1 to 20, firstResult 10 and maxResult 5 return ids 10, 9, 8, 7 and 6.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(maxResult), String.valueOf(firstResult) });
		while (cursor.moveToNext()) {
			shoppingItem = new ShoppingItem();
			int i = 0;
			shoppingItem.setShoppingItemId(cursor.getString(i++));
			shoppingItem.setName(cursor.getString(i++));
			shoppingItem.setCount(cursor.getString(i++));
			shoppingItem.setPrice(cursor.getString(i++));
			shoppingItem.setPicUrl(cursor.getString(i++));
			shoppingItem.setType(cursor.getString(i++));
			shoppingItem.setDeadTime(cursor.getString(i++));
			// The eighth column, the row id, becomes the genuine id that deleteShopping and delete
			// take.
			shoppingItem.setGenuineId(cursor.getString(i++));
			vector.add(shoppingItem);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return vector;
	}

	/** 逐条删除数据库数据 */
	public void delete(int id ) {
		SQLiteDatabase db = getReadableDatabase();																					
		// Deletes the same row as deleteShopping but takes the id as an int and runs without a
		// transaction.
		db.execSQL("delete from shopping where id=?", new Integer[]{id});
		db.close();
	}
	

public void deleteAll() {
		
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();				
		// Removes every shopping row; the autoincrement counter is kept, so new ids continue after
		// the last one used.
		db.execSQL("delete from shopping");
			db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
}
