package com.pay.ui.common;

import android.view.View;

final class WebReloadListener implements View.OnClickListener {
	private APWebActivity activity;

	WebReloadListener(APWebActivity paramActivity) {
		this.activity = paramActivity;
	}

	public final void onClick(View paramView) {
		// With no request URL the tap does nothing.
		if (this.activity.requestUrl != null)
			this.activity.webHtml(this.activity.requestUrl);
	}
}
