/*
 * Checks that tapping the plug-in's next button scrolls its form by 500 pixels only after a delay:
 * at 299 ms the scroll is still 0, and one second later it is 500.
 */
package com.gardatec.tenpayplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TenpayPluginActivityTest {

	@Test
	public void theButtonScrollsTheForm500Px300MsAfterTheTap() {
		Intent order = new Intent().putExtra("url", "http://127.0.0.1:18200/cft?order=1");
		TenpayPluginActivity plugin = Robolectric.buildActivity(TenpayPluginActivity.class, order).setup().get();
		// The button id is resolved by name at run time through the resources.
		plugin.findViewById(plugin.getResources().getIdentifier("unipay_tenpay_next", "id", plugin.getPackageName()))
				.performClick();
		// idleFor moves the paused main looper's clock forward; computeScroll then applies any
		// running smooth scroll before scrollY is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
		plugin.scrollView.computeScroll();
		assertEquals(0, plugin.scrollView.getScrollY());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		plugin.scrollView.computeScroll();
		assertEquals(500, plugin.scrollView.getScrollY());
	}
}
