/*
 * Carries one post's name, sender and info map to each observer method as its only argument.
 */
package com.welvaRen.tools;

import java.util.HashMap;

public class AJNotification {
	public String m_name;
	public Object m_object;
	public HashMap<String, Object> m_userInfo;

	public AJNotification(String name, Object object, HashMap<String, Object> userInfo) {
		m_name = name;
		m_object = object;
		m_userInfo = userInfo;
	}
}
