/*
 * Continue handler on the QCard success screen. It reports a continue event, pops the activity
 * stack and starts another payment through AndroidPay's saveAgain.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.AndroidPay;
import com.pay.tool.APDataReportManager;

final class QCardSuccessContinueListener implements View.OnClickListener {
	private APQCardSuccessActivity activity;

	QCardSuccessContinueListener(APQCardSuccessActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Status 1 or 2 reports the activity's extra string; any other status reports the status
		// number as text.
		if ((this.activity.status == 1) || (this.activity.status == 2))
			APDataReportManager.getInstance().insertData(
					"sdk.succ.continue", this.activity.saveType, null,
					this.activity.extra, null);
		else {
			APDataReportManager.getInstance().insertData(
					"sdk.succ.continue", this.activity.saveType, null, 
					String.valueOf(this.activity.status), null);
		}
		APCommonMethed.popActivity();
		AndroidPay.singleton().saveAgain();
	}
}
