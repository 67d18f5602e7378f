package com.jaltalio.MTSDK;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.jaltalio.AJAdapter.MTAppleJuice;

/**
 * Starts the platform SDK adapter for the game's activity and GL surface.
 */
public class MTHelper
{
	public static void Init(Activity act, GLSurfaceView surfaceView)
	{
		MTAppleJuice.GetInstance().Initialize(act, surfaceView);
	}
}
