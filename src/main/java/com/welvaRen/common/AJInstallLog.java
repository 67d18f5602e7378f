/*
 * Sends the install log at most once per device, remembered by the "reported" flag in the
 * "aj_install" preferences.
 */
package com.welvaRen.common;

import android.content.SharedPreferences;

import com.welvaRen.AJUserConfig;
import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJLogService;
import com.welvaRen.tools.AJTools;

/** Logs the first start of the game on this device (log command 10000), once. */
public class AJInstallLog {
	public void reportLog() {
		SharedPreferences prefs = AppleJuice.GetInstance().GetContext().getSharedPreferences("aj_install", 0);
		if (prefs.getBoolean("reported", false)) {
			return;
		}
		long logID = AJLogService.StartLog(1, 1000, 10000);
		if (logID > 0) {
			AJLogService.AddInt(AJUserConfig.getInstance().getChannelId(), logID);
			AJLogService.AddInt(AJTools.getCpuCount(), logID);
			AJLogService.EndLog(logID);
			// The flag is set only when StartLog gave an id above zero, so a failed start is tried
			// again on the next call.
			prefs.edit().putBoolean("reported", true).apply();
		}
	}
}
