/*
 * Keeps chat messages in one SQLite table with the columns id, content and datetime. The table is
 * created on first open and is dropped and rebuilt when VERSION changes. The save and delete
 * methods each open the database, run one statement and close it. getListMsg reads every row,
 * newest first, into MessageInfo objects.
 */
package org.zalrorix.framework.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import org.zalrorix.framework.message.contact.MessageInfo;

public class DatabaseManager extends SQLiteOpenHelper {
	private void sysout(Object o){}
	private static final String TAG = "DatabaseManager";
	/**
	 * Raising this triggers onUpgrade, which drops the table, so all stored messages are lost.
	 */
	private static final int VERSION = 3;
	private static final String NAME = "ZM.db";
	private static final String TBL_MSG = "message";

	public DatabaseManager(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建消息表
		String sql = "CREATE TABLE " + TBL_MSG +
				" (id integer primary key autoincrement, content varchar(300),datetime varchar(15))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TBL_MSG;
		db.execSQL(sql);
		onCreate(db);
	}
	/**
	 * 保存消息记录
	 */
	public void saveMessage(MessageInfo msg){
		SQLiteDatabase db = getWritableDatabase();
		String sql = "insert into "+TBL_MSG+"(content, datetime) values(?,?)";
		// Bound ? parameters keep quotes in the message content out of the SQL text.
		db.execSQL(sql, new Object[]{ msg.getContent(),msg.getDatetime()});
		db.close();
	}
	/**
	 * 删除数据
	 */
	public void delete(int id) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "delete from "+TBL_MSG+" where id=?";
		db.execSQL(sql, new Integer[] { id });
		db.close();
	}
	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "delete from "+TBL_MSG;
		db.execSQL(sql);
		db.close();
	}
	/**
	 * 查询列表
	 */
	public Vector<MessageInfo> getListMsg(int firstResult, int maxResult){
		Vector<MessageInfo> vector = new Vector<MessageInfo>(3);
		SQLiteDatabase db = getReadableDatabase();
		// Autoincrement ids grow with each insert, so descending id order lists the newest
		// messages first.
		Cursor cursor = db.rawQuery("select * from "+TBL_MSG+" order by id desc", null);
		while (cursor.moveToNext()) {
			MessageInfo msg = new MessageInfo();
			// Column indexes 0 to 2 follow the CREATE TABLE column order; reordering those columns
			// breaks this mapping.
			msg.setId(String.valueOf(cursor.getInt(0)));
			msg.setContent(cursor.getString(1));
			msg.setDatetime(cursor.getString(2));
			vector.add(msg);
		}
		cursor.close();
		return vector;
	}
}
