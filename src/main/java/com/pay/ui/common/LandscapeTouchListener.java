package com.pay.ui.common;

import android.view.MotionEvent;
import android.view.View;

final class LandscapeTouchListener implements View.OnTouchListener {
	private APPayVerifyCodeActivity activity;

	LandscapeTouchListener(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int orientation = this.activity.getResources().getConfiguration().orientation;
		// 2 is Configuration.ORIENTATION_LANDSCAPE
		if (orientation == 2)
			APPayVerifyCodeActivity.disableFullscreenKeyboard(this.activity);
		return false;
	}
}
