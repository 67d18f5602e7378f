/*
 * Opens an outside pay app with a view intent built from the order URL and its signing fields.
 */
package com.pay.buyManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pay.ui.common.APCommonMethed;

/**
 * Hands a mobile-wallet order to the outside pay app, which is opened by the order's URL.
 */
public class APWechatPayAPI
{
	private Context context;

	public APWechatPayAPI(Context context)
	{
		this.context = context;
	}

	public void toWeChat(String appId, String partnerId, String orderUrl, String nonce, String time,
			String packageValue, String sign)
	{
		// Each field is appended as an encoded query parameter after any query the order URL
		// already has.
		Uri uri = Uri.parse(orderUrl).buildUpon().appendQueryParameter("appid", appId)
				.appendQueryParameter("partnerid", partnerId).appendQueryParameter("noncestr", nonce)
				.appendQueryParameter("timestamp", time).appendQueryParameter("package", packageValue)
				.appendQueryParameter("sign", sign).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// If no installed app handles the URI, startActivity would throw, so a toast is shown and
		// nothing is launched.
		if (intent.resolveActivity(context.getPackageManager()) == null)
		{
			APCommonMethed.showToast(context, "\u8bf7\u5148\u5b89\u88c5\u652f\u4ed8\u5ba2\u6237\u7aef");
			return;
		}
		context.startActivity(intent);
	}
}
