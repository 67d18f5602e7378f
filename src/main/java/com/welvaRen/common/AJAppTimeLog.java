/*
 * Measures one play session. startLog stamps the wall-clock start, and finish sends a log of uin,
 * start time and whole seconds played. finish then clears the stamp, so a second finish without a
 * new startLog sends nothing.
 */
package com.welvaRen.common;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJLogService;

/** Logs how long the game ran (log command 10001): start time and seconds. */
public class AJAppTimeLog {
	private static AJAppTimeLog s_instance = null;
	private long m_startTime = 0;

	public static AJAppTimeLog getInstance() {
		if (s_instance == null) {
			s_instance = new AJAppTimeLog();
		}
		return s_instance;
	}

	public void startLog() {
		m_startTime = System.currentTimeMillis();
	}

	public void finish() {
		if (m_startTime == 0) {
			return;
		}
		long logID = AJLogService.StartLog(1, 1000, 10001);
		if (logID > 0) {
			AJLogService.AddLong(AppleJuice.GetInstance().m_Uin, logID);
			AJLogService.AddLong(m_startTime, logID);
			// Milliseconds are cut to whole seconds, so 125900 ms is logged as 125.
			AJLogService.AddInt((int) ((System.currentTimeMillis() - m_startTime) / 1000), logID);
			AJLogService.EndLog(logID);
		}
		m_startTime = 0;
	}
}
