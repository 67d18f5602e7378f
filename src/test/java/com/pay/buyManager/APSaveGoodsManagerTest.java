/*
 * Checks changeKey's key exchange with the billing server. With a login, it fetches a secret key
 * and then a crypto key, with one onGetKeySucc for each; with both keys already held, it calls
 * back nothing and keeps the crypto key. A login with an empty user key ends in onLoginValid(0). A
 * secret key the server does not know is replaced, and then the crypto key's request fails. calls
 * records every callback in order, as text.
 */
package com.pay.buyManager;

import static org.junit.Assert.assertEquals;

import com.pay.PayTest;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APDataInterface;
import com.pay.tool.APSecretKeyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class APSaveGoodsManagerTest extends PayTest {
	final List<String> calls = new ArrayList<String>();
	final IAPGetKeyCallBack callBack = new IAPGetKeyCallBack() {
		public void onGetKeySucc(String msg) {
			calls.add("succ");
		}

		public void onGetKeyFail(String msg) {
			calls.add("fail " + msg);
		}

		public void onLoginValid(int keyType) {
			calls.add("login " + keyType);
		}
	};

	@Test
	public void changeKeyFetchesSecretThenCryptoKeyAndAsksNothingWithBoth() throws Exception {
		APDataInterface.singleton().setLoginData("10001", "userkey", "uin", "skey", "1", "pf", "pfkey");
		APAppDataInterface keys = APAppDataInterface.singleton();
		new APSaveGoodsManager(game).changeKey(callBack);
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.size() == 2;
			}
		});
		assertEquals("[succ, succ]", calls.toString());
		assertEquals(32, keys.getCryptoKey().length());
		// The new secret key is also saved through APSecretKeyManager, which returns the same
		// value.
		assertEquals(keys.getSecretKey(), APSecretKeyManager.getInstance(game).getSecretKey());

		String crypto = keys.getCryptoKey();
		new APSaveGoodsManager(game).changeKey(callBack);
		// A fixed pause and one looper idle, whose condition is true at once, give any callback
		// time to arrive; none may arrive.
		Thread.sleep(300);
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return true;
			}
		});
		assertEquals(2, calls.size());
		assertEquals(crypto, keys.getCryptoKey());
	}

	@Test
	public void lostLoginThenAStaleSecretKeyWhoseExchangeEndsAtItsThirdAnswer() {
		APAppDataInterface keys = APAppDataInterface.singleton();
		// The empty user key makes the exchange end in onLoginValid with key type 0.
		APDataInterface.singleton().setLoginData("10001", "", "uin", "skey", "1", "pf", "pfkey");
		new APSaveGoodsManager(game).changeKey(callBack);
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.size() == 1;
			}
		});
		assertEquals("login 0", calls.get(0));

		// a secret key the server does not know: 1099 asks for a new one, which is kept; the crypto
		// key's answer is the exchange's third
		APDataInterface.singleton().setLoginData("10001", "userkey", "uin", "skey", "1", "pf", "pfkey");
		keys.setSecretKey("stale");
		new APSaveGoodsManager(game).changeKey(callBack);
		await(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return calls.size() == 3;
			}
		});
		assertEquals("[login 0, succ, fail \u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5]", calls.toString());
		// The stale value has been replaced by a new 32-character key.
		assertEquals(32, keys.getSecretKey().length());
	}
}
