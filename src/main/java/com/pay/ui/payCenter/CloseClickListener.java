package com.pay.ui.payCenter;

import android.view.View;

import com.pay.tool.APDataReportManager;

/**
 * The amount screen's close button: the purchase is cancelled back to the game.
 */
class CloseClickListener implements View.OnClickListener {
	private APPayGameInputNumActivity activity;

	CloseClickListener(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		APDataReportManager.getInstance().insertData("sdk.gameinput.close", activity.saveType);
		activity.finish();
		activity.payCancelCallBack();
	}
}
