/*
 * Drives the channel list screen through two flows with Robolectric. The first checks the header
 * texts, the channel ids listed before and after expanding, the discount toggle, and where a row
 * or the recommended button leads. The second goes from the low-balance dialog to the top-up
 * amount screen and checks how a zero amount and a valid amount are handled. Both flows start from
 * launch(), take each started screen with next(), and read reports through lastRecord().
 */
package com.pay.ui.channel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pay.PayTest;
import com.pay.tool.APDataReportManager;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APEditText;
import com.pay.ui.common.APQCardSuccessActivity;
import com.pay.ui.payExpress.APPayExpressActivity;
import com.pay.ui.saveAccount.APSaveAccountListNumActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class APChannelActivityTest extends PayTest {

	/**
	 * Collects the channelId value of each map in the activity's listItem, in list order, and
	 * renders them as a list string such as [1, 2, 4]. One assert can then compare the shown
	 * channels; a map without the key adds null.
	 */
	static String shown(APChannelActivity list) {
		ArrayList<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> item : list.listItem) {
			ids.add(item.get("channelId"));
		}
		return ids.toString();
	}

	@Test
	public void showsTheRecommendedAndOtherChannelsPaysByARowAndShowsAllOnMore() {
		APChannelActivity list = launch();
		assertEquals("\u8d2d\u4e70\u91d1\u5e01\u793c\u5305 x1", ((TextView) view(list, "unipay_id_apTitle")).getText());
		assertEquals("\u9700\u652f\u4ed8: 5.00\u5143", ((TextView) view(list, "unipay_id_apCost")).getText());
		assertEquals("\u63a8\u8350: Q\u70b9/Q\u5e01\u8d26\u6237", ((Button) view(list, "unipay_id_apRecoBtn")).getText());
		// Before expansion only three channels are listed, which matches the adapter count checked
		// next.
		assertEquals("[1, 2, 4]", shown(list));
		ListView rows = view(list, "unipay_id_apChannelList");
		assertEquals(3, rows.getAdapter().getCount());
		View discount = view(list, "apDiscountInfo");
		assertEquals(View.GONE, discount.getVisibility());
		// The discount info starts hidden and a click on the discount title shows it. Its text and
		// its visibility are joined into one string so a single assert checks both.
		view(list, "unipay_id_apDiscountTitle").performClick();
		assertEquals("\u4f18\u60e0\u4ef7: 5.00\u5143/\u4e2a " + View.VISIBLE, ((TextView) discount).getText() + " " + discount.getVisibility());

		// The report count is taken before back is pressed, so the assert below proves that
		// expanding through back adds no report record.
		int reports = APDataReportManager.getInstance().getRecords().size();
		// Pressing back here expands the list to all six channels and hides the more button.
		view(list, "unipay_id_apBackBtn").performClick();
		assertEquals("[1, 2, 4, 5, 7, 8]", shown(list));
		assertEquals(View.GONE, view(list, "unipay_id_apMoreBtn").getVisibility());
		assertEquals(reports, APDataReportManager.getInstance().getRecords().size());

		// A fresh instance checks that the more button gives the same full list and, unlike back,
		// records the more report.
		APChannelActivity again = Robolectric.buildActivity(APChannelActivity.class).setup().get();
		view(again, "unipay_id_apMoreBtn").performClick();
		assertEquals("sdk.channellist.more|1|||", lastRecord());
		assertEquals("[1, 2, 4, 5, 7, 8]", shown(again));

		// Position 4 is the fifth row of the expanded list; picking it opens a dialog whose
		// error_msg extra is checked. The recommended button then opens the dialog with from set
		// to Account.
		rows.performItemClick(null, 4, 0);
		assertEquals("\u60a8\u7684\u5143\u5b9d\u4f59\u989d\u4e0d\u8db3", next(APDialogActivity.class).getIntent().getStringExtra("error_msg"));
		view(list, "unipay_id_apRecoBtn").performClick();
		assertEquals("Account", next(APDialogActivity.class).getIntent().getStringExtra("from"));
		// Position 2 is channel 4 in the expanded list [1, 2, 4, 5, 7, 8], and picking it leads to
		// APQCardPayActivity.
		rows.performItemClick(null, 2, 0);
		next(APQCardPayActivity.class);
	}

	/** The low-balance dialog's Q点 top-up: an amount of 0 is refused as such; the amount is named in Q点. */
	@Test
	public void aQPointTopUpRefusesZeroAndNamesItsAmountInQPoints() {
		APChannelActivity list = launch();
		view(list, "unipay_id_apRecoBtn").performClick();
		view(next(APDialogActivity.class), "unipay_id_DialogEnsure").performClick();
		APSaveAccountListNumActivity topUp = next(APSaveAccountListNumActivity.class);
		APEditText amount = view(topUp, "unipay_id_apNumInput");
		// A zero amount must stay on the top-up screen with a toast; this is checked before a
		// valid amount is tried.
		amount.inputEdit.setText("0");
		view(topUp, "unipay_id_apOtherBtn").performClick();
		assertEquals("\u5145\u503c\u6570\u989d\u4e0d\u80fd\u4e3a0", ShadowToast.getTextOfLatestToast());
		// 300 passes the check and reopens the channel list with a title that names the amount.
		amount.inputEdit.setText("300");
		view(topUp, "unipay_id_apOtherBtn").performClick();
		assertEquals("\u5145\u503c300Q\u70b9", ((TextView) view(next(APChannelActivity.class), "unipay_id_apTitle")).getText());
		// once the account has paid, it is the express channel
		server.setPaid(true);
		// choosePayType("0") is called on the first list to make that payment. The success screen
		// must start before the top-up is retried.
		list.choosePayType("0");
		next(APQCardSuccessActivity.class);
		view(topUp, "unipay_id_apOtherBtn").performClick();
		assertEquals("Q\u70b9/Q\u5e01\u8d26\u6237\u652f\u4ed8 300Q\u70b9",
				((TextView) view(next(APPayExpressActivity.class), "unipay_id_apTitle")).getText());
	}
}
