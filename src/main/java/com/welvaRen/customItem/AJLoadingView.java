/*
 * Builds a centred spinner above white text, on a half-transparent black layer meant to fill its
 * parent.
 */
package com.welvaRen.customItem;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a line of text under it. */
public class AJLoadingView {
	private LinearLayout m_view;

	public AJLoadingView(Context context, String text) {
		m_view = new LinearLayout(context);
		m_view.setOrientation(LinearLayout.VERTICAL);
		m_view.setGravity(Gravity.CENTER);
		// Alpha 0x80 is 128 of 255, so about half of the page beneath shows through.
		m_view.setBackgroundColor(0x80000000);
		m_view.addView(new ProgressBar(context));
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.WHITE);
		m_view.addView(label);
		// Match-parent on both axes makes the layer cover the whole container it is added to.
		m_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return m_view;
	}
}
