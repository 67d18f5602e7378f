package com.pay.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

final class CodeTextWatcher implements TextWatcher {
	private APPayVerifyCodeActivity activity;

	CodeTextWatcher(APPayVerifyCodeActivity paramAPPayVerifyCodeActivity) {
		this.activity = paramAPPayVerifyCodeActivity;
	}

	public final void afterTextChanged(Editable editable) {
		if (editable.length() != 0)
			((ImageButton) this.activity.findViewById(APCommMethod
					.getId("unipay_id_apCodeDel"))).setVisibility(0);
		else {
			((ImageButton) this.activity.findViewById(APCommMethod
					.getId("unipay_id_apCodeDel")))
					.setVisibility(View.GONE);
		}
		if ((editable.length() != 4) || (this.activity.dialog == null))
			return;
		this.activity.dialog.dismiss();
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}
