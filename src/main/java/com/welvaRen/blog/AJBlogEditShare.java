package com.welvaRen.blog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** Shares the game's picture with a text the player may edit. */
public class AJBlogEditShare extends AJBlogNoEditShare {
	public static String m_blogContent = null;
	public static String m_blogMessage = null;

	@Override
	protected void BuildPage() {
		ShowPage("分享到微博", m_blogMessage != null ? m_blogMessage : "");
		final EditText text = new EditText(this);
		text.setText(m_blogContent);
		m_column.addView(text);
		AddPicture();
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Send(text.getText().toString());
			}
		});
		m_column.addView(send);
	}
}
