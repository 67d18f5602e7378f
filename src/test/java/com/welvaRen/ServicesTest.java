/*
 * Drives the SDK under Robolectric, both through the game-facing singleton held in mt and through
 * the buttons of the Start test activity. Each test checks the callbacks, opened screens, toasts,
 * log entries and sent messages that result. Before each test, setUp builds a fresh Start,
 * initializes the singleton with it and logs in. Each test registers the recorder in calls as the
 * delegate for several callback interfaces at once, so calls.names grows by one name per callback
 * and calls.args gives that callback's arguments. The waits compare those sizes, or the screen
 * text, with what the next assertion needs.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jaltalio.AJAdapter.MTAppleJuice;
import com.welvaRen.api.AJApplicationService;
import com.welvaRen.api.AJHonorService;
import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.api.AJLoginTipsService;
import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.api.AJRankService;
import com.welvaRen.api.AppleJuiceService;
import com.welvaRen.api.IBlogFollowCallBack;
import com.welvaRen.api.IBlogSendStateCallBack;
import com.welvaRen.api.IBlogTwitterUserInfoCallBack;
import com.welvaRen.api.IHonorServiceCallBack;
import com.welvaRen.api.IInviteContactPeopleCallBack;
import com.welvaRen.api.IInviteServiceCallBack;
import com.welvaRen.api.ILoginTipsServiceCallBack;
import com.welvaRen.api.IRankServiceCallBack;
import com.welvaRen.application.AJApplicationData;
import com.welvaRen.application.AJApplicationList;
import com.welvaRen.application.AJMoreAppActivity;
import com.welvaRen.application.AJMoreAppHotView;
import com.welvaRen.blog.AJBlogEditShare;
import com.welvaRen.blog.AJBlogNoEditShare;
import com.welvaRen.blog.AJBlogStateCheckActivity;
import com.welvaRen.db.AJLogSqlite;
import com.welvaRen.feedback.AJFeedBack;
import com.welvaRen.invitating.AJInvitateContactPeople;
import com.welvaRen.invitating.AJInvitateFriends;
import com.welvaRen.invitating.AJInviteContactPeopleService;
import com.welvaRen.network.AJLoginTipsActivity;
import com.welvaRen.newsCenter.AJNewsCenterList;
import com.welvaRen.test.Start;
import com.welvaRen.ui.AJHonorActivity;
import com.tencent.jaltalio.ddzhj.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private MTAppleJuice mt = MTAppleJuice.GetInstance();
	/**
	 * JUnit builds a new ServicesTest for each test method, so this recorder starts empty in every
	 * test and the name counts waited for begin at zero.
	 */
	private AJTestKit.Delegate calls = new AJTestKit.Delegate();
	private Start start;

	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
		start = Robolectric.buildActivity(Start.class).setup().get();
		// Class.forName initializes Cocos2dxActivity, running its static initializer before
		// Initialize receives the GL surface view.
		Class.forName(Cocos2dxActivity.class.getName());
		mt.Initialize(start, new Cocos2dxGLSurfaceView(start));
		// Login comes after Initialize, so every test begins signed in.
		AJTestKit.Login();
	}

	/** The game reports honors and scores through MTAppleJuice; the honor wall shows them. */
	@Test
	public void honorsAndScores() throws Exception {
		// A single object implements both callback interfaces, so honor and score reports land in
		// one ordered list of names.
		Object delegate = calls.As(IHonorServiceCallBack.class, IRankServiceCallBack.class);
		AJHonorService.SetDelegate((IHonorServiceCallBack) delegate);
		AJRankService.SetDelegate((IRankServiceCallBack) delegate);
		// The one-honor report succeeds and the two-honor report fails; the score at rank 2
		// succeeds and the one at rank 7 fails. That gives the four names asserted below, and the
		// success carries order=1.
		mt.UpdateHonor(10001, new long[] { 2 });
		mt.UpdateHonor(10001, new long[] { 2, 9 });
		mt.UpdateRank(10001, 2, 30);
		mt.UpdateRank(10001, 7, 30);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.size() == 4;
			}
		});
		assertEquals("[ReportHonorSuccess, ReportHonorFailed, ReportScoreSuccess, ReportScoreFailed]", calls.names.toString());
		assertEquals("{order=1}", calls.args.get("ReportScoreSuccess").toString());

		// The wall text must match exactly, one line per honor after the title.
		mt.LaunchHonorView(10001);
		AJHonorActivity honor = AJTestKit.Open(AJHonorActivity.class);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(honor).equals("欢乐斗地主的荣誉\n★ 初出茅庐\n★ 地主克星\n☆ 春天来了\n\n");
			}
		});
	}

	/**
	 * Stands in for the contacts provider once invite registers it under
	 * ContactsContract.AUTHORITY; every query returns the same single row of a name and a number.
	 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * The row has two values, so MatrixCursor accepts it only when the query asks for exactly
		 * two columns; any other count makes addRow throw IllegalArgumentException.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "张三", "13800000000" });
			return c;
		}

		/**
		 * Type lookups and writes change nothing and return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** MTAppleJuice's invite views (types 0, 1, 2): friends through the server, contacts by SMS. */
	@Test
	public void invite() throws Exception {
		// Registered before LaunchInviteView(1), whose contact list is read from this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Object delegate = calls.As(IInviteServiceCallBack.class, IInviteContactPeopleCallBack.class);
		AJInviteFriendsService.SetTipDelegate((IInviteServiceCallBack) delegate);
		AJInviteFriendsService.SetSmsDelegate((IInviteContactPeopleCallBack) delegate);
		// Set first because the same text shows on the friends screen and later becomes the SMS
		// body checked below.
		mt.SetInvitationSMS("来玩斗地主吧");
		mt.LaunchInviteView(0);
		AJInvitateFriends friends = AJTestKit.Open(AJInvitateFriends.class);
		// Kept as one supplier so that the list after the menu refresh must equal the list before
		// it exactly.
		final BooleanSupplier listed = new BooleanSupplier() {
			public boolean getAsBoolean() {
				return AJTestKit.Texts(friends).equals("邀请好友\n来玩斗地主吧\n邀请 小美\n邀请 小验\n");
			}
		};
		AJTestKit.Until(listed);
		// the menu's refresh lists each friend once
		friends.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		// The menu opens as a popup window, so its refresh layout is looked up in the latest
		// popup's content view.
		AJTestKit.Touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aj_menu_refresh_layout));
		AJTestKit.Until(listed);
		// Inviting the second friend gives the only callback so far, and its uin is asserted
		// below.
		AJTestKit.Find(friends, "邀请 小验").performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.size() == 1;
			}
		});
		assertEquals("{uin=20001}", calls.args.get("InviteServiceSuccess").toString());

		mt.LaunchInviteView(1);
		AJTestKit.Find(AJTestKit.Open(AJInvitateContactPeople.class), "邀请 张三 13800000000").performClick();
		// Robolectric only records the service start caused by the contact tap, so the next
		// started intent is built into the service and given one start command, which sends the
		// SMS.
		Robolectric.buildService(AJInviteContactPeopleService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
		assertEquals("来玩斗地主吧", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("{count=1}", calls.args.get("InviteContactPeopleServiceSuccess").toString());

		// both: the friends, and a way to the contacts
		mt.LaunchInviteView(2);
		// Type 2 opens the friends screen, and its SMS entry leads on to the contacts screen.
		AJTestKit.Find(AJTestKit.Open(AJInvitateFriends.class), "短信邀请通讯录好友").performClick();
		AJTestKit.Open(AJInvitateContactPeople.class);
	}

	/**
	 * Joins each key with its array as printed by java.util.Arrays.toString, e.g.
	 * "UinArray[1575000142]FollowStatusArray[1]". A long[] prints as numbers and any other value
	 * is cast to Object[], so a primitive array of another type throws ClassCastException and a
	 * missing key prints "null".
	 */
	private static String Arrays(Object info, String... keys) {
		String text = "";
		for (String key : keys) {
			Object a = ((HashMap<?, ?>) info).get(key);
			text += key + (a instanceof long[] ? java.util.Arrays.toString((long[]) a) : java.util.Arrays.toString((Object[]) a));
		}
		return text;
	}

	/** Sharing with and without editing (a blank text fails), listening, follow states, blog names. */
	@Test
	public void share() throws Exception {
		// One recorder serves all three blog callbacks, so calls.names counts send, follow and
		// user-info replies together.
		Object delegate = calls.As(IBlogSendStateCallBack.class, IBlogFollowCallBack.class, IBlogTwitterUserInfoCallBack.class);
		AJMicroblogService.setSendStateDeleGate((IBlogSendStateCallBack) delegate);
		AJMicroblogService.setDeleGate((IBlogFollowCallBack) delegate);
		AJMicroblogService.setBlogTwitterUserInfoDeleGate((IBlogTwitterUserInfoCallBack) delegate);
		// The no-edit share passes through the state check screen first, then shows the preset
		// text and a picture.
		start.findViewById(R.id.start_main_bokeshareNoEdit).performClick();
		AJTestKit.Open(AJBlogStateCheckActivity.class);
		AJBlogNoEditShare noEdit = AJTestKit.Open(AJBlogNoEditShare.class);
		assertEquals("分享到微博\n大家好，我正在玩QQ餐厅，这是一款非常好玩的游戏，希望大家一起来玩哦\n[图]\n发送\n", AJTestKit.Texts(noEdit));
		AJTestKit.Find(noEdit, "发送").performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return noEdit.isFinishing();
			}
		});
		assertEquals("{SendState=0}", calls.args.get("blogSendState").toString());

		// The text given here is what the edit screen opened next shows in its field.
		mt.LaunchMicroblogViewWithScreenBMP("我在斗地主");
		mt.LaunchMicroblogView(null, null);
		AJTestKit.Open(AJBlogStateCheckActivity.class);
		AJBlogEditShare edit = AJTestKit.Open(AJBlogEditShare.class);
		EditText text = (EditText) AJTestKit.Find(edit, "我在斗地主");
		// A blank text is refused: the second recorded name comes back with SendState -1.
		text.setText(" ");
		AJTestKit.Find(edit, "发送").performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.size() == 2;
			}
		});
		assertEquals("{SendState=-1}", calls.args.get("blogSendState").toString());

		// Each button adds one callback name, so the counts 3, 4 and 5 mark the follow, listen and
		// user-info replies in turn, and args holds the latest BlogFollowStatus.
		start.findViewById(R.id.start_main_bokeAdd).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.size() == 3;
			}
		});
		assertEquals("UinArray[1575000142]FollowStatusArray[1]", Arrays(calls.args.get("BlogFollowStatus"), "UinArray", "FollowStatusArray"));
		start.findViewById(R.id.start_main_bokeListen).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.size() == 4;
			}
		});
		assertEquals("UinArray[1575000152, 1575000154]FollowStatusArray[0, 0]", Arrays(calls.args.get("BlogFollowStatus"), "UinArray", "FollowStatusArray"));
		start.findViewById(R.id.start_main_getBlogInfo).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.size() == 5;
			}
		});
		Object info = calls.args.get("BlogTwitterUserInfo");
		// The map holds the code as an Integer, and the int 0 is boxed to an Integer for
		// assertEquals(Object, Object).
		assertEquals(0, ((HashMap<?, ?>) info).get("responseCode"));
		assertEquals("UinArray[39153051]NickArray[阿福的微博]AccountArray[afu]", Arrays(info, "UinArray", "NickArray", "AccountArray"));
	}

	/** More apps from Start (mode 2) and MTAppleJuice (mode 1): taps launch or offer the download, logged; version checks. */
	@Test
	public void moreApps() throws Exception {
		// Start becomes the app-service delegate, so the version reply ends in the toast waited
		// for below.
		AJApplicationService.SetDeleget(start);
		start.findViewById(R.id.start_main_getAppVersion).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "当前更多应用需要更新".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		start.findViewById(R.id.start_main_app).performClick();
		AJMoreAppActivity more = AJTestKit.Open(AJMoreAppActivity.class);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(more).contains("欢乐斗地主\n欢乐麻将\n天天象棋\n欢乐升级\n围棋大师\n");
			}
		});
		assertTrue(AJTestKit.Texts(more).startsWith("更多游戏\n"));
		// Counted before the two taps, which together must add two log entries.
		int logs = AJLogSqlite.GetInstance().GetLog().size();
		more.findViewById(R.id.root_layout).performClick();
		assertEquals("com.tencent.jaltalio.ddzhj.ddzhj", AJTestKit.Next().getComponent().getClassName());
		// The second tile's id is root_layout + 1. Its tap asks before downloading, and the
		// positive button plus an idle main looper let the download intent go out.
		more.findViewById(R.id.root_layout + 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:18300/mahjong.apk", AJTestKit.Next().getDataString());
		assertEquals(logs + 2, AJLogSqlite.GetInstance().GetLog().size());
		// an app without a download address tips so, and stays tappable
		AJApplicationData lost = new AJApplicationData();
		lost.m_packageName = "com.example.lost";
		((AJMoreAppHotView) more.findViewById(R.id.root_layout).getParent().getParent()).setResource(new Vector<AJApplicationData>(Collections.singletonList(lost)));
		int toasts = ShadowToast.shownToastCount();
		more.findViewById(R.id.root_layout).performClick();
		more.findViewById(R.id.root_layout).performClick();
		// Two taps give two toasts, so the tile still responds after the first tip.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		start.findViewById(R.id.start_main_getNews).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "当前更多应用不需要更新".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		mt.LaunchMoreAppView(1);
		AJApplicationList icons = AJTestKit.Open(AJApplicationList.class);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// (?s) lets .* cross line breaks, so only the title and the last game before the
				// closing blank line are fixed.
				return AJTestKit.Texts(icons).matches("精品游戏\n(?s).*围棋大师\n\n");
			}
		});
	}

	/** Banners by location, closed one or all; feedback typed on AJFeedBack (a blank one fails); the server's news. */
	@Test
	public void bannersFeedbackNews() throws Exception {
		FrameLayout game = new FrameLayout(start);
		AppleJuice aj = AppleJuice.GetInstance();
		game.addView(aj.lauchBanner(start, start, 320, 50, 1001, 1, 0, false));
		game.addView(aj.lauchBanner(start, start, 320, 50, 1001, 2, 0, false));
		// Each banner's tag is its location as a Long. The banner at location 2 has tag 2L, and
		// closing location 2 leaves the location-1 banner, tag 1L, at index 0.
		assertEquals(2L, game.getChildAt(1).getTag());
		aj.closeBanner(2);
		assertEquals(1L, game.getChildAt(0).getTag());
		// closed by its own tap or by location, a banner is gone: the next one there closes
		game.addView(aj.lauchBanner(start, start, 320, 50, 1001, 2, 0, true));
		game.getChildAt(1).performClick();
		// Only this last banner answers closeBanner(2), which leaves the location-1 banner as the
		// one child; the Start button then closes that one too.
		game.addView(aj.lauchBanner(start, start, 320, 50, 1001, 2, 0, false));
		aj.closeBanner(2);
		assertEquals(1, game.getChildCount());
		start.findViewById(R.id.start_main_closeBanner).performClick();
		assertEquals(0, game.getChildCount());

		start.findViewById(R.id.start_main_feedback).performClick();
		AJFeedBack feedback = AJTestKit.Open(AJFeedBack.class);
		View send = AJTestKit.Find(feedback, "发送");
		// The text box is the second child of the send button's parent.
		EditText text = (EditText) ((ViewGroup) send.getParent()).getChildAt(1);
		text.setText("希望多出几个活动");
		send.performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "反馈已发送，谢谢！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Sending the same text again ends in the busy toast with code 1.
		send.performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "服务器繁忙(1)，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		AppleJuiceService.LaunchMainView(AppleJuice.AJLaunchRootViewOption.AJNewsCenter);
		AJNewsCenterList news = AJTestKit.Open(AJNewsCenterList.class);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(news).equals("消息中心\n新春活动：连续登录七天送欢乐豆\n新版本上线，新增好友排行\n\n");
			}
		});
	}

	/** A login tip pressed reaches the delegate; MTAppleJuice's UnInitialize finishes the SDK. */
	@Test
	public void loginTipsAndFinish() throws Exception {
		AJLoginTipsService.SetDelegate((ILoginTipsServiceCallBack) calls.As(ILoginTipsServiceCallBack.class));
		AJLoginTipsActivity tips = Robolectric.buildActivity(AJLoginTipsActivity.class).setup().get();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(tips).contains("连续登录两天，奖励欢乐豆200\n");
			}
		});
		AJTestKit.Find(tips, "连续登录两天，奖励欢乐豆200").performClick();
		HashMap<?, ?> info = (HashMap<?, ?>) calls.args.get("LoginTipPressed");
		// tipId arrives as a Long and rewardLevel as an Integer, so the expected values are
		// written as 7L and 2 for assertEquals(Object, Object) to match.
		assertEquals(7L, info.get("tipId"));
		assertEquals(2, info.get("rewardLevel"));
		assertTrue(tips.isFinishing());

		FrameLayout game = new FrameLayout(start);
		game.addView(AppleJuice.GetInstance().lauchBanner(start, start, 320, 50, 1001, 1, 0, true));
		ActivityManager.RunningServiceInfo sms = new ActivityManager.RunningServiceInfo();
		sms.service = new ComponentName(start, AJInviteContactPeopleService.class);
		// The shadow ActivityManager reports the SMS invite service as running, so UnInitialize
		// has both a banner and a service to clean up.
		shadowOf((ActivityManager) start.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(sms));
		int logs = AJLogSqlite.GetInstance().GetLog().size();
		mt.UnInitialize();
		// UnInitialize adds one log entry, removes the banner and stops the service reported as
		// running.
		assertEquals(logs + 1, AJLogSqlite.GetInstance().GetLog().size());
		assertEquals(0, game.getChildCount());
		assertEquals(sms.service, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
	}
}
