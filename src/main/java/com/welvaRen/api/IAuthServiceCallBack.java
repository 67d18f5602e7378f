/*
 * Callbacks for a login: success with the uin and auth info, failure, cancellation, the
 * verify-code image and its refresh, a needed login, and signature exchange results.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IAuthServiceCallBack {
	void AuthServiceSuccess(long uin, HashMap<String, Object> authInfo);

	void AuthServiceFailed(HashMap<String, Object> errorInfo);

	void AuthServiceCancelled();

	void AuthServiceVerifyCode(byte[] verifyCode);

	void RefreshVerifyCodeResult(HashMap<String, Object> verifyCodeInfo);

	void AuthServiceNeedLogin();

	void ExchangeSigSuccess(HashMap<String, Object> info);

	void ExchangeSigFailed(HashMap<String, Object> info);
}
