package com.pay.ui.common;

import com.pay.http.APBaseHttpAns;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APQueryMcardStatusAns;

final class McardStatusObserver implements IAPHttpAnsObserver {
	private APMcardSuccessActivity activity;

	McardStatusObserver(APMcardSuccessActivity activity) {
		this.activity = activity;
	}

	/**
	 * On error the wait dialog opened by the search is closed and the error message shown.
	 */
	public final void onError(APBaseHttpAns ans) {
		this.activity.waitDialog.dismiss();
		APCommonMethed.showToast(this.activity, ans.getResultMessage());
	}

	public final void onFinish(APBaseHttpAns ans) {
		this.activity.waitDialog.dismiss();
		// The cast assumes this observer only receives status-query answers.
		String mcardStatus = ((APQueryMcardStatusAns) ans)
				.getMcardStatus();
		this.activity.showMcardStatus(mcardStatus);
	}

	public final void onStop(APBaseHttpAns ans) {
	}
}
