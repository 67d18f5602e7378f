/*
 * Launches the share screens and sends listen, follow-state, user-info and blog requests over
 * AJTconndService. Follow and user-info replies are decoded into maps for static delegates, and
 * SendBlog's reply goes to the caller's callback. The listen and follow-state commands share one
 * request body built by Uins and one reply parser in SendFollow. Each delegate is read when its
 * reply arrives, so if none is set the result is dropped.
 */
package com.welvaRen.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJNetworkUtils;

import java.util.HashMap;

/**
 * The player's microblog: sharing (type 0 with an editable text, 1 without), listening to
 * accounts (0x560), their follow state (0x561) and their names (0x562).
 */
public class AJMicroblogService {
	/**
	 * Sub-command numbers passed to SendCrsMsg.
	 */
	public static final int CMD_ADD_LISTEN = 0x560;
	public static final int CMD_FOLLOW_STATUS = 0x561;
	public static final int CMD_USER_INFO = 0x562;
	public static final int CMD_SEND_BLOG = 0x563;
	// where the share was started from: 0 the game, 1 the rank page
	public static int mBlogSendPos = 0;
	private static IBlogFollowCallBack s_followDelegate = null;
	private static IBlogSendStateCallBack s_sendStateDelegate = null;
	private static IBlogTwitterUserInfoCallBack s_userInfoDelegate = null;

	public static void setDeleGate(IBlogFollowCallBack delegate) {
		s_followDelegate = delegate;
	}

	public static void setSendStateDeleGate(IBlogSendStateCallBack delegate) {
		s_sendStateDelegate = delegate;
	}

	public static IBlogSendStateCallBack GetSendStateDeleGate() {
		return s_sendStateDelegate;
	}

	public static void setBlogTwitterUserInfoDeleGate(IBlogTwitterUserInfoCallBack delegate) {
		s_userInfoDelegate = delegate;
	}

	public static void LaunchMicroblogView(Activity activity, int type, Bitmap bitmap, String content, String message) {
		AJGlobalInfo.currentActivity = activity;
		// The blog values are stored on AppleJuice before the launch. Type 0 opens the editable
		// share page; any other value opens the fixed one.
		AppleJuice.GetInstance().setBlogValue(type, bitmap, content, message);
		AppleJuice.GetInstance().LaunchMainViewWithOption(type == 0 ? AppleJuice.AJLaunchRootViewOption.AJBlogEditShare
				: AppleJuice.AJLaunchRootViewOption.AJBlogNoEditShare);
	}

	public static void AddListenMicroblog(long[] uins) {
		SendFollow(CMD_ADD_LISTEN, uins);
	}

	public static void GetFollowStatusStatus(long[] uins) {
		SendFollow(CMD_FOLLOW_STATUS, uins);
	}

	private static AJBufferStream Uins(long[] uins) {
		AJBufferStream s = new AJBufferStream();
		// Layout is the count (short), then each uin (long); {5, 8} writes 2, 5, 8.
		s.WriteShort(uins.length);
		for (long uin : uins) {
			s.WriteLong(uin);
		}
		return s;
	}

	/** The reply lists each account with its follow state (1 followed, 0 not). */
	private static void SendFollow(int cmd, long[] uins) {
		AJTconndService.GetInstance().SendCrsMsg(cmd, Uins(uins).GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				HashMap<String, Object> info = new HashMap<String, Object>();
				int ret = AJNetworkUtils.ProccessRetMap(retMap, body);
				// On failure n stays 0, so the delegate gets empty arrays alongside the nonzero
				// responseCode.
				int n = ret == 0 ? body.ReadShort() : 0;
				long[] uinArray = new long[n];
				long[] statusArray = new long[n];
				for (int i = 0; i < n; i++) {
					uinArray[i] = body.ReadLong();
					// Each entry is a uin (long) followed by an int state, which is widened into
					// the long array.
					statusArray[i] = body.ReadInt();
				}
				info.put("responseCode", ret);
				info.put("UinArray", uinArray);
				info.put("FollowStatusArray", statusArray);
				if (s_followDelegate != null) {
					s_followDelegate.BlogFollowStatus(info);
				}
			}
		});
	}

	/** The reply gives each account's nick and blog account. */
	public static void RequestUserTwitterInfo(long[] uins) {
		AJTconndService.GetInstance().SendCrsMsg(CMD_USER_INFO, Uins(uins).GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				HashMap<String, Object> info = new HashMap<String, Object>();
				int ret = AJNetworkUtils.ProccessRetMap(retMap, body);
				// Same failure rule as SendFollow: a nonzero code yields empty arrays.
				int n = ret == 0 ? body.ReadShort() : 0;
				long[] uinArray = new long[n];
				String[] nickArray = new String[n];
				String[] accountArray = new String[n];
				for (int i = 0; i < n; i++) {
					uinArray[i] = body.ReadLong();
					// Each entry reads a uin (long), then the nick string, then the account
					// string.
					nickArray[i] = body.ReadString();
					accountArray[i] = body.ReadString();
				}
				info.put("responseCode", ret);
				info.put("UinArray", uinArray);
				info.put("NickArray", nickArray);
				info.put("AccountArray", accountArray);
				if (s_userInfoDelegate != null) {
					s_userInfoDelegate.BlogTwitterUserInfo(info);
				}
			}
		});
	}

	/** Sends a blog (text and PNG picture, or none); cb gets the reply. */
	public static int SendBlog(String text, byte[] picture, IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteString(text);
		// The body is the text, the picture length (0 when there is none), then the picture bytes;
		// a 300-byte PNG writes the text, 300, and the 300 bytes.
		s.WriteInt(picture == null ? 0 : picture.length);
		if (picture != null) {
			s.WriteBytes(picture, 0);
		}
		// SendCrsMsg's return value is passed back; AJBlogNoEditShare hands it to AddRequest.
		return AJTconndService.GetInstance().SendCrsMsg(CMD_SEND_BLOG, s.GetBytes(), cb);
	}
}
