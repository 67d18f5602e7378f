/*
 * Keeps the verification-code screen in step with its code field. The delete button is shown while
 * the field has text and hidden when it is empty. When the code reaches exactly four characters,
 * the activity's dialog is dismissed if one is open.
 */
package com.pay.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

final class CodeTextWatcher implements TextWatcher {
	private APPayVerifyCodeActivity activity;

	CodeTextWatcher(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		if (editable.length() != 0)
			((ImageButton) this.activity.findViewById(APCommMethod
					.getId("unipay_id_apCodeDel"))).setVisibility(View.VISIBLE);
		else {
			((ImageButton) this.activity.findViewById(APCommMethod
					.getId("unipay_id_apCodeDel")))
					.setVisibility(View.GONE);
		}
		// For example, typing the fourth character gives length 4 and closes an open dialog; a
		// fifth character or a deletion leaves it alone.
		if ((editable.length() != 4) || (this.activity.dialog == null))
			return;
		this.activity.dialog.dismiss();
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
	}
}
