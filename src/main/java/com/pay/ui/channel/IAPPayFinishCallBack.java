/*
 * Callback run when a payment UI finishes.
 */
package com.pay.ui.channel;

/**
 * UI finish回调
 */
public interface IAPPayFinishCallBack
{

	void onFinish();
	
}
