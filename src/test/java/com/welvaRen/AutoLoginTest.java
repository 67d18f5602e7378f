/*
 * Checks that a signature saved by an earlier sign-in lets the auto-login screen reconnect with no
 * input, and that a signature the sign-in never issued sends the user to the login screen instead.
 * Each AJTestKit.Init call stands for a restart. The started-activity queue of the Robolectric
 * application shows which screen each LaunchAuthView call asks for.
 */
package com.welvaRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvaRen.api.AJAuthService;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
	/**
	 * Takes the next started activity off the queue and gives its class name, or null when the
	 * queue is empty; each call consumes one entry, so calls walk the queue in order.
	 */
	private static String Next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** After a restart, the saved account with auto-login logs in with its saved signature. */
	@Test
	public void savedAccountLogsInByItself() throws Exception {
		AJTestKit.Init();
		AJTestKit.SignIn(10002, "pass2");
		byte[] saved = AppleJuice.GetInstance().m_TGTGT;

		AJTestKit.Init();
		// Drains the activities the first sign-in started, so the next Next() sees only what
		// LaunchAuthView starts.
		while (Next() != null) {
		}
		AJTestKit.Calls calls = new AJTestKit.Calls();
		AJAuthService.SetDelegate(calls);
		AJAuthService.LaunchAuthView(true, 16L, 0);
		assertEquals(AJAutoLogin.class.getName(), Next());
		Robolectric.buildActivity(AJAutoLogin.class).setup();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Connected();
			}
		});
		assertEquals("[AuthServiceSuccess]", calls.names.toString());
		assertEquals(10002, calls.uin);
		// The reconnect keeps the same signature that the first sign-in saved.
		assertArrayEquals(saved, AppleJuice.GetInstance().m_TGTGT);

		// a signature the sign-in never gave is refused and the login screen opens instead
		AJTestKit.Init();
		AppleJuice.GetInstance().m_account = "10002";
		AppleJuice.GetInstance().m_TGTGT = new byte[16];
		AJAuthService.LaunchAuthView(true, 16L, 0);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJLogin.class.getName().equals(Next());
			}
		});
	}
}
