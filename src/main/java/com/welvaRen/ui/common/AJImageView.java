/*
 * Each load first cancels the one before, so the view only ever shows the image of its latest URL.
 * Arriving bytes are decoded and set, and m_loading tracks the load still pending.
 */
package com.welvaRen.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welvaRen.network.AJURLService;

/** An image view that shows a picture fetched from a URL. */
public class AJImageView extends ImageView {
	private AJURLService m_loading = null;
	private int m_width = 0;
	public int m_index = 0;

	public AJImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
	}

	/** A more-apps picture is shown width pixels wide. */
	public void setIsMoreApp(boolean isMoreApp, int width) {
		m_width = isMoreApp ? width : 0;
		// The max width is applied only for a more-apps picture with a positive width.
		if (m_width > 0) {
			setMaxWidth(m_width);
		}
	}

	public void LoadImageWithURL(String url) {
		LoadGameWithURL(url, AJURLService.UpdateStrategy.USE_CACHE, 0);
	}

	public void LoadGameWithURL(String url, AJURLService.UpdateStrategy strategy, int index) {
		StopLoading();
		m_index = index;
		// A null or empty URL only cancels the pending load; the current image stays.
		if (url == null || url.length() == 0) {
			return;
		}
		m_loading = new AJURLService();
		m_loading.Load(url, strategy, new AJURLService.IURLCallBack() {
			@Override
			public void URLLoaded(String loadedURL, byte[] data) {
				m_loading = null;
				// Missing or undecodable data leaves the current image as it is.
				Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					setImageBitmap(bitmap);
				}
			}
		});
	}

	public void StopLoading() {
		if (m_loading != null) {
			m_loading.Cancel();
			m_loading = null;
		}
	}
}
