/*
 * Exercises APSaveManager both against the billing server and with answers injected straight into
 * its HTTP observer. Each save is followed by checking what it opened (a dialog, a status screen,
 * the plug-in or a toast) and which IAPSaveCallBack call it recorded. last() takes those calls off
 * the front of calls. The server answers unpaid until setPaid(true), so the early saves show their
 * error steps and the later ones succeed. Result codes the server does not send on these accounts
 * are fed in through answer(), and notifyPayResult is checked for which service delegate each save
 * type reaches.
 */
package com.pay.buyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gardatec.tenpayplugin.TenpayPluginActivity;
import com.pay.AndroidPay;
import com.pay.PayTest;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APSaveAns;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APMcardSuccessActivity;
import com.pay.ui.common.APQCardSuccessActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class APSaveManagerTest extends PayTest {
	final List<String> calls = new ArrayList<String>();
	final IAPSaveCallBack callBack = new IAPSaveCallBack() {
		public void onSaveFail(String msg) { calls.add("fail " + msg); }
		public void onSaveSucc(String count) { calls.add("succ " + count); }
		public void onTenpaySucc(String orderId, String saveCount) { calls.add("tenpay"); }
		public void needMb(String mbUrl) { calls.add("mb " + mbUrl); }
		public void needPhonePwd() { calls.add("pwd"); }
		public void needVerifyCode(boolean first, String vc, String vs) { calls.add("vc " + first + " " + vc + " " + vs); }
		public void onLoginValid() { calls.add("login"); }
	};

	/** The dialog the save flow opened: its "from" and message. */
	static String dialog() {
		// next() fails unless the next started activity is an APDialogActivity, so this also
		// checks that a dialog opened.
		Bundle extras = next(APDialogActivity.class).getIntent().getExtras();
		return extras.getString("from") + " " + extras.getString("error_msg");
	}

	String last() {
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !calls.isEmpty();
			}
		});
		// Waits for a callback, then removes the oldest one, so each call is consumed exactly
		// once.
		return calls.remove(0);
	}

	@Test
	public void eachChannelSendsItsSaveAndTheUnpaidAnswerReachesItsStep() {
		launch();
		APSaveManager manager = new APSaveManager(game, callBack);
		// The second argument picks the pay channel; with the server unpaid, channel 0 opens an
		// "Account" dialog whose message is null, and reports an empty failure.
		manager.doSave(1, 0);
		assertEquals("Account null", dialog());
		assertEquals("fail ", last());
		manager.doSave(1, 7);
		assertEquals("error \u60a8\u7684\u5143\u5b9d\u4f59\u989d\u4e0d\u8db3", dialog());
		// The failure text here is only taken off the list, not checked.
		last();
		manager.doQQCardSave(1, "123456789", "111122223333", "1", "", "");
		assertEquals("QCard_error Q\u5361\u4f59\u989d\u4e0d\u8db3", dialog());
		assertEquals("fail QQ\u5361\u4f59\u989d\u4e0d\u8db3", last());
		// phone cards are taken and stay pending: the status screen queries the order
		manager.doMCardSave(1, "1234567890", "9876543210", 1, 10, "", "");
		APMcardSuccessActivity status = next(APMcardSuccessActivity.class);
		// The status screen carries the order id that the phone-card save stored.
		assertEquals(APDataInterface.singleton().getTelOrderID(), status.orderId);
		assertEquals("succ 0", last());
		// online pay hands the order page to the plug-in, the mobile wallet to the outside app
		manager.doSave(1, 1);
		assertTrue(next(TenpayPluginActivity.class).getIntent().getStringExtra("url").startsWith("http://127.0.0.1:18200/cft?order="));
		assertEquals(callBack, APCallTenpay.callBack);
		last();
		manager.doSave(1, 8);
		// Channel 8 opens no screen and only shows a toast, which is awaited by its text.
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "\u8bf7\u5148\u5b89\u88c5\u652f\u4ed8\u5ba2\u6237\u7aef".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		last();

		server.setPaid(true);
		manager.doSave(1, 0);
		APQCardSuccessActivity success = next(APQCardSuccessActivity.class);
		// Status 0 and count 1 reach the success screen.
		assertEquals("0 1", success.status + " " + success.getIntent().getStringExtra("count"));
		assertEquals("succ 1", last());
		// the express account path reports at once with a toast instead of the success screen
		APDataInterface.singleton().setPayExpress("qdqb");
		manager.doSave(1, 0);
		assertEquals("succ 1", last());
		assertEquals("\u6210\u529f\u8d2d\u4e701\u4e2a\u91d1\u5e01\u793c\u5305", ShadowToast.getTextOfLatestToast());
		// One report reached the game delegate over the whole test: code 0, channel 0, pay and
		// provide states 0, one item and an empty message.
		assertEquals("[game 0 0 0 0 1 ]", results.toString());
		List<String> records = APDataReportManager.getInstance().getRecords();
		// The newest report record starts with the toast-success event and the count 1.
		assertTrue(records.get(records.size() - 1).startsWith("sdk.succ.toast|1||0||"));
	}

	/** Hands the save observer an answer as the billing server would send it. */
	void answer(APSaveManager manager, String json) throws Exception {
		// httpObserver is private, so it is reached by reflection, and the answer is decoded from
		// the JSON text.
		Field observer = APSaveManager.class.getDeclaredField("httpObserver");
		observer.setAccessible(true);
		APSaveAns ans = new APSaveAns();
		ans.decode(json);
		((IAPHttpAnsObserver) observer.get(manager)).onHttpAnsReceived(ans);
	}

	@Test
	public void resultCodesTheServerSendsOnOtherAccountsReachTheirSteps() throws Exception {
		// an account save over the limit; an account whose portal gateway times out
		APChannelActivity list = launch();
		// 60000 is above the 50000 that the dialog's message names.
		APDataInterface.singleton().setSaveNumber("60000");
		list.choosePayType("0");
		assertEquals("AccountLimit \u8d85\u51fa\u5355\u7b14\u652f\u4ed8\u9650\u989d50000", dialog());
		launch("10058").choosePayType("1");
		assertEquals("protalgetway \u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5", dialog());
		APSaveManager manager = new APSaveManager(game, callBack);
		// saveType and payChannel are set by hand because no save has run on this manager; channel
		// 4 shows up in the 1023 report.
		manager.saveType = 1;
		manager.payChannel = 4;
		// An unknown code opens an "error" dialog carrying the server's msg.
		answer(manager, "{\"ret\":4321,\"msg\":\"odd\"}");
		assertEquals("error odd", dialog());
		calls.clear();
		for (String code : new String[] { "1018", "10009", "10001", "10002", "10003", "10006" }) {
			// Every answer carries mb_url, vc and vs, and each code uses what it needs: 1018 and
			// 10009 ask for login, 10001 for mb, 10003 for the phone password, and 10002 and 10006
			// for a verify code, with first set to false and then true.
			answer(manager, "{\"ret\":" + code + ",\"mb_url\":\"http://mb\",\"vc\":\"pic\",\"vs\":\"sess\"}");
		}
		assertEquals("[login, login, mb http://mb, vc false pic sess, pwd, vc true pic sess]", calls.toString());
		answer(manager, "{\"ret\":1023}");
		// The first report comes from ret 4321, with code -1 and msg "odd"; the second comes from
		// 1023, with payChannel 4.
		assertEquals("[game -1 -1 -1 -1 0 odd, game 1023 4 -1 -1 0 \u8ba2\u5355\u5931\u6548]", results.toString());

		// 1009: the failure is reported, then a new crypto key is fetched
		String crypto = APAppDataInterface.singleton().getCryptoKey();
		calls.clear();
		answer(manager, "{\"ret\":1009}");
		// 1009 fails with (100-1-100) added to the message, and then the crypto key changes in the
		// background; the wait ends once it differs from the saved value.
		assertEquals("fail \u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5(100-1-100)", last());
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !crypto.equals(APAppDataInterface.singleton().getCryptoKey());
			}
		});
	}

	@Test
	public void notifyPayResultGoesToTheServiceOfTheSaveType() {
		// No launch is needed here; the manager's response info is filled in by hand.
		APSaveManager manager = new APSaveManager(game, callBack);
		manager.responseInfo.resultCode = 0;
		manager.responseInfo.payState = 0;
		manager.responseInfo.provideState = 0;
		// Save types 0 and 1 report code 0 to the game delegate, types 2 and 3 report code 2 with
		// payState 1 and provideState -1, and type 4 reports the same to the open service.
		for (int saveType = 0; saveType < 5; saveType++) {
			APDataInterface.singleton().setSaveType(saveType);
			manager.notifyPayResult();
		}
		// With both the current and the original save type at 4, the report again goes to the open
		// service.
		AndroidPay.singleton().originalSaveType = 4;
		manager.notifyPayResult();
		assertEquals("[game 0 -1 0 0 0 , game 0 -1 0 0 0 , game 2 -1 1 -1 0 , game 2 -1 1 -1 0 , open 2 -1 1 -1 0 , "
				+ "open 2 -1 1 -1 0 ]", results.toString());
	}
}
