/*
 * Callback receiving a blog send's state map, with SendState 0 or -1.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IBlogSendStateCallBack {
	void blogSendState(HashMap<String, Object> info);
}
