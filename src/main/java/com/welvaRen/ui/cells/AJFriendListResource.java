package com.welvaRen.ui.cells;

import com.welvaRen.ui.common.AJResource;

/** A friend: uin (m_resourceID), name and head image. */
public class AJFriendListResource extends AJResource {
	public String m_userName;
	public String m_headImgURL;
}
