package com.tencent.jaltalio.ddzhj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pay.PayTest;
import com.welvaRen.AJTestKit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The game started as the device starts it (fresh SDKs, the stand-in servers up); the lines its
 * native code (stubs/native/game.c) prints are collected.
 */
public abstract class GameTest extends PayTest {
	protected static final List<String> NATIVE = Collections.synchronizedList(new ArrayList<String>());
	private PrintStream out;
	protected ddzhj host;

	@Before
	public void startGame() throws Exception {
		AJTestKit.Init();
		out = System.out;
		System.setOut(new PrintStream(out, true) {
			@Override
			public void println(String line) {
				NATIVE.add(line);
				super.println(line);
			}
		});
		host = Robolectric.buildActivity(ddzhj.class).setup().get();
		NATIVE.clear();
	}

	@After
	public void stopGame() {
		System.setOut(out);
	}

	/** Runs r on the GL thread, where native code calls Java, and waits for it. */
	protected static void onGLThread(Runnable r) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				r.run();
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** Waits for native code to print a line starting with prefix, and takes it. */
	protected static String nativeCalled(String prefix) {
		String[] line = { null };
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				synchronized (NATIVE) {
					for (String l : NATIVE) {
						if (l.startsWith(prefix)) {
							line[0] = l;
							break;
						}
					}
				}
				return line[0] != null;
			}
		});
		NATIVE.remove(line[0]);
		return line[0];
	}

	/** The next activity started. */
	protected static Intent started() {
		Intent[] intent = { null };
		await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		return intent[0];
	}
}
