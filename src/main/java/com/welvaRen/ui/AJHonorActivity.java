package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.ui.common.AJTextPage;

/** The honor wall of a game (extras appID, gameName). */
public class AJHonorActivity extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("荣誉", "游戏：" + getIntent().getStringExtra("gameName") + " (" + getIntent().getLongExtra("appID", 0) + ")");
	}
}
