package com.tencent.wns.access;

import java.util.ArrayList;
import java.util.List;

/**
 * Two lists used in turn: records are added to the front one, and exportAll hands it over and
 * starts filling the other, so a flush never blocks new records for long.
 */
public class TwinBuffer<T> {

	private List<T> front = new ArrayList<T>();
	private List<T> back = new ArrayList<T>();

	/**
	 * Returns the number of records now waiting.
	 */
	public synchronized int add(T item) {
		front.add(item);
		return front.size();
	}

	/**
	 * Returns every waiting record, oldest first, and leaves the buffer empty. The list returned is
	 * reused by the export after next.
	 */
	public synchronized List<T> exportAll() {
		List<T> full = front;
		front = back;
		back = full;
		front.clear();
		return full;
	}
}
