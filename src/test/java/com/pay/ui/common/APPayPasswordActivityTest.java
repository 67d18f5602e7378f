package com.pay.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pay.PayTest;

import org.junit.Test;

public class APPayPasswordActivityTest extends PayTest {

	@Test
	public void typingShowsDeleteAndBiggerTextDeletingHidesItAndTheKeyboardCloses() {
		launch().needPhonePwd();
		APPayPasswordActivity password = next(APPayPasswordActivity.class);
		View del = view(password, "unipay_id_apDelBtn");
		password.unipay_id_apPayPWDEdit.setText("123456");
		assertEquals(View.VISIBLE, del.getVisibility());
		assertEquals(19f, password.unipay_id_apPayPWDEdit.getTextSize(), 0);
		del.performClick();
		assertEquals(0, password.unipay_id_apPayPWDEdit.length());
		assertEquals(View.GONE, del.getVisibility());
		assertEquals(15f, password.unipay_id_apPayPWDEdit.getTextSize(), 0);

		InputMethodManager keyboard = (InputMethodManager) password.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(password.unipay_id_apPayPWDEdit, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		view(password, "unipay_id_apHideBtn").performClick();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
