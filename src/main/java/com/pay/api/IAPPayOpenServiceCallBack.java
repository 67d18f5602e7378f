/*
 * Receives save-type-4 purchase results and, through retLogin, requests to log in again.
 */
package com.pay.api;

public interface IAPPayOpenServiceCallBack {
	public void PayOpenServiceCallBack(APPayResponseInfo info);
	public void PayOpenServiceNeedLogin();
}
