/*
 * SQLiteOpenHelper for a second database file that holds a calendar event table and a visit
 * picture table. Both tables are created in onCreate, in that order, the first time the file is
 * opened. The file name gets a "_db2" suffix so it stays apart from the greenDAO database opened
 * under plain DB_NAME.
 */
package com.aldelin.mobile.library.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldelin.mobile.library.config.MyGlobalConstant;

public class DatabaseHelper extends SQLiteOpenHelper {

	private final String DB_SPACE = " ";

	/**
	 * 日历事件表
	 */
	private final String TABLE_EVENT_NAME = "calendar_event";
	/**
	 * event_id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid. IF NOT EXISTS lets this
	 * statement run against a file that already has the table.
	 */
	private final String TABLE_EVENT_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_EVENT_NAME + "(" + "event_id INTEGER PRIMARY KEY,"
			+ "user_id INTEGER NOT NULL DEFAULT 0," + "start_date DATETIME "
			+ "NOT NULL DEFAULT (datetime('0000-00-00'))," + "start_time DATETIME "
			+ "NOT NULL DEFAULT (datetime('00:00:00'))," + "end_date DATETIME "
			+ "NOT NULL DEFAULT (datetime('0000-00-00'))," + "end_time DATETIME "
			+ "NOT NULL DEFAULT (datetime('00:00:00'))," + "event_content VARCHAR(255) NOT NULL" + ")";
	/**
	 * 拍摄照片表
	 */
	private final String TABLE_VISIT_PICUTER_NAME = "visits_picture";
	/**
	 * AUTOINCREMENT stops deleted picture ids from being handed out again. The picture bytes go in
	 * the data BLOB column.
	 */
	private final String TABLE_VISIT_PICUTER_CREATE = "CREATE TABLE "
			+ TABLE_VISIT_PICUTER_NAME + "(picture_id INTEGER "
			+ "PRIMARY KEY AUTOINCREMENT,take_date DATETIME NOT "
			+ "NULL DEFAULT (datetime('0000-00-00')),name VARCHAR(40) NOT NULL," + "data BLOB NOT NULL" + ")";

	public DatabaseHelper(Context context) {
		this(context, MyGlobalConstant.DB_NAME + "_db2", null, MyGlobalConstant.DB_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_EVENT_CREATE);
		db.execSQL(TABLE_VISIT_PICUTER_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
