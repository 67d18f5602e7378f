/*
 * Sends one log for each opened platform page, holding the player's uin and the page option's
 * ordinal.
 */
package com.welvaRen.common;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJLogService;

/** Logs which platform page the player opened (log command 10003). */
public class AJOperationalLog {
	public static void RecordLog(AppleJuice.AJLaunchRootViewOption option) {
		long logID = AJLogService.StartLog(1, 1000, 10003);
		if (logID > 0) {
			AJLogService.AddLong(AppleJuice.GetInstance().m_Uin, logID);
			// A null option is logged as -1, which no ordinal can equal because ordinals start at
			// 0.
			AJLogService.AddInt(option == null ? -1 : option.ordinal(), logID);
			AJLogService.EndLog(logID);
		}
	}
}
