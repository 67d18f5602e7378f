/*
 * Cancel handler that dismisses the verify code screen's dialog if it exists; when the dialog is
 * null the click does nothing.
 */
package com.pay.ui.common;

import android.view.View;

final class VerifyCodeCancelListener implements View.OnClickListener {
	private APPayVerifyCodeActivity activity;

	VerifyCodeCancelListener(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.verifyDialog != null) {
			this.activity.verifyDialog.dismiss();
		}
	}
}
