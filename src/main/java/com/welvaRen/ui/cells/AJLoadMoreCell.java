/*
 * One centered text row that shows the resource's loading text while m_isLoading is set, and its
 * static text otherwise.
 */
package com.welvaRen.ui.cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welvaRen.ui.common.AJCell;

public class AJLoadMoreCell extends AJCell {
	private TextView m_text;

	public AJLoadMoreCell(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		m_text = new TextView(context);
		m_text.setTextColor(0xff2d4270);
		addView(m_text);
	}

	@Override
	public void UpdateCell() {
		// The cast needs an AJLoadMoreResource; AJListActivity picks this cell only for those.
		AJLoadMoreResource res = (AJLoadMoreResource) m_resource;
		m_text.setText(res.m_isLoading ? res.m_loadingDesc : res.m_staticDesc);
	}
}
