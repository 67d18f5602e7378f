package com.welvaRen.blog;

import android.content.Intent;
import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.ui.common.AJTextPage;

/**
 * Entry of the blog pages (extra blogtype): 0 and 1 open the share pages, 2 listens to the
 * platform's account, 3 asks its follow state.
 */
public class AJBlogStateCheckActivity extends AJTextPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("blogtype", 0);
		if (type == 0 || type == 1) {
			startActivity(new Intent(this, type == 0 ? AJBlogEditShare.class : AJBlogNoEditShare.class).putExtra("singlePage", true));
			finish();
			return;
		}
		long[] uins = { AppleJuice.PLATFORM_APPID };
		if (type == 2) {
			ShowPage("收听", "收听中...");
			AJMicroblogService.AddListenMicroblog(uins);
		} else {
			ShowPage("关注", "查询中...");
			AJMicroblogService.GetFollowStatusStatus(uins);
		}
	}
}
