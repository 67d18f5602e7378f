/*
 * Fulfils IAPPayFinishCallBack with no action; the activity argument is not stored.
 */
package com.pay.ui.channel;

/**
 * 话费卡支付完成之后回调类（不需要做任何操作）
 */
class MCardEmptyFinishCallback implements IAPPayFinishCallBack
{
	MCardEmptyFinishCallback(APMCardPayActivity activity)
	{
		
	}
	
	@Override
	public void onFinish()
	{
	}

}
