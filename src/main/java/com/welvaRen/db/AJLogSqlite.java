/*
 * Stores queued log records in the shared database's log table. Each call opens and closes the
 * database itself.
 */
package com.welvaRen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvaRen.network.protocol.TLogInfo;

import java.util.Vector;

/** Logs waiting to be sent to the log server. */
public class AJLogSqlite {
	private static AJLogSqlite s_instance = null;

	public static AJLogSqlite GetInstance() {
		if (s_instance == null) {
			s_instance = new AJLogSqlite();
		}
		return s_instance;
	}

	public long AddLog(byte[] data) {
		SQLiteDatabase db = AJDatabase.Open();
		ContentValues values = new ContentValues();
		values.put("data", data);
		// Returns the new row id, or -1 if the insert fails.
		long id = db.insert("log", null, values);
		db.close();
		return id;
	}

	public Vector<TLogInfo> GetLog() {
		Vector<TLogInfo> logs = new Vector<TLogInfo>();
		SQLiteDatabase db = AJDatabase.Open();
		// AUTOINCREMENT ids rise with each insert, so this order is insertion order, oldest first.
		Cursor c = db.rawQuery("SELECT id, data FROM log ORDER BY id", null);
		while (c.moveToNext()) {
			logs.add(new TLogInfo(c.getLong(0), c.getBlob(1)));
		}
		c.close();
		db.close();
		return logs;
	}

	/**
	 * Removes the one row with the id GetLog reported; an unknown id deletes nothing.
	 */
	public void DeleteLog(long logId) {
		SQLiteDatabase db = AJDatabase.Open();
		db.delete("log", "id = ?", new String[] { Long.toString(logId) });
		db.close();
	}
}
