/*
 * Checks the game amount input screen. Empty and zero amounts are refused with toasts, while a
 * valid one is saved and opens the channel list. The back key records a different report and goes
 * elsewhere depending on whether the screen was opened with from=sdk. The last case checks that a
 * stopped screen is still finished by popActivity.
 */
package com.pay.ui.payCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.pay.PayTest;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.common.APCommonMethed;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class APPayGameInputNumActivityTest extends PayTest {

	/**
	 * Builds the screen with the given intent and runs the main looper 100 ms, so work posted
	 * during setup has run before the test touches it.
	 */
	static APPayGameInputNumActivity open(Intent intent) {
		APPayGameInputNumActivity input = Robolectric.buildActivity(APPayGameInputNumActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return input;
	}

	@Test
	public void refusesEmptyAndZeroPaysANumberAndBackDependsOnTheSource() {
		launch();
		APPayGameInputNumActivity input = open(new Intent());
		// The three values are clicked in order and only 30 passes. The save number therefore ends
		// at 30, and one channel list opens.
		for (String typed : new String[] { "", "0", "30" }) {
			input.numberEdit.setText(typed);
			view(input, "unipay_id_apSureBtn").performClick();
		}
		assertTrue(ShadowToast.showedToast("\u8bf7\u8f93\u5165\u5145\u503c\u6570\u989d"));
		assertTrue(ShadowToast.showedToast("\u5145\u503c\u6570\u989d\u4e0d\u80fd\u4e3a0"));
		assertEquals("30", APDataInterface.singleton().getSaveNumber());
		next(APChannelActivity.class);

		// Without a from extra, back finishes the screen, records keyback and leaves one cancel
		// result for the game.
		input.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(input.isFinishing());
		assertEquals("sdk.gameinput.keyback|1|||", lastRecord());
		assertEquals("[game 2 -1 1 -1 0 \u7528\u6237\u53d6\u6d88]", results.toString());

		// With from set to sdk, back records the back report and opens the list amount screen. It
		// adds no game result, as the size 1 shows.
		APPayGameInputNumActivity fromList = open(new Intent().putExtra("from", "sdk"));
		fromList.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("sdk.gameinput.back|1|||", lastRecord());
		next(APPayGameListNumActivity.class);
		assertEquals(1, results.size());

		// in the background the screen stays one of the pay screens that closing the pay UI finishes
		APPayGameInputNumActivity stopped = Robolectric.buildActivity(APPayGameInputNumActivity.class).setup().pause().stop().get();
		// popActivity is called after onStop, so the screen must still be tracked at that point
		// for isFinishing to be true.
		APCommonMethed.popActivity();
		assertTrue(stopped.isFinishing());
	}
}
