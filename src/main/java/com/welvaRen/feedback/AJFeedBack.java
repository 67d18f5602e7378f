/*
 * Shows a text box and a send button. Each tap sends the current game id and the typed text as a
 * new request. The reply handler confirms with a toast and empties the box.
 */
package com.welvaRen.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJTools;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;

/** Sends the player's feedback text to the server (sub-command 0x571). */
public class AJFeedBack extends AJTextPage {
	public static final int CMD_FEEDBACK = 0x571;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("意见反馈", "请写下您的意见：");
		final EditText text = new EditText(this);
		text.setMinLines(4);
		m_column.addView(text);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AJBufferStream s = new AJBufferStream();
				s.WriteLong(AppleJuice.GetInstance().m_gameID);
				s.WriteString(text.getText().toString());
				// BeginRequest is told of one request, and AddRequest then gets the value
				// SendCrsMsg returns for it.
				BeginRequest(1);
				AddRequest(AJTconndService.GetInstance().SendCrsMsg(CMD_FEEDBACK, s.GetBytes(), new IRequestCallBack() {
					@Override
					public void RequestFinished(HashMap<String, Object> retMap) {
						if (Ok(retMap, new AJBufferStream())) {
							ResponseArrived();
							AJTools.makeText(AJFeedBack.this, "反馈已发送，谢谢！", Toast.LENGTH_SHORT).show();
							// The text is cleared only after a successful reply, so a failed send
							// keeps it for another try.
							text.setText("");
						}
					}
				}));
			}
		});
		m_column.addView(send);
	}
}
