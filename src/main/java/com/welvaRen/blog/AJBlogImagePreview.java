/*
 * Shows the static screenshot bitmap full size on a text page; AJBlogNoEditShare opens it when its
 * thumbnail is tapped.
 */
package com.welvaRen.blog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.welvaRen.ui.common.AJTextPage;

/** The picture to be shared, full size. */
public class AJBlogImagePreview extends AJTextPage {
	public static Bitmap m_screenShotBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("图片预览", "");
		ImageView image = new ImageView(this);
		// A null bitmap leaves the image empty.
		image.setImageBitmap(m_screenShotBitmap);
		m_column.addView(image);
	}
}
