/*
 * Callback reporting a finished contact invite as a map of integer values.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IInviteContactPeopleCallBack {
	void InviteContactPeopleServiceSuccess(HashMap<String, Integer> info);
}
