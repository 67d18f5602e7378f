/*
 * Clears the prepaid-card number field when its delete button is clicked.
 */
package com.pay.ui.channel;

import android.view.View;

/**
 * 话费卡支付界面清除卡号文本框
 */
class MCardClearCardNumListener implements View.OnClickListener
{
	private APMCardPayActivity activity;
	
	MCardClearCardNumListener(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Setting "" fires MCardCardNumWatcher, which resets the text size and hint colour.
		activity.cardNumEdit.setText("");
	}

}
