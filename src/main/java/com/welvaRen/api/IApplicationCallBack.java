/*
 * Callback delivering the more-apps version information as a map.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IApplicationCallBack {
	void GetMoreAppVersion(HashMap<String, Object> info);
}
