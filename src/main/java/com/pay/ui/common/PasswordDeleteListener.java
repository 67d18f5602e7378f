package com.pay.ui.common;

import android.view.View;

final class PasswordDeleteListener implements View.OnClickListener {
	private APPayPasswordActivity activity;

	PasswordDeleteListener(APPayPasswordActivity paramActivity) {
		this.activity = paramActivity;
	}

	public final void onClick(View paramView) {
		// The second call runs only when the first returns true.
		if (APPayPasswordActivity.access$1600(this.activity))
			APPayPasswordActivity.access$1700(this.activity);
	}
}
