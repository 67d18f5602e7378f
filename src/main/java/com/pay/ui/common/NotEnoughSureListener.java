/*
 * Confirm handler for the not-enough dialog. It retries a QCard payment with the card number,
 * password and save number captured when the listener was built.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class NotEnoughSureListener implements View.OnClickListener {
	private APDialogActivity activity;
	/**
	 * These three strings are final and are set once at construction, so every click reuses the
	 * same values.
	 */
	private final String saveNumber;
	private final String cardNum;
	private final String cardPwd;

	NotEnoughSureListener(APDialogActivity activity, String saveNumber,
			String cardNum, String cardPwd) {
		this.activity = activity;
		this.saveNumber = saveNumber;
		this.cardNum = cardNum;
		this.cardPwd = cardPwd;
	}

	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.notenough.sure",
				this.activity.saveType, null,
				String.valueOf(16), null);
		// The save number is stored and the activity's saveType refreshed from the shared data
		// before payByQCard runs, so the call sees the current save type.
		APDataInterface.singleton().setSaveNumber(this.saveNumber);
		this.activity.saveType = APDataInterface.singleton().getSaveType();
		APDialogActivity.payByQCard(this.activity, this.cardNum, this.cardPwd,
				this.saveNumber, null);
	}
}
