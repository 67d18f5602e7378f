package com.pay.ui.common;

import android.view.View;

import com.pay.api.APPayGameService;

final class LoginListener implements View.OnClickListener {
	private APDialogActivity activity;

	LoginListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The login is no longer valid: the game logs in again and the pay screens close.
		APPayGameService.retLogin();
		APCommonMethed.popActivity();
		this.activity.finish();
	}
}
