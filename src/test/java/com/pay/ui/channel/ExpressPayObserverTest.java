/*
 * Checks how the amount screen's confirm button picks its next screen from the account's express
 * channel. Before any payment it opens the channel list, and after paying by channel 0 it opens
 * the express screen. After paying by 1 or 2 it opens TenpayPluginActivity with that channel. A
 * login without a QQ number, or a stopped server, sends it back to the channel list.
 */
package com.pay.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.gardatec.tenpayplugin.TenpayPluginActivity;
import com.pay.PayTest;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APQCardSuccessActivity;
import com.pay.ui.payCenter.APPayGameInputNumActivity;
import com.pay.ui.payExpress.APPayExpressActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpressPayObserverTest extends PayTest {

	@Test
	public void theAccountsExpressChannelDecidesWhereAnAmountIsPaid() {
		APChannelActivity list = launch();
		APPayGameInputNumActivity input = Robolectric.buildActivity(APPayGameInputNumActivity.class).setup().get();
		// The amount screen gets 100 ms of main-looper time after setup before it is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((EditText) view(input, "unipay_id_apNumEdit")).setText("5");
		view(input, "unipay_id_apSureBtn").performClick();
		next(APChannelActivity.class);

		server.setPaid(true);
		list.choosePayType("0");
		next(APQCardSuccessActivity.class);
		view(input, "unipay_id_apSureBtn").performClick();
		assertEquals("APPayGameInputNumActivity", next(APPayExpressActivity.class).getIntent().getStringExtra("FROM_ACTIVITY"));
		// Each channel is paid once on the list; confirming the amount must then pass the same
		// number as the channel extra.
		for (String channel : new String[] { "1", "2" }) {
			list.choosePayType(channel);
			next(TenpayPluginActivity.class);
			view(input, "unipay_id_apSureBtn").performClick();
			assertEquals(Integer.parseInt(channel), next(TenpayPluginActivity.class).getIntent().getIntExtra("channel", -1));
		}
		// After paying by channels 1 and 2, the recorded express channel reads bank.
		assertEquals("bank", APDataInterface.singleton().getPayExpress());

		// without a QQ number login the express channel is not used
		APDataInterface.singleton().setLoginData("10001", "userkey", "openid", "skey", "1", "pf", "pfkey");
		view(input, "unipay_id_apSureBtn").performClick();
		next(APChannelActivity.class);
		// With the server stopped, the confirm button still falls back to the channel list.
		server.stop();
		view(input, "unipay_id_apSureBtn").performClick();
		next(APChannelActivity.class);
	}
}
