package com.pay.ui.payCenter;

import android.content.Intent;
import android.view.View;

import com.pay.tool.APDataReportManager;

/**
 * The amount screen's cancel button (opened from the amount list): back to the list.
 */
class CancelClickListener implements View.OnClickListener {
	private APPayGameInputNumActivity activity;

	CancelClickListener(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		APDataReportManager.getInstance().insertData("sdk.gameinput.cancel", activity.saveType);
		activity.startActivity(new Intent(activity, APPayGameListNumActivity.class));
		activity.finish();
	}
}
