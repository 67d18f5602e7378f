/*
 * Clears the prepaid-card password field when its delete button is clicked.
 */
package com.pay.ui.channel;

import android.view.View;

/**
 * 话费卡支付界面清除密码文本框
 */
class MCardClearPwdListener implements View.OnClickListener
{
	private APMCardPayActivity activity;
	
	MCardClearPwdListener(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Setting "" fires MCardPwdWatcher, which restores the empty-field styling.
		activity.cardPwdEdit.setText("");
	}

}
