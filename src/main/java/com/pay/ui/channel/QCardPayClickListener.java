/*
 * Starts a QCard payment from the pay button.
 */
package com.pay.ui.channel;

import android.view.View;

import com.pay.tool.APDataReportManager;

/**
 * QCard支付界面 支付按钮点击监听器
 */
class QCardPayClickListener implements View.OnClickListener
{
	private APQCardPayActivity activity;
	
	QCardPayClickListener(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// "sdk.qcard.pay" is recorded with saveType before doPay is called, so the click is logged
		// first.
		APDataReportManager.getInstance().insertData("sdk.qcard.pay", activity.saveType);
        activity.doPay();
	}

}
