/*
 * Lays out a bar with a title in the centre, one view at the left edge and one at the right, each
 * centred vertically. Every setter removes the view it replaces before adding the new one, so each
 * slot holds at most one view.
 */
package com.welvaRen.customItem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The title bar of a platform page: a left view, a title (or title view) and a right view. */
public class AJNaviBar extends RelativeLayout {
	private TextView m_title;
	private View m_titleView;
	private View m_leftView = null;
	private View m_rightView = null;

	public AJNaviBar(Context context) {
		super(context);
		setMinimumHeight(88);
		setBackgroundColor(0xff2d4270);
		m_title = new TextView(context);
		m_title.setTextColor(Color.WHITE);
		m_title.setTextSize(18);
		m_titleView = m_title;
		addView(m_title, Rule(CENTER_IN_PARENT));
	}

	/**
	 * Pairs the given placement rule with vertical centring. Every slot uses this except the
	 * right-aligned title of the three-argument SetTitleView.
	 */
	private static LayoutParams Rule(int rule) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(rule);
		params.addRule(CENTER_VERTICAL);
		return params;
	}

	public void setNaviBarBg(int resID) {
		// A resource id of 0 keeps the current background colour.
		if (resID != 0) {
			setBackgroundResource(resID);
		}
	}

	public void SetTitle(String title) {
		m_title.setText(title);
		// Puts the built-in text view back in place if a custom title view had replaced it.
		SetTitleView(m_title);
	}

	public void SetTitleView(View view) {
		removeView(m_titleView);
		m_titleView = view;
		addView(view, Rule(CENTER_IN_PARENT));
	}

	/** centerY 1 centres the view vertically; rightMargin keeps it clear of the right view. */
	public void SetTitleView(View view, byte centerY, int rightMargin) {
		removeView(m_titleView);
		m_titleView = view;
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Without CENTER_VERTICAL the view sits at the top, and ALIGN_PARENT_RIGHT below pins it
		// to the right edge instead of the centre.
		params.addRule(centerY != 0 ? CENTER_VERTICAL : ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.rightMargin = rightMargin;
		addView(view, params);
	}

	public void SetLeftView(View view) {
		if (m_leftView != null) {
			removeView(m_leftView);
		}
		m_leftView = view;
		addView(view, Rule(ALIGN_PARENT_LEFT));
	}

	public void SetRightView(View view) {
		if (m_rightView != null) {
			removeView(m_rightView);
		}
		m_rightView = view;
		addView(view, Rule(ALIGN_PARENT_RIGHT));
	}
}
