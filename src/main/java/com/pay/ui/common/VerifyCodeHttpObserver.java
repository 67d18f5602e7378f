/*
 * Receives the answer to a new verify code request. On error and on finish it closes the wait
 * dialog and passes the answer to onNewCodeAns; on stop it does nothing.
 */
package com.pay.ui.common;

import com.pay.http.APBaseHttpAns;
import com.pay.http.IAPHttpAnsObserver;

final class VerifyCodeHttpObserver implements IAPHttpAnsObserver {
	private APPayVerifyCodeActivity activity;

	VerifyCodeHttpObserver(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	/**
	 * On error the wait dialog is closed and the error message shown.
	 */
	public final void onError(APBaseHttpAns ans) {
		this.activity.waitDialog.dismiss();
		APPayVerifyCodeActivity.onNewCodeAns(this.activity, ans);
	}

	/**
	 * onFinish takes the same two steps as onError, so any difference in handling depends on the
	 * answer passed to onNewCodeAns.
	 */
	public final void onFinish(APBaseHttpAns ans) {
		this.activity.waitDialog.dismiss();
		APPayVerifyCodeActivity.onNewCodeAns(this.activity, ans);
	}

	public final void onStop(APBaseHttpAns ans) {
	}

}
