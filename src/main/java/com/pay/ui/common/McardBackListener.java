/*
 * Back handler on the mcard success screen. It records a back event with the current save type,
 * sends the pay success callback with 5 and -1, then pops the activity stack.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class McardBackListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardBackListener(APMcardSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.back",
				APDataInterface.singleton().getSaveType());
		this.activity.paySuccCallBack(5, -1);
		APCommonMethed.popActivity();
	}
}
