/*
 * Click handler that finishes the dialog activity, first running the portal timeout confirmation
 * when the shared data's save type is 1.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataInterface;

final class DialogSaveTypeListener implements View.OnClickListener {
	private APDialogActivity activity;

	DialogSaveTypeListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The save type is read from the shared singleton at click time, not from the activity.
		if (APDataInterface.singleton().getSaveType() == 1)
			APDialogActivity.onPortalTimeoutSure(this.activity);
		this.activity.finish();
	}
}
