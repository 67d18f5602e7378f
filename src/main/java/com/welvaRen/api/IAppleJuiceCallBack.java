/*
 * Game callbacks for platform screens appearing or disappearing, for platform exceptions and for
 * logout.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IAppleJuiceCallBack {
	void AppleJuiceActivityWillAppear();

	void AppleJuiceActivityWillDisappear();

	void AppleJuiceException(HashMap<String, Object> info);

	void AppleJuiceLogout();
}
