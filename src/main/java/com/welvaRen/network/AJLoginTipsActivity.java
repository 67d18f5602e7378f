/*
 * Opens with the logged-in uin and sends the tips request through AJTconndService. When the reply
 * arrives, one button is added per tip. Pressing a tip or leaving the screen ends in finish(),
 * which reports ShowLoginTipsFinised once.
 */
package com.welvaRen.network;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJLoginTipsService;
import com.welvaRen.tools.AJNetworkUtils;

import java.util.HashMap;

/**
 * Shown after a login with tips on: the game's login tips from the server (sub-command 0x580);
 * pressing one tells AJLoginTipsService's delegate its tipId and rewardLevel, and leaving the
 * screen lets AJTconndService go on (ShowLoginTipsFinised).
 */
public class AJLoginTipsActivity extends Activity {
	public static final int CMD_GET_TIPS = 0x580;
	/**
	 * Makes sure ShowLoginTipsFinised fires only once, even when finish() runs twice, for example
	 * after a tip press and then a back press.
	 */
	private boolean m_finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("登录成功，QQ：" + AppleJuice.GetInstance().m_Uin);
		text.setTextSize(18);
		layout.addView(text);
		setContentView(layout);
		// The request body is 16 bytes: the uin, then the game id, each as an 8-byte big-endian
		// long.
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(AppleJuice.GetInstance().m_Uin);
		s.WriteLong(AppleJuice.GetInstance().m_gameID);
		AJTconndService.GetInstance().SendCrsMsg(CMD_GET_TIPS, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				// The tip count is read only when ProccessRetMap returns 0. Otherwise the loop
				// runs zero times and the screen keeps just the text. Each tip is a long id, an
				// int level and a length-prefixed string.
				for (int i = AJNetworkUtils.ProccessRetMap(retMap, body) == 0 ? body.ReadShort() : 0; i > 0; i--) {
					final HashMap<String, Object> info = new HashMap<String, Object>();
					info.put("tipId", body.ReadLong());
					info.put("rewardLevel", body.ReadInt());
					Button tip = new Button(AJLoginTipsActivity.this);
					tip.setText(body.ReadString());
					tip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AJLoginTipsService.GetDelegate() != null) {
								AJLoginTipsService.GetDelegate().LoginTipPressed(info);
							}
							// Closes the screen after any tip press, even when no delegate is set.
							finish();
						}
					});
					layout.addView(tip);
				}
			}
		});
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
