package com.pay.ui.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pay.AndroidPay;
import com.pay.AndroidPay.APLaunchRootViewOption;
import com.pay.ui.payCenter.APPayGameInputNumActivity;
import com.pay.ui.payCenter.APPayGameListNumActivity;

public class APWebActivity$BackManager {
	private APWebActivity activity;

	public APWebActivity$BackManager(APWebActivity paramAPWebActivity) {
		this.activity = paramAPWebActivity;
	}

	@JavascriptInterface
	public void backBuy() {
		Intent localIntent = new Intent();
		if (AndroidPay.singleton().launchOption == APLaunchRootViewOption.APPayGameInputNumView) {
			;
			localIntent.setClass(this.activity, APPayGameInputNumActivity.class);
		} else if (AndroidPay.singleton().launchOption == APLaunchRootViewOption.APPayGameListNumView) {
			localIntent.setClass(this.activity, APPayGameListNumActivity.class);

		}
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}

	@JavascriptInterface
	public void backGame() {
		this.activity.payCancelCallBack();
		APCommonMethed.popActivity();
	}
}
