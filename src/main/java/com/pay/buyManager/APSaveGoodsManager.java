/*
 * Fetches a secret key (type 0) and a crypto key (type 1) through APNetworkManager, stores them in
 * APAppDataInterface, and reports to the caller's IAPGetKeyCallBack. changeKey and getCryptoKey
 * keep the callback, reset the static answer counter, which all instances share, and send the
 * first request. Every answer goes to onGetKeyAns, which may send further requests that use the
 * same callback and counter.
 */
package com.pay.buyManager;

import android.content.Context;

import com.pay.http.APBaseHttpAns;
import com.pay.http.APNetworkManager;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APGetKeyAns;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APDataInterface;
import com.pay.tool.APSecretKeyManager;

public class APSaveGoodsManager extends APPayBase{
	
	/**
	 * Answers handled in the current exchange: each exchange (changeKey, getCryptoKey)
	 * starts it at 0, and after two answers of one exchange a later one reports failure.
	 */
	static int requestCount = 0;
	IAPGetKeyCallBack keyCallBack;
	public APSaveGoodsManager(Context context) {
		super(context);
	}

	/**
	 * Asks for key type 0 (secret) or 1 (crypto); the answer comes back through onGetKeyAns.
	 */
	final void requestKey(int requestType)
	{
		APNetworkManager.getInstance().getKey(requestType, new IAPHttpAnsObserver() {
			@Override
			public void onHttpAnsReceived(APBaseHttpAns ans)
			{
				onGetKeyAns(ans);
			}
		});
	}

	private void onGetKeyAns(APBaseHttpAns ans)
	{
		int resultCode = ans.getResultCode();
		// 最多处理两次返回，之后直接按失败处理
		if (requestCount != 2)
		{
			requestCount++;
			APGetKeyAns keyAns = (APGetKeyAns) ans;
			int keyType = keyAns.getKeyType();
			switch (resultCode)
			{
				case 0:
					// A secret key is kept in memory and saved, then the crypto key is requested;
					// success is reported at once, before that second answer arrives.
					if (keyType == 0)
					{
						APAppDataInterface.singleton().setSecretKey(keyAns.getKey());
						APSecretKeyManager.getInstance(context).saveSecretKey(keyAns.getKey());
						requestKey(1);
					}
					else
					{
						APAppDataInterface.singleton().setCryptoKey(keyAns.getKey());
					}
					keyCallBack.onGetKeySucc("");
					return;
				case 1018:
					keyCallBack.onLoginValid(keyType);
					return;
				case 1099:
					// 需要重新获取secret key
					requestKey(0);
					return;
				default:
					break;
			}
		}
		keyCallBack.onGetKeyFail("\u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
	}
	
	/**
	 * Requests the secret key when a key change is flagged or none is held, which then chains to
	 * the crypto key. Otherwise it requests only a missing crypto key; with both keys held it
	 * sends nothing and calls no callback.
	 */
	public void changeKey(IAPGetKeyCallBack callBack)
	{
		keyCallBack = callBack;
		requestCount = 0;
		if(		APDataInterface.singleton().getIsChangeKey()
				||APAppDataInterface.singleton().getSecretKey().length() <= 0)
		{
			requestKey(0);
		}
		else
		{
			if(APAppDataInterface.singleton().getCryptoKey().equals(""))
			{
				requestKey(1);
			}
		}
	}
	
	public void getCryptoKey(IAPGetKeyCallBack callBack)
	{
		keyCallBack = callBack;		
		requestCount = 0;
		requestKey(1);
	}

	/**
	 * Leaves requestCount as it is, so this answer counts toward the exchange already under way.
	 */
	public void getSecretKey(IAPGetKeyCallBack callBack)
	{
		keyCallBack = callBack;
		requestKey(0);
	}
}
