package com.pay.ui.channel;

import static org.junit.Assert.assertEquals;

import com.pay.PayTest;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APQCardSuccessActivity;

import org.junit.Test;

public class APQCardPayActivityTest extends PayTest {

	@Test
	public void formatsTheCardInGroupsAndPaysWithIt() {
		launch().choosePayType("4");
		APQCardPayActivity card = next(APQCardPayActivity.class);
		card.cardNumEdit.setText("1234567890");
		card.cardPwdEdit.setText("111122223333");
		assertEquals("123 456 789|1111 2222 3333", card.cardNumEdit.getText() + "|" + card.cardPwdEdit.getText());
		card.cardNumEdit.getText().delete(10, 11);
		assertEquals("123 456 78", card.cardNumEdit.getText().toString());
		card.cardNumEdit.append("9");

		view(card, "unipay_id_apPayBtn").performClick();
		assertEquals("sdk.qcard.pay|1|||", lastRecord());
		assertEquals("QCard_error", next(APDialogActivity.class).getIntent().getStringExtra("from"));

		server.setPaid(true);
		view(card, "unipay_id_apPayBtn").performClick();
		APQCardSuccessActivity success = next(APQCardSuccessActivity.class);
		view(success, "unipay_id_apBackBtn").performClick();
		assertEquals("sdk.succ.back|1||4|", lastRecord());
		assertEquals("[game 0 4 0 0 1 ]", results.toString());
	}
}
