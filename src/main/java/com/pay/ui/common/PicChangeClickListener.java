/*
 * When the user asks for a new picture code, logs the "sdk.vc.picchange" event with the activity's
 * reportValue, then clears the input, closes any open dialog and requests a fresh code.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class PicChangeClickListener implements View.OnClickListener {
	private APPayVerifyCodeActivity activity;

	PicChangeClickListener(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.vc.picchange",
				APDataInterface.singleton().getSaveType(),
				null, String.valueOf(this.activity.reportValue), null);
		this.activity.codeInput.setText("");
		if (this.activity.dialog != null)
			this.activity.dialog.dismiss();
		// Done last, so the new code arrives with the input already empty and no stale dialog
		// showing.
		APPayVerifyCodeActivity.requestNewCode(this.activity);
	}
}
