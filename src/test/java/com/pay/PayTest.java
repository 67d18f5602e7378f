package com.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.pay.api.IAPPayOpenServiceCallBack;
import com.pay.http.APNetworkManager;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.tool.APMpDataInterface;
import com.pay.tool.APSecretKeyManager;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.channel.APChannelList;
import com.pay.ui.common.APCommonMethed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BillingServer;

/**
 * Each test is a fresh start of the app: the SDK's singletons are new, the game activity
 * initialises the SDK as the game does and the billing stand-in runs on its port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTest implements IAPPayGameServiceCallBack, IAPPayOpenServiceCallBack {
	protected BillingServer server;
	protected Activity game;
	/** What the game's delegates received: "game|open code channel payState provideState num msg", "login". */
	protected final List<String> results = new ArrayList<String>();

	@Before
	public void startPay() throws Exception {
		for (Class<?> c : new Class<?>[] { AndroidPay.class, APDataInterface.class, APAppDataInterface.class,
				APSecretKeyManager.class, APMpDataInterface.class, APDataReportManager.class, APChannelList.class,
				APNetworkManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		APNetworkManager.nextParams.clear();
		server = new BillingServer(BillingServer.PORT);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidPay.Initialize(game);
		AndroidPay.setOfferId("offer1");
		AndroidPay.setEnv("release");
		APPayGameService.SetDelegate(this);
		APPayOpenService.SetDelegate(this);
	}

	@After
	public void stopPay() {
		APCommonMethed.popActivity();
		server.stop();
	}

	/** The goods purchase as the game launches it, up to the channel list. */
	protected APChannelActivity launch() {
		return launch("10001");
	}

	/** The same for an account of the billing stand-in's data. */
	protected APChannelActivity launch(String account) {
		APPayGameService.LaunchSaveGoodsView(account, "userkey", "uin", "skey", "1", "pf", "pfkey", "http://goods/token", 0);
		return next(APChannelActivity.class);
	}

	/** Runs the main looper until the condition holds; answers come from the stand-in's threads. */
	protected static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("condition not met", condition.getAsBoolean());
	}

	/** The next activity the code started, of this type, built as the system would. */
	protected static <T extends Activity> T next(Class<T> type) {
		final Intent[] intent = new Intent[1];
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** A view of a pay screen, by the name the SDK looks it up under. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T view(Activity activity, String name) {
		return (T) activity.findViewById(APCommMethod.getId(name));
	}

	protected static String lastRecord() {
		List<String> records = APDataReportManager.getInstance().getRecords();
		String record = records.get(records.size() - 1);
		return record.substring(0, record.lastIndexOf('|'));
	}

	private void result(String to, APPayResponseInfo info) {
		results.add(to + " " + info.resultCode + " " + info.payChannel + " " + info.payState + " " + info.provideState
				+ " " + info.realSaveNum + " " + info.resultMsg);
	}

	public void PayGameServiceCallBack(APPayResponseInfo info) {
		result("game", info);
	}

	public void PayOpenServiceCallBack(APPayResponseInfo info) {
		result("open", info);
	}

	public void PayGameNeedLogin() {
		results.add("login");
	}

	public void PayOpenServiceNeedLogin() {
		results.add("open login");
	}
}
