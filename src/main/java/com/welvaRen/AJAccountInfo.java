package com.welvaRen;

/** A saved account as the login screen lists it. */
public class AJAccountInfo {
	public String m_account;
	public long m_uin;
	public byte[] m_TGTGT;
	public boolean m_autoAuth;
	public boolean m_savePassword;
}
