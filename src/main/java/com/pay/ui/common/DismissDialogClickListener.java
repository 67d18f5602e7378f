/*
 * Closes the verification-code activity's dialog on click and does nothing if no dialog is set.
 */
package com.pay.ui.common;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	private APPayVerifyCodeActivity activity;

	DismissDialogClickListener(
			APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.dialog != null)
			this.activity.dialog.dismiss();
	}
}
