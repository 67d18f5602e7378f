package com.welvaRen.api;

import com.welvaRen.AppleJuice;

/** The platform's entry calls. */
public class AppleJuiceService {
	public static void SetDelegate(IAppleJuiceCallBack delegate) {
		AppleJuice.GetInstance().SetDelegate(delegate);
	}

	/** Opens the platform home page, logging in first when needed. */
	public static void LaunchMainView() {
		AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJMainView);
	}

	/** Opens the given platform screen, logging in first when needed. */
	public static void LaunchMainView(AppleJuice.AJLaunchRootViewOption option) {
		AppleJuice.GetInstance().LaunchMainViewWithOption(option);
	}

	public static boolean IsMainViewDisplaying() {
		return AppleJuice.GetInstance().m_isMainViewDisplaying;
	}

	public static void Logout() {
		AppleJuice.GetInstance().Logout();
	}

	public static void Finish() {
		AppleJuice.GetInstance().Finish();
	}
}
