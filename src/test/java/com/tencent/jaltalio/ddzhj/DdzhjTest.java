/*
 * Drives the ddzhj activity the way the device and its native game code would. GameTest builds the
 * activity with fresh SDK singletons before each test and collects every line native code prints
 * into NATIVE. Calls that native code makes into Java are replayed on the GL thread through
 * onGLThread. The main looper is then idled so posted UI work runs, and results are read from
 * dialogs, started intents, SDK singletons or NATIVE. nativeCalled waits for a printed line and
 * removes it, so a later check of the whole NATIVE list excludes lines already taken.
 */
package com.tencent.jaltalio.ddzhj;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.jaltalio.AJAdapter.MTAppleJuice;
import com.jaltalio.MTLoginAdapter.AJLogin;
import com.jaltalio.MTLoginAdapter.MTLoginManager;
import com.pay.api.APPayGameService;
import com.pay.api.APPayResponseInfo;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.common.APDialogActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.wns.access.AccessCollector;
import com.welvaRen.AJConfig;
import com.welvaRen.AJTestKit;
import com.welvaRen.AppleJuice;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.FileServer;

public class DdzhjTest extends GameTest {

	/** Full screen on the game surface, the platform, login, pay and statistics parts set up. */
	@Test
	public void startShowsTheGameWithTheSdksInitialised() throws Exception {
		// The window flags are masked so only these two bits are compared; any other flags the
		// activity sets don't change the result.
		assertEquals(FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON, host.getWindow().getAttributes().flags & (FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON));
		// The first child of the content frame must be the GL surface view singleton itself, not
		// merely some view of that type.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(host, AppleJuice.GetInstance().GetContext());
		assertEquals("1.0.2", AJConfig.GetInstance().GetVersion());
		assertSame(MTAppleJuice.GetInstance(), AppleJuice.GetInstance().GetDelegate());
		assertTrue(MTLoginManager.GetInstance().GetLogin() instanceof AJLogin);
		assertEquals("YOUR_OFFER_ID release", APDataInterface.singleton().getOfferId() + " " + APDataInterface.singleton().getEnv());
		// AJTestKit.Get reads the static field named delegate by reflection, so renaming that
		// field breaks this check.
		assertSame(host, AJTestKit.Get(APPayGameService.class, "delegate"));
		assertEquals("1.0 1", AccessCollector.getInstance().getClient().getVersion() + " " + AccessCollector.getInstance().getClient().getBuild());
	}

	/** The video plays over the game, its end reaches native code, disposeVideo takes it away. */
	@Test
	public void aVideoPlaysOverTheGame() throws Exception {
		// Every media source reports a length of 1000 ms with no preparation delay, so the two
		// seconds idled below pass the end of the video.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		onGLThread(new Runnable() {
			@Override
			public void run() {
				ddzhj.playVideo("intro.mp4");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		VideoView video = host.videoView;
		assertSame(host.getWindow().getDecorView(), video.getParent());
		// Robolectric's fake surface holder doesn't create a surface by itself, so each registered
		// callback is told by hand that the surface exists.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		// Two seconds of looper time run the 1000 ms video to its end, and that end must then be
		// printed by native code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		nativeCalled("ddzhj.nativeOnVideoFinish()");
		onGLThread(new Runnable() {
			@Override
			public void run() {
				ddzhj.disposeVideo();
			}
		});
		// The parent is checked only after the main looper has run what disposeVideo left for it.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(video.getParent());
	}

	/** An update asked for from the GL thread is shown, downloaded and opened for install. */
	@Test
	public void anUpdateIsDownloadedFromTheFileServer() throws Exception {
		// The server is stopped in the finally block, so a failed assertion doesn't leave the port
		// bound for later tests.
		HttpServer files = FileServer.start(FileServer.PORT, new File("stubs/data/files"));
		try {
			// The port is written out here, so it has to agree with FileServer.PORT or the request
			// reaches no server.
			String url = "http://127.0.0.1:18300/ddzhj.apk";
			onGLThread(new Runnable() {
				@Override
				public void run() {
					ddzhj.showUpdateInfo(url);
				}
			});
			shadowOf(Looper.getMainLooper()).idle();
			// The latest dialog must be the progress dialog, and its message must be the URL being
			// fetched.
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals(url, shadowOf(progress).getMessage());
			// started() polls until the install intent appears; the progress check that follows
			// relies on this, since by then the download has reached 100.
			Intent install = started();
			assertEquals(100, progress.getProgress());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file handed to the installer must match the served package byte for byte.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/ddzhj.apk")),
					Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {
			files.stop(0);
		}
	}

	/** The hall when it is installed, else its download page in the browser. */
	@Test
	public void theGameHallOrItsDownloadPage() {
		// With nothing registered for the hall's launcher intent, openGameHall returns false and
		// opens the download page in the browser instead.
		assertFalse(ddzhj.openGameHall());
		Intent page = started();
		assertEquals(Intent.ACTION_VIEW + " http://gamehall.example:8080/forward.jsp?bid=962", page.getAction() + " " + page.getDataString());
		ResolveInfo hall = new ResolveInfo();
		hall.activityInfo = new ActivityInfo();
		hall.activityInfo.packageName = "com.tencent.jaltalio";
		hall.activityInfo.name = "com.tencent.jaltalio.Hall";
		// Registers a launcher activity for the hall's package, which the second openGameHall call
		// must find and start.
		shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.jaltalio"), hall);
		assertTrue(ddzhj.openGameHall());
		assertEquals(hall.activityInfo.name, started().getComponent().getClassName());
	}

	/** Native code's purchase opens the pay flow with the decoded tokenUrl; without one nothing opens. */
	@Test
	public void aPurchaseFromNativeCodeOpensThePayFlow() throws Exception {
		onGLThread(new Runnable() {
			@Override
			public void run() {
				// The tokenUrl argument is percent-encoded; the assertion below expects it to be
				// stored decoded.
				Appay.pay("10001", "userkey", "uin", "skey", "1", "pf", "pfkey", "http%3A%2F%2Fgoods%2Ftoken%3Fid%3D3", 3);
			}
		});
		next(APChannelActivity.class);
		assertEquals("10001 http://goods/token?id=3", APDataInterface.singleton().getOpenId() + " " + APDataInterface.singleton().getTokenUrl());

		onGLThread(new Runnable() {
			@Override
			public void run() {
				// With a null tokenUrl, no activity may start and exactly one line must be logged
				// under the ddzhj tag.
				Appay.pay("10001", "userkey", "uin", "skey", "1", "pf", "pfkey", null, 3);
			}
		});
		// Idling first lets any start posted to the main looper happen before the test checks that
		// none did.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(1, ShadowLog.getLogsForTag("ddzhj").size());
	}

	/**
	 * A login the billing server finds expired reaches native code; the purchase again with
	 * a good key, then another account's and the first one's again, each open the channel list.
	 */
	@Test
	public void anExpiredLoginReachesNativeCode() throws Exception {
		onGLThread(new Runnable() {
			@Override
			public void run() {
				// Only the empty user key sets this call apart from the purchases in the loop
				// below.
				Appay.pay("10002", "", "uin", "skey", "1", "pf", "pfkey", "t", 3);
			}
		});
		// Confirming the dialog through its view named unipay_id_DialogEnsure is what passes the
		// expired login on to native code.
		view(next(APDialogActivity.class), "unipay_id_DialogEnsure").performClick();
		nativeCalled("Appay.nativePayGameNeedLogin()");
		// Going back to 10002 after 10003 checks that switching accounts, and switching back,
		// still opens the channel list each time.
		for (final String account : new String[] { "10002", "10003", "10002" }) {
			onGLThread(new Runnable() {
				public void run() {
					Appay.pay(account, "userkey", "uin", "skey", "1", "pf", "pfkey", "t", 3);
				}
			});
			next(APChannelActivity.class);
		}
	}

	/** isFinishPayAndSendGoods: delivered, or paid on channels 1, 2, 3, 5, 8; nothing else reaches native code. */
	@Test
	public void onlyFinishedPurchasesReachNativeCode() {
		// provideState payState payChannel
		int[][] results = { { 0, -1, 0 }, { -1, 0, 0 }, { -1, 0, 1 }, { -1, 0, 2 }, { -1, 0, 3 }, { -1, 0, 4 },
				{ -1, 0, 5 }, { -1, 0, 7 }, { -1, 1, 8 }, { -1, 0, 8 } };
		// Each row becomes one callback; resultMsg r<i> and realSaveNum 10*i tie each native line
		// to its row.
		for (int i = 0; i < results.length; i++) {
			APPayResponseInfo info = new APPayResponseInfo();
			info.provideState = results[i][0];
			info.payState = results[i][1];
			info.payChannel = results[i][2];
			info.resultMsg = "r" + i;
			info.realSaveNum = 10 * i;
			APPayGameService.PayGameServiceCallBack(info);
		}
		// Waits for row 9 (payState 0, channel 8, so r9 and 90), the last row that should reach
		// native code, and removes it, leaving the rest for the list below.
		nativeCalled("Appay.nativePayGameServiceCallBack(0, r9, 90)");
		// Rows 1 (channel 0), 5 (channel 4), 7 (channel 7) and 8 (payState 1) are absent, while
		// row 0 passes on provideState 0 alone even with payState -1.
		assertEquals("[Appay.nativePayGameServiceCallBack(0, r0, 0), Appay.nativePayGameServiceCallBack(0, r2, 20), "
				+ "Appay.nativePayGameServiceCallBack(0, r3, 30), Appay.nativePayGameServiceCallBack(0, r4, 40), "
				+ "Appay.nativePayGameServiceCallBack(0, r6, 60)]", NATIVE.toString());
	}

	/** Native code is asked for the channel until it gives one, which is then kept. */
	@Test
	public void theChannelIsAskedUntilGivenThenKept() {
		// Resetting Channel to 0 makes getChannel ask native code again; the answer native code
		// gives is set through the GAME_CHANNEL property.
		ddzhj.Channel = 0;
		System.setProperty("GAME_CHANNEL", "0");
		assertEquals(0, ddzhj.getChannel());
		System.setProperty("GAME_CHANNEL", "12");
		assertEquals(12, ddzhj.getChannel());
		System.setProperty("GAME_CHANNEL", "7");
		// 12 is kept once given, so setting 7 changes nothing and no third native call is made, as
		// the list at the end shows.
		assertEquals(12, ddzhj.getChannel());
		// Cleared so the property can't reach later tests in the same JVM.
		System.clearProperty("GAME_CHANNEL");
		assertEquals("[ddzhj.nativeGetChannel() = 0, ddzhj.nativeGetChannel() = 12]", NATIVE.toString());
	}
}
