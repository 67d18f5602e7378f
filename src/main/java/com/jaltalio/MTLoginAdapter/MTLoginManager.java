package com.jaltalio.MTLoginAdapter;

import android.app.Activity;
import android.opengl.GLSurfaceView;

/**
 * Holds the game's login adapter: Initialize creates it and makes JNIInterface (made before) its
 * listener.
 */
public class MTLoginManager
{
	private static MTLoginManager instance = new MTLoginManager();

	private IMTLogin mLogin = null;

	public static MTLoginManager GetInstance()
	{
		return instance;
	}

	public void Initialize(Activity act, GLSurfaceView surfaceView)
	{
		AJLogin.Init();
		mLogin = new AJLogin();
		mLogin.setLoginListener(JNIInterface.GetInstance());
	}

	public IMTLogin GetLogin()
	{
		return mLogin;
	}
}
