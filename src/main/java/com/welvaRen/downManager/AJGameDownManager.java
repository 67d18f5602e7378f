/*
 * Holds running downloads in one static map keyed by URL. The page lists those URLs one per line,
 * or a notice when the map is empty.
 */
package com.welvaRen.downManager;

import android.os.Bundle;

import com.welvaRen.network.AJURLService;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

/** Games the platform is downloading, by URL. */
public class AJGameDownManager extends AJTextPage {
	public static HashMap<String, AJURLService> s_tasks = new HashMap<String, AJURLService>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("游戏管理", s_tasks.isEmpty() ? "没有下载中的游戏" : String.join("\n", s_tasks.keySet()));
	}

	/** Stops the downloads still running. */
	public static void pauseAllDownLoadTask() {
		// Every task is cancelled before the map is cleared, so afterwards the page shows no
		// downloads.
		for (AJURLService task : s_tasks.values()) {
			task.Cancel();
		}
		s_tasks.clear();
	}
}
