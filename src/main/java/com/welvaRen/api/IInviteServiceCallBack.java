/*
 * Callback reporting a successful invite with an info map.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IInviteServiceCallBack {
	void InviteServiceSuccess(HashMap<String, Object> info);
}
