/*
 * When the user asks for a different text code, clears the input, logs the "sdk.vc.textchange"
 * event with the activity's reportValue, closes any open dialog and requests a fresh code.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class TextChangeClickListener implements View.OnClickListener {
	private APPayVerifyCodeActivity activity;

	TextChangeClickListener(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Unlike the picture-change handler, this clears the input before reporting; the report
		// does not read the field, so the order has no effect on what is logged.
		this.activity.codeInput.setText("");
		APDataReportManager.getInstance().insertData("sdk.vc.textchange",
				APDataInterface.singleton().getSaveType(),
				null, String.valueOf(this.activity.reportValue), null);
		if (this.activity.dialog != null)
			this.activity.dialog.dismiss();
		APPayVerifyCodeActivity.requestNewCode(this.activity);
	}
}
