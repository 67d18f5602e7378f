/*
 * Hooks for refreshing a verify-code image: its bytes on success, or failure.
 */
package com.welvaRen.network;

public interface IRefreshVerifyCode {
	void Refresh();

	void RefreshSuccess(byte[] imageByte);

	void RefreshFailed();
}
