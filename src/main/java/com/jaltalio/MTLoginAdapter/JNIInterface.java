/*
 * Carries login requests from native game code to the login adapter and carries the results back.
 * The constructor stores the activity and GL surface view and publishes itself as the static
 * instance. The static entry points and MTLoginManager.Initialize both read that instance, so it
 * must be built before either runs. Requests are handed to the UI thread, so a native caller can
 * return before the adapter is called. Results are queued as GL-thread events, so the native
 * handlers run on the rendering thread and not on the thread that reported them.
 */
package com.jaltalio.MTLoginAdapter;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.HashMap;

/**
 * The login bridge to native game code. Native code calls the static Login, SendVerifyCode,
 * RefreshVerifyCode, CancelLogin and Logout; they run on the activity's UI thread against
 * MTLoginManager's login adapter. As that adapter's listener, each callback is passed on to its
 * native method on the GL thread through the surface view's event queue.
 */
public class JNIInterface implements IMTLoginListener
{
	/**
	 * Stays null until a JNIInterface is constructed; onUiThread dereferences it, so static
	 * requests need a constructed instance first.
	 */
	private static JNIInterface instance = null;

	private Activity mActivity = null;
	private GLSurfaceView mSurfaceView = null;

	public JNIInterface(Activity act, GLSurfaceView surfaceView)
	{
		mActivity = act;
		mSurfaceView = surfaceView;
		// A later construction replaces the instance, so requests from then on go to the newer
		// activity.
		instance = this;
	}

	public static JNIInterface GetInstance()
	{
		return instance;
	}

	/**
	 * Implemented by the game's native library; in this class each is called only from a runnable
	 * queued on the surface view.
	 */
	private static native void nativeAuthServiceSuccess(long uin, HashMap<String, Object> info);
	private static native void nativeAuthServiceFailed(HashMap<String, Object> info);
	private static native void nativeAuthServiceVerifyCode(byte[] verifyCode);
	private static native void nativeAuthServiceNeedLogin();
	private static native void nativeAuthServiceCancelled();
	private static native void nativeRefreshVerifyCodeResult(HashMap<String, Object> info);
	private static native void nativeExchangeSigSuccess(HashMap<String, Object> info);
	private static native void nativeExchangeSigFailed(HashMap<String, Object> info);

	/**
	 * Every static request goes through here; runOnUiThread runs the task at once when called on
	 * the UI thread and otherwise posts it to that thread.
	 */
	private static void onUiThread(Runnable r)
	{
		instance.mActivity.runOnUiThread(r);
	}

	public static void Login(final long uin, final int accTp, final String acc, final String pwd, final boolean vCode)
	{
		onUiThread(new Runnable() {
			@Override
			public void run()
			{
				// GetLogin returns null until MTLoginManager.Initialize has run, so native code
				// may call these requests only after that setup.
				MTLoginManager.GetInstance().GetLogin().Login(uin, accTp, acc, pwd, vCode);
			}
		});
	}

	public static void SendVerifyCode(final String token, final String verifyCode)
	{
		onUiThread(new Runnable() {
			@Override
			public void run()
			{
				MTLoginManager.GetInstance().GetLogin().SendVerifyCode(token, verifyCode);
			}
		});
	}

	public static void RefreshVerifyCode(final String token)
	{
		onUiThread(new Runnable() {
			@Override
			public void run()
			{
				MTLoginManager.GetInstance().GetLogin().RefreshVerifyCode(token);
			}
		});
	}

	public static void CancelLogin()
	{
		onUiThread(new Runnable() {
			@Override
			public void run()
			{
				MTLoginManager.GetInstance().GetLogin().CancelLogin();
			}
		});
	}

	public static void Logout()
	{
		onUiThread(new Runnable() {
			@Override
			public void run()
			{
				MTLoginManager.GetInstance().GetLogin().Logout();
			}
		});
	}

	@Override
	public void AuthServiceSuccess(final long uin, final HashMap<String, Object> info)
	{
		// The runnable captures the map reference itself, so any change made to the map before the
		// GL thread runs the event is what native code sees.
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeAuthServiceSuccess(uin, info);
			}
		});
	}

	@Override
	public void AuthServiceFailed(final HashMap<String, Object> info)
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeAuthServiceFailed(info);
			}
		});
	}

	@Override
	public void AuthServiceVerifyCode(final byte[] verifyCode)
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeAuthServiceVerifyCode(verifyCode);
			}
		});
	}

	@Override
	public void AuthServiceNeedLogin()
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeAuthServiceNeedLogin();
			}
		});
	}

	@Override
	public void AuthServiceCancelled()
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeAuthServiceCancelled();
			}
		});
	}

	@Override
	public void RefreshVerifyCodeResult(final HashMap<String, Object> info)
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeRefreshVerifyCodeResult(info);
			}
		});
	}

	@Override
	public void ExchangeSigSuccess(final HashMap<String, Object> info)
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeExchangeSigSuccess(info);
			}
		});
	}

	@Override
	public void ExchangeSigFailed(final HashMap<String, Object> info)
	{
		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeExchangeSigFailed(info);
			}
		});
	}
}
