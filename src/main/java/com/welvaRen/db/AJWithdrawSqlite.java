/*
 * Keeps withdraw bills in the bill table, keyed by bill number. SaveBill writes one bill,
 * LoadBills reads them all and DeleteBill removes one by number. Each call opens and closes the
 * database on its own.
 */
package com.welvaRen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/** Withdraw bills kept until the server confirms them. */
public class AJWithdrawSqlite {
	private static AJWithdrawSqlite s_instance = null;

	public static AJWithdrawSqlite GetInstance() {
		if (s_instance == null) {
			s_instance = new AJWithdrawSqlite();
		}
		return s_instance;
	}

	public void SaveBill(AJWithdrawBillInfo bill) {
		SQLiteDatabase db = AJDatabase.Open();
		ContentValues values = new ContentValues();
		values.put("billNo", bill.m_billNo);
		values.put("money", bill.m_money);
		values.put("moneyType", bill.m_moneyType);
		// A bill number already stored is overwritten with the new money and type, so saving the
		// same bill twice leaves one row.
		db.insertWithOnConflict("bill", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	public Vector<AJWithdrawBillInfo> LoadBills() {
		Vector<AJWithdrawBillInfo> bills = new Vector<AJWithdrawBillInfo>();
		SQLiteDatabase db = AJDatabase.Open();
		// There is no ORDER BY, so callers must not rely on the order of the bills.
		Cursor c = db.rawQuery("SELECT billNo, money, moneyType FROM bill", null);
		while (c.moveToNext()) {
			AJWithdrawBillInfo bill = new AJWithdrawBillInfo();
			bill.m_billNo = c.getString(0);
			bill.m_money = c.getLong(1);
			bill.m_moneyType = c.getInt(2);
			bills.add(bill);
		}
		c.close();
		db.close();
		return bills;
	}

	public void DeleteBill(String billNo) {
		SQLiteDatabase db = AJDatabase.Open();
		// Deleting a number that is not stored changes nothing.
		db.delete("bill", "billNo = ?", new String[] { billNo });
		db.close();
	}
}
