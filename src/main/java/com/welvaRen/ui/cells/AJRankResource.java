package com.welvaRen.ui.cells;

import com.welvaRen.ui.common.AJResource;

/** A rank board row: the player (m_resourceID), place and score. */
public class AJRankResource extends AJResource {
	public String m_userName;
	public String m_headImgURL;
	public int m_order;
	public int m_score;
	public boolean m_showDetail;
}
