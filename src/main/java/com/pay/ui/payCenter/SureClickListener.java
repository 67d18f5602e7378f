package com.pay.ui.payCenter;

import android.view.View;

/**
 * The amount screen's confirm button (opened on its own, or from the amount list): a valid amount is stored and paid.
 */
class SureClickListener implements View.OnClickListener {
	private APPayGameInputNumActivity activity;

	SureClickListener(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkInput()) {
			activity.dopay();
		}
	}
}
