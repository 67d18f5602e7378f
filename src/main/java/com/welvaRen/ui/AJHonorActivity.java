/*
 * Titles the page from an app info request sent in onCreate, and fills its lines from an honors
 * request whose body is uin then appID. Each reply row becomes one text line through ReadLine.
 */
package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.network.protocol.TIgamePlusGetAppInfoRes;
import com.welvaRen.network.requests.AJGameRequest;
import com.welvaRen.tools.AJNetworkUtils;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

/**
 * The honor wall of a game (extra appID): the game's name and its honors from the server
 * (sub-commands 0x502, 0x512), ★ for those the player earned.
 */
public class AJHonorActivity extends AJTextPage {
	public static final int CMD_GET_HONORS = 0x512;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTitle("荣誉");
		// A failed reply leaves the title as 荣誉; a missing appID extra sends 0.
		AJGameRequest.RequestAppInfo(getIntent().getLongExtra("appID", 0), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				TIgamePlusGetAppInfoRes res = new TIgamePlusGetAppInfoRes();
				if (AJNetworkUtils.ProccessRetMap(retMap, res) == 0) {
					SetTitle(res.stAppInfo.szAppName + "的荣誉");
				}
			}
		});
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
		// Each row must be read in this order: a long that is skipped, the name, then an int flag.
		// Flag 1 with name "X" gives "★ X", and flag 0 gives "☆ X".
		body.ReadLong();
		String name = body.ReadString();
		return (body.ReadInt() != 0 ? "★ " : "☆ ") + name;
	}
}
