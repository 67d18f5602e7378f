package com.pay.ui.payCenter;

import android.view.View;

/**
 * The amount screen's confirm button when the amount list opened it: a valid amount is stored and paid.
 */
class EnsureClickListener implements View.OnClickListener {
	private APPayGameInputNumActivity activity;

	EnsureClickListener(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkInput()) {
			activity.dopay();
		}
	}
}
