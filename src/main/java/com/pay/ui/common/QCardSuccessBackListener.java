/*
 * Back handler on the QCard success screen. It reports a back event and sends the pay success
 * callback before popping the activity stack.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataReportManager;

final class QCardSuccessBackListener implements View.OnClickListener {
	private APQCardSuccessActivity activity;

	QCardSuccessBackListener(APQCardSuccessActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// For status 1 or 2 the report carries the activity's extra string; for any other status
		// it carries the status number as text.
		if ((this.activity.status == 1) || (this.activity.status == 2))
			APDataReportManager.getInstance().insertData("sdk.succ.back",
					this.activity.saveType, null, this.activity.extra, null);
		else {
			APDataReportManager.getInstance().insertData("sdk.succ.back",
					this.activity.saveType, null,
					String.valueOf(this.activity.status), null);
		}
		// The callback's second argument is 0 for status 0 or 4 and -1 for every other status. For
		// example, status 3 gives (3, -1).
		if ((this.activity.status == 0) || (this.activity.status == 4))
			this.activity.paySuccCallBack(this.activity.status, 0);
		else {
			this.activity.paySuccCallBack(this.activity.status, -1);
		}
		APCommonMethed.popActivity();
	}
}
