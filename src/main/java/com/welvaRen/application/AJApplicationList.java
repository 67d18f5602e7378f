package com.welvaRen.application;

import android.os.Bundle;

/** More games as icons (launch mode 1): the same list under its own title. */
public class AJApplicationList extends AJMoreAppActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTitle("精品游戏");
	}
}
