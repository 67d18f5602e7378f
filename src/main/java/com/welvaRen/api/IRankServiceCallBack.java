/*
 * Callbacks for the success or failure of a score report and of a rank fetch, each with a map.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IRankServiceCallBack {
	void ReportScoreSuccess(HashMap<String, Object> info);

	void ReportScoreFailed(HashMap<String, Object> errorInfo);

	void GetRankSuccess(HashMap<String, Object> info);

	void GetRankFailed(HashMap<String, Object> errorInfo);
}
