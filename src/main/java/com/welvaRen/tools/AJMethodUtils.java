/*
 * Each call gets an id from a counter and a Runnable kept in s_pending until it runs or is
 * canceled. The one Handler on the main looper, made on first use, runs it. The Runnable drops its
 * own entry under the class lock, then finds the method by reflection and calls it.
 */
package com.welvaRen.tools;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Calls a method of an object by name on the main thread, after the current call has returned
 * or after a delay in seconds. The method may be private; an argument is passed boxed, so the
 * method is found by name and argument count.
 */
public class AJMethodUtils {
	private static Handler s_handler = null;
	private static int s_nextID = 0;
	private static HashMap<Integer, Runnable> s_pending = new HashMap<Integer, Runnable>();

	/**
	 * Despite its name it returns nothing; it only creates the main-looper Handler the first time,
	 * and Post calls it before every post.
	 */
	public static void GetInstance() {
		if (s_handler == null) {
			s_handler = new Handler(Looper.getMainLooper());
		}
	}

	public static void performSelector(Object target, String name) {
		Post(target, name, false, null, 0);
	}

	public static void performSelector(Object target, String name, Object arg) {
		Post(target, name, true, arg, 0);
	}

	/**
	 * The returned id is what sCancelPerformSelector takes; the performSelector forms drop it, so
	 * their calls cannot be canceled.
	 */
	public static int sPerformSelector(Object target, String name, float delay) {
		return Post(target, name, false, null, delay);
	}

	public static int sPerformSelector(Object target, String name, Object arg, float delay) {
		return Post(target, name, true, arg, delay);
	}

	/**
	 * An id whose call already ran or was canceled is no longer in s_pending, so this does nothing
	 * for it.
	 */
	public static synchronized void sCancelPerformSelector(int id) {
		Runnable r = s_pending.remove(id);
		if (r != null) {
			s_handler.removeCallbacks(r);
		}
	}

	private static synchronized int Post(final Object target, final String name, final boolean hasArg, final Object arg, float delay) {
		GetInstance();
		final int id = s_nextID++;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Removing before invoking keeps s_pending holding only calls still waiting, even
				// when the invoked method throws.
				synchronized (AJMethodUtils.class) {
					s_pending.remove(id);
				}
				Invoke(target, name, hasArg, arg);
			}
		};
		s_pending.put(id, r);
		// Seconds become milliseconds and are truncated: 0.25 gives 250 ms, and 0 runs the call
		// after the current main-thread work.
		s_handler.postDelayed(r, (long) (delay * 1000));
		return id;
	}

	private static void Invoke(Object target, String name, boolean hasArg, Object arg) {
		// getDeclaredMethods lists only a class's own methods, so the loop climbs the superclasses
		// to reach inherited ones; the first name-and-count match is called.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == (hasArg ? 1 : 0)) {
					m.setAccessible(true);
					try {
						if (hasArg) {
							m.invoke(target, arg);
						} else {
							m.invoke(target);
						}
					} catch (InvocationTargetException e) {
						// Unwraps the reflection layer so the called method's own exception
						// surfaces on the main thread, wrapped once.
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					return;
				}
			}
		}
		// No match only logs a warning; nothing is thrown.
		AJLog.w("AJMethodUtils", "no method " + name + " in " + target.getClass().getName());
	}
}
