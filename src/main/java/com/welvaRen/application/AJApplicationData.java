package com.welvaRen.application;

/** A game the more-apps list offers. */
public class AJApplicationData {
	public long gameId;
	public String m_appName;
	public String m_packageName;
	public String m_appDownUrl;
	public String m_bigPicUrl;
}
