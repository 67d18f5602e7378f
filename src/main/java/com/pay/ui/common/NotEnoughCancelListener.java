/*
 * Cancel handler for the not-enough dialog. It records a cancel event with the activity's save
 * type and the value 16, then finishes the dialog.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataReportManager;

final class NotEnoughCancelListener implements View.OnClickListener {
	private APDialogActivity activity;

	NotEnoughCancelListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.notenough.cancel",
				this.activity.saveType, null,
				String.valueOf(16), null);
		this.activity.finish();
	}
}
