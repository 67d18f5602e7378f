package com.pay.buyManager;

import android.content.Context;
import android.content.Intent;

import com.gardatec.tenpayplugin.TenpayPluginActivity;

/**
 * Hands an online-pay order to the pay plug-in screen, which reports a paid order back.
 */
public class APCallTenpay
{
	/** The save flow waiting for the plug-in's result. */
	public static IAPSaveCallBack callBack;
	private Context context;

	public APCallTenpay(Context context)
	{
		this.context = context;
	}

	public void toTenpay(String url, int saveType, String saveCount, int payChannel, IAPSaveCallBack callBack)
	{
		APCallTenpay.callBack = callBack;
		Intent intent = new Intent(context, TenpayPluginActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("saveType", saveType);
		intent.putExtra("count", saveCount);
		intent.putExtra("channel", payChannel);
		context.startActivity(intent);
	}
}
