package com.pay.ui.common;

import com.pay.http.APBaseHttpAns;
import com.pay.http.IAPHttpAnsObserver;

final class VerifyCodeHttpObserver implements IAPHttpAnsObserver {
	private APPayVerifyCodeActivity activity;

	VerifyCodeHttpObserver(APPayVerifyCodeActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * On error the wait dialog is closed and the error message shown.
	 */
	public final void onError(APBaseHttpAns paramAPBaseHttpAns) {
		this.activity.waitDialog.dismiss();
		APPayVerifyCodeActivity.onNewCodeAns(this.activity, paramAPBaseHttpAns);
	}

	public final void onFinish(APBaseHttpAns paramAPBaseHttpAns) {
		// The wait dialog is closed before the answer is handed to the activity.
		this.activity.waitDialog.dismiss();
		APPayVerifyCodeActivity.onNewCodeAns(this.activity, paramAPBaseHttpAns);
	}

	/**
	 * A stopped request leaves the wait dialog showing.
	 */
	public final void onStop(APBaseHttpAns paramAPBaseHttpAns) {
	}

}
