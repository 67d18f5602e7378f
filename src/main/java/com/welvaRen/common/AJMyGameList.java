package com.welvaRen.common;

import java.util.Vector;

/** The games the logged-in player has played, as the home page shows them. */
public class AJMyGameList {
	private static AJMyGameList s_instance = null;
	public Vector<Long> m_gameIDs = new Vector<Long>();

	public static AJMyGameList GetInstance() {
		if (s_instance == null) {
			s_instance = new AJMyGameList();
		}
		return s_instance;
	}

	public void Reset() {
		m_gameIDs.clear();
	}
}
