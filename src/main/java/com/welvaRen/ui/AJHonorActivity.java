package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.ui.common.AJTextPage;

/**
 * The honor wall of a game (extras appID, gameName): the game's honors from the server
 * (sub-command 0x512), ★ for those the player earned.
 */
public class AJHonorActivity extends AJTextPage {
	public static final int CMD_GET_HONORS = 0x512;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gameName = getIntent().getStringExtra("gameName");
		SetTitle(gameName != null ? gameName + "的荣誉" : "荣誉");
	}

	@Override
	public void DoRequests() {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(AppleJuice.GetInstance().m_Uin);
		s.WriteLong(getIntent().getLongExtra("appID", 0));
		RequestLines(CMD_GET_HONORS, s);
	}

	@Override
	protected String ReadLine(AJBufferStream body) {
		body.ReadLong();
		String name = body.ReadString();
		return (body.ReadInt() != 0 ? "★ " : "☆ ") + name;
	}
}
