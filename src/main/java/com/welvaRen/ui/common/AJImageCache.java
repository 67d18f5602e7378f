/*
 * One lazily made shared map from name to Bitmap. LoadImage fills it from the game's drawables and
 * StoreImage from callers, and both use the same keys.
 */
package com.welvaRen.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvaRen.AppleJuice;
import com.welvaRen.tools.AJTools;

import java.util.HashMap;

/** Bitmaps kept by name: drawables loaded by name, and bitmaps pages store. */
public class AJImageCache {
	private static AJImageCache s_instance = null;
	private HashMap<String, Bitmap> m_images = new HashMap<String, Bitmap>();

	public static AJImageCache GetInstance() {
		if (s_instance == null) {
			s_instance = new AJImageCache();
		}
		return s_instance;
	}

	/** The drawable of that name, decoded once. */
	public Bitmap LoadImage(String name) {
		Bitmap bitmap = m_images.get(name);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(AppleJuice.GetInstance().GetContext().getResources(), AJTools.GetDrawableByName(name));
			// A failed decode, such as an unknown name whose id is 0, is not stored, so the next
			// call tries again.
			if (bitmap != null) {
				m_images.put(name, bitmap);
			}
		}
		return bitmap;
	}

	public Bitmap FetchImage(String key) {
		return m_images.get(key);
	}

	public void StoreImage(String key, Bitmap bitmap) {
		// A key already present, drawable name or not, is overwritten.
		m_images.put(key, bitmap);
	}

	public void Purge() {
		m_images.clear();
	}
}
