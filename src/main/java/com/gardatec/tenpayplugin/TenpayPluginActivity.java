/*
 * Shows an order's online pay page in a web view inside a scrolling form, with the order URL
 * printed above it. The web view client checks each navigation. A URL whose query has pay_result=0
 * hands that URL's "order" parameter and the "count" extra to the save flow in
 * APCallTenpay.callBack, then closes the screen. The next button scrolls the form down through the
 * shared handler.
 */
package com.gardatec.tenpayplugin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pay.buyManager.APCallTenpay;

/**
 * The pay plug-in screen: the online pay page of the order (extra "url") in a scrolling form.
 * A page reporting "pay_result=0" hands the paid order back to the save flow.
 */
public class TenpayPluginActivity extends Activity
{
    ScrollView scrollView;
    /**
     * Made with the activity on the UI thread, so the runnables posted to it run there too.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("unipay_tenpay_layout", "layout", getPackageName()));
        final String url = getIntent().getStringExtra("url");
        final String count = getIntent().getStringExtra("count");
        scrollView = (ScrollView) findViewById(resId("unipay_tenpay_scroll"));
        ((TextView) findViewById(resId("unipay_tenpay_order"))).setText(url);
        WebView page = (WebView) findViewById(resId("unipay_tenpay_web"));
        page.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String next)
            {
                Uri uri = Uri.parse(next);
                // A missing pay_result reads as null and, like any value other than "0", lets the
                // web view load the page itself.
                if (!"0".equals(uri.getQueryParameter("pay_result")))
                {
                    return false;
                }
                // With no save flow waiting, the screen still closes and nothing is reported.
                if (APCallTenpay.callBack != null)
                {
                    APCallTenpay.callBack.onTenpaySucc(uri.getQueryParameter("order"), count);
                }
                finish();
                // Returning true keeps the web view from loading the result page.
                return true;
            }
        });
        page.loadUrl(url);
        findViewById(resId("unipay_tenpay_next")).setOnClickListener(new NextClickListener(this));
    }

    private int resId(String name)
    {
        // Returns 0 when the host package has no id of that name.
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /** The "next" button: brings the pay page below into view. */
    static class NextClickListener
        implements android.view.View.OnClickListener
    {

        NextClickListener(TenpayPluginActivity pluginActivity)
        {
            activity = pluginActivity;
        }

        @Override
        public void onClick(View view)
        {
            // Each click posts one more scroll, which runs 300 ms later.
            activity.mHandler.postDelayed(new ScrollDownRunnable(this), 300L);
        }

        final TenpayPluginActivity activity;
    }

    static class ScrollDownRunnable
        implements Runnable
    {

        ScrollDownRunnable(NextClickListener listener)
        {
            outerListener = listener;
        }

        @Override
        public void run()
        {
            // Moves 500 pixels down from the current position, not to the bottom, so a long page
            // may need several clicks.
            outerListener.activity.scrollView.smoothScrollBy(0, 500);
        }

        final NextClickListener outerListener;
    }
}
