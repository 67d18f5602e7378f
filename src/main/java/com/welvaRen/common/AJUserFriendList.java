/*
 * Keeps one shared map from uin to friend data, in the order entries were first received.
 * BatchUpdateUsers fills it from the server reply, GetFriends and getFriendByUin read it, and
 * Reset empties it. Update listeners learn of new data only through the posted notification.
 */
package com.welvaRen.common;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJNetworkUtils;
import com.welvaRen.tools.AJNotificationCenter;
import com.welvaRen.ui.cells.AJFriendListResource;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The player and his friends with names and head images, fetched from the server (sub-command
 * 0x503); each update posts NotificationFriendListUpdated.
 */
public class AJUserFriendList {
	public static final int CMD_GET_FRIENDS = 0x503;
	private static AJUserFriendList s_instance = null;
	private LinkedHashMap<Long, AJFriendListResource> m_friends = new LinkedHashMap<Long, AJFriendListResource>();

	public static AJUserFriendList GetInstance() {
		if (s_instance == null) {
			s_instance = new AJUserFriendList();
		}
		return s_instance;
	}

	public AJFriendListResource getFriendByUin(long uin) {
		return m_friends.get(uin);
	}

	/** The list less the player himself. */
	public Collection<AJFriendListResource> GetFriends() {
		// The map is copied so that dropping the player's own entry leaves the stored list
		// unchanged.
		LinkedHashMap<Long, AJFriendListResource> friends = new LinkedHashMap<Long, AJFriendListResource>(m_friends);
		friends.remove(AppleJuice.GetInstance().m_Uin);
		return friends.values();
	}

	public void BatchUpdateUsers() {
		BatchUpdateUsers(null);
	}

	/** cb, if not null, gets the reply after the friends are stored. */
	public int BatchUpdateUsers(final IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(AppleJuice.GetInstance().m_Uin);
		return AJTconndService.GetInstance().SendCrsMsg(CMD_GET_FRIENDS, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				if (AJNetworkUtils.ProccessRetMap(retMap, body) == 0) {
					// The reply holds a short count followed by that many uin, name and image URL
					// records. A count of zero or below reads no records.
					for (int i = body.ReadShort(); i > 0; i--) {
						AJFriendListResource friend = new AJFriendListResource();
						friend.m_resourceID = body.ReadLong();
						friend.m_userName = body.ReadString();
						friend.m_headImgURL = body.ReadString();
						// An entry for a uin already present is replaced and keeps its position.
						// Friends missing from a later reply stay in the map until Reset.
						m_friends.put(friend.m_resourceID, friend);
					}
					// The notification is posted only after a successful reply, while cb below is
					// called on failure as well.
					AJNotificationCenter.DefaultCenter().PostNotification(AJNotificationDefines.NotificationFriendListUpdated, AJUserFriendList.this, null);
				}
				if (cb != null) {
					cb.RequestFinished(retMap);
				}
			}
		});
	}

	public void Reset() {
		m_friends.clear();
	}
}
