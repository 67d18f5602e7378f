/*
 * On each touch while the screen is landscape, asks the verification-code activity to turn off its
 * fullscreen keyboard mode. In portrait, touches pass through unchanged.
 */
package com.pay.ui.common;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

final class LandscapeTouchListener implements View.OnTouchListener {
	private APPayVerifyCodeActivity activity;

	LandscapeTouchListener(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int orientation = this.activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			APPayVerifyCodeActivity.disableFullscreenKeyboard(this.activity);
		// Returning false leaves the touch unconsumed, so the view still handles it normally, for
		// example by taking focus.
		return false;
	}
}
