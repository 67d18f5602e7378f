/*
 * Follows the picture code screen that a large account save opens. It covers the picture and its
 * first dialog, the input's delete button, the refresh choices that each fetch a new token, and
 * the sure button both without a token and with a typed code. The returned result sends the save
 * back for another code. verifyToken is read and set directly, to tell when a new picture has
 * arrived and to force the missing-token case.
 */
package com.pay.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pay.PayTest;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APChannelActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class APPayVerifyCodeActivityTest extends PayTest {

	@Test
	public void showsThePictureRefreshesItAndReturnsTheTypedCode() {
		APChannelActivity list = launch();
		// a large account save needs a picture code
		APDataInterface.singleton().setSaveNumber("5000");
		// Saving 5000 through channel 0 opens the code screen.
		list.choosePayType("0");
		APPayVerifyCodeActivity code = next(APPayVerifyCodeActivity.class);
		assertNotNull(((ImageView) view(code, "unipay_id_apCodePic")).getDrawable());
		assertTrue(code.verifyDialog.isShowing());
		// Cancel closes only the verify dialog and keeps the screen open.
		view(code, "unipay_id_apCancelBtn").performClick();
		assertFalse(code.verifyDialog.isShowing());
		assertFalse(code.isFinishing());

		View del = view(code, "unipay_id_apCodeDel");
		code.codeInput.setText("12");
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		assertEquals("", code.codeInput.getText().toString());
		assertEquals(View.GONE, del.getVisibility());
		// a whole code closes the new-code choices
		view(code, "unipay_id_apPicChange").performClick();
		code.codeInput.setText("1234");
		assertFalse(code.dialog.isShowing());

		// Choice 0 is the picture change and choice 1 the text change; each has its own report
		// ending in its index.
		String[] reports = { "sdk.vc.picchange|1||0|", "sdk.vc.textchange|1||1|" };
		for (int i = 0; i < 2; i++) {
			// The token from before the change is kept so the wait can end once the screen has a
			// new one.
			String token = code.verifyToken;
			view(code, "unipay_id_apPicChange").performClick();
			assertTrue(code.dialog.isShowing());
			// Two typed characters keep the choices open, which lets the test show that a choice
			// clears the input.
			code.codeInput.setText("12");
			// The choices are the first child of the dialog's content view, in the same order as
			// the reports array.
			ViewGroup choices = (ViewGroup) ((ViewGroup) code.dialog.findViewById(android.R.id.content)).getChildAt(0);
			choices.getChildAt(i).performClick();
			assertEquals(reports[i], lastRecord());
			assertEquals("", code.codeInput.getText().toString());
			assertFalse(code.dialog.isShowing());
			await(new BooleanSupplier() {
				@Override
				public boolean getAsBoolean() {
					return !token.equals(code.verifyToken);
				}
			});
		}

		String token = code.verifyToken;
		// A null token makes sure show the failure toast instead of returning a result; the saved
		// token is put back afterwards.
		code.verifyToken = null;
		view(code, "unipay_id_apSureBtn").performClick();
		assertEquals("\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		code.verifyToken = token;
		code.codeEdit.setText("0000");
		view(code, "unipay_id_apSureBtn").performClick();
		Intent result = shadowOf(code).getResultIntent();
		// With a token, sure sets result code 10002 with the token as vs and the typed code as vc,
		// then finishes.
		assertEquals(10002, shadowOf(code).getResultCode());
		assertEquals(token + " 0000", result.getStringExtra("vs") + " " + result.getStringExtra("vc"));
		assertTrue(code.isFinishing());

		// the save goes again with the code; a wrong one is asked for again
		shadowOf(list).receiveResult(code.getIntent(), 10002, result);
		APPayVerifyCodeActivity again = next(APPayVerifyCodeActivity.class);
		assertFalse(again.getIntent().getBooleanExtra("first", true));
		assertNotEquals(token, again.verifyToken);
	}
}
