package com.welvaRen.application;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.ui.common.AJTextPage;

/** More games, as a list. */
public class AJApplicationList extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("精品游戏", "游戏：" + AppleJuice.GetInstance().m_gameID);
	}
}
