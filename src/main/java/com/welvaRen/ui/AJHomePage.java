package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.ui.common.AJTextPage;

/** The platform home page: who is logged in and to which game; the tabs lead on. */
public class AJHomePage extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppleJuice aj = AppleJuice.GetInstance();
		ShowPage("游戏中心", "帐号：" + aj.m_account + "\nQQ：" + aj.m_Uin + "\n游戏：" + (aj.m_gameName != null ? aj.m_gameName : aj.m_gameID));
	}
}
