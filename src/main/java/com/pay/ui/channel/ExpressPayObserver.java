/*
 * Receives the answer to the quick-pay network request and sends the recommended-channel activity
 * on to a payment flow or to its failure path. onFinish reads the express value from the answer
 * and picks one of three routes only when no uin login is needed. Every route that ends without
 * starting a payment dismisses the wait dialog and calls onExpressPayFailed. onStop does nothing.
 */
package com.pay.ui.channel;

import android.content.Intent;
import android.os.Bundle;

import com.pay.AndroidPay;
import com.pay.http.APBaseHttpAns;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APGetExpressPayAns;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APCommonMethed;
import com.pay.ui.payExpress.APPayExpressActivity;

/**
 * 快速支付网络请求回调
 */
class ExpressPayObserver implements IAPHttpAnsObserver
{
	private APRecoChannelActivity activity;
	
	ExpressPayObserver(APRecoChannelActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * A network error takes the same failure path as an unknown express value: the wait dialog is
	 * closed, then onExpressPayFailed runs.
	 */
	@Override
	public void onError(APBaseHttpAns baseAns)
	{
		APCommonMethed.dismissWaitDialog();
		
		activity.onExpressPayFailed();
	}

	@Override
	public void onStop(APBaseHttpAns baseAns)
	{

	}
	
	@Override
	public void onFinish(APBaseHttpAns baseAns)
	{
		// The cast assumes this observer is only registered for the quick-pay request. Any other
		// answer type throws ClassCastException.
		String express = ((APGetExpressPayAns)baseAns).getExpress();
		
		if (express != null && express.length() != 0)
		{
			// Opens the quick-pay screen, passes FROM_ACTIVITY on, and finishes this activity so
			// that back does not return to it.
			if (express.equals("qdqb") && !AndroidPay.singleton().IsNeedUinLogin())
			{
				APCommonMethed.dismissWaitDialog();
				Intent intent = new Intent(activity, APPayExpressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("FROM_ACTIVITY", activity.FROM_ACTIVITY);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();
			}
			else if (express.equals("cft") && !AndroidPay.singleton().IsNeedUinLogin())
			{
				// For "cft" and "bank" the wait dialog is left open. The pay express type is
				// stored before tenpayPay or bankPay starts with the activity's saveType.
				APDataInterface.singleton().setPayExpress("cft");
				activity.tenpayPay(activity.saveType, null);
			}
			else if (express.equals("bank") && !AndroidPay.singleton().IsNeedUinLogin())
			{
				APDataInterface.singleton().setPayExpress("bank");
				activity.bankPay(activity.saveType, null);
			}
			else
			{
				// Reached for any other value, or when a uin login is needed. For example, "qdqb"
				// with login required lands here.
				APCommonMethed.dismissWaitDialog();
				
				activity.onExpressPayFailed();
			}
		}
		else
		{
			// A null or empty express value also counts as failure.
			APCommonMethed.dismissWaitDialog();
			
			activity.onExpressPayFailed();
		}
	}

}
