/*
 * Pays with a QQ card for more than the card holds. It checks that the card number and password
 * are shown in space-separated groups, and that the partial-balance dialog lowers the save count
 * to what the card covers. A paid order then ends at the success screen with the matching report
 * and game result.
 */
package com.pay.ui.channel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pay.PayTest;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APQCardSuccessActivity;

import org.junit.Test;

public class APQCardPayActivityTest extends PayTest {

	@Test
	public void formatsTheCardInGroupsAndPaysWithIt() {
		APChannelActivity list = launch();
		// 3 of the offer cost 15 元; the card holds 12.5 元, which buys 2
		APDataInterface.singleton().setSaveNumber("3");
		list.choosePayType("4");
		APQCardPayActivity card = next(APQCardPayActivity.class);
		// While typing, the number is grouped in threes and the password in fours, with spaces
		// inserted between groups.
		card.cardNumEdit.setText("1234567890");
		card.cardPwdEdit.setText("111122223333");
		assertEquals("123 456 789|1111 2222 3333", card.cardNumEdit.getText() + "|" + card.cardPwdEdit.getText());
		// The grouped number "123 456 789" is 11 characters long, so deleting index 10 removes the
		// final 9 and leaves no trailing space. Appending 9 restores the full number.
		card.cardNumEdit.getText().delete(10, 11);
		assertEquals("123 456 78", card.cardNumEdit.getText().toString());
		card.cardNumEdit.append("9");

		view(card, "unipay_id_apPayBtn").performClick();
		assertEquals("sdk.qcard.pay|1|||", lastRecord());
		APDialogActivity partial = next(APDialogActivity.class);
		assertEquals("QQ\u5361\u4f59\u989d\u4ec5\u4e3a12.5\u5143,\u662f\u5426\u5168\u90e8\u7528\u4e8e\u8d2d\u4e70\u91d1\u5e01\u793c\u5305?",
				((TextView) view(partial, "unipay_id_DialogMessage")).getText());
		// Accepting the dialog sets the save number to 2, the count that the 12.5 balance covers.
		view(partial, "unipay_id_DialogEnsure").performClick();
		assertEquals("2", APDataInterface.singleton().getSaveNumber());
		// the stand-in does not pay what the card covers
		assertEquals("QCard_error", next(APDialogActivity.class).getIntent().getStringExtra("from"));

		// Once marked paid, the same pay button leads to the success screen. Its back button
		// records the sdk.succ.back report ending in 4 and leaves one game result with the count
		// 2.
		server.setPaid(true);
		view(card, "unipay_id_apPayBtn").performClick();
		APQCardSuccessActivity success = next(APQCardSuccessActivity.class);
		view(success, "unipay_id_apBackBtn").performClick();
		assertEquals("sdk.succ.back|1||4|", lastRecord());
		assertEquals("[game 0 4 0 0 2 ]", results.toString());
	}
}
