/*
 * LinkedList that, while DebugLogger logging is on, counts calls to its add, addAll, addFirst and
 * addLast overrides, and on every 10000th call logs the list size and the current stack trace.
 */
package de.beltatra.robocup.util.debugging;

import java.util.Collection;
import java.util.LinkedList;

/**
 * LinkedList, zum Debuggen
 * 
 */
public class DebuggingLinkedList<T> extends LinkedList<T> {
	/**
	 * The Serial UID
	 */
	private static final long serialVersionUID = 1L;
	private long numberOfInserts = 0;

	@Override
	public void add(int index, T element) {
		this.innerAdd();
		super.add(index, element);
	}

	@Override
	public boolean add(T element) {
		this.innerAdd();
		return super.add(element);
	}

	/**
	 * An addAll call counts as one insertion, however many elements it brings.
	 */
	@Override
	public boolean addAll(Collection<? extends T> c) {
		this.innerAdd();
		return super.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		this.innerAdd();
		return super.addAll(index, c);
	}

	@Override
	public void addFirst(T element) {
		this.innerAdd();
		super.addFirst(element);
	}

	@Override
	public void addLast(T element) {
		this.innerAdd();
		super.addLast(element);
	}

	public void innerAdd() {
		if (!DebugLogger.isDebug())
			return;
		this.numberOfInserts++;
		// Size is read before the insertion, so it excludes the new elements; an empty list logs
		// nothing.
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
