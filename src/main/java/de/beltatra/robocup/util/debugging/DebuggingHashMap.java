/*
 * HashMap that, while DebugLogger logging is on, logs its size and the current stack trace on
 * every 10000th put or putAll call, each putAll counting once.
 */
package de.beltatra.robocup.util.debugging;

import java.util.HashMap;
import java.util.Map;

/**
 * Analog zum DebuggingHashSet
 * 
 * 
 */
public class DebuggingHashMap<K, V> extends HashMap<K, V> {

	/**
	 * The Serial UID
	 */
	private static final long serialVersionUID = 1L;
	private long numberOfInserts = 0;

	public void innerAdd() {
		if (!DebugLogger.isDebug())
			return;
		this.numberOfInserts++;
		// The count is taken before the entry is inserted, so the logged size excludes it, and an
		// empty map logs nothing.
		if (this.numberOfInserts % 10000 != 0 || size() <= 0)
			return;
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StringBuffer toDebug = new StringBuffer();
		toDebug.append("Number of Elements : " + size());
		for (StackTraceElement el : stack) {
			toDebug.append(el.toString());
			toDebug.append(" ");
		}
		DebugLogger.debug(toDebug.toString());
	}

	@Override
	public V put(K key, V value) {
		innerAdd();
		return super.put(key, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putAll(Map map) {
		innerAdd();
		super.putAll(map);
	}

}
