/*
 * Builds a two-button switch in a horizontal layout. The caller attaches click handling through
 * the two getters and places getView in its page.
 */
package com.welvaRen.customItem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvaRen.tools.AJTools;

/** Two buttons side by side switching between two views of a page; the left one starts chosen. */
public class AJGameTopButtonItem {
	private LinearLayout m_view;
	private Button m_left;
	private Button m_right;

	public AJGameTopButtonItem(Context context, String left, String right, byte selected) {
		m_view = new LinearLayout(context);
		m_left = new Button(context);
		m_left.setText(left);
		m_right = new Button(context);
		m_right.setText(right);
		// A selected value of 0 marks the left button with white text and the pressed image; any
		// other value marks the right button.
		m_left.setTextColor(selected == 0 ? 0xffffffff : 0xff0e0e0e);
		m_right.setTextColor(selected == 0 ? 0xff0e0e0e : 0xffffffff);
		m_left.setBackgroundResource(AJTools.GetDrawableByName(selected == 0 ? "aj_selectbuttonpressed_left" : "aj_selectbutton_left"));
		m_right.setBackgroundResource(AJTools.GetDrawableByName(selected == 0 ? "aj_selectbutton_right" : "aj_selectbuttonpressed_right"));
		m_view.addView(m_left);
		m_view.addView(m_right);
	}

	public Button getLeftButton() {
		return m_left;
	}

	public Button getRightButton() {
		return m_right;
	}

	public View getView() {
		return m_view;
	}

	/**
	 * Both buttons are enabled or disabled together, so one side never stays clickable on its own.
	 */
	public void EnableSwitch(boolean enable) {
		m_left.setEnabled(enable);
		m_right.setEnabled(enable);
	}
}
