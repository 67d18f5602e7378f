/*
 * Stores each account's secret key in a private SharedPreferences file. The entry is keyed by the
 * openId that APDataInterface holds at the moment of the call, so switching the login switches
 * which key is read or written.
 */
package com.pay.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each account's secret key across starts.
 */
public class APSecretKeyManager {
	private static APSecretKeyManager instance;
	private final SharedPreferences prefs;

	private APSecretKeyManager(Context context) {
		prefs = context.getSharedPreferences("unipay_secretkey", Context.MODE_PRIVATE);
	}

	public static APSecretKeyManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the static instance does not hold on to the
			// activity that asked first.
			instance = new APSecretKeyManager(context.getApplicationContext());
		}
		return instance;
	}

	public void saveSecretKey(String key) {
		// commit writes synchronously. The key goes under whatever openId is set now, so login
		// data must come first.
		prefs.edit().putString(APDataInterface.singleton().getOpenId(), key).commit();
	}

	public String getSecretKey() {
		// Returns an empty string when nothing has been saved for this openId.
		return prefs.getString(APDataInterface.singleton().getOpenId(), "");
	}
}
