/*
 * Continue handler on the mcard success screen. After it records a continue event, it reopens the
 * mcard pay screen when getIsAmtChange is true. Otherwise it pops the activity stack and sends the
 * success callback with 5 and -1.
 */
package com.pay.ui.common;

import android.content.Intent;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.ui.channel.APMCardPayActivity;

final class McardContinueListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardContinueListener(APMcardSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.continue",
				APDataInterface.singleton().getSaveType());
		if (APDataInterface.singleton().getIsAmtChange()) {
			Intent intent = new Intent();
			intent.setClass(this.activity, APMCardPayActivity.class);
			this.activity.startActivity(intent);
			// finish follows startActivity, so the success screen closes once the pay screen has
			// been launched.
			this.activity.finish();
		} else {
			APCommonMethed.popActivity();
			this.activity.paySuccCallBack(5, -1);
		}

	}
}
