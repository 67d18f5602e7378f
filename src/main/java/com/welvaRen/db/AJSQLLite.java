package com.welvaRen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvaRen.AJAccountInfo;
import com.welvaRen.AppleJuice;

import java.util.Vector;

/**
 * Accounts that logged in on this device, newest first, each with its remember-password and
 * auto-login choice and, when the password is remembered, its password signature.
 */
public class AJSQLLite {
	private static final String COLUMNS = "SELECT account, uin, tgtgt, autoAuth, savePassword FROM account ";

	/** Saves the account now logged in. */
	public static void SaveUserInfo() {
		AppleJuice aj = AppleJuice.GetInstance();
		if (aj.m_account == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("account", aj.m_account);
		values.put("uin", aj.m_Uin);
		values.put("tgtgt", aj.m_savePassword ? aj.m_TGTGT : null);
		values.put("autoAuth", aj.m_autoAuth ? 1 : 0);
		values.put("savePassword", aj.m_savePassword ? 1 : 0);
		values.put("time", System.currentTimeMillis());
		SQLiteDatabase db = AJDatabase.Open();
		db.insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** Puts the newest saved account into AppleJuice. */
	public static void LoadAccountInfo() {
		Vector<AJAccountInfo> accounts = Query(COLUMNS + "ORDER BY time DESC LIMIT 1");
		if (accounts.size() > 0) {
			AJAccountInfo info = accounts.get(0);
			AppleJuice aj = AppleJuice.GetInstance();
			aj.m_account = info.m_account;
			aj.m_Uin = info.m_uin;
			aj.m_TGTGT = info.m_TGTGT;
			aj.m_autoAuth = info.m_autoAuth;
			aj.m_savePassword = info.m_savePassword;
		}
	}

	public static Vector<AJAccountInfo> GetAccounts() {
		return Query(COLUMNS + "ORDER BY time DESC");
	}

	public static void DeleteAccount(String account) {
		SQLiteDatabase db = AJDatabase.Open();
		db.delete("account", "account = ?", new String[] { account });
		db.close();
	}

	/**
	 * The account logging out keeps its place in the list but loses its signature, remembered
	 * password and auto-login: choosing it leaves the password for the user to type.
	 */
	public static void LogoutAccountInfo() {
		if (AppleJuice.GetInstance().m_account == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.putNull("tgtgt");
		values.put("autoAuth", 0);
		values.put("savePassword", 0);
		SQLiteDatabase db = AJDatabase.Open();
		db.update("account", values, "account = ?", new String[] { AppleJuice.GetInstance().m_account });
		db.close();
	}

	private static Vector<AJAccountInfo> Query(String sql) {
		Vector<AJAccountInfo> accounts = new Vector<AJAccountInfo>();
		SQLiteDatabase db = AJDatabase.Open();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			AJAccountInfo info = new AJAccountInfo();
			info.m_account = c.getString(0);
			info.m_uin = c.getLong(1);
			info.m_TGTGT = c.getBlob(2);
			info.m_autoAuth = c.getInt(3) != 0;
			info.m_savePassword = c.getInt(4) != 0;
			accounts.add(info);
		}
		c.close();
		db.close();
		return accounts;
	}
}
