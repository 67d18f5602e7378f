/*
 * Opens the recommended-games screen and checks whether the server holds a newer version than the
 * one stored locally. CheckApplicationVersion reads the stored version from the local database and
 * sends it with the game ID in a version request. Its callback, HandleCheckVersion, compares the
 * server version with the stored one and reports a checkResult of 0 or 1 to the delegate
 * registered through SetDeleget.
 */
package com.welvaRen.api;

import android.content.Intent;

import com.welvaRen.AppleJuice;
import com.welvaRen.application.AJAppManager;
import com.welvaRen.application.AJApplicationList;
import com.welvaRen.application.AJMoreAppActivity;
import com.welvaRen.common.AJOperationalLog;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.network.protocol.TCSMoreAppGetVerRes;
import com.welvaRen.network.protocol.TCSMoreAppPkg;
import com.welvaRen.network.requests.AJApplicationRequest;

import java.util.HashMap;

/**
 * 应用接口类
 */
public class AJApplicationService {

	/**
	 * Lives only inside CheckApplicationVersion; it is created, used and set back to null there.
	 */
	private static AJAppManager aJAppManager;

	/**
	 * 存储本地版本
	 * */
	private static long localVersion;

	/**
	 * Receives every checkResult from HandleCheckVersion, on both the error path and the success
	 * path.
	 */
	private static IApplicationCallBack mDeleget;

	public static final int LAUNCH_MODE_ICON = 1;
	public static final int LAUNCH_MODE_LIST = 2;

	/**
	 * 设置回调
	 * */
	public static void SetDeleget(IApplicationCallBack deleget)
	{
		mDeleget = deleget;
	}

	/**
	 * 唤起精品游戏页面
	 *
	 * @param launchMode 人机交互模式 见LAUNCH_MODE_*
	 * */
	public static void LaunchApplicationView(int launchMode) {

		AppleJuice.GetInstance().m_launchOption = AppleJuice.AJLaunchRootViewOption.AJMoreApp;

		Intent intent = new Intent();
		// Any mode other than LAUNCH_MODE_ICON, LAUNCH_MODE_LIST included, opens
		// AJMoreAppActivity.
		if (launchMode == LAUNCH_MODE_ICON) {
			intent.setClass(AppleJuice.GetInstance().GetContext(), AJApplicationList.class);
		} else {
			intent.setClass(AppleJuice.GetInstance().GetContext(), AJMoreAppActivity.class);
		}

		intent.putExtra("singlePage", true);
		// The start goes through the shared context rather than an Activity, so a new task is
		// requested.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppleJuice.GetInstance().GetContext().startActivity(intent);

		// 记录运营日志
		AJOperationalLog.RecordLog(AppleJuice.GetInstance().m_launchOption);
	}

	/**
	 * 检测应用版本号
	 * */
	public static void CheckApplicationVersion() {
		// The database is opened, read and closed before the request goes out; localVersion stays
		// static so the asynchronous callback can compare against it.
		aJAppManager = new AJAppManager(AppleJuice.GetInstance().m_context);
		aJAppManager.openDB();
		localVersion = aJAppManager.getVersion(AppleJuice.GetInstance().m_gameID);
		aJAppManager.closeDB();
		aJAppManager = null;

		AJApplicationRequest.RequestAppVersion(0, AppleJuice.GetInstance().m_gameID, 3, localVersion, new IRequestCallBack() {
			public void RequestFinished(HashMap<String, Object> retMap) {
				HandleCheckVersion(retMap);
			}
		});
	}

	/**
	 * 版本检测回调
	 * */
	private static void HandleCheckVersion(HashMap<String, Object> retMap) {

		HashMap<String, Object> returnMap = new HashMap<String, Object>();

		Integer errorNo = (Integer)retMap.get("errorNo");
		// A missing errorNo counts as success; only a non-zero code takes the error path, which
		// reports checkResult 0.
		if ((null != errorNo) && (0 != errorNo.intValue())) {

			returnMap.put("checkResult", 0);
			mDeleget.GetMoreAppVersion(returnMap);

		} else {

			//得到服务器版本
			TCSMoreAppGetVerRes res = new TCSMoreAppGetVerRes();
			TCSMoreAppPkg pkg = (TCSMoreAppPkg) retMap.get("data");
			res.UnPack(pkg.stBody.szData);
			// The server version must be strictly greater: with a server version of 5 and a local
			// version of 5, checkResult is 0; with 6, it is 1.
			if (res.dwServerVer > localVersion) {
				returnMap.put("checkResult", 1);
			} else {
				returnMap.put("checkResult", 0);
			}

			mDeleget.GetMoreAppVersion(returnMap);
		}
	}
}
