/*
 * Opens the shared dialog screen once for each from value. It checks the title, message and button
 * texts, what the confirm button does, and which report each cancel, back key or confirm records.
 * open() builds every dialog with the same card extras, so only from and error_msg vary. shown()
 * flattens the visible texts into one string, with a dash for a hidden cancel button.
 */
package com.pay.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pay.PayTest;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.saveAccount.APSaveAccountListNumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class APDialogActivityTest extends PayTest {
	/**
	 * A long message, used to check that long text is left-aligned.
	 */
	static final String LONG = "\u8fd9\u662f\u4e00\u6761\u5f88\u957f\u7684\u63d0\u793a\u4fe1\u606f,\u8d85\u8fc7\u4e09\u5341\u4e2a\u5b57\u7684\u65f6\u5019\u6587\u5b57\u9760\u5de6\u5bf9\u9f50\u663e\u793a\u51fa\u6765";

	/**
	 * Card number, password, balance and save count are fixed so each kind can read them. from
	 * picks the dialog kind, and msg is passed as error_msg, possibly null.
	 */
	static APDialogActivity open(String from, String msg) {
		Intent intent = new Intent().putExtra("from", from).putExtra("error_msg", msg)
				.putExtra("cardNum", "123456789").putExtra("cardPwd", "111122223333").putExtra("cardYue", "12.5")
				.putExtra("saveNum", "2");
		return Robolectric.buildActivity(APDialogActivity.class, intent).setup().get();
	}

	static String shown(APDialogActivity dialog) {
		Button cancel = view(dialog, "unipay_id_DialogCancel");
		return ((TextView) view(dialog, "unipay_id_DialogTittle")).getText() + "|"
				+ ((TextView) view(dialog, "unipay_id_DialogMessage")).getText() + "|"
				+ ((Button) view(dialog, "unipay_id_DialogEnsure")).getText() + "|"
				+ (cancel.getVisibility() == View.VISIBLE ? cancel.getText() : "-");
	}

	/**
	 * Calls onKeyDown directly with a back-key down event, without any matching up event.
	 */
	static void back(APDialogActivity dialog) {
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachKindShowsItsTextsAndItsButtonsDoWhatTheirListenersDo() {
		launch();
		// Each entry holds from, message, confirm text and cancel text. The from part is swapped
		// for the common title before comparing, since every kind is expected to show the same
		// title.
		String[] expected = {
				"AccountLimit|limit|\u786e\u5b9a|-", "TelCard|\u6240\u9009\u9762\u503c\u5fc5\u987b\u548c\u5145\u503c\u5361"
						+ "\u5b9e\u9645\u9762\u503c\u4e00\u81f4\uff0c\u4ee5\u514d\u9020\u6210\u5361\u5185\u8d44\u91d1\u635f\u5931|\u786e\u5b9a|-",
				"error|limit|\u786e\u5b9a|-", "QCard_error|limit|\u786e\u5b9a|-", "loginError|limit|\u786e\u5b9a|-",
				"Login|limit|\u786e\u5b9a|-", "protalgetway|limit|\u786e\u5b9a|-",
				"Account|\u60a8\u7684Q\u70b9\u4f59\u989d\u4e0d\u8db3|\u5145\u503cQ\u70b9|\u8fd4\u56de" };
		for (String kind : expected) {
			String from = kind.substring(0, kind.indexOf('|'));
			APDialogActivity dialog = open(from, "limit");
			// Every from is followed by a bar in its entry, so replace swaps that prefix for the
			// title.
			assertEquals(kind.replace(from + "|", "\u6e29\u99a8\u63d0\u793a|"), shown(dialog));
			view(dialog, "unipay_id_DialogEnsure").performClick();
			// Confirm finishes every kind except Account, whose confirm opens the top-up screen
			// instead.
			if (!from.equals("Account")) {
				assertTrue(from, dialog.isFinishing());
			}
		}
		// account top-up in Q点
		next(APSaveAccountListNumActivity.class);
		assertEquals(2, APDataInterface.singleton().getSaveType());
		// The confirms leave, in order, two login results, one game result and one portal result.
		assertEquals("[login, login, game -1 -1 -1 -1 0 portal \u7f51\u5173\u8d85\u65f6]", results.toString());

		// With save type 1 set, the reports below end in 0 for Account, 16 for QCard and 15 for
		// QCard_error.
		APDataInterface.singleton().setSaveType(1);
		APDialogActivity account = open("Account", null);
		assertEquals("sdk.notenough.show|1||0|", lastRecord());
		// With isFromReco set, cancel on the Account dialog returns to the channel list.
		APDialogActivity.isFromReco = true;
		view(account, "unipay_id_DialogCancel").performClick();
		assertEquals("sdk.notenough.cancel|1||0|", lastRecord());
		next(APChannelActivity.class);
		back(open("Account", null));
		assertEquals("sdk.notenough.keyback|1||0|", lastRecord());
		APDialogActivity qcard = open("QCard", null);
		view(qcard, "unipay_id_DialogCancel").performClick();
		assertEquals("sdk.notenough.cancel|1||16|", lastRecord());
		back(open("QCard", null));
		assertEquals("sdk.notenough.keyback|1||16|", lastRecord());
		APDialogActivity error = open("QCard_error", LONG);
		// Only the horizontal bits of the gravity are compared.
		assertEquals(Gravity.LEFT, ((TextView) view(error, "unipay_id_DialogMessage")).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		view(error, "unipay_id_DialogEnsure").performClick();
		assertEquals("sdk.notenough.sure|1||15|", lastRecord());
		back(open("QCard_error", null));
		assertEquals("sdk.notenough.keyback|1||15|", lastRecord());
	}
}
