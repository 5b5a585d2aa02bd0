package de.beltatra.robocup.util;

import de.beltatra.robocup.util.debugging.DebuggingLinkedList;

import java.util.LinkedList;

/**
 * A LinkedList with an additional buffer list. All elements of the main list
 * can be moved into the buffer.
 *
 * @param <E> type of entries to be stored in this BufferedCopyList.
 */
public class BufferedCopyList<E> extends LinkedList<E> {

	/**
	 * Serial version uid.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the buffer ("hidden list").
	 */
	private final LinkedList<E> buffer = new DebuggingLinkedList<E>();

	/**
	 * Adds an element to the buffer, not the main list.
	 * @param e the new element in the buffer.
	 */
	public void addElementToBuffer(E e) {
		buffer.add(e);
	}

	/**
	 * Adds the element to the main list, not the buffer.
	 * @param e add element to main list.
	 * @see LinkedList#add(Object)
	 */
	public boolean addToList(E e) {
		return add(e);
	}

	/**
	 * Removes the first element in the buffer, not the main list.
	 * @return the removed element of the buffer.
	 */
	public E removeElementFromBuffer() {
		// FIFO: the oldest buffered element comes first. On an empty buffer LinkedList throws
		// NoSuchElementException.
		return buffer.removeFirst();
	}

	/**
	 * Moves all elements of the main list into the buffer and clears the main
	 * list afterwards.
	 * @see #removeElementFromBuffer()
	 */
	public void transferToBuffer() {
		// Appended after elements already buffered, so older buffer contents are removed first.
		// The main list keeps no copy.
		buffer.addAll(this);
		super.clear();
	}

}
