package com.welvaRen.ui.common;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJNetworkUtils;

import java.util.HashMap;

/** A platform page whose content is a column: a text, then what the page adds to m_column. */
public class AJTextPage extends AJActivity {
	protected LinearLayout m_column;
	protected TextView m_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		m_column = new LinearLayout(this);
		m_column.setOrientation(LinearLayout.VERTICAL);
		m_column.setPadding(24, 24, 24, 24);
		m_text = new TextView(this);
		m_text.setTextColor(0xff202020);
		m_text.setTextSize(16);
		m_column.addView(m_text);
		scroll.addView(m_column);
		setContentView(scroll);
		String leftTitle = getIntent().getStringExtra("leftTitle");
		if (leftTitle != null) {
			SetLeftTitle(leftTitle);
		}
	}

	protected void ShowPage(String title, String text) {
		SetTitle(title);
		m_text.setText(text);
	}

	/** Unpacks the reply into res; a failed reply is reported (RequestFailed) and gives false. */
	protected boolean Ok(HashMap<String, Object> retMap, Object res) {
		int ret = AJNetworkUtils.ProccessRetMap(retMap, res);
		if (ret != 0) {
			RequestFailed(ret);
		}
		return ret == 0;
	}

	/** Asks the server for sub-command cmd and shows the list it answers, one ReadLine a line. */
	protected void RequestLines(int cmd, AJBufferStream s) {
		BeginRequest(1);
		AddRequest(AJTconndService.GetInstance().SendCrsMsg(cmd, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				if (!Ok(retMap, body)) {
					return;
				}
				String text = "";
				for (int i = body.ReadShort(); i > 0; i--) {
					text += ReadLine(body) + "\n";
				}
				m_text.setText(text);
				ResponseArrived();
			}
		}));
	}

	protected String ReadLine(AJBufferStream body) {
		return body.ReadString();
	}
}
