package com.pay.ui.common;

import android.view.View;

final class EditClearListener implements View.OnClickListener {
	private APEditText editText;

	EditClearListener(APEditText paramAPEditText) {
		this.editText = paramAPEditText;
	}

	public final void onClick(View paramView) {
		// Clears the inner field only; the wrapper is left unchanged.
		this.editText.inputEdit.setText("");
	}
}
