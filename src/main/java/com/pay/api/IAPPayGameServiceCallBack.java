/*
 * Receives goods-purchase results and, through retLogin, requests to log in again.
 */
package com.pay.api;

public interface IAPPayGameServiceCallBack {
	public void PayGameServiceCallBack(APPayResponseInfo info);
	public void PayGameNeedLogin();
}
