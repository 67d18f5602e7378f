/*
 * Builds one pipe-separated line per screen event, appends it to an in-memory list and writes it
 * to APLog. Null fields become empty columns, and the time column holds whole seconds since the
 * epoch.
 */
package com.pay.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the pay screens' events: name, save type and up to three fields, with the time.
 */
public class APDataReportManager {
	private static APDataReportManager instance;
	private final ArrayList<String> records = new ArrayList<String>();

	public static APDataReportManager getInstance() {
		if (instance == null) {
			instance = new APDataReportManager();
		}
		return instance;
	}

	public void insertData(String name, int saveType) {
		insertData(name, saveType, null, null, null);
	}

	public void insertData(String name, int saveType, String field1, String field2, String field3) {
		// For example, insertData("pay", 1) gives "pay|1||||" followed by the current seconds. A
		// field that contains "|" would shift the columns after it.
		String record = name + "|" + saveType + "|" + (field1 == null ? "" : field1) + "|"
				+ (field2 == null ? "" : field2) + "|" + (field3 == null ? "" : field3) + "|"
				+ System.currentTimeMillis() / 1000;
		records.add(record);
		APLog.i("APDataReport", record);
	}

	/**
	 * Returns the live list, not a copy, so the caller sees later records and can change this one.
	 */
	public List<String> getRecords() {
		return records;
	}
}
