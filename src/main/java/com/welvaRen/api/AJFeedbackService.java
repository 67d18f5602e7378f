/*
 * Opens the platform's feedback screen through AppleJuice's launcher.
 */
package com.welvaRen.api;

import com.welvaRen.AppleJuice;

public class AJFeedbackService {
	public static void launchFeedBackActivity() {
		AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJFeedBack);
	}
}
