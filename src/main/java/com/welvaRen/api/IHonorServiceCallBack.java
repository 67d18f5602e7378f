/*
 * Callbacks for an honor report's success or failure, each with an info map.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IHonorServiceCallBack {
	void ReportHonorSuccess(HashMap<String, Object> info);

	void ReportHonorFailed(HashMap<String, Object> errorInfo);
}
