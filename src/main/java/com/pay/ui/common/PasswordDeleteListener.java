package com.pay.ui.common;

import android.view.View;

final class PasswordDeleteListener implements View.OnClickListener {
	private APPayPasswordActivity activity;

	PasswordDeleteListener(APPayPasswordActivity paramActivity) {
		this.activity = paramActivity;
	}

	public final void onClick(View paramView) {
		// The second call runs only when the first returns true.
		if (APPayPasswordActivity.hasPassword(this.activity))
			APPayPasswordActivity.clearPassword(this.activity);
	}
}
