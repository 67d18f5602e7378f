/*
 * Watches the pay password field and changes its look after each edit. With any text it uses a 19
 * sp font and shows the delete button; when the field is empty it uses 15 sp and hides the button.
 */
package com.pay.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

final class PasswordTextWatcher implements TextWatcher {
	private APPayPasswordActivity activity;

	PasswordTextWatcher(APPayPasswordActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		// Only the length matters, so typing and pasting are handled alike. For example, deleting
		// the last character gives length 0 and takes the else branch.
		if (editable.length() != 0) {
			this.activity.unipay_id_apPayPWDEdit.setTextSize(19.0F);
			((ImageButton) this.activity.findViewById(APCommMethod
					.getId("unipay_id_apDelBtn"))).setVisibility(View.VISIBLE);
		} else {
			this.activity.unipay_id_apPayPWDEdit.setTextSize(15.0F);
			((ImageButton) this.activity.findViewById(APCommMethod
					.getId("unipay_id_apDelBtn")))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * TextWatcher requires these two callbacks; here they do nothing.
	 */
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
	}
}
