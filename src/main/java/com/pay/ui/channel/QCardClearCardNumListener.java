/*
 * Clears the QCard number field when its delete button is clicked.
 */
package com.pay.ui.channel;

import android.view.View;

/**
 * QCard支付界面清除卡号文本框
 */
class QCardClearCardNumListener implements View.OnClickListener
{
	private APQCardPayActivity activity;
	
	QCardClearCardNumListener(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Setting "" fires QCardCardNumWatcher's empty branch, which hides this button and resets
		// the styling.
		activity.cardNumEdit.setText("");
	}
}
