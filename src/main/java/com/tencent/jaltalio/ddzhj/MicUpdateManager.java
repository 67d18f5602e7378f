package com.tencent.jaltalio.ddzhj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the player that an update is out (its URL) and, when asked to, downloads and opens it
 * with hlddzDownloader.
 */
public class MicUpdateManager {

	private final Context mContext;
	private final String mUrl;

	public MicUpdateManager(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	public void ShowUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本")
				.setMessage(mUrl)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new hlddzDownloader(mContext, mUrl);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
