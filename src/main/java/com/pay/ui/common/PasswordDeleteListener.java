/*
 * Delete handler on the pay password screen that clears the entered password, and does nothing
 * when no password is present.
 */
package com.pay.ui.common;

import android.view.View;

final class PasswordDeleteListener implements View.OnClickListener {
	private APPayPasswordActivity activity;

	PasswordDeleteListener(APPayPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (APPayPasswordActivity.hasPassword(this.activity))
			APPayPasswordActivity.clearPassword(this.activity);
	}
}
