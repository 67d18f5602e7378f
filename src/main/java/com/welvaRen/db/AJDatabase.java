package com.welvaRen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvaRen.AppleJuice;

/**
 * The SDK's local store: saved accounts, logs waiting to be sent, withdraw bills not yet
 * confirmed, the server list and the known versions of other apps.
 */
public class AJDatabase extends SQLiteOpenHelper {
	public AJDatabase(Context context) {
		super(context, "applejuice.db", null, 1);
	}

	public static SQLiteDatabase Open() {
		return Open(AppleJuice.GetInstance().GetContext());
	}

	public static SQLiteDatabase Open(Context context) {
		return new AJDatabase(context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE account (account TEXT PRIMARY KEY, uin INTEGER, tgtgt BLOB, autoAuth INTEGER, savePassword INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB)");
		db.execSQL("CREATE TABLE bill (billNo TEXT PRIMARY KEY, money INTEGER, moneyType INTEGER)");
		db.execSQL("CREATE TABLE config (env TEXT, name TEXT, ip TEXT, port INTEGER, ord INTEGER, timeout INTEGER)");
		db.execSQL("CREATE TABLE app (gameId INTEGER PRIMARY KEY, version INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
