/*
 * Checks one goods launch from start to finish. The offer id and environment set at start-up must
 * reach APDataInterface. LaunchSaveGoodsView must store its eight login arguments, set save type 1
 * on both the data and AndroidPay, and fetch a 32-character secret key and crypto key. It must
 * also load the offer as the billing server describes it and fill the channel list.
 */
package com.pay.api;

import static org.junit.Assert.assertEquals;

import com.pay.AndroidPay;
import com.pay.PayTest;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APChannelList;

import org.junit.Test;

public class APPayGameServiceTest extends PayTest {

	@Test
	public void launchStoresTheLoginFetchesTheKeysAndOpensTheChannelList() {
		AndroidPay.setLogEnable(false);
		APDataInterface data = APDataInterface.singleton();
		assertEquals("offer1", data.getOfferId());
		assertEquals("release", data.getEnv());

		launch();
		assertEquals(1, data.getSaveType());
		assertEquals(1, AndroidPay.singleton().originalSaveType);
		assertEquals("10001 userkey uin skey 1 pf pfkey http://goods/token", data.getOpenId() + " " + data.getOpenKey()
				+ " " + data.getSessionId() + " " + data.getSessionType() + " " + data.getZoneId() + " " + data.getPf()
				+ " " + data.getPfKey() + " " + data.getTokenUrl());
		assertEquals(32, APAppDataInterface.singleton().getSecretKey().length());
		assertEquals(32, APAppDataInterface.singleton().getCryptoKey().length());
		// the offer as the billing server describes it
		assertEquals("\u91d1\u5e01\u793c\u5305 1 600 500", data.getOfferName() + " " + data.getSaveNumber() + " "
				+ data.getPrice() + " " + data.getDiscount());
		// Channel 0 is the recommended one, and channels 3 and 6 are absent from the list.
		assertEquals("0 [0, 1, 2, 4, 5, 7, 8]", APChannelList.singleton().getRecoChannelID() + " "
				+ APChannelList.singleton().getChannels());
	}
}
