/*
 * Drives AJLogin through its views. Try fills the account and password fields, taps the login
 * image and returns the latest toast. Next reads the activity that Start or the login asked for.
 * The first test covers the input checks, a wrong password, a successful login and the
 * saved-account list; the second covers the tries limit and Back handling. The shared calls object
 * records the auth callbacks, and setUp resets state before each test.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvaRen.api.AJAuthService;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.network.AJLoginTipsActivity;
import com.welvaRen.test.Start;
import com.welvaRen.tools.AJTools;
import com.tencent.jaltalio.ddzhj.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	/**
	 * Records AuthService callback names; OpenFromStart installs it as the delegate once Start is
	 * built.
	 */
	private AJTestKit.Calls calls = new AJTestKit.Calls();

	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
	}

	private static Intent Next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Start's login button opens AJLogin, which is returned built. */
	private AJLogin OpenFromStart() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		AJAuthService.SetDelegate(calls);
		start.findViewById(R.id.start_main_login).performClick();
		Intent intent = Next();
		assertEquals(AJLogin.class.getName(), intent.getComponent().getClassName());
		// Builds the login screen from the same intent Start sent, so that its extras reach it.
		return Robolectric.buildActivity(AJLogin.class, intent).setup().get();
	}

	private static String Try(Activity login, String account, String password) {
		((EditText) login.findViewById(AJTools.GetIDByName("aj_login_edit_account"))).setText(account);
		((EditText) login.findViewById(AJTools.GetIDByName("aj_login_edit_password"))).setText(password);
		login.findViewById(AJTools.GetIDByName("aj_login_loginImage")).performClick();
		// Gives the latest toast, which can be an older one if this try shows none; callers that
		// need a new toast wait on the count instead.
		return ShadowToast.getTextOfLatestToast();
	}

	/** A right account logs in from Start; the account is saved with its choices and listed. */
	@Test
	public void loginFromStart() throws Exception {
		AJLogin login = OpenFromStart();
		// Each of these three toasts is read right after the tap, so each appears synchronously.
		assertEquals("请输入QQ号码", Try(login, "", "x"));
		assertEquals("您的帐号或密码有误，请重新输入", Try(login, "1234", "x"));
		assertEquals("请输入密码", Try(login, "10001", ""));
		// The wrong-password toast comes later, so the count is kept before the try and the wait
		// is for a toast beyond it.
		int toasts = ShadowToast.shownToastCount();
		Try(login, "10001", "bad");
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		assertEquals("您的帐号或密码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login keeps the screen open and starts no activity.
		assertNull(Next());

		Try(login, "player@example.com", "pass1");
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Connected();
			}
		});
		assertTrue(login.isFinishing());
		assertEquals(10001, AppleJuice.GetInstance().m_Uin);
		assertEquals(AJLoginTipsActivity.class.getName(), Next().getComponent().getClassName());
		AJAccountInfo saved = AJSQLLite.GetAccounts().get(0);
		assertEquals("player@example.com", saved.m_account);
		// The account is saved with save-password and auto-login on and with a signature.
		assertTrue(saved.m_savePassword && saved.m_autoAuth && saved.m_TGTGT != null);

		// a new login screen lists the saved account and fills the fields from it
		AppleJuice.GetInstance().m_account = null;
		AJLogin again = Robolectric.buildActivity(AJLogin.class).setup().get();
		again.findViewById(AJTools.GetIDByName("aj_login_ib_expend")).performClick();
		Dialog accounts = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) ((ViewGroup) accounts.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("player@example.com", ((EditText) again.findViewById(AJTools.GetIDByName("aj_login_edit_account"))).getText().toString());
		// The password field shows a fixed placeholder, not the password that was typed.
		assertEquals("password", ((EditText) again.findViewById(AJTools.GetIDByName("aj_login_edit_password"))).getText().toString());
	}

	/** Five tries within 60 s, the sixth is refused; Back while logging in cancels, else closes. */
	@Test
	public void triesAndBack() throws Exception {
		AJLogin login = OpenFromStart();
		// Each try waits until the auth state is back to None, so the five tries run one after
		// another.
		for (int i = 0; i < 5; i++) {
			Try(login, "10002", "bad" + i);
			AJTestKit.Until(new BooleanSupplier() {
				@Override
				public boolean getAsBoolean() {
					return AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone;
				}
			});
		}
		// The sixth try within the window is refused with the frequency toast, and auth never
		// starts.
		assertEquals("登录过于频繁，请稍候再试", Try(login, "10002", "pass2"));
		assertEquals(AppleJuice.AJAuthState.AJAuthStateNone, AppleJuice.GetInstance().GetAuthState());

		((java.util.Vector<?>) AJTestKit.Get(AJLogin.class, "s_loginRecords")).clear();
		Try(login, "10002", "pass2");
		// Back during an active login cancels it, reports AuthServiceCancelled and keeps the
		// screen open.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(AppleJuice.AJAuthState.AJAuthStateNone, AppleJuice.GetInstance().GetAuthState());
		assertEquals("AuthServiceCancelled", calls.names.get(calls.names.size() - 1));
		assertFalse(login.isFinishing());

		calls.names.clear();
		// Back with no login running reports only a cancel and leaves no current account.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("[AuthServiceCancelled]", calls.names.toString());
		assertNull(AppleJuice.GetInstance().m_account);
	}
}
