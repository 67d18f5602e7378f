/*
 * Drives MTAppleJuice the way native game code does, on the GL thread that GameTest provides, and
 * checks both directions. Launch calls must become started activities, and service callbacks,
 * lifecycle hooks and failures must become recorded native calls. The first test logs in and waits
 * until AJTestKit reports a connection before it launches any screen. The second test feeds empty
 * and failing maps straight to the callback methods and compares the whole list of native calls
 * held in NATIVE.
 */
package com.jaltalio.AJAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltalio.MTLoginAdapter.JNIInterface;
import com.tencent.jaltalio.ddzhj.GameTest;
import com.welvaRen.AJTestKit;
import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.api.AJLoginTipsService;
import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.blog.AJBlogEditShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MTAppleJuiceTest extends GameTest {

	/** Native code's calls reach the platform's services on the UI thread; their callbacks reach native code. */
	@Test
	public void nativeCallsReachTheServicesAndBack() throws Exception {
		MTAppleJuice mt = MTAppleJuice.GetInstance();
		onGLThread(new Runnable() {
			@Override
			public void run() {
				// The launches below need a logged-in session, and the wait that follows blocks
				// until AJTestKit reports a connection.
				JNIInterface.Login(0L, 0, "10001", "pass1", false);
			}
		});
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Connected();
			}
		});
		onGLThread(new Runnable() {
			@Override
			public void run() {
				mt.LaunchMainView(0);
				mt.LaunchMainView(5);
				mt.LaunchInviteView(0);
				mt.LaunchInviteView(1);
				mt.LaunchInviteView(2);
				mt.LaunchHonorView(10001L);
				mt.LaunchMicroblogView(null, "m");
				mt.LaunchMoreAppView(1);
				mt.LaunchMoreAppView(2);
			}
		});
		// Right after the GL-thread block nothing has been started yet; the nine screens only
		// appear through started().
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		List<String> screens = new ArrayList<String>();
		for (int i = 0; i < 9; i++) {
			Intent screen = started();
			// Inserting each name at index 0 reverses the order started() yields, and the result
			// matches launch order.
			screens.add(0, screen.getComponent().getShortClassName() + (screen.hasExtra("singlePage") ? " single" : ""));
		}
		// MainView 0 opens the home page unmarked and 5 opens the rank page as a single page;
		// invite types 0 and 2 both open AJInvitateFriends, marked single only for 0, while type 1
		// opens the contact list.
		assertEquals("[com.welvaRen.ui.AJHomePage, com.welvaRen.ui.AJRankActivity single, "
				+ "com.welvaRen.invitating.AJInvitateFriends single, com.welvaRen.invitating.AJInvitateContactPeople single, "
				+ "com.welvaRen.invitating.AJInvitateFriends, com.welvaRen.ui.AJHonorActivity single, "
				+ "com.welvaRen.blog.AJBlogStateCheckActivity single, com.welvaRen.application.AJApplicationList single, "
				+ "com.welvaRen.application.AJMoreAppActivity single]", screens.toString());
		assertEquals("m", AJBlogEditShare.m_blogContent);

		onGLThread(new Runnable() {
			@Override
			public void run() {
				// Each call here answers through a native callback checked below, except
				// SetInvitationSMS, which only stores its text in AJInviteFriendsService.
				mt.UpdateHonor(10001L, new long[] { 2, 3 });
				mt.UpdateRank(10001L, 1, 3500);
				mt.SetInvitationSMS("come and play");
				mt.CheckMoreAppUpdated();
			}
		});
		nativeCalled("MTAppleJuice.nativeHonorServiceSuccess()");
		nativeCalled("MTAppleJuice.nativeRankServiceSuccess()");
		nativeCalled("MTAppleJuice.nativeMoreAppUpdatedCallback(true)");
		assertEquals("come and play", AJInviteFriendsService.s_smsContent);

		// These hooks are fired from the platform side rather than by native code, to show that
		// each delegate forwards to its native method.
		AppleJuice.GetInstance().ActivityWillAppear();
		AppleJuice.GetInstance().ActivityWillDisappear();
		AppleJuice.GetInstance().GetDelegate().AppleJuiceException(null);
		HashMap<String, Object> sent = new HashMap<String, Object>();
		sent.put("SendState", 0);
		AJMicroblogService.GetSendStateDeleGate().blogSendState(sent);
		HashMap<String, Object> tip = new HashMap<String, Object>();
		// tipId goes in as a long and rewardLevel as an int, and they come out as (7, 2).
		tip.put("tipId", 7L);
		tip.put("rewardLevel", 2);
		AJLoginTipsService.GetDelegate().LoginTipPressed(tip);
		nativeCalled("MTAppleJuice.nativeAppleJuiceActivityWillAppear()");
		nativeCalled("MTAppleJuice.nativeAppleJuiceActivityWillDisappear()");
		nativeCalled("MTAppleJuice.nativeAppleJuiceException()");
		nativeCalled("MTAppleJuice.nativeMicroBlogServiceSuccess()");
		nativeCalled("MTAppleJuice.nativeLoginTipPressedCallback(7, 2)");
	}

	/** Failures name their cause; blog state -1 fails; a missing state, check result or tip key reports nothing. */
	@Test
	public void callbackBranches() {
		MTAppleJuice mt = MTAppleJuice.GetInstance();
		// none holds no keys at all; failed holds SendState -1, checkResult 0 and a tipId but no
		// rewardLevel.
		HashMap<String, Object> none = new HashMap<String, Object>();
		HashMap<String, Object> failed = new HashMap<String, Object>();
		failed.put("SendState", -1);
		failed.put("checkResult", 0);
		failed.put("tipId", 7L);
		mt.GetRankFailed(none);
		mt.ReportScoreFailed(none);
		mt.ReportHonorFailed(none);
		// A map without SendState reports nothing, while -1 reports blogSendStateFailed.
		mt.blogSendState(none);
		mt.blogSendState(failed);
		// A missing checkResult reports nothing, while 0 reports false.
		mt.GetMoreAppVersion(none);
		mt.GetMoreAppVersion(failed);
		// With no rewardLevel, the tip press reports nothing.
		mt.LoginTipPressed(failed);
		mt.AppleJuiceLogout();
		nativeCalled("MTAppleJuice.nativeAppleJuiceLogout()");
		// The logout call checked just above does not appear in this list, so nativeCalled takes
		// the call it finds out of NATIVE.
		assertEquals("[MTAppleJuice.nativeRankServiceFailed(GetRankFailed), MTAppleJuice.nativeRankServiceFailed(ReportScoreFailed), "
				+ "MTAppleJuice.nativeHonorServiceFailed(ReportHonorFailed), MTAppleJuice.nativeMicroBlogServiceFailed(blogSendStateFailed), "
				+ "MTAppleJuice.nativeMoreAppUpdatedCallback(false)]", NATIVE.toString());
	}
}
