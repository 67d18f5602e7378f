/*
 * Reload handler that loads the web activity's current requestUrl again, and skips the click while
 * that URL is null.
 */
package com.pay.ui.common;

import android.view.View;

final class WebReloadListener implements View.OnClickListener {
	private APWebActivity activity;

	WebReloadListener(APWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.requestUrl != null)
			this.activity.webHtml(this.activity.requestUrl);
	}
}
