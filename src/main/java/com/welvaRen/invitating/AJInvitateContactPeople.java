package com.welvaRen.invitating;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.ui.common.AJTextPage;

/** Inviting contacts by SMS: the numbers typed get the invitation text. */
public class AJInvitateContactPeople extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("短信邀请", AJInviteFriendsService.s_smsContent);
		final EditText phones = new EditText(this);
		phones.setHint("手机号码，用逗号分开");
		m_column.addView(phones);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(v -> {
			Intent intent = new Intent(this, AJInviteContactPeopleService.class);
			intent.putExtra("phones", phones.getText().toString().split("[,，\\s]+"));
			startService(intent);
		});
		m_column.addView(send);
	}
}
