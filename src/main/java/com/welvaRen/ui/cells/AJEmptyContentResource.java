package com.welvaRen.ui.cells;

import com.welvaRen.ui.common.AJResource;

/** A row saying the list has nothing to show. */
public class AJEmptyContentResource extends AJResource {
	public String m_emptyDesc;

	public AJEmptyContentResource() {
		m_isEnable = false;
	}
}
