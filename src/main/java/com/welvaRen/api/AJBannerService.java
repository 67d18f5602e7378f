/*
 * Closes every banner in AppleJuice's banner list and then empties the list; a null list is left
 * alone.
 */
package com.welvaRen.api;

import com.welvaRen.AppleJuice;
import com.welvaRen.ui.AJAdBanner;

/** Banners opened with AppleJuice.lauchBanner. */
public class AJBannerService {
	public static void closeAllBanner() {
		if (AppleJuice.m_bannerArray != null) {
			for (AJAdBanner banner : AppleJuice.m_bannerArray) {
				banner.closeBanner();
			}
			AppleJuice.m_bannerArray.clear();
		}
	}
}
