package com.pay.http;

/**
 * Receives a request's answer. APNetworkManager calls onFinish with an answer, onError when none
 * arrived and onStop for a cancelled request. Observers that take every answer alike implement
 * onHttpAnsReceived, which finished and failed requests reach.
 */
public interface IAPHttpAnsObserver {
	default void onHttpAnsReceived(APBaseHttpAns ans) {
	}

	default void onFinish(APBaseHttpAns ans) {
		onHttpAnsReceived(ans);
	}

	default void onError(APBaseHttpAns ans) {
		onHttpAnsReceived(ans);
	}

	default void onStop(APBaseHttpAns ans) {
	}
}
