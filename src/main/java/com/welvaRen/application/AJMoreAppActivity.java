package com.welvaRen.application;

import android.os.Bundle;

import com.welvaRen.ui.common.AJTextPage;

/** More games: the recommended ones scroll across the top. */
public class AJMoreAppActivity extends AJTextPage {
	protected AJMoreAppHotView m_hotView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("更多游戏", "推荐游戏");
		m_hotView = new AJMoreAppHotView(this);
		m_column.addView(m_hotView);
	}
}
