package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welvaRen.api.AppleJuiceService;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.db.AJWithdrawBillInfo;
import com.welvaRen.db.AJWithdrawSqlite;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.test.Start;
import com.tencent.jaltalio.ddzhj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private static void Bill(String billNo) {
		AJWithdrawBillInfo bill = new AJWithdrawBillInfo();
		bill.m_billNo = billNo;
		bill.m_money = 100;
		bill.m_moneyType = 1;
		AJWithdrawSqlite.GetInstance().SaveBill(bill);
	}

	/** Job 9: Start's logout clears the login; pending bills are confirmed at the next login. */
	@Test
	public void logoutThenBillsAtNextLogin() throws Exception {
		AJTestKit.Init();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		AJTestKit.Calls calls = new AJTestKit.Calls();
		AppleJuiceService.SetDelegate(calls);
		AJWLogin.GetInstance().AuthWithAccount(10001, "pass1");
		AJTestKit.Until(AJTestKit::Connected);
		Bill("W20260001");
		Bill("W20269999");

		start.findViewById(R.id.start_main_logout).performClick();
		assertEquals("[AppleJuiceLogout]", calls.names.toString());
		assertNull(AppleJuice.GetInstance().m_account);
		assertNull(AppleJuice.GetInstance().m_TGTGT);
		assertEquals(AppleJuice.AJAuthState.AJAuthStateNone, AppleJuice.GetInstance().GetAuthState());
		assertEquals(AppleJuice.AJLoginState.AJLoginStateNone, AppleJuice.GetInstance().GetLoginState());
		assertFalse(AJTconndService.GetInstance().IsOpen());
		AJAccountInfo saved = AJSQLLite.GetAccounts().get(0);
		assertNull(saved.m_TGTGT);
		assertFalse(saved.m_autoAuth);

		// the server confirms the bill it knows, which is then deleted; the other stays
		AJWLogin.GetInstance().AuthWithAccount(10001, "pass1");
		AJTestKit.Until(() -> AJWithdrawSqlite.GetInstance().LoadBills().size() == 1);
		assertEquals("W20269999", AJWithdrawSqlite.GetInstance().LoadBills().get(0).m_billNo);
	}
}
