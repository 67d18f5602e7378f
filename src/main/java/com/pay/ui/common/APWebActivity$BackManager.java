package com.pay.ui.common;

import android.content.Intent;

import com.pay.AndroidPay;
import com.pay.AndroidPay$APLaunchRootViewOption;

public class APWebActivity$BackManager {
	private APWebActivity activity;

	public APWebActivity$BackManager(APWebActivity paramAPWebActivity) {
		this.activity = paramAPWebActivity;
	}

	public void backBuy() {
		Intent localIntent = new Intent();
		if (AndroidPay.singleton().launchOption == AndroidPay$APLaunchRootViewOption.APPayGameInputNumView) {
			;
		} else if (AndroidPay.singleton().launchOption == AndroidPay$APLaunchRootViewOption.APPayGameListNumView) {

		}
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}

	public void backGame() {
		this.activity.payCancelCallBack();
		APCommonMethed.popActivity();
	}
}
