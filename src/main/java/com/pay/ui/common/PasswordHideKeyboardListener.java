/*
 * Click handler that hides the soft keyboard on the pay password screen, using the password
 * field's window token to find the input window.
 */
package com.pay.ui.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PasswordHideKeyboardListener implements View.OnClickListener {
	private APPayPasswordActivity activity;

	PasswordHideKeyboardListener(APPayPasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * The flags argument 0 passes no extra hide options.
	 */
	public final void onClick(View view) {
		((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						this.activity.unipay_id_apPayPWDEdit.getWindowToken(),
						0);
	}
}
