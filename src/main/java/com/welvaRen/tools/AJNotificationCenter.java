/*
 * Keeps, per name, a list of {observer, method name} pairs in one lazily made shared center. Each
 * post looks the method up again by reflection.
 */
package com.welvaRen.tools;

import java.util.HashMap;
import java.util.Vector;

/**
 * Observers register a public method taking one AJNotification under a name.
 */
public class AJNotificationCenter {
	private static AJNotificationCenter s_center = null;
	private HashMap<String, Vector<Object[]>> m_observers = new HashMap<String, Vector<Object[]>>();

	public static AJNotificationCenter DefaultCenter() {
		if (s_center == null) {
			s_center = new AJNotificationCenter();
		}
		return s_center;
	}

	public void AddObserver(String name, Object observer, String method) {
		Vector<Object[]> list = m_observers.get(name);
		if (list == null) {
			list = new Vector<Object[]>();
			m_observers.put(name, list);
		}
		// Adding the same observer and method twice makes two entries, so it is called twice per
		// post.
		list.add(new Object[] { observer, method });
	}

	public void RemoveObserver(Object observer) {
		for (Vector<Object[]> list : m_observers.values()) {
			// Walks backward so removing an entry does not skip the next one; matches by identity,
			// across every name.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i)[0] == observer) {
					list.remove(i);
				}
			}
		}
	}

	public void PostNotification(String name, Object object, HashMap<String, Object> userInfo) {
		Vector<Object[]> list = m_observers.get(name);
		if (list == null) {
			return;
		}
		AJNotification notification = new AJNotification(name, object, userInfo);
		// Iterates a copy so an observer may remove itself or others while being notified.
		// getMethod finds only public methods; a failing observer is logged and the rest still
		// run.
		for (Object[] entry : new Vector<Object[]>(list)) {
			try {
				entry[0].getClass().getMethod((String) entry[1], AJNotification.class).invoke(entry[0], notification);
			} catch (Exception e) {
				AJLog.e("AJNotificationCenter", name + ": " + e);
			}
		}
	}
}
