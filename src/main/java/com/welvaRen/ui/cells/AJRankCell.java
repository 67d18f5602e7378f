/*
 * Lays out a horizontal row of place, a 48-pixel head image, name and score. Each UpdateCell
 * refills all four from the AJRankResource.
 */
package com.welvaRen.ui.cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaRen.ui.common.AJCell;
import com.welvaRen.ui.common.AJImageView;

/** Place, head image, name and score of an AJRankResource. */
public class AJRankCell extends AJCell {
	private TextView m_order;
	private AJImageView m_head;
	private TextView m_name;
	private TextView m_score;

	public AJRankCell(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		m_order = AddText(context, 0);
		m_head = new AJImageView(context);
		addView(m_head, new LinearLayout.LayoutParams(48, 48));
		m_name = AddText(context, 1);
		m_score = AddText(context, 0);
	}

	private TextView AddText(Context context, float weight) {
		TextView text = new TextView(context);
		text.setTextColor(0xff202020);
		text.setPadding(12, 0, 12, 0);
		// A positive weight gets width 0 so the view takes the row's leftover width. Only the name
		// has one here, which pushes the score to the row's right edge.
		addView(text, new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
		return text;
	}

	@Override
	public void UpdateCell() {
		AJRankResource res = (AJRankResource) m_resource;
		m_order.setText(String.valueOf(res.m_order));
		m_name.setText(res.m_userName);
		m_score.setText(String.valueOf(res.m_score));
		// Each update starts a new load, and AJImageView cancels any earlier one first.
		m_head.LoadImageWithURL(res.m_headImgURL);
	}
}
