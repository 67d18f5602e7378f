/*
 * Reads and writes the config table of the shared database. getConfigInfos returns one server
 * name's entries for an environment, ordered by their ord value. saveConfigInfos replaces the
 * environment's whole list in one transaction.
 */
package com.welvaRen.manager.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvaRen.db.AJDatabase;

import java.util.Vector;

/** The server list as last received from the config host, kept per environment. */
public class AJConfigDBManager {
	private Context m_context;

	public AJConfigDBManager(Context context) {
		m_context = context;
	}

	public Vector<AJConfigInfo> getConfigInfos(String serverName, String environment) {
		Vector<AJConfigInfo> infos = new Vector<AJConfigInfo>();
		SQLiteDatabase db = AJDatabase.Open(m_context);
		// Because of String.valueOf, a null environment is matched as the text "null", the same
		// text saveConfigInfos stores for a null environment.
		Cursor c = db.rawQuery("SELECT ip, port, ord, timeout FROM config WHERE name = ? AND env = ? ORDER BY ord",
				new String[] { serverName, String.valueOf(environment) });
		while (c.moveToNext()) {
			AJConfigInfo info = new AJConfigInfo();
			info.setEnvironment(environment);
			info.setServerName(serverName);
			info.setServerIP(c.getString(0));
			info.setServerPort(c.getInt(1));
			// Each entry keeps its ord value as the server order, so callers receive the servers
			// already ranked.
			info.setServerOrder(c.getInt(2));
			info.setServerTimeOut(c.getInt(3));
			infos.add(info);
		}
		c.close();
		db.close();
		return infos;
	}

	/** Replaces the environment's list. */
	public void saveConfigInfos(String environment, Vector<AJConfigInfo> infos) {
		SQLiteDatabase db = AJDatabase.Open(m_context);
		db.beginTransaction();
		// The environment's old rows are deleted first, so an empty infos vector leaves that
		// environment with no servers at all.
		db.delete("config", "env = ?", new String[] { String.valueOf(environment) });
		for (AJConfigInfo info : infos) {
			ContentValues values = new ContentValues();
			values.put("env", String.valueOf(environment));
			values.put("name", info.getServerName());
			values.put("ip", info.getServerIP());
			values.put("port", info.getServerPort());
			values.put("ord", info.getServerOrder());
			values.put("timeout", info.getServerTimeOut());
			db.insert("config", null, values);
		}
		// Marking the transaction successful before endTransaction commits the delete and all
		// inserts together, so readers never see half a list.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
}
