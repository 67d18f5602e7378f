/*
 * Collects the pay password. A text watcher and the delete and hide-keyboard buttons use helper
 * listeners. The sure button hands the typed text back in the result extra "pwd" and closes, but
 * only when hasPassword finds at least one character.
 */
package com.pay.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pay.tool.APCommMethod;

/**
 * Asks the pay password the save needs; sure returns it as "pwd" (RESULT_OK).
 */
public class APPayPasswordActivity extends APActivity {
	EditText unipay_id_apPayPWDEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_password"));
		unipay_id_apPayPWDEdit = (EditText) findViewById(APCommMethod.getId("unipay_id_apPayPWDEdit"));
		unipay_id_apPayPWDEdit.addTextChangedListener(new PasswordTextWatcher(this));
		findViewById(APCommMethod.getId("unipay_id_apDelBtn")).setOnClickListener(new PasswordDeleteListener(this));
		findViewById(APCommMethod.getId("unipay_id_apHideBtn")).setOnClickListener(new PasswordHideKeyboardListener(this));
		findViewById(APCommMethod.getId("unipay_id_apSureBtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasPassword(APPayPasswordActivity.this)) {
					setResult(RESULT_OK, new Intent().putExtra("pwd", unipay_id_apPayPWDEdit.getText().toString()));
					finish();
				}
			}
		});
	}

	/** Whether a password has been typed. */
	static boolean hasPassword(APPayPasswordActivity activity) {
		// Every character counts, spaces included, because the text is not trimmed; an empty field
		// keeps the screen open.
		return activity.unipay_id_apPayPWDEdit.length() > 0;
	}

	static void clearPassword(APPayPasswordActivity activity) {
		// Setting an empty text also notifies the field's text watcher.
		activity.unipay_id_apPayPWDEdit.setText("");
	}
}
