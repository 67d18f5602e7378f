/*
 * Walks the phone card pay screen in landscape, from picking a face value to the status screen
 * that follows the order. It checks the report for a picked amount, the number derived from it and
 * the warning dialog shown on the first pick. It then checks the styling of the card fields and
 * the pay report. On the status screen it checks polling with its disabled query button, the
 * network-failure toast, copying the order id and the result delivered when the flow ends.
 */
package com.pay.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pay.PayTest;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APMcardSuccessActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class APMCardPayActivityTest extends PayTest {

	/** In the game's landscape. */
	@Test
	@Config(qualifiers = "land")
	public void picksAnAmountPaysByCardAndFollowsTheOrder() {
		// Channel 5 on the list opens the card screen.
		launch().choosePayType("5");
		APMCardPayActivity card = next(APMCardPayActivity.class);
		RadioGroup amounts = view(card, "unipay_id_apAmountGroup");
		((RadioButton) amounts.getChildAt(2)).setChecked(true);
		assertEquals("sdk.pcard.click|1||f2|", lastRecord());
		// 30 元 at the discount price of 5 元 buys 6
		assertEquals(30, card.selectedValue);
		assertEquals("6", APDataInterface.singleton().getSaveNumber());
		// The first pick opens the TelCard warning dialog.
		assertEquals("TelCard", next(APDialogActivity.class).getIntent().getStringExtra("from"));
		((RadioButton) amounts.getChildAt(0)).setChecked(true);
		((RadioButton) amounts.getChildAt(2)).setChecked(true);
		// Picking index 0 and then index 2 again starts no further screen, as this null check
		// proves.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		View numDel = view(card, "unipay_id_CardNumDel");
		// With text in it, the number field shows its delete button and uses size 19 with hint
		// colour ff333333. Clearing the field restores size 16 with hint colour ff999999.
		card.cardNumEdit.setText("1234567890");
		assertEquals(View.VISIBLE, numDel.getVisibility());
		assertEquals("19.0 ff333333", card.cardNumEdit.getTextSize() + " " + Integer.toHexString(card.cardNumEdit.getCurrentHintTextColor()));
		numDel.performClick();
		assertEquals("16.0 ff999999", card.cardNumEdit.getTextSize() + " " + Integer.toHexString(card.cardNumEdit.getCurrentHintTextColor()));
		// Moving focus from the number field to the password field hides the number's delete
		// button. It also marks the password layout as selected instead of the number layout.
		card.cardNumEdit.requestFocus();
		card.cardPwdEdit.requestFocus();
		assertEquals(View.GONE, numDel.getVisibility());
		assertTrue(view(card, "unipay_id_TelCardPWDLayout").isSelected());
		assertFalse(view(card, "unipay_id_TelCardNumLayout").isSelected());

		card.cardNumEdit.setText("1234567890");
		card.cardPwdEdit.setText("9876543210");
		view(card, "unipay_id_apPayBtn").performClick();
		assertEquals("sdk.pcard.pay|1|||", lastRecord());
		APMcardSuccessActivity status = next(APMcardSuccessActivity.class);
		TextView state = view(status, "unipay_id_apStatus");
		// The status text is filled in later, so the test waits for any text before comparing it.
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return state.getText().length() > 0;
			}
		});
		assertEquals("\u5145\u503c\u5361\u6b63\u5728\u5904\u7406,\u8bf7\u7a0d\u540e\u67e5\u8be2", state.getText());
		assertFalse(view(status, "unipay_id_apSearchBtn").isEnabled());
		// The query button starts disabled and is enabled once the main looper has run 11 seconds
		// ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(view(status, "unipay_id_apSearchBtn").isEnabled());
		// Once the order is marked paid, a query turns the status text into the success text the
		// wait watches for.
		server.setPaid(true);
		view(status, "unipay_id_apSearchBtn").performClick();
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return state.getText().equals("\u5145\u503c\u6210\u529f");
			}
		});
		// a query that gets no answer ends the wait with the message
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		// The 11 seconds of looper time just before this line re-enable the query button. Stopping
		// the server then makes the next query fail.
		server.stop();
		view(status, "unipay_id_apSearchBtn").performClick();
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The failing query ends when the wait dialog closes, and only then is its toast
				// checked.
				return !status.waitDialog.isShowing();
			}
		});
		assertEquals("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5", ShadowToast.getTextOfLatestToast());

		// Copy puts the order id held by APDataInterface on the clipboard and shows a toast.
		view(status, "unipay_id_apCopyBtn").performClick();
		ClipboardManager clipboard = (ClipboardManager) status.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(APDataInterface.singleton().getTelOrderID(), clipboard.getText().toString());
		assertEquals("\u590d\u5236\u6210\u529f", ShadowToast.getTextOfLatestToast());
		// Continue returns to the card screen and finishes the status screen.
		view(status, "unipay_id_apContinueBtn").performClick();
		next(APMCardPayActivity.class);
		assertTrue(status.isFinishing());
		// The back button has a laid-out height before it is clicked. Its click leaves one game
		// result, which carries channel 5 and the count 6 used in this flow.
		assertTrue(view(status, "unipay_id_apBackBtn").getHeight() > 0);
		view(status, "unipay_id_apBackBtn").performClick();
		assertEquals("[game 0 5 0 -1 6 ]", results.toString());
	}
}
