package com.welvaRen.newsCenter;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.ui.common.AJTextPage;

/** The platform news of this game. */
public class AJNewsCenterList extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("消息中心", "游戏：" + AppleJuice.GetInstance().m_gameID);
	}
}
