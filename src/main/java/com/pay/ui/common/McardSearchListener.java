/*
 * Search handler on the mcard success screen. It records a search event, shows the activity's wait
 * dialog and starts an mcard status query for the tel order ID and the activity's order ID.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.http.APNetworkManager;
import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class McardSearchListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardSearchListener(APMcardSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.search",
				APDataInterface.singleton().getSaveType());
		// The dialog is closed in the status observer's onFinish and onError.
		this.activity.waitDialog.show();
		// Both IDs are read at click time, so the query uses whatever tel order ID the shared data
		// holds right then.
		APNetworkManager.getInstance().queryMcardStatus(
				APDataInterface.singleton().getTelOrderID(),
				this.activity.orderId);
	}
}
