package com.welvaRen.network;

import java.util.HashMap;

public interface IRequestCallBack {
	/** retMap: "errorNo" (on failure), "data", "requestID", "extraData". */
	void RequestFinished(HashMap<String, Object> retMap);
}
