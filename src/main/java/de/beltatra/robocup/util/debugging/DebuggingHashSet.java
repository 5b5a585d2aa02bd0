/*
 * HashSet that, while DebugLogger logging is on, logs its size and the current stack trace on
 * every 10000th add call.
 */
package de.beltatra.robocup.util.debugging;

import java.util.HashSet;

public class DebuggingHashSet<E> extends HashSet<E> {

	/**
	 * The Serial UID
	 */
	private static final long serialVersionUID = 1L;
	private long numberOfInserts = 0;

	@Override
	public boolean add(E element) {
		innerAdd();
		return super.add(element);
	}

	private void innerAdd() {
		if (!DebugLogger.isDebug())
			return;
		this.numberOfInserts++;
		// Size is read before the new element goes in; an empty set logs nothing.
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
}
