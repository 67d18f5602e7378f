package com.jaltalio.mic;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;

import com.tencent.wns.access.AccessCollector;

/**
 * Sets up the statistics collector for the game: its context, the client (the app's version and
 * build) and the device info.
 */
public class MonitorReport
{
	public static void Init(Activity act, GLSurfaceView surfaceView)
	{
		AccessCollector.setContext(act.getApplicationContext());
		AccessCollector collector = AccessCollector.getInstance();
		AccessCollector.Client client = new AccessCollector.Client();
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			client.setVersion(info.versionName);
			client.setBuild(String.valueOf(info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			// the running app's own package is always found
		}
		collector.setClient(client);
		collector.updateDeviceInfo();
	}
}
