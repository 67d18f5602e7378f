package com.pay.ui.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pay.tool.APDataInterface;

import java.util.ArrayList;

/**
 * UI helpers and the stack of open pay screens; popping it closes the whole pay UI.
 */
public class APCommonMethed {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void pushActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void delActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every pay screen, the top one first. */
	public static void popActivity() {
		while (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	public static void dismissWaitDialog() {
		for (Activity activity : activities) {
			if (activity instanceof APActivity) {
				((APActivity) activity).waitDialog.dismiss();
			}
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** "成功" and what was bought, by save type. */
	public static void successToast(Activity activity, int saveType, String saveNumber) {
		APDataInterface data = APDataInterface.singleton();
		String what;
		switch (saveType) {
		case 0:
			what = "\u5145\u503c" + saveNumber + data.getUnit();
			break;
		case 1:
			what = "\u8d2d\u4e70" + saveNumber + "\u4e2a" + data.getOfferName();
			break;
		case 2:
			what = "\u5145\u503c" + saveNumber + "Q\u70b9";
			break;
		case 3:
			what = "\u5145\u503c" + saveNumber + "Q\u5e01";
			break;
		default:
			what = "\u5f00\u901a" + data.getMetaName();
			break;
		}
		showToast(activity, "\u6210\u529f" + what);
	}
}
