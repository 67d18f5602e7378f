package com.pay.ui.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	private APWebActivity activity;

	WebPageClient(APWebActivity paramActivity) {
		this.activity = paramActivity;
	}

	public final void onPageFinished(WebView paramWebView, String paramString) {
		// The wait dialog is closed on every finished page, including redirects and failed loads.
		this.activity.waitDialog.dismiss();
		super.onPageFinished(paramWebView, paramString);
	}
}
