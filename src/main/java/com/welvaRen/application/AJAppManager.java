/*
 * Stores, per game id, the more-apps list version last seen, in the app table of the shared
 * database. openDB must come before the other calls and closeDB after them.
 */
package com.welvaRen.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvaRen.db.AJDatabase;

/** The version of the more-apps list each game saw last. */
public class AJAppManager {
	private Context m_context;
	private SQLiteDatabase m_db = null;

	public AJAppManager(Context context) {
		m_context = context;
	}

	public void openDB() {
		m_db = AJDatabase.Open(m_context);
	}

	public void closeDB() {
		m_db.close();
		m_db = null;
	}

	public long getVersion(long gameID) {
		Cursor c = m_db.rawQuery("SELECT version FROM app WHERE gameId = ?", new String[] { Long.toString(gameID) });
		// With no row for the game, the version is 0.
		long version = c.moveToNext() ? c.getLong(0) : 0;
		c.close();
		return version;
	}

	public void setVersion(long gameID, long version) {
		ContentValues values = new ContentValues();
		values.put("gameId", gameID);
		values.put("version", version);
		// CONFLICT_REPLACE replaces a clashing row rather than failing.
		m_db.insertWithOnConflict("app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
