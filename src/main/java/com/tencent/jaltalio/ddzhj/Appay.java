package com.tencent.jaltalio.ddzhj;

import android.os.Bundle;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The purchase bridge to native game code. Native code asks for a purchase with pay(...), which
 * hands its data to ddzhj's handler on the UI thread; the pay results that ddzhj receives are
 * passed on to native code on the GL thread.
 */
public class Appay {

	private static native void nativePayGameServiceCallBack(int result, String resultMsg, int realSaveNum);
	private static native void nativePayGameNeedLogin();

	/** Called by native code; tokenUrl comes URL-encoded. */
	public static void pay(String account, String userKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey, String tokenUrl, int goodsID) {
		Message msg = ddzhj.s_handler.obtainMessage();
		Bundle data = msg.getData();
		data.putString("account", account);
		data.putString("userKey", userKey);
		data.putString("sessionId", sessionId);
		data.putString("sessionType", sessionType);
		data.putString("zoneId", zoneId);
		data.putString("pf", pf);
		data.putString("pfKey", pfKey);
		data.putString("tokenUrl", tokenUrl);
		data.putInt("goodsID", goodsID);
		msg.sendToTarget();
	}

	public void payGameServiceCallBack(final int result, final String resultMsg, final int realSaveNum) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativePayGameServiceCallBack(result, resultMsg, realSaveNum);
			}
		});
	}

	public void payGameNeedLogin() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativePayGameNeedLogin();
			}
		});
	}
}
