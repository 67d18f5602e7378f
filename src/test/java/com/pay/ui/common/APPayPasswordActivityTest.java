/*
 * Covers the pay password screen that an account needing a phone password is sent to. The delete
 * button and text size follow the field's content, and the hide button closes the soft keyboard.
 * enter() hands each typed password back to the channel list by hand. A wrong password brings the
 * password screen back, while the right one lets the save go on to the Account dialog.
 */
package com.pay.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pay.PayTest;
import com.pay.ui.channel.APChannelActivity;

import org.junit.Test;

public class APPayPasswordActivityTest extends PayTest {

	/** Types the password, confirms it and hands the screen's result to the one that asked. */
	static void enter(APChannelActivity list, APPayPasswordActivity password, String typed) {
		password.unipay_id_apPayPWDEdit.setText(typed);
		view(password, "unipay_id_apSureBtn").performClick();
		assertTrue(password.isFinishing());
		// receiveResult feeds the list the result code and intent that the password screen set,
		// matched by the password screen's own intent as the request.
		shadowOf(list).receiveResult(password.getIntent(), shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
	}

	@Test
	public void anAccountWithAPhonePasswordIsAskedItUntilTheSaveCarriesTheRightOne() {
		// With account 10013, the recommended button goes to the password screen.
		APChannelActivity list = launch("10013");
		view(list, "unipay_id_apRecoBtn").performClick();
		APPayPasswordActivity password = next(APPayPasswordActivity.class);
		View del = view(password, "unipay_id_apDelBtn");
		password.unipay_id_apPayPWDEdit.setText("123456");
		assertEquals(View.VISIBLE, del.getVisibility());
		// The field uses size 19 with text and 15 without, so the delete button and the size are
		// checked in both states.
		assertEquals(19f, password.unipay_id_apPayPWDEdit.getTextSize(), 0);
		del.performClick();
		assertEquals(0, password.unipay_id_apPayPWDEdit.length());
		assertEquals(View.GONE, del.getVisibility());
		assertEquals(15f, password.unipay_id_apPayPWDEdit.getTextSize(), 0);

		InputMethodManager keyboard = (InputMethodManager) password.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that the hide button's effect can be seen.
		keyboard.showSoftInput(password.unipay_id_apPayPWDEdit, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		view(password, "unipay_id_apHideBtn").performClick();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// the save goes again with the password: a wrong one is asked again, the right one goes on
		enter(list, password, "246800");
		// 246800 is refused, so a new password screen starts; 135790 is accepted, and the save
		// reaches the Account dialog.
		enter(list, next(APPayPasswordActivity.class), "135790");
		assertEquals("Account", next(APDialogActivity.class).getIntent().getStringExtra("from"));
	}
}
