/*
 * Loads a URL passed in the launching intent into an embedded WebView, under a title bar with back
 * and refresh buttons. The activity registers itself on a shared activity stack when created and
 * removes itself when destroyed. A wait dialog is shown before the page starts loading, and any
 * key press dismisses it. Pages from the billing server also get a JavaScript bridge, which can
 * reopen the purchase screen or cancel the payment and return to the game.
 */
package com.pay.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pay.AndroidPay;
import com.pay.AndroidPay.APLaunchRootViewOption;
import com.pay.tool.APCommMethod;
import com.pay.tool.APLog;
import com.pay.ui.payCenter.APPayGameInputNumActivity;
import com.pay.ui.payCenter.APPayGameListNumActivity;

public class APWebActivity extends APActivity{
	/**
	 * Filled from the "requesturl" extra in onCreate, then passed to webHtml.
	 */
	String requestUrl="";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("ap_common_web"));

		// Paired with delActivity in onDestroy, so the shared stack only holds live pages;
		// BackManager.backGame pops this same stack.
		APCommonMethed.pushActivity(APWebActivity.this);
		Bundle bundle = getIntent().getExtras();
		requestUrl = bundle.getString("requesturl");
		String title=bundle.getString("tittle");
		
		APLog.i("APWebActivity", "reqUrl="+requestUrl);
		TextView titleText=(TextView)findViewById(APCommMethod.getId("unipay_id_WebTitle"));
		// A non-empty "tittle" extra becomes the title; an empty one falls back to the fixed
		// default caption.
		if(title.equals("")==false&&title.length()>0){
			titleText.setText(title);
		}else{
			titleText.setText("支付中心");
		}
		
		Button backBtn=(Button)findViewById(APCommMethod.getId("unipay_id_BackBtn"));
		backBtn.setText("上一步");
		backBtn.setOnClickListener(new WebCloseListener(this));

		// With no URL, nothing loads and the wait dialog is never shown, but the buttons are still
		// wired.
		if(requestUrl != null){
			waitDialog.show();
			webHtml(requestUrl);	
		}
		Button webRefreshBtn=(Button)findViewById(APCommMethod.getId("unipay_id_RefreshBtn"));
		webRefreshBtn.setOnClickListener(new WebReloadListener(this));
	}

	@Override
	public void onDestroy() {
		APCommonMethed.delActivity(APWebActivity.this);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the wait dialog on any key, then lets default handling run, so back still leaves
		// the page.
		waitDialog.dismiss();
		return super.onKeyDown(keyCode, event);
	}
	
	public void webHtml(String url){
		// Any exception here is printed and swallowed, leaving the WebView empty instead of
		// crashing the activity.
		try {
			WebView view = (WebView) findViewById(APCommMethod.getId("unipay_id_WebView"));
			// JavaScript must be on for the pages to call the BackManager bridge.
			view.getSettings().setJavaScriptEnabled(true);
			WebSettings settings = view.getSettings();
			settings.setDomStorageEnabled(true);
			String appCacheDir = getApplicationContext().getDir("cache",
					Context.MODE_PRIVATE).getPath();
			settings.setAllowFileAccess(false);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// Only the pay SDK's own pages (on the billing server) get the back bridge.
			if (url.startsWith(APCommMethod.getString("unipay_server_url")))
				view.addJavascriptInterface(new BackManager(this), "BackManager");
			view.loadUrl(url);
			view.setWebViewClient(new WebPageClient(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The bridge the pay SDK's own pages call as "BackManager": back to buying or to the game. */
	public static class BackManager {
		private APWebActivity activity;

		public BackManager(APWebActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void backBuy() {
			Intent intent = new Intent();
			// launchOption selects the purchase screen to reopen: the number-input screen or the
			// number-list screen.
			if (AndroidPay.singleton().launchOption == APLaunchRootViewOption.APPayGameInputNumView) {
				intent.setClass(this.activity, APPayGameInputNumActivity.class);
			} else if (AndroidPay.singleton().launchOption == APLaunchRootViewOption.APPayGameListNumView) {
				intent.setClass(this.activity, APPayGameListNumActivity.class);

			}
			this.activity.startActivity(intent);
			// Finishes this page so the reopened purchase screen takes its place.
			this.activity.finish();
		}

		@JavascriptInterface
		public void backGame() {
			// Reports the payment as cancelled before popping the activity stack back toward the
			// game.
			this.activity.payCancelCallBack();
			APCommonMethed.popActivity();
		}
	}
}
