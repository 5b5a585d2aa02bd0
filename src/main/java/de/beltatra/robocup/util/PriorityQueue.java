package de.beltatra.robocup.util;

import java.util.LinkedList;

/**
 * The PriorityQueue holds element objects which implement Comparable and
 * are ordered in the list with their compare methods.
 * The smallest element is the first and accessable with priority. When
 * elements are put into the list at the same priority, first added means
 * first asked.
 */
public class PriorityQueue<T extends Comparable> {

	/**
	 * The LinkedList with the priotized elements.
	 */
	private final LinkedList<T> priority = new LinkedList<T>();

	/**
	 * Adds the element to the queue at the position of its ranking.
	 * @param element the object to add.
	 */
	public void add(T element){
		boolean isAdded = false;
		for(int i = 0; i < priority.size(); i++){
			// Inserts before the first strictly greater element, so equal elements go after
			// existing ones and leave in insertion order.
			if(priority.get(i).compareTo(element) > 0){
				priority.add(i, element);
				isAdded = true;
				break;
			}
		}
		if(!isAdded){
			priority.addLast(element);
		}
	}

	/**
	 * Inserts all elements from the list into the priority queue at the
	 * positions of their ranking.
	 */
	public void addAll(LinkedList<T> elements){
		for(T element : elements){
			add(element);
		}
	}

	/**
	 * Deletes the first occurance of the element from the queue.
	 * @param element the element object.
	 */
	public void delete(T element){
		// Removes the first element equal by equals(), not by compareTo. An absent element leaves
		// the queue unchanged.
		priority.remove(element);
	}

	/**
	 * Removes and returns the smallest element, or null if the queue is empty.
	 * @return the smallest element, or null if the queue is empty.
	 */
	public T extractSmallest(){
		// Returns null on an empty queue rather than throwing.
		return priority.size() == 0 ? null : priority.remove();
	}

	/**
	 * @return the number of elements in the queue.
	 */
	public int size(){
		return priority.size();
	}

	/**
	 * Resets the priority queue LinkedList to zero.
	 */
	public void reset(){
		priority.clear();
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Joins the elements from smallest to largest, e.g. "1 << 2 << 3". An empty queue gives an
		// empty string.
		for(int i = 0; i < priority.size() - 1; i++){
			sb.append(priority.get(i)).append(" << ");
		}
		if(priority.size() > 0){
			sb.append(priority.getLast());
		}
		return sb.toString();
	}
}
