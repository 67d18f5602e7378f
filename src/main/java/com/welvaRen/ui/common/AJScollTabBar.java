/*
 * Shows a horizontally scrolling strip of buttons held in one LinearLayout, with no scroll bar.
 * Each button keeps the index it had when it was added. Tapping a button repaints every button so
 * that only that one looks selected, then passes its index to the delegate if one is set.
 * Selection exists only as button colours, so ClearAllButtons followed by new AddTabButton calls
 * numbers the tabs from zero again.
 */
package com.welvaRen.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A scrolling row of tabs; selecting one tells the delegate its index. */
public class AJScollTabBar extends HorizontalScrollView {
	private LinearLayout m_buttons;
	private ITabScrollCallBack m_delegate = null;

	public AJScollTabBar(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		m_buttons = new LinearLayout(context);
		addView(m_buttons);
	}

	public void SetDelegate(ITabScrollCallBack delegate) {
		m_delegate = delegate;
	}

	public void AddTabButton(String title) {
		// The index is the child count before this button is added, so the first tab gets 0 and
		// the second gets 1; it is final so that each click listener captures its own value.
		final int index = m_buttons.getChildCount();
		Button button = new Button(getContext());
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSelectIndex(index);
			}
		});
		m_buttons.addView(button);
		Paint(button, false);
		// as high as the 32 px strip (aj_choice) that AJRankActivity keeps for the tabs above its list
		button.setMinHeight(0);
		button.setMinimumHeight(0);
		button.setPadding(button.getPaddingLeft(), 0, button.getPaddingRight(), 0);
		// getLayoutParams is only non-null once addView has run, so this must follow it; at a
		// density of 2.0 the height is 64 pixels.
		button.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
	}

	public void ClearAllButtons() {
		m_buttons.removeAllViews();
	}

	public void SetSelectIndex(int index) {
		// An out-of-range index does nothing at all: no repaint and no delegate call.
		if (index < 0 || index >= m_buttons.getChildCount()) {
			return;
		}
		for (int i = 0; i < m_buttons.getChildCount(); i++) {
			Paint((Button) m_buttons.getChildAt(i), i == index);
		}
		if (m_delegate != null) {
			m_delegate.OnClickTabBar(index);
		}
	}

	private static void Paint(Button button, boolean selected) {
		button.setBackgroundColor(selected ? 0xff2d6fd0 : 0xffdde3ee);
		button.setTextColor(selected ? Color.WHITE : 0xff203050);
	}
}
