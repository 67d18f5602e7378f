/*
 * Parses the promotion's gift list into a map from amount to extra. Each setMpInfo call replaces
 * the whole map.
 */
package com.pay.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * Gifts of the current promotion: amount to the extra given for it ("100:10,500:60").
 */
public class APMpDataInterface {
	private static APMpDataInterface instance;
	private final HashMap<String, Object> mpInfoMap = new HashMap<String, Object>();

	public static APMpDataInterface getIntanceMpDataInterface() {
		if (instance == null) {
			instance = new APMpDataInterface();
		}
		return instance;
	}

	public void setMpInfo(String list) {
		mpInfoMap.clear();
		// For example, "100:10,500:60" gives {"100"="10", "500"="60"}. Items without exactly one
		// colon are skipped, the values stay strings, and a null list throws.
		for (String item : list.split(",")) {
			String[] pair = item.split(":");
			if (pair.length == 2) {
				mpInfoMap.put(pair[0].trim(), pair[1].trim());
			}
		}
	}

	public Map<String, Object> getMpInfoMap() {
		return mpInfoMap;
	}
}
