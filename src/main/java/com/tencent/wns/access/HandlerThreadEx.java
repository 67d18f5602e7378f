package com.tencent.wns.access;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A HandlerThread that starts at once and hands its messages to the given callback.
 */
public class HandlerThreadEx extends HandlerThread {

	private final Handler handler;

	public HandlerThreadEx(String name, boolean daemon, int priority, Handler.Callback callback) {
		super(name, priority);
		setDaemon(daemon);
		start();
		handler = new Handler(getLooper(), callback);
	}

	public Handler getHandler() {
		return handler;
	}
}
