package com.pay.buyManager;

import android.content.Context;
import android.content.Intent;

import com.pay.AndroidPay;
import com.pay.api.APPayGameService;
import com.pay.api.APPayResponseInfo;
import com.pay.ui.common.APMcardSuccessActivity;

/**
 * What the pay managers share: the screen they run for, the app callback, a new crypto key and
 * the phone-card status screen.
 */
public class APPayBase
{
	protected Context context;

	public APPayBase(Context context)
	{
		this.context = context;
	}

	void callBackApplication(APPayResponseInfo info)
	{
		AndroidPay.singleton().callBack(info);
	}

	/** Fetches a new crypto key for later requests; a lost login is handed to the game. */
	void getCryptoKey()
	{
		new APSaveGoodsManager(context).getCryptoKey(new IAPGetKeyCallBack()
		{
			@Override
			public void onLoginValid(int keyType)
			{
				APPayGameService.retLogin();
			}
		});
	}

	/** Opens the phone-card status screen for the card order, which queries its state. */
	void queryMcardState(String serialNo)
	{
		Intent intent = new Intent(context, APMcardSuccessActivity.class);
		intent.putExtra("orderId", serialNo);
		context.startActivity(intent);
	}
}
