package com.welvaRen.tools;

import com.welvaRen.AppleJuice;

import java.io.File;

public class AJImageTools {
	public static String s_imagePath = null;

	/**
	 * Picks the folder downloaded images are kept in: the external cache when there is a card,
	 * else the app's own cache.
	 */
	public static void InitSavePaths() {
		File base = AJTools.hasSDCard() ? AppleJuice.GetInstance().GetContext().getExternalCacheDir() : null;
		if (base == null) {
			base = AppleJuice.GetInstance().GetContext().getCacheDir();
		}
		File dir = new File(base, "aj_images");
		dir.mkdirs();
		s_imagePath = dir.getAbsolutePath();
	}
}
