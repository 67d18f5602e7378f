package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalio.MTLoginAdapter.IMTLoginListener;
import com.welvaRen.api.AJAuthService;
import com.welvaRen.api.IAppleJuiceCallBack;
import com.welvaRen.api.IAuthServiceCallBack;
import com.welvaRen.network.AJAuthPackInterface;
import com.welvaRen.network.AJLogConnService;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.tools.AJGlobalInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ConfigServer;
import standin.LogServer;
import standin.PlatformServer;

/** Starts the SDK as a game would, against the stand-in servers, with its singletons fresh. */
public class AJTestKit {
	private static boolean s_servers = false;
	private static PlatformServer s_platform;

	public static Object Get(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	public static void Set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Servers on their ports, a fresh SDK, Initialized with the application. */
	public static void Init() throws Exception {
		// A fresh platform server each time: scores and honors reported by earlier tests are gone.
		// The old socket is let go once its accept thread wakes up, so binding may take a few tries.
		if (s_platform != null) {
			s_platform.close();
			s_platform = null;
		}
		for (int i = 0; s_platform == null; i++) {
			try {
				s_platform = new PlatformServer(18100);
			} catch (BindException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
		s_platform.start();
		if (!s_servers) {
			try {
				new LogServer(18101).start();
				new ConfigServer(18102).start();
			} catch (BindException e) {
				// already serving
			}
			s_servers = true;
		}
		Object log = Get(AJLogConnService.class, "m_instance");
		if (log != null) {
			Field timer = AJLogConnService.class.getDeclaredField("m_timer");
			timer.setAccessible(true);
			((Timer) timer.get(log)).cancel();
			((AJLogConnService) log).Close();
		}
		if (Get(AJTconndService.class, "sInstance") != null) {
			AJTconndService.GetInstance().LogOut();
		}
		String[][] singletons = { { "AppleJuice", "sInstance" }, { "AJUserConfig", "instance" }, { "AJConfig", "s_instance" },
				{ "AJDynamicConfig", "s_instance" }, { "network.AJWLogin", "m_instance" }, { "network.AJTconndService", "sInstance" },
				{ "network.AJLogConnService", "m_instance" }, { "manager.config.AJConfigInfoManager", "mInstance" },
				{ "manager.config.AJConfigManager", "s_instance" }, { "common.AJUserFriendList", "s_instance" },
				{ "ui.common.AJImageCache", "s_instance" }, { "tools.AJMethodUtils", "s_handler" } };
		for (String[] s : singletons) {
			Set(Class.forName("com.welvaRen." + s[0]), s[1], null);
		}
		Set(AJTconndService.class, "m_isOpen", false);
		AJLogin.ClearLastInput();
		((Vector<?>) Get(AJLogin.class, "s_loginRecords")).clear();
		AJGlobalInfo.currentActivity = null;
		AJGlobalInfo.m_pushedActivities.clear();
		AJAuthService.SetDelegate(null);
		AJAuthPackInterface.SetSigInfo(0, null);
		AppleJuice.Initialized(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until done holds (the servers answer on their own threads). */
	public static void Until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	public static Intent Next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next activity started, which must be a c, built and resumed. */
	public static <T extends Activity> T Open(Class<T> c) {
		Intent intent = Next();
		assertEquals(c.getName(), intent == null ? null : intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The texts of v and the views in it, one a line; [图] for a picture. */
	public static String Texts(View v) {
		String text = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		text += v instanceof ImageView && ((ImageView) v).getDrawable() != null ? "[图]\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			text += Texts(((ViewGroup) v).getChildAt(i));
		}
		return text;
	}

	public static String Texts(Activity a) {
		return Texts(a.getWindow().getDecorView());
	}

	/** Lifts a finger from v (menus and switches act on touch). */
	public static void Touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The view of a that shows text. */
	public static View Find(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Signs 10001 in without screens; the screens that started are dropped. */
	public static void Login() throws InterruptedException {
		SignIn(10001, "pass1");
		while (Next() != null) {
		}
	}

	/** Signs the account in without screens and waits until it is connected. */
	public static void SignIn(long uin, String password) throws InterruptedException {
		AJWLogin.GetInstance().AuthWithAccount(uin, password);
		Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return Connected();
			}
		});
	}

	public static boolean Connected() {
		return AppleJuice.GetInstance().GetLoginState() == AppleJuice.AJLoginState.AJLoginStateConnected;
	}

	/** Records the calls a delegate of the interfaces As names gets: names, and the first argument by name. */
	public static class Delegate implements InvocationHandler {
		public List<String> names = new ArrayList<String>();
		public HashMap<String, Object> args = new HashMap<String, Object>();

		public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
			if (m.getDeclaringClass() == Object.class) {
				return m.invoke(this, a);
			}
			names.add(m.getName());
			args.put(m.getName(), a[0]);
			return null;
		}

		public Object As(Class<?>... types) {
			return Proxy.newProxyInstance(getClass().getClassLoader(), types, this);
		}
	}

	/** Records the callbacks it gets, by name, with their maps. */
	public static class Calls implements IAuthServiceCallBack, IMTLoginListener, IAppleJuiceCallBack {
		public List<String> names = new ArrayList<String>();
		public HashMap<String, Object> last = null;
		public long uin = 0;
		public byte[] picture = null;

		private void Got(String name, HashMap<String, Object> info) {
			names.add(name);
			last = info;
		}

		public void AuthServiceSuccess(long uin, HashMap<String, Object> info) {
			this.uin = uin;
			Got("AuthServiceSuccess", info);
		}

		public void AuthServiceFailed(HashMap<String, Object> info) {
			Got("AuthServiceFailed", info);
		}

		public void AuthServiceCancelled() {
			Got("AuthServiceCancelled", null);
		}

		public void AuthServiceVerifyCode(byte[] picture) {
			this.picture = picture;
			Got("AuthServiceVerifyCode", null);
		}

		public void RefreshVerifyCodeResult(HashMap<String, Object> info) {
			Got("RefreshVerifyCodeResult", info);
		}

		public void AuthServiceNeedLogin() {
			Got("AuthServiceNeedLogin", null);
		}

		public void ExchangeSigSuccess(HashMap<String, Object> info) {
			Got("ExchangeSigSuccess", info);
		}

		public void ExchangeSigFailed(HashMap<String, Object> info) {
			Got("ExchangeSigFailed", info);
		}

		public void AppleJuiceActivityWillAppear() {
			Got("AppleJuiceActivityWillAppear", null);
		}

		public void AppleJuiceActivityWillDisappear() {
			Got("AppleJuiceActivityWillDisappear", null);
		}

		public void AppleJuiceException(HashMap<String, Object> info) {
			Got("AppleJuiceException", info);
		}

		public void AppleJuiceLogout() {
			Got("AppleJuiceLogout", null);
		}
	}
}
