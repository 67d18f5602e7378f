package com.pay.tool;

import android.util.Log;

/**
 * The pay SDK's log; AndroidPay.setLogEnable switches it.
 */
public class APLog {
	static boolean logEnable = true;

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static void i(String tag, String msg) {
		if (logEnable) {
			Log.i(tag, msg);
		}
	}
}
