package com.welvaRen.network;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJLoginTipsService;

import java.util.HashMap;

/**
 * Shown after a login with tips on: the tip of the day; pressing it tells AJLoginTipsService's
 * delegate, and leaving the screen lets AJTconndService go on (ShowLoginTipsFinised).
 */
public class AJLoginTipsActivity extends Activity {
	private boolean m_finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("登录成功，QQ：" + AppleJuice.GetInstance().m_Uin);
		text.setTextSize(18);
		layout.addView(text);
		Button tip = new Button(this);
		tip.setText("每日登录有礼");
		tip.setOnClickListener(v -> {
			if (AJLoginTipsService.GetDelegate() != null) {
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("tipId", 1);
				info.put("rewardLevel", 1);
				AJLoginTipsService.GetDelegate().LoginTipPressed(info);
			}
			finish();
		});
		layout.addView(tip);
		setContentView(layout);
	}

	@Override
	public void finish() {
		super.finish();
		if (!m_finished) {
			m_finished = true;
			AJTconndService.GetInstance().ShowLoginTipsFinised();
		}
	}
}
