/*
 * Builds a share page from static text and the preview's screenshot, sends them through
 * AJMicroblogService.SendBlog when the button is pressed, and reports the outcome to the
 * send-state delegate. Subclasses change the page through BuildPage and the sent text through
 * Text.
 */
package com.welvaRen.blog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.ui.common.AJTextPage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/** Shares the game's text and picture as they are; blogSendState gets 0, or -1 on failure. */
public class AJBlogNoEditShare extends AJTextPage {
	public static String m_blogContent = null;
	public static String m_blogMessage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BuildPage();
	}

	protected void BuildPage() {
		ShowPage("分享到微博", m_blogContent);
		AddPicture();
		AddSendButton();
	}

	/** The text the send button shares. */
	protected String Text() {
		return m_blogContent;
	}

	protected void AddSendButton() {
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text() is read at click time, so a subclass's edited text is what gets sent.
				Send(Text());
			}
		});
		m_column.addView(send);
	}

	protected void AddPicture() {
		if (AJBlogImagePreview.m_screenShotBitmap != null) {
			ImageView image = new ImageView(this);
			image.setImageBitmap(AJBlogImagePreview.m_screenShotBitmap);
			// The bounds follow the bitmap's aspect ratio, capped at 240 pixels high.
			image.setAdjustViewBounds(true);
			image.setMaxHeight(240);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AJBlogNoEditShare.this, AJBlogImagePreview.class).putExtra("singlePage", true));
				}
			});
			m_column.addView(image);
		}
	}

	protected void Send(String text) {
		byte[] picture = null;
		// Without a screenshot no picture is sent, and its length is written as 0.
		if (AJBlogImagePreview.m_screenShotBitmap != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			AJBlogImagePreview.m_screenShotBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			picture = png.toByteArray();
		}
		BeginSendBlog(1);
		AddRequest(AJMicroblogService.SendBlog(text, picture, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				boolean ok = Ok(retMap, new AJBufferStream());
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("SendState", ok ? 0 : -1);
				// Only success closes the page; on failure it stays open for another press.
				if (ok) {
					ResponseArrived();
					finish();
				}
				// The delegate is told in both cases, after the page is finished on success.
				if (AJMicroblogService.GetSendStateDeleGate() != null) {
					AJMicroblogService.GetSendStateDeleGate().blogSendState(info);
				}
			}
		}));
	}
}
