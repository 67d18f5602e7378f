/*
 * Lists every phone contact number as a button under the invitation text. Tapping a button starts
 * AJInviteContactPeopleService for that single number, and the service sends the SMS.
 */
package com.welvaRen.invitating;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;

import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.ui.common.AJTextPage;

/** Inviting contacts by SMS: a button per contact of the phone sends it the invitation text. */
public class AJInvitateContactPeople extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("短信邀请", AJInviteFriendsService.s_smsContent);
		// The query can return null; both the loop and the close below check for it, so the page
		// then simply shows no buttons.
		Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (c != null && c.moveToNext()) {
			// The number is captured for each row, so each button sends to its own contact.
			final String number = c.getString(1);
			Button send = new Button(this);
			send.setText("邀请 " + c.getString(0) + " " + number);
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startService(new Intent(AJInvitateContactPeople.this, AJInviteContactPeopleService.class).putExtra("phones", new String[] { number }));
				}
			});
			m_column.addView(send);
		}
		if (c != null) {
			c.close();
		}
	}
}
