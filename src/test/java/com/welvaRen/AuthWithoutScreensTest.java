/*
 * Signs in through AJAuthService without any screens and checks which keys each callback map
 * carries. setUp restarts the SDK and sets a Calls recorder as the delegate. Await idles the main
 * looper until the named callback has been recorded. Key sets are compared as sorted TreeSets, so
 * their order in the map doesn't matter.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;

import com.welvaRen.api.AJAuthService;

import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthWithoutScreensTest {
	private AJTestKit.Calls calls = new AJTestKit.Calls();

	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
		AJAuthService.SetDelegate(calls);
	}

	private void Await(String name) throws InterruptedException {
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.names.contains(name);
			}
		});
	}

	/** Password and TGTGT logins report the uin and just the keys asked for; ExchangeSig likewise. */
	@Test
	public void loginsReportTheAskedKeys() throws Exception {
		AJAuthService.AuthWithAccount(16L, false, AJAuthService.LS_KEY | AJAuthService.S_KEY, "10001", "pass1");
		Await("AuthServiceSuccess");
		assertEquals(10001, calls.uin);
		// Of these keys, only lsKey and sKey, the ones asked for, are missing from the later TGTGT
		// login's set.
		assertEquals("[TGTGT, age, appID, face, gender, lsKey, nickName, sKey]", new TreeSet<String>(calls.last.keySet()).toString());
		assertEquals("阿福", calls.last.get("nickName"));
		byte[] tgtgt = (byte[]) calls.last.get("TGTGT");
		// ExchangeSig is called only after the login state reaches connected.
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Connected();
			}
		});

		calls.names.clear();
		AJAuthService.ExchangeSig(AJAuthService.ST_SIG | AJAuthService.V_KEY);
		Await("ExchangeSigSuccess");
		assertEquals("[stSig, stSigKey, vKey]", new TreeSet<String>(calls.last.keySet()).toString());

		AppleJuice.GetInstance().Logout();
		calls.names.clear();
		AJAuthService.ExchangeSig(AJAuthService.S_KEY);
		// After Logout the failure is recorded at once, with no waiting, and carries errorNo 1.
		assertEquals("[ExchangeSigFailed]", calls.names.toString());
		assertEquals(1, calls.last.get("errorNo"));

		// The TGTGT bytes kept from the first login sign the account in again in place of the
		// password.
		AJAuthService.AuthWithAccount(0L, false, AJAuthService.ST_WEB_SIG, "10001", tgtgt);
		Await("AuthServiceSuccess");
		assertEquals("[TGTGT, age, appID, face, gender, nickName, stWebSig]", new TreeSet<String>(calls.last.keySet()).toString());
	}
}
