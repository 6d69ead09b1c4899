/*
 * Keeps one process-wide writable database from DatabaseHelper in a static field. from() opens it
 * lazily and closeDatabase() drops it. The query and exec helpers log failures instead of throwing
 * them.
 */
package com.aldelin.mobile.library.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.aldelin.appcloud.lib.common.logger.Logger;

public class DatabaseManager {
	private static DatabaseManager dbManager = new DatabaseManager();
	private static SQLiteDatabase db = null;

	private DatabaseManager() {
	}

	/**
	 * The database opens only while db is null. If opening throws SQLException, db stays null and
	 * the next call tries again. The context is used only at that point.
	 */
	public static DatabaseManager from(Context context) {
		if (db == null) {
			try {
				db = new DatabaseHelper(context).getWritableDatabase();
			} catch (SQLException e) {
				Logger.Log(e);
			}
		}
		return dbManager;
	}

	/**
	 * Returns null when rawQuery fails. The caller owns and must close any cursor it gets back.
	 */
	public Cursor queryData(String sql, String... selectionArgs) {
		Cursor c = null;
		try {
			c = db.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			Logger.Log(e);
		}
		return c;
	}

	public SQLiteDatabase getDatabaseInstance() {
		return db;
	}

	public boolean execSql(String sql) {
		try {
			db.execSQL(sql);
			return true;
		} catch (SQLException e) {
			Logger.Log(e);
			return false;
		}
	}

	/**
	 * Setting db back to null lets a later from() reopen the database.
	 */
	public static void closeDatabase() {
		Logger.d("close database");
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

}
