/*
 * Click handler that finishes the web activity it was built with, closing the page screen.
 */
package com.pay.ui.common;

import android.view.View;

final class WebCloseListener implements View.OnClickListener {
	private APWebActivity activity;

	WebCloseListener(APWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
