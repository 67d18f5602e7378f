package com.tencent.wns.access;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * One access record: a fixed row of fields set by index. Records are pooled; recycle returns one
 * to the pool once it has been sent.
 */
public class Statistic {

	public static final int FIELD_COUNT = 20;
	private static final int POOL_SIZE = 64;
	private static final Object sPoolLock = new Object();
	private static Statistic sPool;
	private static int sPoolCount = 0;

	private final String[] values = new String[FIELD_COUNT];
	private Statistic next;

	private Statistic() {
	}

	public static Statistic obtain() {
		synchronized (sPoolLock) {
			if (sPool != null) {
				Statistic statistic = sPool;
				sPool = statistic.next;
				statistic.next = null;
				sPoolCount--;
				return statistic;
			}
		}
		return new Statistic();
	}

	public void recycle() {
		for (int i = 0; i < FIELD_COUNT; i++) {
			values[i] = null;
		}
		synchronized (sPoolLock) {
			if (sPoolCount < POOL_SIZE) {
				next = sPool;
				sPool = this;
				sPoolCount++;
			}
		}
	}

	public void setValue(int index, String value) {
		values[index] = value;
	}

	public void setValue(int index, int value) {
		values[index] = String.valueOf(value);
	}

	public void setValue(int index, long value) {
		values[index] = String.valueOf(value);
	}

	/**
	 * Fields of one record, separated by '|'; an unset field is empty.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < FIELD_COUNT; i++) {
			if (i > 0) {
				sb.append('|');
			}
			if (values[i] != null) {
				sb.append(values[i]);
			}
		}
		return sb.toString();
	}

	public static String utf8encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The prefix, then the record count and each record as a URL-encoded "data" line.
	 * Example: prefix&count=2&data=a%7Cb...%0Ac%7Cd...
	 */
	public static String format(StringBuilder prefix, List<Statistic> statistics) {
		StringBuilder sb = new StringBuilder(prefix);
		sb.append("&count=").append(statistics.size());
		sb.append("&data=");
		for (int i = 0; i < statistics.size(); i++) {
			if (i > 0) {
				sb.append("%0A");
			}
			sb.append(utf8encode(statistics.get(i).toString()));
		}
		return sb.toString();
	}
}
