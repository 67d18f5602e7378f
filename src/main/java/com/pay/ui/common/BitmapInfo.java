/*
 * Pairs a bitmap with an int background type; both fields are public and can be changed after
 * construction.
 */
package com.pay.ui.common;

import android.graphics.Bitmap;

final class BitmapInfo {
	public Bitmap bitmap;
	public int backgroundType;

	public BitmapInfo(Bitmap bitmap, int backgroundType) {
		this.bitmap = bitmap;
		this.backgroundType = backgroundType;
	}
}
