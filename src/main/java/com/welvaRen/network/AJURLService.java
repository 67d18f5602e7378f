/*
 * Runs each Load on a new thread. It reads the cached file or downloads the URL, writing a fresh
 * download to the image folder when one is set. It then posts the bytes, or null on failure, to
 * the callback on the main thread.
 */
package com.welvaRen.network;

import android.os.Handler;
import android.os.Looper;

import com.welvaRen.tools.AJImageTools;
import com.welvaRen.tools.AJLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Fetches a URL on a background thread and hands the bytes to a callback on the main thread,
 * keeping a copy in the image folder.
 */
public class AJURLService {
	public enum UpdateStrategy {
		USE_CACHE,
		FORCE_UPDATE
	}

	public interface IURLCallBack {
		/** data is null when the fetch failed. */
		void URLLoaded(String url, byte[] data);
	}

	private volatile boolean m_cancelled = false;

	public void Cancel() {
		m_cancelled = true;
	}

	public void Load(final String url, final UpdateStrategy strategy, final IURLCallBack cb) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				// The cache file is named by the hex of url.hashCode(). With no image path set,
				// nothing is read from or written to the cache.
				File cache = AJImageTools.s_imagePath == null ? null : new File(AJImageTools.s_imagePath, Integer.toHexString(url.hashCode()));
				try {
					// USE_CACHE reads the file only when it exists. Otherwise, and always with
					// FORCE_UPDATE, the URL is downloaded and the file overwritten.
					if (strategy == UpdateStrategy.USE_CACHE && cache != null && cache.exists()) {
						data = Files.readAllBytes(cache.toPath());
					} else {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(20000);
						conn.setReadTimeout(20000);
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] chunk = new byte[4096];
						for (int n; (n = in.read(chunk)) > 0;) {
							out.write(chunk, 0, n);
						}
						in.close();
						data = out.toByteArray();
						if (cache != null) {
							FileOutputStream file = new FileOutputStream(cache);
							file.write(data);
							file.close();
						}
					}
				} catch (Exception e) {
					AJLog.w("AJURLService", url + ": " + e);
				}
				// Any exception above leaves data null, so the callback receives null.
				final byte[] result = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cancel suppresses every callback of this instance that has not yet run,
						// though the fetch itself still completes.
						if (!m_cancelled) {
							cb.URLLoaded(url, result);
						}
					}
				});
			}
		}).start();
	}
}
