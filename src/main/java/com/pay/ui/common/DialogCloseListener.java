/*
 * Click handler that finishes the dialog activity it was built with, closing it without any other
 * action.
 */
package com.pay.ui.common;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	private APDialogActivity activity;

	DialogCloseListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
