/*
 * Callback told, with an info map, when a login tip is pressed.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface ILoginTipsServiceCallBack {
	void LoginTipPressed(HashMap<String, Object> info);
}
