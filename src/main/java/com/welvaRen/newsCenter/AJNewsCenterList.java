package com.welvaRen.newsCenter;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJNetworkUtils;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

/** The platform news of this game from the server (sub-command 0x570), one a line. */
public class AJNewsCenterList extends AJTextPage {
	public static final int CMD_GET_NEWS = 0x570;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTitle("消息中心");
	}

	@Override
	public void DoRequests() {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(AppleJuice.GetInstance().m_gameID);
		BeginRequest(1);
		AddRequest(AJTconndService.GetInstance().SendCrsMsg(CMD_GET_NEWS, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				int ret = AJNetworkUtils.ProccessRetMap(retMap, body);
				if (ret != 0) {
					RequestFailed(ret);
					return;
				}
				String text = "";
				for (int i = body.ReadShort(); i > 0; i--) {
					text += body.ReadString() + "\n";
				}
				m_text.setText(text);
				ResponseArrived();
			}
		}));
	}
}
