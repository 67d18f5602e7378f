/*
 * Callback receiving the uin, nick and account arrays of a user-info request.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IBlogTwitterUserInfoCallBack {
	void BlogTwitterUserInfo(HashMap<String, Object> info);
}
