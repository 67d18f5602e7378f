package com.welvaRen;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvaRen.customItem.AJLoadingView;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.tools.AJGlobalInfo;

/**
 * The waiting screen of a login with the saved signature and of connecting to the platform.
 * Back cancels whichever is running.
 */
public class AJAutoLogin extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new AJLoadingView(this, "平台登录中...").getView());
	}

	@Override
	public void onResume() {
		super.onResume();
		AJGlobalInfo.currentActivity = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthorized) {
				AJTconndService.GetInstance().HandleLoginCancelled();
			} else {
				AJWLogin.GetInstance().HandleLoginCancelled();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
