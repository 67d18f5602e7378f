package com.pay.api;

import com.pay.AndroidPay;
import com.pay.tool.APDataInterface;

/**
 * The game's purchase API: launches the goods purchase and reports its results to the delegate.
 */
public class APPayGameService {
	static IAPPayGameServiceCallBack delegate;

	public static void SetDelegate(IAPPayGameServiceCallBack callBack) {
		delegate = callBack;
	}

	/**
	 * Stores the login data with save type 1 (goods), then fetches the keys and opens the first
	 * pay screen. Another account than the last one needs new keys.
	 */
	public static void LaunchSaveGoodsView(String openId, String openKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String tokenUrl, int resId) {
		APDataInterface data = APDataInterface.singleton();
		data.setIsChangeKey(data.getOpenId().length() > 0 && !data.getOpenId().equals(openId));
		data.setLoginData(openId, openKey, sessionId, sessionType, zoneId, pf, pfKey);
		data.setTokenUrl(tokenUrl);
		data.setResId(resId);
		data.setSaveType(1);
		AndroidPay.singleton().originalSaveType = 1;
		AndroidPay.singleton().launch();
	}

	public static void PayGameServiceCallBack(APPayResponseInfo info) {
		if (delegate != null) {
			delegate.PayGameServiceCallBack(info);
		}
	}

	/** The login is no longer valid: the launching service's delegate must log in again. */
	public static void retLogin() {
		if (AndroidPay.singleton().originalSaveType == 4) {
			if (APPayOpenService.delegate != null) {
				APPayOpenService.delegate.PayOpenServiceNeedLogin();
			}
		} else if (delegate != null) {
			delegate.PayGameNeedLogin();
		}
	}
}
