/*
 * Checks the logout from Start and the next login with a typed password. Two withdraw bills are
 * saved in between, to see which ones that login confirms. The logout is observed through the
 * AppleJuiceService delegate, the AppleJuice auth and login states, the connection and the saved
 * account row.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.EditText;

import com.welvaRen.api.AppleJuiceService;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.db.AJWithdrawBillInfo;
import com.welvaRen.db.AJWithdrawSqlite;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.test.Start;
import com.welvaRen.tools.AJTools;
import com.tencent.jaltalio.ddzhj.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	/**
	 * Saves a withdraw bill with a fixed amount and type; only the bill number differs.
	 */
	private static void Bill(String billNo) {
		AJWithdrawBillInfo bill = new AJWithdrawBillInfo();
		bill.m_billNo = billNo;
		bill.m_money = 100;
		bill.m_moneyType = 1;
		AJWithdrawSqlite.GetInstance().SaveBill(bill);
	}

	/**
	 * Start's logout clears the login; the account, chosen again, logs in with its password
	 * typed; pending bills are confirmed at that login.
	 */
	@Test
	public void logoutThenBillsAtNextLogin() throws Exception {
		AJTestKit.Init();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		AJTestKit.Calls calls = new AJTestKit.Calls();
		AppleJuiceService.SetDelegate(calls);
		AJTestKit.SignIn(10001, "pass1");
		Bill("W20260001");
		Bill("W20269999");

		start.findViewById(R.id.start_main_logout).performClick();
		// Logout reports AppleJuiceLogout once, clears the account, the signature and both states,
		// and closes the connection.
		assertEquals("[AppleJuiceLogout]", calls.names.toString());
		assertNull(AppleJuice.GetInstance().m_account);
		assertNull(AppleJuice.GetInstance().m_TGTGT);
		assertEquals(AppleJuice.AJAuthState.AJAuthStateNone, AppleJuice.GetInstance().GetAuthState());
		assertEquals(AppleJuice.AJLoginState.AJLoginStateNone, AppleJuice.GetInstance().GetLoginState());
		assertFalse(AJTconndService.GetInstance().IsOpen());
		AJAccountInfo saved = AJSQLLite.GetAccounts().get(0);
		// The account row stays saved but loses its signature and its auto-login flag.
		assertNull(saved.m_TGTGT);
		assertFalse(saved.m_autoAuth);

		// chosen from the login screen's accounts, it takes its password typed again; at the login
		// the server confirms the bill it knows, which is then deleted; the other stays
		start.findViewById(R.id.start_main_login).performClick();
		AJLogin login = AJTestKit.Open(AJLogin.class);
		login.findViewById(AJTools.GetIDByName("aj_login_ib_expend")).performClick();
		ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
		EditText password = login.findViewById(AJTools.GetIDByName("aj_login_edit_password"));
		// Once the signature is gone, the chosen account brings no password, so it has to be
		// typed.
		assertEquals("", password.getText().toString());
		password.setText("pass1");
		login.findViewById(AJTools.GetIDByName("aj_login_loginImage")).performClick();
		// One bill left means the login confirmed and deleted the other.
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJWithdrawSqlite.GetInstance().LoadBills().size() == 1;
			}
		});
		// The bill that stays is the second one saved.
		assertEquals("W20269999", AJWithdrawSqlite.GetInstance().LoadBills().get(0).m_billNo);
	}
}
