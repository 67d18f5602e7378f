/*
 * Looks the uin up in the shared friend list and shows the friend's name above the QQ line, then
 * adds the head image below. An unknown uin shows only the QQ line and no image.
 */
package com.welvaRen.ui;

import android.os.Bundle;

import com.welvaRen.common.AJUserFriendList;
import com.welvaRen.ui.cells.AJFriendListResource;
import com.welvaRen.ui.common.AJImageView;
import com.welvaRen.ui.common.AJTextPage;

/** A friend's profile (extra uin): name and head image from the friend list. */
public class AJFriendProfileActivity extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives uin 0.
		long uin = getIntent().getLongExtra("uin", 0);
		AJFriendListResource friend = AJUserFriendList.GetInstance().getFriendByUin(uin);
		ShowPage("好友资料", (friend != null ? friend.m_userName + "\n" : "") + "QQ：" + uin);
		if (friend != null) {
			AJImageView head = new AJImageView(this);
			head.LoadImageWithURL(friend.m_headImgURL);
			m_column.addView(head);
		}
	}
}
