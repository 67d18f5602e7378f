/*
 * Holds the SMS text, its signature and two invite delegates in static fields for the invite
 * screens, and launches the invite screen chosen by type.
 */
package com.welvaRen.api;

import android.app.Activity;

import com.welvaRen.AppleJuice;
import com.welvaRen.tools.AJGlobalInfo;

/** Inviting friends: type 0 friends and contacts, 1 contacts by SMS, 2 friends only. */
public class AJInviteFriendsService {
	public static String s_smsContent = null;
	public static String s_smsSign = null;
	/**
	 * Static, so a delegate set once serves every later invite until it is replaced.
	 */
	private static IInviteContactPeopleCallBack s_smsDelegate = null;
	private static IInviteServiceCallBack s_tipDelegate = null;

	public static void InitSMSContent(String content, String sign) {
		s_smsContent = content;
		s_smsSign = sign;
	}

	public static void SetSmsDelegate(IInviteContactPeopleCallBack delegate) {
		s_smsDelegate = delegate;
	}

	public static IInviteContactPeopleCallBack GetSmsDelegate() {
		return s_smsDelegate;
	}

	public static void SetTipDelegate(IInviteServiceCallBack delegate) {
		s_tipDelegate = delegate;
	}

	public static IInviteServiceCallBack GetTipDelegate() {
		return s_tipDelegate;
	}

	public static void LaunchInviteView(Activity activity, int type) {
		// The caller's activity is recorded as current before the screen is launched.
		AJGlobalInfo.currentActivity = activity;
		// Any type other than 1 or 2, including 0, opens the combined view.
		AppleJuice.AJLaunchRootViewOption option = AppleJuice.AJLaunchRootViewOption.AJInviteView;
		if (type == 1) {
			option = AppleJuice.AJLaunchRootViewOption.AJInviteContactView;
		} else if (type == 2) {
			option = AppleJuice.AJLaunchRootViewOption.AJInviteSingleView;
		}
		AppleJuice.GetInstance().LaunchMainViewWithOption(option);
	}
}
