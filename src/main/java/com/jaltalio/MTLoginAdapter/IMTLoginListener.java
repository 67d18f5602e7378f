/*
 * Callbacks a login adapter uses to report results; MTLoginManager registers JNIInterface as this
 * listener, which hands each call and its map or bytes to native game code.
 */
package com.jaltalio.MTLoginAdapter;

import java.util.HashMap;

/** The results of an IMTLogin, as AJAuthService reports them. */
public interface IMTLoginListener {
	void AuthServiceSuccess(long uin, HashMap<String, Object> authInfo);

	void AuthServiceFailed(HashMap<String, Object> errorInfo);

	void AuthServiceCancelled();

	void AuthServiceVerifyCode(byte[] verifyCode);

	void RefreshVerifyCodeResult(HashMap<String, Object> verifyCodeInfo);

	void AuthServiceNeedLogin();

	void ExchangeSigSuccess(HashMap<String, Object> info);

	void ExchangeSigFailed(HashMap<String, Object> info);
}
