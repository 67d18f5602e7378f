package com.welvaRen.ui.cells;

import com.welvaRen.ui.common.AJResource;

/** The last row of a list that has more to load. */
public class AJLoadMoreResource extends AJResource {
	public String m_staticDesc;
	public String m_loadingDesc;
	public boolean m_isLoading;
}
