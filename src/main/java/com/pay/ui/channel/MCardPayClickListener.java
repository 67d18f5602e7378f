/*
 * Starts a prepaid-card payment from the pay button.
 */
package com.pay.ui.channel;

import android.view.View;

import com.pay.tool.APDataReportManager;

/**
 * 话费卡支付界面 支付按钮点击监听器
 */
class MCardPayClickListener implements View.OnClickListener
{
	private APMCardPayActivity activity;
	
	MCardPayClickListener(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// "sdk.pcard.pay" is recorded with saveType before doPay runs, so the click is logged
		// whatever doPay then does.
		APDataReportManager.getInstance().insertData("sdk.pcard.pay", activity.saveType);
		activity.doPay();
	}

}
