package com.welvaRen.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.welvaRen.AJTestKit;
import com.welvaRen.blog.AJBlogEditShare;
import com.welvaRen.blog.AJBlogStateCheckActivity;
import com.welvaRen.test.Start;
import com.welvaRen.ui.AJFriendProfileActivity;
import com.welvaRen.ui.AJRankActivity;
import com.tencent.jaltalio.ddzhj.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	private static AJRankActivity Rank(long appID) {
		return Robolectric.buildActivity(AJRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), AJRankActivity.class).putExtra("appID", appID)).setup().get();
	}

	private static String Row(AJListActivity page, int position) {
		return AJTestKit.Texts(page.m_listView.getAdapter().getView(position, null, page.m_listView));
	}

	/** Waits for the replies already asked for and hands them over. */
	private static void Settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void Shows(AJRankActivity rank, String text) throws InterruptedException {
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(rank).contains(text);
			}
		});
	}

	/** Boards as tabs, the friends board, the global board 20 rows at a time, profiles (their tab lit) and share. */
	@Test
	public void rank() throws Exception {
		AJTestKit.Init();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		AJTestKit.Login();
		start.findViewById(R.id.start_main_rankandhonor).performClick();
		AJRankActivity rank = AJTestKit.Open(AJRankActivity.class);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(rank).contains("1\n小美\n4100\n2\n阿福\n3200\n3\n小验\n1500\n\n积分榜\n胜局榜\n[图]\n欢乐斗地主\n我的位置 2/3\n");
			}
		});

		rank.m_listView.performItemClick(null, 1, 1);
		assertNull(AJTestKit.Next());
		rank.m_listView.performItemClick(null, 0, 0);
		AJFriendProfileActivity profile = AJTestKit.Open(AJFriendProfileActivity.class);
		assertEquals(10002, profile.getIntent().getLongExtra("uin", 0));
		assertEquals(0xff2d6fd0, ((ColorDrawable) AJTestKit.Find(profile, "排行").getBackground()).getColor());

		rank.findViewById(R.id.aj_rank_bottom_bar_btn_share).performClick();
		AJTestKit.Open(AJBlogStateCheckActivity.class);
		assertTrue(AJTestKit.Texts(AJTestKit.Open(AJBlogEditShare.class)).contains("我在积分榜的好友排行中名列前茅，快来挑战我吧！"));

		AJTestKit.Touch(AJTestKit.Find(rank, "玩家总排行"));
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(rank).contains("我的位置 2/21");
			}
		});
		assertEquals(21, rank.m_resouces.size());
		assertEquals("载入更多...\n", Row(rank, 20));
		rank.m_listView.performItemClick(null, 20, 20);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return rank.m_resouces.size() == 21 && Row(rank, 20).equals("21\n30017\n640\n");
			}
		});

		AJTestKit.Find(rank, "胜局榜").performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(rank).contains("我的位置 1/1");
			}
		});

		// a game without boards; a game the server does not know fails once for its two requests
		AJRankActivity empty = Rank(1002);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Texts(empty).contains("暂无排行，敬请期待！");
			}
		});
		int toasts = ShadowToast.shownToastCount();
		Rank(9999);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		Thread.sleep(200);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return true;
			}
		});
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("服务器繁忙(1)，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/** Replies that come after the tab or side changed fill the tab they were asked for and show only there. */
	@Test
	public void changeWhileReplyPending() throws Exception {
		AJTestKit.Init();
		AJTestKit.Login();
		AJRankActivity rank = Rank(1001);
		Shows(rank, "我的位置 2/3");
		// friends of 胜局榜 come back after 积分榜 is shown again from its cache
		AJTestKit.Find(rank, "胜局榜").performClick();
		AJTestKit.Find(rank, "积分榜").performClick();
		Settle();
		AJTestKit.Find(rank, "胜局榜").performClick();
		Shows(rank, "我的位置 1/1");
		AJTestKit.Find(rank, "积分榜").performClick();
		assertTrue(AJTestKit.Texts(rank).contains("我的位置 2/3"));
		// the global total of 积分榜 comes back on the friends side of 胜局榜
		AJTestKit.Touch(AJTestKit.Find(rank, "玩家总排行"));
		AJTestKit.Touch(AJTestKit.Find(rank, "好友排行"));
		AJTestKit.Find(rank, "胜局榜").performClick();
		Settle();
		AJTestKit.Find(rank, "积分榜").performClick();
		// a global page comes back on the friends side of the same tab
		AJTestKit.Touch(AJTestKit.Find(rank, "玩家总排行"));
		AJTestKit.Touch(AJTestKit.Find(rank, "好友排行"));
		Settle();
		assertTrue(AJTestKit.Texts(rank).contains("我的位置 2/3"));
		// the next global page of 积分榜 comes back on the friends side of 胜局榜
		AJTestKit.Touch(AJTestKit.Find(rank, "玩家总排行"));
		Shows(rank, "我的位置 2/21");
		rank.m_listView.performItemClick(null, 20, 20);
		AJTestKit.Touch(AJTestKit.Find(rank, "好友排行"));
		AJTestKit.Find(rank, "胜局榜").performClick();
		Settle();
		AJTestKit.Find(rank, "积分榜").performClick();
		AJTestKit.Touch(AJTestKit.Find(rank, "玩家总排行"));
		assertEquals(21, rank.m_resouces.size());
		assertEquals("21\n30017\n640\n", Row(rank, 20));
	}

	/** A game without boards selects no tab: its restored snapshot and share name no board. */
	@Test
	public void noBoard() throws Exception {
		AJTestKit.Init();
		AJTestKit.Login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AJRankActivity.class).putExtra("appID", 1002L).putExtra("isTabBar", true);
		ActivityController<AJRankActivity> empty = Robolectric.buildActivity(AJRankActivity.class, intent).setup();
		Shows(empty.get(), "暂无排行，敬请期待！");
		empty.pause().stop();
		Robolectric.buildActivity(AJRankActivity.class, intent).setup().get().findViewById(R.id.aj_rank_bottom_bar_btn_share).performClick();
		AJTestKit.Open(AJBlogStateCheckActivity.class);
		assertTrue(AJTestKit.Texts(AJTestKit.Open(AJBlogEditShare.class)).contains("我在的好友排行中名列前茅"));
	}
}
