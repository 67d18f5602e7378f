/*
 * Confirm handler for the not-enough dialog that moves the user to the save account list. It
 * records a sure event, pops the activity stack, sets the shared save type to 2 and starts
 * APSaveAccountListNumActivity.
 */
package com.pay.ui.common;

import android.content.Intent;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.ui.saveAccount.APSaveAccountListNumActivity;

final class NotEnoughSaveAccountListener implements View.OnClickListener {
	private APDialogActivity activity;

	NotEnoughSaveAccountListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.notenough.sure",
				this.activity.saveType, null,
				String.valueOf(0), null);
		APCommonMethed.popActivity();
		Intent intent = new Intent();
		// This changes the singleton's save type, so every later reader of the shared data sees 2,
		// not only the new screen.
		APDataInterface.singleton().setSaveType(2);
		intent.setClass(this.activity, APSaveAccountListNumActivity.class);
		this.activity.startActivity(intent);
	}
}
