package com.pay.ui.common;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	private APPayVerifyCodeActivity activity;

	DismissDialogClickListener(
			APPayVerifyCodeActivity paramAPPayVerifyCodeActivity) {
		this.activity = paramAPPayVerifyCodeActivity;
	}

	public final void onClick(View paramView) {
		if (this.activity.dialog != null)
			this.activity.dialog.dismiss();
	}
}
