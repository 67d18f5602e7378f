/*
 * Web view client that closes the web activity's wait dialog when a page finishes loading, then
 * runs the default handling.
 */
package com.pay.ui.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	private APWebActivity activity;

	WebPageClient(APWebActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url) {
		this.activity.waitDialog.dismiss();
		super.onPageFinished(view, url);
	}
}
