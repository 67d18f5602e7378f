/*
 * Sets AppleJuice's URL and login flag from the user config, then launches the activity-center
 * screen.
 */
package com.welvaRen.api;

import com.welvaRen.AJUserConfig;
import com.welvaRen.AppleJuice;

/** The activity center: the page aj_user_config's activityURL names. */
public class AJActivityService {
	public static void LaunchCenterView() {
		AppleJuice aj = AppleJuice.GetInstance();
		aj.mUrl = AJUserConfig.getInstance().getActivityURL();
		aj.mIsNeedLogin = AJUserConfig.getInstance().isActNeedLogin();
		aj.LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJActivityCenter);
	}
}
