package de.beltatra.robocup.util;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Class to hold a number of items as FIFO-list and write any items into a ring
 * buffer which is memory-wise efficient.
 * This can be used e.g. as last moved speeds are tracked.
 * In the multithreaded access it has to be taken care that the two overall
 * operations insert and getLast do work with the same index.
 *
 * @param <T> Type of entries to be stored in the RingList.
 */
public class RingList<T> implements Serializable {
	/**
	 * Default serial uid.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Index of the last added item.
	 */
	protected int index;
	/**
	 * The list holds a specific number of entries which are stored in a list.
	 * When this list is filled it will be used like a ring buffer.
	 */
	private final T[] items;
	
	/**
	 * Stores the number of elements currently held in items, at most the
	 * length of items.
	 */
	protected int itemCount = 0;
	
	/**
	 * Creates a new RingList with the given maximal length.
	 * @param length the fixed length of this ring buffer.
	 */
	@SuppressWarnings("unchecked")
	public RingList(int length) {
		index = -1;
		// length must be at least 1, or the first insert throws. The array is an Object[] at
		// runtime and is never handed out.
		items = (T[]) Array.newInstance(Object.class, length);
	}
	
	/**
	 * Clears this RingList.
	 */
	public void clear(){
		for(int i=0;i < items.length;i++){
			items[i] = null;
		}
		itemCount = 0;
	}
	
	/**
	 * Returns the average value of the items added.
	 * @return the average value of the items added.
	 */
	public double getAVG(){
		if(length() == 0) return Double.NaN;
		// Only Long contents are averaged. The type is judged by the newest item, and all held
		// items are summed.
		if(!(this.getLast() instanceof Long)) return Double.NaN;
		long sum = 0;
		for(int i=0;i<this.length();i++){
			sum += (Long)getLast(i);
		}
		return sum / (double)length();
	}

	/**
	 * Returns the most recently added item.
	 * @return the most recently added item.
	 * @throws IndexOutOfBoundsException if this method is called before the
	 * first insert.
	 */
	public T getLast() {
		return getLast(0);
	}

	/**
	 * Returns the nth element last added.
	 * @param beforeLast the offset to the most recent added element.
	 * @return the element the querying method searched for.
	 * @throws IndexOutOfBoundsException if this method is called before the
	 * first insert or the offset is outside of the buffer length.
	 */
	public T getLast(int beforeLast) {
		// The offset is bounded by the array length, not by the number of inserted items.
		if (index == -1 || beforeLast > this.items.length - 1 || beforeLast < 0) {
			throw new IndexOutOfBoundsException();
		}
		beforeLast = index - beforeLast;
		// Wraps backwards around the array. E.g. length 5, index 1, beforeLast 3: 1 - 3 = -2, plus
		// 5 gives slot 3.
		beforeLast = beforeLast < 0 ? beforeLast + this.items.length : beforeLast;
		return items[beforeLast];
	}

	/**
	 * Returns the highest long value of the most recent items added.
	 * @param maxItems the number of most recent items to regard.
	 * @return the highest long value of the items added.
	 */
	public Long getMax(int maxItems){
		if(length() == 0) return null;
		if(!(this.getLast() instanceof Long)) return null;
		long max = Long.MIN_VALUE;
		// Regards at most the newest maxItems items. A maxItems of 0 or less returns
		// Long.MIN_VALUE.
		for(int i = 0; i < Math.min(length(), maxItems); i++){
			if((Long)getLast(i) > max) max = (Long)getLast(i);
		}
		return max;
	}

	/**
	 * Returns the lowest long value of the most recent items added.
	 * @param maxItems the number of most recent items to regard.
	 * @return the lowest long value of the items added.
	 */
	public Long getMin(int maxItems){
		if(length() == 0) return null;
		if(!(this.getLast() instanceof Long)) return null;
		long min = Long.MAX_VALUE;
		// A maxItems of 0 or less returns Long.MAX_VALUE.
		for(int i = 0; i < Math.min(length(), maxItems); i++){
			if((Long)getLast(i) < min) min = (Long)getLast(i);
		}
		return min;
	}

	/**
	 * Inserts new item into the list.
	 * @param val The new item to insert into the list.
	 */
	public void insert(T val) {
		// Once the array is full, each insert overwrites the oldest item, and itemCount stops at
		// the array length.
		index++;
		if (index >= this.items.length)
			index = 0;
		this.items[index] = val;

		if (this.itemCount < this.items.length) {
			this.itemCount++;
		}
	}

	/**
	 * True if no items inserted.
	 * @return True if no items inserted.
	 */
	public boolean isEmpty() {
		return itemCount == 0;
	}
	
	/**
	 * Returns the current number of inserted items. This grows with
	 * every insert, up to a value of maxLength. This is that number n where
	 * method getLast(n-1) still works.
	 * @return the current number of inserted items.
	 * @see #lengthMax()
	 */
	public int length(){
		return itemCount;
	}
	
	/**
	 * The maximal allowable value of {@link #length()}.
	 * @return the maximal allowable value of {@link #length()}.
	 */
	public int lengthMax(){
		return items.length;
	}

}
