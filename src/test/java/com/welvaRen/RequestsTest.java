/*
 * Follows requests through the connection. Two requests made while signed out start the login
 * screen, and after sign-in they get their replies in the order they were made. A request with no
 * answer times out, a socket error answers once, and a refused ticket brings a new sign-in with
 * the saved signature. The second test checks the login area results and the tips screen. replies
 * collects each callback's name, or "error".
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvaRen.api.AJAuthService;
import com.welvaRen.network.AJAuthPackInterface;
import com.welvaRen.network.AJLoginTipsActivity;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.network.protocol.TIgamePlusGetAppInfoRes;
import com.welvaRen.network.protocol.TIgamePlusGetProfileRes;
import com.welvaRen.network.requests.AJFriendRequest;
import com.welvaRen.network.requests.AJGameRequest;
import com.welvaRen.tools.AJNetworkUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	/**
	 * Filled by the callbacks; the tests poll its size.
	 */
	private List<String> replies = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
	}

	private static String Next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Asks for the profile of 10001 and records its name, or "error" when ProccessRetMap returns
	 * nonzero.
	 */
	private void AskProfile() {
		AJFriendRequest.RequestUserProfile(10001, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				TIgamePlusGetProfileRes res = new TIgamePlusGetProfileRes();
				replies.add(AJNetworkUtils.ProccessRetMap(retMap, res) == 0 ? res.stUserInfo.szName : "error");
			}
		});
	}

	/** Requests wait for the login it starts, go out in order, time out, are answered once on a socket error, and survive a refused ticket. */
	@Test
	public void requestsWaitForTheLogin() throws Exception {
		AskProfile();
		AJGameRequest.RequestAppInfo(1001, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				TIgamePlusGetAppInfoRes res = new TIgamePlusGetAppInfoRes();
				replies.add(AJNetworkUtils.ProccessRetMap(retMap, res) == 0 ? res.stAppInfo.szAppName : "error");
			}
		});
		// The first request made while signed out starts the login screen.
		assertEquals(AJLogin.class.getName(), Next());
		// Signing in directly lets the waiting requests go out.
		AJWLogin.GetInstance().AuthWithAccount(10001, "pass1");
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return replies.size() == 2;
			}
		});
		// The profile reply comes first and the app info second, the order in which the requests
		// were made.
		assertEquals("[阿福, 欢乐斗地主]", replies.toString());

		HashMap<String, Object> timedOut = new HashMap<String, Object>();
		AJTconndService.GetInstance().SendCrsMsg(0x7ff, new byte[0], new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				timedOut.putAll(retMap);
			}
		});
		// Moving the main looper 121 seconds passes the request timeout. The callback gets an
		// errorNo, and the earlier replies stay as they were.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals(9961472, timedOut.get("errorNo"));
		assertEquals(2, replies.size());
		// a socket error answers a waiting request once; its timeout finds it gone
		int[] calls = new int[1];
		AJTconndService.GetInstance().SendCrsMsg(0x7ff, new byte[0], new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				calls[0]++;
			}
		});
		// Socket error 3 answers the request. Its later timeout finds nothing waiting, so the
		// count stays 1.
		AJTconndService.GetInstance().HandleSocketError(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals(1, calls[0]);

		// the connection is gone and the server refuses the ticket: STOP 8, signed in again with the saved signature
		AJTconndService.GetInstance().Close();
		AJAuthPackInterface.SetSigInfo(0, new byte[40]);
		AskProfile();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return replies.size() == 3;
			}
		});
		assertEquals("阿福", replies.get(2));
		// The profile still arrives after the second sign-in, and auth ends up authorized.
		assertEquals(AppleJuice.AJAuthState.AJAuthStateAuthorized, AppleJuice.GetInstance().GetAuthState());
	}

	/** Login area result 101 fails the login, 102 goes on; with tips on the tips screen shows, then the welcome. */
	@Test
	public void loginAreaResultsAndTips() throws Exception {
		// 10003 gets area result 101, which fails the login: auth goes back to None with no
		// connection.
		AJWLogin.GetInstance().AuthWithAccount(10003, "pass3");
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone;
			}
		});
		assertFalse(AJTestKit.Connected());

		// 10004 gets 102, and the sign-in goes on.
		AJTestKit.SignIn(10004, "pass4");

		AppleJuice.GetInstance().Logout();
		// After logout, LaunchAuthView opens the login screen. Signing in as 10001 then shows the
		// tips screen first.
		AJAuthService.LaunchAuthView(true, 16L, 0);
		assertEquals(AJLogin.class.getName(), Next());
		AJTestKit.SignIn(10001, "pass1");
		assertEquals(AJLoginTipsActivity.class.getName(), Next());
		Robolectric.buildActivity(AJLoginTipsActivity.class).setup().get().finish();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The welcome toast appears once the tips screen is finished.
				return "欢迎回来， 阿福".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
