package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltalio.MTLoginAdapter.AJLogin;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTLoginAdapterTest {
	/** The game's login adapter reaches the service and its listener gets each result. */
	@Test
	public void adapterCallsReachTheServiceAndBack() throws Exception {
		AJTestKit.Init();
		AJTestKit.Calls listener = new AJTestKit.Calls();
		AJLogin adapter = new AJLogin();
		adapter.setLoginListener(listener);

		adapter.Login(16L, 0, "10001", "pass1", false);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return listener.names.contains("AuthServiceSuccess");
			}
		});
		byte[] tgtgt = (byte[]) listener.last.get("TGTGT");

		adapter.Logout();
		assertNull(AppleJuice.GetInstance().m_account);
		listener.names.clear();
		adapter.LoginWithTGTGT(0L, 0, "10001", tgtgt);
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return listener.names.contains("AuthServiceSuccess");
			}
		});
		assertEquals(10001, listener.uin);

		adapter.Logout();
		listener.names.clear();
		adapter.Login(0L, 0, "10002", "pass2", false);
		adapter.CancelLogin();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return true;
			}
		});
		// the adapter leaves the service before cancelling, so the cancel does not come back; the
		// sign-in's answer to the cancelled login is dropped
		assertEquals("[]", listener.names.toString());
		assertEquals(AppleJuice.AJAuthState.AJAuthStateNone, AppleJuice.GetInstance().GetAuthState());
	}
}
