package com.welvaRen.ui.common;

import android.content.Context;
import android.widget.LinearLayout;

/** A row view of an AJListActivity showing one AJResource. */
public abstract class AJCell extends LinearLayout {
	protected AJResource m_resource;

	public AJCell(Context context) {
		super(context);
		setPadding(16, 12, 16, 12);
	}

	public void SetResource(AJResource resource) {
		m_resource = resource;
		UpdateCell();
	}

	public abstract void UpdateCell();
}
