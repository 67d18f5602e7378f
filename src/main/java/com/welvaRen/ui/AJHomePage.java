/*
 * Sends the profile and app info requests together. Once AllResponseArrived runs, it writes the
 * player's name, uin and game name into the page text.
 */
package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.network.protocol.TIgamePlusGetAppInfoRes;
import com.welvaRen.network.protocol.TIgamePlusGetProfileRes;
import com.welvaRen.network.requests.AJFriendRequest;
import com.welvaRen.network.requests.AJGameRequest;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

/** The platform home page: the player's name from the profile and the game's name; the tabs lead on. */
public class AJHomePage extends AJTextPage {
	private String m_name = "";
	private String m_game = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTitle("游戏中心");
	}

	@Override
	public void DoRequests() {
		final AppleJuice aj = AppleJuice.GetInstance();
		// The count 2 matches the two AddRequest calls below. Each successful reply stores its
		// field and calls ResponseArrived once; a failed reply does neither.
		BeginRequest(2);
		AddRequest(AJFriendRequest.RequestUserProfile(aj.m_Uin, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				TIgamePlusGetProfileRes res = new TIgamePlusGetProfileRes();
				if (Ok(retMap, res)) {
					m_name = res.stUserInfo.szName;
					ResponseArrived();
				}
			}
		}));
		AddRequest(AJGameRequest.RequestAppInfo(aj.m_gameID, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				TIgamePlusGetAppInfoRes res = new TIgamePlusGetAppInfoRes();
				if (Ok(retMap, res)) {
					m_game = res.stAppInfo.szAppName;
					ResponseArrived();
				}
			}
		}));
	}

	@Override
	public void AllResponseArrived() {
		super.AllResponseArrived();
		// For example, name "Ann", uin 10001 and game "Chess" give "Ann（QQ：10001）" then
		// "正在玩：Chess" on the next line; a field not yet filled stays "".
		m_text.setText(m_name + "（QQ：" + AppleJuice.GetInstance().m_Uin + "）\n正在玩：" + m_game);
	}
}
