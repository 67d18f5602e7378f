package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for the Cocos2d-x engine's GL surface: the last one made is the instance; queueEvent
 * runs the Runnable on the engine's own thread ("GLThread"), where the engine's native code runs.
 * It renders nothing: a plain dark green shows where the game would be.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;
	private final Handler glHandler;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setBackgroundColor(0xFF1F5F3F);
		HandlerThread thread = new HandlerThread("GLThread");
		thread.start();
		glHandler = new Handler(thread.getLooper());
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	@Override
	public void queueEvent(Runnable r) {
		glHandler.post(r);
	}
}
