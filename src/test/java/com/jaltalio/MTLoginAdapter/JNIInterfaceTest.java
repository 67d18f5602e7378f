/*
 * Runs the login flow as native code would, with each call on the GL thread, and checks which
 * native callback ends it. A wrong password fails with error code 1, a correct one succeeds for
 * 10001, and logout reaches MTAppleJuice. The email account first gets a verify code; refreshing
 * the code gives result 0, and sending it logs in as 20001.
 */
package com.jaltalio.MTLoginAdapter;

import static org.junit.Assert.assertTrue;

import com.tencent.jaltalio.ddzhj.GameTest;

import org.junit.Test;

public class JNIInterfaceTest extends GameTest {

	/** Native code's login calls end in the native callbacks. */
	@Test
	public void nativeLoginCallsEndInTheirCallbacks() throws Exception {
		onGLThread(new Runnable() {
			@Override
			public void run() {
				JNIInterface.Login(0L, 0, "10001", "wrong", false);
			}
		});
		// nativeCalled returns the recorded call as text, so its argument fields can be checked
		// with contains.
		assertTrue(nativeCalled("JNIInterface.nativeAuthServiceFailed(").contains("errorString=您的帐号或密码有误，请重新输入, errorCode=1"));
		onGLThread(new Runnable() {
			@Override
			public void run() {
				JNIInterface.Login(0L, 0, "10001", "pass1", false);
			}
		});
		// The account id is the first argument of the success callback.
		nativeCalled("JNIInterface.nativeAuthServiceSuccess(10001, ");
		onGLThread(new Runnable() {
			@Override
			public void run() {
				JNIInterface.Logout();
			}
		});
		nativeCalled("MTAppleJuice.nativeAppleJuiceLogout()");

		onGLThread(new Runnable() {
			@Override
			public void run() {
				JNIInterface.Login(0L, 0, "check@example.com", "pass5", false);
			}
		});
		// The email account gets a byte array from the verify-code callback instead of a success.
		nativeCalled("JNIInterface.nativeAuthServiceVerifyCode(byte[");
		onGLThread(new Runnable() {
			@Override
			public void run() {
				JNIInterface.RefreshVerifyCode("token");
			}
		});
		assertTrue(nativeCalled("JNIInterface.nativeRefreshVerifyCodeResult(").contains("result=0"));
		onGLThread(new Runnable() {
			@Override
			public void run() {
				JNIInterface.SendVerifyCode("token", "XY7Q");
			}
		});
		// Answering the code completes a login whose account id is 20001, not the email text.
		nativeCalled("JNIInterface.nativeAuthServiceSuccess(20001, ");
	}
}
