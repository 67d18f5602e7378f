/*
 * Confirm handler for the dialog activity. It reports an event for QCard errors, and on a login
 * error it requests a new login and pops the activity stack.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.api.APPayGameService;
import com.pay.tool.APDataReportManager;

final class DialogSureListener implements View.OnClickListener {
	private APDialogActivity activity;

	DialogSureListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// equals is called on fromType, so fromType must be non-null when this runs.
		if (this.activity.fromType.equals("QCard_error"))
			APDataReportManager.getInstance().insertData("sdk.notenough.sure",
					this.activity.saveType, null,
					String.valueOf(15), null);
		if (this.activity.loginError) {
			APPayGameService.retLogin();
			APCommonMethed.popActivity();
		}
		// finish runs on every path, so the dialog always closes.
		this.activity.finish();
	}
}
