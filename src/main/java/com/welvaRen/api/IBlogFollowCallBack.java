/*
 * Callback receiving the follow-state map built by AJMicroblogService's follow requests.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IBlogFollowCallBack {
	void BlogFollowStatus(HashMap<String, Object> info);
}
