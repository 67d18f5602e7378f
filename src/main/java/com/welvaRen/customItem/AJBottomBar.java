package com.welvaRen.customItem;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvaRen.AppleJuice;
import com.welvaRen.invitating.AJInvitateFriends;
import com.welvaRen.ui.AJHomePage;
import com.welvaRen.ui.AJHonorActivity;
import com.welvaRen.ui.AJRankActivity;
import com.welvaRen.ui.common.AJActivity;

import java.util.Arrays;

/**
 * The tabs under a platform page: home, rank, honor, invite; the page's own tab is lit, or for
 * another page the tab it was pushed from (tabIndex).
 */
public class AJBottomBar extends LinearLayout {
	private static final String[] TITLES = { "首页", "排行", "荣誉", "邀请" };
	private static final Class<?>[] PAGES = { AJHomePage.class, AJRankActivity.class, AJHonorActivity.class, AJInvitateFriends.class };

	public AJBottomBar(final AJActivity activity, int tabIndex) {
		super(activity);
		int lit = Arrays.asList(PAGES).indexOf(activity.getClass());
		final int current = lit >= 0 ? lit : tabIndex;
		// AJActivity.PushActivity forwards tabIndex: a page pushed from this one lights the same tab
		activity.getIntent().putExtra("tabIndex", current);
		for (int i = 0; i < TITLES.length; i++) {
			final int index = i;
			Button tab = new Button(activity);
			tab.setText(TITLES[i]);
			tab.setBackgroundColor(i == current ? 0xff2d6fd0 : 0xff2d4270);
			tab.setTextColor(Color.WHITE);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index != current) {
						Intent intent = new Intent(activity, PAGES[index]);
						intent.putExtra("tabIndex", index);
						intent.putExtra("appID", AppleJuice.GetInstance().m_gameID);
						intent.putExtra("gameName", AppleJuice.GetInstance().m_gameName);
						activity.startActivity(intent);
						activity.finish();
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
