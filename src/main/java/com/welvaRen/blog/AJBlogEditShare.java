/*
 * Builds the share page with an edit box prefilled from this class's own m_blogContent, with
 * m_blogMessage or an empty string as page text, and sends whatever the box holds when the button
 * is pressed.
 */
package com.welvaRen.blog;

import android.widget.EditText;

/** Shares the game's picture with a text the player may edit. */
public class AJBlogEditShare extends AJBlogNoEditShare {
	public static String m_blogContent = null;
	public static String m_blogMessage = null;
	private EditText m_edit;

	@Override
	protected void BuildPage() {
		ShowPage("分享到微博", m_blogMessage != null ? m_blogMessage : "");
		m_edit = new EditText(this);
		m_edit.setText(m_blogContent);
		m_column.addView(m_edit);
		AddPicture();
		AddSendButton();
	}

	@Override
	protected String Text() {
		return m_edit.getText().toString();
	}
}
