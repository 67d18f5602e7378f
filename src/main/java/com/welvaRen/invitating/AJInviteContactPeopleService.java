/*
 * Sends the invitation SMS to each number in the "phones" extra and passes the count actually sent
 * to the SMS delegate. It then stops the service for this start.
 */
package com.welvaRen.invitating;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.tools.AJLog;

import java.util.HashMap;

/** Sends the invitation SMS to the numbers of extra "phones" and reports how many went out. */
public class AJInviteContactPeopleService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String[] phones = intent == null ? null : intent.getStringArrayExtra("phones");
		int sent = 0;
		// The signature is appended after a space only when it is not null.
		String text = AJInviteFriendsService.s_smsContent + (AJInviteFriendsService.s_smsSign != null ? " " + AJInviteFriendsService.s_smsSign : "");
		for (int i = 0; phones != null && i < phones.length; i++) {
			// Empty numbers are skipped, and a send that throws is logged and not counted. With
			// phones {"123", "", "456"} where "456" throws, the count is 1.
			if (phones[i].length() > 0) {
				try {
					SmsManager.getDefault().sendTextMessage(phones[i], null, text, null, null);
					sent++;
				} catch (RuntimeException e) {
					AJLog.w("AJInviteContactPeopleService", phones[i] + ": " + e);
				}
			}
		}
		if (AJInviteFriendsService.GetSmsDelegate() != null) {
			HashMap<String, Integer> info = new HashMap<String, Integer>();
			info.put("count", sent);
			AJInviteFriendsService.GetSmsDelegate().InviteContactPeopleServiceSuccess(info);
		}
		// Stopping by startId ends the service only if no later start has arrived since.
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
