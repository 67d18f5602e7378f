/*
 * Static helpers built on the app Context from AppleJuice. They cover resource ids read by
 * reflection from the game's R class, screen metrics, network, SIM and device facts, install and
 * service checks, and a bitmap tiler. Several lookups return "" or null rather than throw when a
 * service or value is missing.
 */
package com.welvaRen.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.welvaRen.AppleJuice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class AJTools {
	public static int s_screenWidth = 0;
	public static int s_screenHeight = 0;

	private static Context Ctx() {
		return AppleJuice.GetInstance().GetContext();
	}

	/**
	 * The id of R.type.name in the class named className (the game's R), 0 if there is none.
	 */
	public static int reflectResouce(String className, String type, String name) {
		try {
			// Nested R classes are named with $, so className "a.b.R", type "drawable" and name
			// "icon" read the static int a.b.R$drawable.icon; any failure gives 0.
			return Class.forName(className + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			AJLog.e("AJTools", "no resource " + type + "/" + name);
			return 0;
		}
	}

	/**
	 * If game_R_className is still null, the lookup name becomes "null$drawable", which fails and
	 * yields 0; the same holds for the id and layout lookups.
	 */
	public static int GetDrawableByName(String name) {
		return reflectResouce(AJGlobalInfo.game_R_className, "drawable", name);
	}

	public static int GetIDByName(String name) {
		return reflectResouce(AJGlobalInfo.game_R_className, "id", name);
	}

	public static int GetLayoutByName(String name) {
		return reflectResouce(AJGlobalInfo.game_R_className, "layout", name);
	}

	private static DisplayMetrics Metrics(Activity activity) {
		// A null activity falls back to the app context's display metrics.
		return (activity != null ? activity : Ctx()).getResources().getDisplayMetrics();
	}

	public static int GetScreenWidth(Activity activity) {
		// Also stores the value in s_screenWidth, and GetScreenHeight does the same for
		// s_screenHeight, for code that reads the fields later.
		s_screenWidth = Metrics(activity).widthPixels;
		return s_screenWidth;
	}

	public static int GetScreenHeight(Activity activity) {
		s_screenHeight = Metrics(activity).heightPixels;
		return s_screenHeight;
	}

	public static float GetDensity() {
		return Ctx().getResources().getDisplayMetrics().density;
	}

	public static String screenOrient(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
	}

	public static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	private static NetworkInfo ActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) Ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no connectivity service or no active network; IsNetworkAvailable then
		// gives false and GetActiveNetWorkName null.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean IsNetworkAvailable() {
		NetworkInfo info = ActiveNetwork();
		return info != null && info.isConnected();
	}

	public static String GetActiveNetWorkName() {
		NetworkInfo info = ActiveNetwork();
		return info == null ? null : info.getTypeName();
	}

	public static String GetSimProvider() {
		TelephonyManager tm = (TelephonyManager) Ctx().getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getSimOperatorName();
	}

	public static String getAppVersionName() {
		try {
			return Ctx().getPackageManager().getPackageInfo(Ctx().getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getCpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * {cpu type, max frequency in kHz}, read from /proc and /sys where the system has them.
	 */
	public static String[] getCpuInfo() {
		// Defaults: Build.HARDWARE as the type and "" as the frequency, each kept when its file is
		// missing or unreadable.
		String[] info = { Build.HARDWARE, "" };
		try {
			BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("model name") || line.startsWith("Processor") || line.startsWith("Hardware")) {
					// Takes only the first matching line and keeps the text after its first colon,
					// so "Hardware : X1" gives "X1"; with no colon, indexOf gives -1 and the whole
					// trimmed line is kept.
					info[0] = line.substring(line.indexOf(':') + 1).trim();
					break;
				}
			}
			in.close();
			in = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			// An empty frequency file makes readLine return null; the resulting exception is
			// caught and the frequency stays "".
			info[1] = in.readLine().trim();
			in.close();
		} catch (Exception e) {
			// keep what was found
		}
		return info;
	}

	public static String getGLVersion() {
		ActivityManager am = (ActivityManager) Ctx().getSystemService(Context.ACTIVITY_SERVICE);
		return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
	}

	public static String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) Ctx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? "" : info.getMacAddress();
	}

	public static String getTotalMemory() {
		ActivityManager am = (ActivityManager) Ctx().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// totalMem is in bytes and the division drops the remainder, so 2147483648 gives
		// "2097152kB".
		return (mi.totalMem / 1024) + "kB";
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Gives one of three strings. With needLaunchable set, an installed package that has no launch
	 * intent reports "notlaunchable".
	 */
	public static String isInstalledApp(Context context, String packageName, boolean needLaunchable) {
		try {
			PackageManager pm = context.getPackageManager();
			pm.getPackageInfo(packageName, 0);
			if (needLaunchable && pm.getLaunchIntentForPackage(packageName) == null) {
				return "notlaunchable";
			}
			return "installed";
		} catch (Exception e) {
			return "notinstalled";
		}
	}

	public static boolean isServiceExisted(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most the first 100 running services the system returns, by exact class name.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A bitmap width pixels wide holding src repeated side by side.
	 */
	public static Bitmap createRepeater(int width, Bitmap src) {
		Bitmap bitmap = Bitmap.createBitmap(width, src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Copies start at 0, w, 2w and so on; with width 100 and a 30-pixel source they land at 0,
		// 30, 60 and 90, and the bitmap edge cuts the last to 10 pixels.
		for (int x = 0; x < width; x += src.getWidth()) {
			canvas.drawBitmap(src, x, 0, null);
		}
		return bitmap;
	}
}
