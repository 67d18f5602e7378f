/*
 * Shows a centered text banner of the given size labeled with its location number. When
 * cancelable, a tap drops it from AppleJuice's banner list and detaches it from its parent.
 */
package com.welvaRen.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaRen.AppleJuice;

/** A banner at a location (dwLoc) of the game's screen; a cancelable one closes on a tap. */
public class AJAdBanner extends TextView {
	public AJAdBanner(Context context, Activity rootActivity, int width, int height, long appID, long dwLoc, int bannerType, boolean isCanCancelable) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xfff0c040);
		setTextColor(0xff202020);
		setText("游戏推荐 " + dwLoc);
		if (isCanCancelable) {
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taken out of AppleJuice.m_bannerArray before closing, so code walking that
					// list no longer sees it.
					AppleJuice.m_bannerArray.remove(AJAdBanner.this);
					closeBanner();
				}
			});
		}
	}

	public void closeBanner() {
		setVisibility(GONE);
		// When the banner is not inside a ViewGroup it is only hidden.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
