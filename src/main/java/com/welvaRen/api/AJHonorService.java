/*
 * Opens the honor wall and sends honor reports, telling the registered delegate of success or
 * failure when the reply arrives.
 */
package com.welvaRen.api;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJNetworkUtils;

import java.util.HashMap;

/** Honors: the honor wall and reporting the honors a player earned (sub-command 0x510). */
public class AJHonorService {
	public static final int CMD_REPORT_HONOR = 0x510;
	private static IHonorServiceCallBack s_delegate = null;

	public static void SetDelegate(IHonorServiceCallBack delegate) {
		s_delegate = delegate;
	}

	public static void LaunchHonorView() {
		AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJHonorView);
	}

	/** appID 0 reports for this game. */
	public static void ReportHonor(final long[] honors, long appID) {
		AJBufferStream s = new AJBufferStream();
		// The body is the app id (long), the honor count (short), then each honor id (long); {7,
		// 9} with appID 0 sends the game id, 2, 7, 9.
		s.WriteLong(appID != 0 ? appID : AppleJuice.GetInstance().m_gameID);
		s.WriteShort(honors.length);
		for (long honor : honors) {
			s.WriteLong(honor);
		}
		AJTconndService.GetInstance().SendCrsMsg(CMD_REPORT_HONOR, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				int ret = AJNetworkUtils.ProccessRetMap(retMap, new AJBufferStream());
				// The info map always carries the honors that were sent; errorNo is added only on
				// failure.
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("honors", honors);
				if (ret != 0) {
					info.put("errorNo", ret);
				}
				// The delegate is read when the reply arrives; if none is set, the result is
				// dropped.
				if (s_delegate != null) {
					if (ret == 0) {
						s_delegate.ReportHonorSuccess(info);
					} else {
						s_delegate.ReportHonorFailed(info);
					}
				}
			}
		});
	}
}
