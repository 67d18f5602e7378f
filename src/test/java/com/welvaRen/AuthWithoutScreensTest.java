package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvaRen.api.AJAuthService;

import java.util.TreeSet;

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
		AJTestKit.Until(() -> calls.names.contains(name));
	}

	/** Job 6: password and TGTGT logins report the uin and just the keys asked for; ExchangeSig likewise. */
	@Test
	public void loginsReportTheAskedKeys() throws Exception {
		AJAuthService.AuthWithAccount(16L, false, AJAuthService.LS_KEY | AJAuthService.S_KEY, "10001", "pass1");
		Await("AuthServiceSuccess");
		assertEquals(10001, calls.uin);
		assertEquals("[TGTGT, age, appID, face, gender, lsKey, nickName, sKey]", new TreeSet<String>(calls.last.keySet()).toString());
		assertEquals("阿福", calls.last.get("nickName"));
		byte[] tgtgt = (byte[]) calls.last.get("TGTGT");
		AJTestKit.Until(AJTestKit::Connected);

		calls.names.clear();
		AJAuthService.ExchangeSig(AJAuthService.ST_SIG | AJAuthService.V_KEY);
		Await("ExchangeSigSuccess");
		assertEquals("[stSig, stSigKey, vKey]", new TreeSet<String>(calls.last.keySet()).toString());

		AppleJuice.GetInstance().Logout();
		calls.names.clear();
		AJAuthService.ExchangeSig(AJAuthService.S_KEY);
		assertEquals("[ExchangeSigFailed]", calls.names.toString());
		assertEquals(1, calls.last.get("errorNo"));

		AJAuthService.AuthWithAccount(0L, false, AJAuthService.ST_WEB_SIG, "10001", tgtgt);
		Await("AuthServiceSuccess");
		assertEquals("[TGTGT, age, appID, face, gender, nickName, stWebSig]", new TreeSet<String>(calls.last.keySet()).toString());
	}

	/** A wrong password fails with its code and text; a picture code, refreshed, completes; cancel cancels. */
	@Test
	public void failuresCodesAndCancel() throws Exception {
		AJAuthService.AuthWithAccount(0L, false, 0, "10001", "wrong");
		Await("AuthServiceFailed");
		assertEquals(1, calls.last.get("errorCode"));
		assertEquals("您的帐号或密码有误，请重新输入", calls.last.get("errorString"));

		AJAuthService.AuthWithAccount(0L, false, 0, "check@example.com", "pass5");
		Await("AuthServiceVerifyCode");
		assertNotNull(calls.picture);
		AJAuthService.RefreshVerifyCode();
		Await("RefreshVerifyCodeResult");
		assertEquals(0, calls.last.get("result"));
		assertTrue(((byte[]) calls.last.get("verifyCode")).length > 0);
		AJAuthService.AuthWithVerifyCode("XY7Q".getBytes());
		Await("AuthServiceSuccess");
		assertEquals(20001, calls.uin);

		AppleJuice.GetInstance().Logout();
		calls.names.clear();
		AJAuthService.AuthWithAccount(0L, false, 0, "10002", "pass2");
		AJAuthService.AuthCancel();
		AJTestKit.Until(() -> true);
		// the sign-in's answer to the cancelled login is dropped
		assertEquals("[AuthServiceCancelled]", calls.names.toString());
		assertEquals(AppleJuice.AJAuthState.AJAuthStateNone, AppleJuice.GetInstance().GetAuthState());
	}
}
