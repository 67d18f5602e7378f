package com.pay.ui.common;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	private APDialogActivity activity;

	DialogCloseListener(APDialogActivity paramActivity) {
		this.activity = paramActivity;
	}

	public final void onClick(View paramView) {
		// Closes the dialog with no report and no result.
		this.activity.finish();
	}
}
