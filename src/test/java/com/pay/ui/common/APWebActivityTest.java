/*
 * Exercises the web screen that an account needing the mobile token is sent to. It checks the
 * title, the wait dialog and the refresh that reloads the same URL. It also checks the BackManager
 * bridge: backBuy goes to the amount screen chosen by the launch option, and backGame ends with a
 * cancel result. Finally it checks that only the SDK's own page gets the bridge. The page's HTML
 * is fetched from the loaded URL to check that its links call the bridge.
 */
package com.pay.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pay.AndroidPay;
import com.pay.AndroidPay.APLaunchRootViewOption;
import com.pay.PayTest;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.common.APWebActivity.BackManager;
import com.pay.ui.payCenter.APPayGameInputNumActivity;
import com.pay.ui.payCenter.APPayGameListNumActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

public class APWebActivityTest extends PayTest {

	@Test
	public void anAccountNeedingTheMobileTokenPassesItsPageWhichGoesBackToBuyOrToTheGame() throws Exception {
		// With account 10011, the recommended button opens the web page.
		APChannelActivity list = launch("10011");
		view(list, "unipay_id_apRecoBtn").performClick();
		APWebActivity page = next(APWebActivity.class);
		assertEquals("\u652f\u4ed8\u4e2d\u5fc3", ((TextView) view(page, "unipay_id_WebTitle")).getText());
		WebView web = view(page, "unipay_id_WebView");
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(page.waitDialog.isShowing());
		// Loading about:blank first proves that refresh reloads the original URL, not simply the
		// last one loaded.
		web.loadUrl("about:blank");
		view(page, "unipay_id_RefreshBtn").performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// the page the web view loads: its links call BackManager
		try (InputStream in = new URL(url).openStream()) {
			// The body is decoded as UTF-8 and serves as the failure message if either link is
			// missing.
			String html = new String(in.readAllBytes(), "UTF-8");
			assertTrue(html, html.contains("javascript:BackManager.backBuy()") && html.contains("javascript:BackManager.backGame()"));
		}

		// The bridge object is taken from the web view and called directly, as a page link would
		// call it.
		BackManager back = (BackManager) shadowOf(web).getJavascriptInterface("BackManager");
		back.backBuy();
		next(APPayGameInputNumActivity.class);
		assertTrue(page.isFinishing());
		// With the launch option set to the list view, backBuy opens the list amount screen
		// instead of the input one.
		AndroidPay.singleton().launchOption = APLaunchRootViewOption.APPayGameListNumView;
		back.backBuy();
		next(APPayGameListNumActivity.class);
		// backGame leaves one game result in results.
		back.backGame();
		assertEquals("[game 2 -1 1 -1 0 \u7528\u6237\u53d6\u6d88]", results.toString());
		// the token is passed: the account's next save goes on to its (unpaid) answer
		view(list, "unipay_id_apRecoBtn").performClick();
		assertEquals("Account", next(APDialogActivity.class).getIntent().getStringExtra("from"));

		// The title comes from the tittle extra, under that exact key, and replaces the default
		// title.
		Intent titled = new Intent().putExtra("requesturl", url).putExtra("tittle", "\u624b\u673a\u4ee4\u724c");
		APWebActivity other = Robolectric.buildActivity(APWebActivity.class, titled).setup().get();
		assertEquals("\u624b\u673a\u4ee4\u724c", ((TextView) view(other, "unipay_id_WebTitle")).getText());
		view(other, "unipay_id_BackBtn").performClick();
		assertTrue(other.isFinishing());
		// a page not of the pay SDK gets neither the bridge nor file access
		titled.putExtra("requesturl", "http://127.0.0.1:18102/");
		WebView plain = view(Robolectric.buildActivity(APWebActivity.class, titled).setup().get(), "unipay_id_WebView");
		assertNull(shadowOf(plain).getJavascriptInterface("BackManager"));
		// File access is checked on both this web view and the first one in a single assert.
		assertFalse(plain.getSettings().getAllowFileAccess() || web.getSettings().getAllowFileAccess());
	}
}
