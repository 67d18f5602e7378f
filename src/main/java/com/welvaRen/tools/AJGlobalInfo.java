package com.welvaRen.tools;

import android.app.Activity;

import com.welvaRen.http.AJTaskExecutor;

import java.util.Vector;

/**
 * Global state shared by the platform screens.
 */
public class AJGlobalInfo {
	public static Activity currentActivity = null;
	// the last page closed by FinishAllActivities; its onDestroy reports the logout
	public static Activity m_lastActivity = null;
	public static Vector<Activity> m_pushedActivities = new Vector<Activity>();
	public static String game_R_className = null;
	public static String platformPackageName = null;
	public static boolean hasSDCard = false;
	public static boolean s_canCancel = true;
	public static AJTaskExecutor taskExecutor = null;
	public static String loginCheckShow = "请输入图中的验证码";
	public static String loginCheckClickShow = "看不清？点击图片换一张";

	/**
	 * Finishes every pushed page, the current one too unless exceptCurrent.
	 */
	public static void FinishAllActivities(boolean exceptCurrent) {
		Vector<Activity> pages = new Vector<Activity>(m_pushedActivities);
		m_pushedActivities.clear();
		for (Activity page : pages) {
			if (exceptCurrent && page == currentActivity) {
				m_pushedActivities.add(page);
				continue;
			}
			m_lastActivity = page;
			page.finish();
		}
	}
}
