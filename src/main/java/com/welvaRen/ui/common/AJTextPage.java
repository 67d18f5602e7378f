package com.welvaRen.ui.common;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** A platform page whose content is a column: a text, then what the page adds to m_column. */
public class AJTextPage extends AJActivity {
	protected LinearLayout m_column;
	protected TextView m_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		m_column = new LinearLayout(this);
		m_column.setOrientation(LinearLayout.VERTICAL);
		m_column.setPadding(24, 24, 24, 24);
		m_text = new TextView(this);
		m_text.setTextColor(0xff202020);
		m_text.setTextSize(16);
		m_column.addView(m_text);
		scroll.addView(m_column);
		setContentView(scroll);
		String leftTitle = getIntent().getStringExtra("leftTitle");
		if (leftTitle != null) {
			SetLeftTitle(leftTitle);
		}
	}

	protected void ShowPage(String title, String text) {
		SetTitle(title);
		m_text.setText(text);
	}
}
