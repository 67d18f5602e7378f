package com.welvaRen.db;

/** A withdraw bill the server has not confirmed yet. */
public class AJWithdrawBillInfo {
	public String m_billNo;
	public long m_money;
	public int m_moneyType;
}
