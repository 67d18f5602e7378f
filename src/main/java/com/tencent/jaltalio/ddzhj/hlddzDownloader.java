package com.tencent.jaltalio.ddzhj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the update package named by the URL as soon as it is made: a progress dialog shows
 * the URL and the percentage, and the finished file is opened for install. Must be made on the
 * UI thread; the download runs on a thread of its own.
 */
public class hlddzDownloader implements Runnable {

	private final Context mContext;
	private final String mUrl;
	private final File mFile;
	private final ProgressDialog mDialog;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public hlddzDownloader(Context context, String url) {
		mContext = context;
		mUrl = url;
		mFile = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
		mDialog = new ProgressDialog(context);
		mDialog.setTitle("正在下载更新");
		mDialog.setMessage(url);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCancelable(false);
		mDialog.show();
		new Thread(this, "hlddzDownloader").start();
	}

	@Override
	public void run() {
		try {
			URLConnection connection = new URL(mUrl).openConnection();
			long total = connection.getContentLength();
			long done = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(mFile)) {
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					final int percent = total > 0 ? (int) (done * 100 / total) : 0;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDialog.setProgress(percent);
						}
					});
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					install();
				}
			});
		} catch (IOException e) {
			Log.e("hlddzDownloader", "download of " + mUrl + " failed", e);
			mFile.delete();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
				}
			});
		}
	}

	private void install() {
		mDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
