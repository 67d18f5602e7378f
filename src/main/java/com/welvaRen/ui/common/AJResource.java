package com.welvaRen.ui.common;

/** What one row of an AJListActivity shows; rows that are not enabled ignore taps. */
public class AJResource {
	public long m_resourceID;
	public boolean m_isEnable = true;
}
