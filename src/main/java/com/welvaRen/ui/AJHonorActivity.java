package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJNetworkUtils;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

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
		BeginRequest(1);
		AddRequest(AJTconndService.GetInstance().SendCrsMsg(CMD_GET_HONORS, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				int ret = AJNetworkUtils.ProccessRetMap(retMap, body);
				if (ret != 0) {
					RequestFailed(ret);
					return;
				}
				String text = "";
				for (int i = body.ReadShort(); i > 0; i--) {
					body.ReadLong();
					String name = body.ReadString();
					text += (body.ReadInt() != 0 ? "★ " : "☆ ") + name + "\n";
				}
				m_text.setText(text);
				ResponseArrived();
			}
		}));
	}
}
