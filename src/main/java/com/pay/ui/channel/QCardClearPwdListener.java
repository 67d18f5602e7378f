/*
 * Clears the QCard password field when its delete button is clicked.
 */
package com.pay.ui.channel;

import android.view.View;

/**
 * QCard支付界面清除密码文本框
 */
class QCardClearPwdListener implements View.OnClickListener
{
	private APQCardPayActivity activity;
	
	QCardClearPwdListener(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Setting "" fires QCardPwdWatcher, which hides the button and restores the empty styling.
		activity.cardPwdEdit.setText("");
	}

}
