/*
 * Turns the amount list into a top-up list. It has five larger amounts, a visible numeric field of
 * up to seven digits, and a confirm button in place of the other button. onOther pays the typed
 * amount after checking it.
 */
package com.pay.ui.saveAccount;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.pay.tool.APCommMethod;
import com.pay.ui.common.APCommonMethed;
import com.pay.ui.common.APEditText;
import com.pay.ui.payCenter.APPayGameListNumActivity;

/**
 * Q点 top-up of the account (save type 2): a listed amount or one typed in.
 */
public class APSaveAccountListNumActivity extends APPayGameListNumActivity {
	private APEditText numInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Replaced before super.onCreate, which builds the list from this array.
		numbers = new int[] { 100, 300, 500, 1000, 3000 };
		super.onCreate(savedInstanceState);
		numInput = (APEditText) findViewById(APCommMethod.getId("unipay_id_apNumInput"));
		numInput.setVisibility(View.VISIBLE);
		numInput.inputEdit.setHint("\u5176\u4ed6\u6570\u989d");
		numInput.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Seven digits cap the amount at 9999999, below the int maximum, so the parseInt below
		// does not overflow.
		numInput.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		((Button) findViewById(APCommMethod.getId("unipay_id_apOtherBtn"))).setText("\u786e\u5b9a");
	}

	@Override
	protected void onOther() {
		String number = numInput.inputEdit.getText().toString().trim();
		// An empty field and a zero each get their own message; "000" also parses to 0 and is
		// refused.
		if (number.length() == 0 || Integer.parseInt(number) == 0) {
			APCommonMethed.showToast(this, number.length() == 0 ? "\u8bf7\u8f93\u5165\u5145\u503c\u6570\u989d" : "\u5145\u503c\u6570\u989d\u4e0d\u80fd\u4e3a0");
		} else {
			pay(number);
		}
	}
}
