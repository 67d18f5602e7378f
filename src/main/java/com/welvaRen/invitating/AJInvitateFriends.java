package com.welvaRen.invitating;

import android.os.Bundle;

import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.ui.common.AJTextPage;

/** Inviting friends to the game (extra appID) with the invitation text. */
public class AJInvitateFriends extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("邀请好友", "游戏：" + getIntent().getLongExtra("appID", 0) + "\n" + AJInviteFriendsService.s_smsContent);
	}
}
