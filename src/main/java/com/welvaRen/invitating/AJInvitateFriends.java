/*
 * Builds the invitation page in two stages. onCreate adds the text and, outside single-page mode,
 * a button that leads to the contacts. DoRequests fetches the friend list through AJUserFriendList
 * and adds a button for each friend except the player. Tapping a friend calls Invite, which sends
 * the request and, on success, shows a toast and informs the tip delegate.
 */
package com.welvaRen.invitating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.common.AJUserFriendList;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJTools;
import com.welvaRen.ui.cells.AJFriendListResource;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

/**
 * Inviting friends to the game (extra appID) with the invitation text: a button per friend sends
 * the invitation through the server (sub-command 0x550); unless single, a button leads to the
 * contacts.
 */
public class AJInvitateFriends extends AJTextPage {
	public static final int CMD_INVITE = 0x550;
	// the text and the way to the contacts: the views before the friends' buttons
	private int m_numFixedViews = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("邀请好友", AJInviteFriendsService.s_smsContent);
		if (!m_singlePage) {
			AddButton("短信邀请通讯录好友").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PushActivity(AJInvitateContactPeople.class);
				}
			});
		}
		// This records the child count once the fixed views are added. For example, if ShowPage
		// leaves 1 view and the contacts button adds 1, the count is 2.
		m_numFixedViews = m_column.getChildCount();
	}

	private Button AddButton(String text) {
		Button button = new Button(this);
		button.setText(text);
		m_column.addView(button);
		return button;
	}

	@Override
	public void DoRequests() {
		// a refresh lists the friends anew
		m_column.removeViews(m_numFixedViews, m_column.getChildCount() - m_numFixedViews);
		BeginRequest(1);
		AddRequest(AJUserFriendList.GetInstance().BatchUpdateUsers(new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				if (!Ok(retMap, new AJBufferStream())) {
					return;
				}
				ResponseArrived();
				// GetFriends leaves out the player's own uin, so the player gets no invite button.
				for (final AJFriendListResource friend : AJUserFriendList.GetInstance().GetFriends()) {
					AddButton("邀请 " + friend.m_userName).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Invite(friend.m_resourceID);
						}
					});
				}
			}
		}));
	}

	private void Invite(final long friend) {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(AppleJuice.GetInstance().m_Uin);
		// A missing appID extra is sent as 0.
		s.WriteLong(getIntent().getLongExtra("appID", 0));
		s.WriteLong(friend);
		s.WriteString(AJInviteFriendsService.s_smsContent);
		BeginRequest(1);
		AddRequest(AJTconndService.GetInstance().SendCrsMsg(CMD_INVITE, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				if (!Ok(retMap, new AJBufferStream())) {
					return;
				}
				ResponseArrived();
				AJTools.makeText(AJInvitateFriends.this, "邀请已发送", Toast.LENGTH_SHORT).show();
				// The delegate receives the invited friend's uin under the key "uin".
				if (AJInviteFriendsService.GetTipDelegate() != null) {
					HashMap<String, Object> info = new HashMap<String, Object>();
					info.put("uin", friend);
					AJInviteFriendsService.GetTipDelegate().InviteServiceSuccess(info);
				}
			}
		}));
	}
}
