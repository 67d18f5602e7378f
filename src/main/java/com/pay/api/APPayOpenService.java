package com.pay.api;

/**
 * Results of open-service purchases (save type 4) go to this delegate.
 */
public class APPayOpenService {
	static IAPPayOpenServiceCallBack delegate;

	public static void SetDelegate(IAPPayOpenServiceCallBack callBack) {
		delegate = callBack;
	}

	public static void PayOpenServiceCallBack(APPayResponseInfo info) {
		if (delegate != null) {
			delegate.PayOpenServiceCallBack(info);
		}
	}
}
