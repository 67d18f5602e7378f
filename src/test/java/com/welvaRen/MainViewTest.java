/*
 * Covers LaunchMainViewWithOption and the screens it opens. The first screen depends on the auth
 * state, the login state, the network and the need for login. Further tests cover the home page,
 * its menu, the navi bar and the activity center. AJTestKit.Open and Next read started activities
 * in order, so each step consumes the screens the previous step started. The shared AppleJuice is
 * held in aj and reset by Init before every test.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.welvaRen.AppleJuice.AJLaunchRootViewOption;
import com.welvaRen.application.AJMoreAppActivity;
import com.welvaRen.downManager.AJGameDownManager;
import com.welvaRen.network.AJLoginTipsActivity;
import com.welvaRen.test.Start;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.ui.AJCenterActivity;
import com.welvaRen.ui.AJHomePage;
import com.welvaRen.ui.AJHonorActivity;
import com.welvaRen.ui.AJRankActivity;
import com.welvaRen.ui.common.AJActivity;
import com.tencent.jaltalio.ddzhj.R;

import java.math.BigInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
	private AppleJuice aj;

	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
		aj = AppleJuice.GetInstance();
	}

	/** An asked screen waits for the login it starts, an expired one for the saved signature. */
	@Test
	public void mainViewOptions() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// Asking for the rank screen while signed out opens AJLogin first. The rank screen opens
		// only after the sign-in and the tips screen finish.
		start.findViewById(R.id.start_main_rank).performClick();
		AJTestKit.Open(AJLogin.class);
		AJTestKit.SignIn(10001, "pass1");
		AJTestKit.Open(AJLoginTipsActivity.class).finish();
		Intent rank = AJTestKit.Next();
		assertEquals(AJRankActivity.class.getName(), rank.getComponent().getClassName());
		// The rank screen gets the app id and the single-page flag as extras.
		assertEquals(1001, rank.getLongExtra("appID", 0));
		assertTrue(rank.getBooleanExtra("singlePage", false));
		AJTestKit.Open(AJAutoLogin.class);

		// expired: signed in again with the saved signature, then the honor wall
		aj.SetAuthState(AppleJuice.AJAuthState.AJAuthStateExpired);
		aj.SetLoginState(AppleJuice.AJLoginState.AJLoginStateNone);
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJHonorView);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Connected();
			}
		});
		AJTestKit.Open(AJHonorActivity.class);

		// A login that is still connecting sends the request through AJAutoLogin.
		aj.SetLoginState(AppleJuice.AJLoginState.AJLoginStateConnecting);
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJRankView);
		AJTestKit.Open(AJAutoLogin.class);

		aj.SetLoginState(AppleJuice.AJLoginState.AJLoginStateNone);
		// With no active network, the request shows a toast and starts nothing.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJRankView);
		assertEquals("您的网络状况不稳定，请检查", ShadowToast.getTextOfLatestToast());
		assertNull(AJTestKit.Next());

		// the activity center needs no login
		aj.Logout();
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJActivityCenter);
		assertEquals(AJCenterActivity.class.getName(), AJTestKit.Next().getComponent().getClassName());
	}

	/** Signed in, more apps and a web view open their screens; the FAQ, with no screen, opens nothing. */
	@Test
	public void moreAppsWebViewAndFaq() throws Exception {
		AJTestKit.Login();
		// More apps opens its screen in single-page mode.
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJMoreApp);
		assertTrue(AJTestKit.Open(AJMoreAppActivity.class).getIntent().getBooleanExtra("singlePage", false));
		aj.mUrl = "http://127.0.0.1:18102/activity";
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJWebView);
		AJCenterActivity page = AJTestKit.Open(AJCenterActivity.class);
		// The web view loads mUrl with a query appended after it.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.aj_center_web_view)).getLastLoadedUrl().startsWith(aj.mUrl + "?"));
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJFAQView);
		// FAQ starts no activity.
		assertNull(AJTestKit.Next());
	}

	/** Start's launch-UI opens the home page in its frame; its menu refreshes, manages games, switches account, exits. */
	@Test
	public void homePageAndMenu() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		AJTestKit.Calls calls = new AJTestKit.Calls();
		aj.SetDelegate(calls);
		AJTestKit.SignIn(10001, "pass1");
		start.findViewById(R.id.start_main_launchui).performClick();
		AJHomePage home = AJTestKit.Open(AJHomePage.class);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Polls until the page's visible texts match the whole expected list, in order.
				return AJTestKit.Texts(home).equals("游戏中心\n首页\n排行\n荣誉\n邀请\n阿福（QQ：10001）\n正在玩：欢乐斗地主\n");
			}
		});

		home.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Refresh shows the loading text until the reload ends.
		AJTestKit.Touch(menu.findViewById(R.id.aj_menu_refresh_layout));
		assertTrue(AJTestKit.Texts(home).contains("正在载入中..."));
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !AJTestKit.Texts(home).contains("正在载入中...");
			}
		});
		AJTestKit.Touch(menu.findViewById(R.id.aj_menu_back_layout));
		assertTrue(home.isFinishing());
		// Back from the menu finishes the page, and the delegate hears appear and then disappear.
		assertEquals("[AppleJuiceActivityWillAppear, AppleJuiceActivityWillDisappear]", calls.names.toString());

		// Allows the game manager entry in the menu of the page built next.
		AJActivity.setCanShowGameManager(true);
		AJHomePage page = Robolectric.buildActivity(AJHomePage.class).setup().get();
		page.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AJTestKit.Touch(menu.findViewById(R.id.aj_menu_gameManager_layout));
		AJTestKit.Open(AJGameDownManager.class);
		AJTestKit.Touch(menu.findViewById(R.id.aj_menu_logout_layout));
		assertTrue(page.isFinishing());
		// Logout from the menu adds AppleJuiceLogout and one more disappear, and leaves no
		// connection.
		assertEquals("[AppleJuiceActivityWillAppear, AppleJuiceActivityWillDisappear, AppleJuiceLogout, AppleJuiceActivityWillDisappear]", calls.names.toString());
		assertFalse(AJTestKit.Connected());

		// Back on a page opened with the home page under it opens the home page
		AJTestKit.SignIn(10001, "pass1");
		start.findViewById(R.id.start_main_rankandhonor).performClick();
		AJTestKit.Open(AJRankActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AJTestKit.Open(AJHomePage.class);
	}

	/** A page resumed again while offline is pushed once; its navi bar back takes it off and announces the disappearance. */
	@Test
	public void naviBackLeavesThePushedList() throws Exception {
		AJTestKit.Calls calls = new AJTestKit.Calls();
		aj.SetDelegate(calls);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AJHonorActivity.class).putExtra("leftTitle", "后退");
		AJHonorActivity page = Robolectric.buildActivity(AJHonorActivity.class, intent).setup().pause().resume().get();
		// Find picks the view that shows the left title given in the intent.
		AJTestKit.Find(page, "后退").performClick();
		assertTrue(page.isFinishing());
		// The list is empty after navi back, so the second resume pushed nothing extra.
		assertTrue(AJGlobalInfo.m_pushedActivities.isEmpty());
		assertEquals("[AppleJuiceActivityWillDisappear]", calls.names.toString());
	}

	/** The activity center page of the settings, sized; through the jump URL when it needs the login; its menu. */
	@Test
	public void activityCenter() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		start.findViewById(R.id.start_main_center).performClick();
		AJCenterActivity center = AJTestKit.Open(AJCenterActivity.class);
		DisplayMetrics dm = center.getResources().getDisplayMetrics();
		// The center appends the display width and height in pixels to its URL.
		String size = "aj_width=" + dm.widthPixels + "&aj_height=" + dm.heightPixels;
		WebView page = center.findViewById(R.id.aj_center_web_view);
		ShadowWebView web = shadowOf(page);
		assertEquals("http://127.0.0.1:18102/activity?" + size, web.getLastLoadedUrl());

		// Two history entries let Back step back inside the web view instead of closing the
		// center.
		web.pushEntryToHistory("a");
		web.pushEntryToHistory("b");
		center.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		center.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AJTestKit.Touch(menu.findViewById(R.id.aj_enter_menu_go_layout));
		AJTestKit.Touch(menu.findViewById(R.id.aj_center_menu_refresh_layout));
		// The product is 1 only if back, forward and reload each ran exactly once.
		assertEquals(1, web.getGoBackInvocations() * web.getGoForwardInvocations() * web.getReloadInvocations());
		AJTestKit.Touch(menu.findViewById(R.id.aj_center_menu_exit_layout));
		assertTrue(center.isFinishing());

		// When login is needed, the center opens AJLogin first and then loads through a jump URL.
		aj.mIsNeedLogin = true;
		aj.LaunchMainViewWithOption(AJLaunchRootViewOption.AJActivityCenter);
		AJTestKit.Open(AJLogin.class);
		AJTestKit.SignIn(10001, "pass1");
		AJTestKit.Open(AJLoginTipsActivity.class).finish();
		center = AJTestKit.Open(AJCenterActivity.class);
		// Writes the web signature as hex digits, zero-padded on the left to at least 32, to match
		// clientkey.
		String sig = String.format("%032x", new BigInteger(1, aj.m_stWebSig));
		// u1 carries the percent-encoded center URL, and the size parameters follow it.
		assertEquals("https://ptlogin2.qq.com/jump?keyindex=19&clientuin=10001&clientkey=" + sig + "&u1=http%3A%2F%2F127.0.0.1%3A18102%2Factivity&" + size,
				shadowOf((WebView) center.findViewById(R.id.aj_center_web_view)).getLastLoadedUrl());
	}
}
