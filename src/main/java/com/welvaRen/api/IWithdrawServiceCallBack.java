/*
 * Callbacks for querying a balance, requesting a withdrawal and confirming it, each reporting
 * success or failure with an info map.
 */
package com.welvaRen.api;

import java.util.HashMap;

public interface IWithdrawServiceCallBack {
	void QueryBalanceSuccess(HashMap<String, Object> info);

	void QueryBalanceFailed(HashMap<String, Object> errorInfo);

	void WithdrawBalanceSuccess(HashMap<String, Object> info);

	void WithdrawBalanceFailed(HashMap<String, Object> errorInfo);

	void ConfirmWithdrawSuccess(HashMap<String, Object> info);

	void ConfirmWithdrawFailed(HashMap<String, Object> errorInfo);
}
