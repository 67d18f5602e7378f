package com.welvaRen.newsCenter;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.ui.common.AJTextPage;

/** The platform news of this game from the server (sub-command 0x570), one a line. */
public class AJNewsCenterList extends AJTextPage {
	public static final int CMD_GET_NEWS = 0x570;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTitle("消息中心");
	}

	@Override
	public void DoRequests() {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(AppleJuice.GetInstance().m_gameID);
		RequestLines(CMD_GET_NEWS, s);
	}
}
