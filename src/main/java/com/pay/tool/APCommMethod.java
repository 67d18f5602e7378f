package com.pay.tool;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host application's package.
 */
public class APCommMethod {
	/** The application, set by AndroidPay.Initialize. */
	public static Context context;

	public static int getId(String name) {
		return getResId(name, "id");
	}

	public static int getLayoutId(String name) {
		return getResId(name, "layout");
	}

	public static int getAnimId(String name) {
		return getResId(name, "anim");
	}

	public static String getString(String name) {
		return context.getString(getResId(name, "string"));
	}

	static int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
