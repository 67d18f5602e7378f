/*
 * Click handler that empties the input field of the given APEditText by setting its text to an
 * empty string.
 */
package com.pay.ui.common;

import android.view.View;

final class EditClearListener implements View.OnClickListener {
	private APEditText editText;

	EditClearListener(APEditText editText) {
		this.editText = editText;
	}

	public final void onClick(View view) {
		this.editText.inputEdit.setText("");
	}
}
