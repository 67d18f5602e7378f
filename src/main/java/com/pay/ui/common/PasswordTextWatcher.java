package com.pay.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

final class PasswordTextWatcher implements TextWatcher {
	private APPayPasswordActivity activity;

	PasswordTextWatcher(APPayPasswordActivity paramActivity) {
		this.activity = paramActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
		// A non-empty field gets 19sp text and a delete button; an empty one gets 15sp and no
		// button.
		if (paramEditable.length() != 0) {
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

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}
