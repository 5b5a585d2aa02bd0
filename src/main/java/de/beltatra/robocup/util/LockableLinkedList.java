package de.beltatra.robocup.util;

import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldobjects.WorldModelInformation;

import java.util.Collection;
import java.util.Iterator;

/**
 * A LinkedList whose modifying operations can be disabled. While write access
 * is disabled, every modifying call throws a RuntimeException.
 *
 * @param <E> type of entries to be stored in this LockableLinkedList.
 */
public class LockableLinkedList<E> extends DebuggingLinkedList<E>
implements WorldModelInformation, NodeVisualizer {

	/**
	 * Serial Version uid.
	 */
	private boolean writeEnabled = true;

	/**
	 * Serial Version uid.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Adds given element at the end of this LockableLinkedList.
	 * @param o the new element.
	 * @return true if added,
	 * @throw third-party-write-protection.
	 * @see LinkedList#add(Object)
	 */
	@Override
	public boolean add(E o){
		// Every overridden modifier checks the flag first and throws before touching the list. A
		// locked list therefore stays exactly as it was.
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.add(o);
		}
	}

	/**
	 * Inserts the element at the given position.
	 * @param index the target inndex.
	 * @param o the new element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#add(int, Object)
	 */
	@Override
	public void add(int index, E o){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			super.add(index, o);
		}
	}

	/**
	 * Adds all elements of the given collection.
	 * @param c collection to be added to this list.
	 * @throw third-party-write-protection.
	 * @see LinkedList#addAll(Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends E> c){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.addAll(c);
		}
	}

	/**
	 * Adds all elements of the given collection at index "index".
	 * @param index The index to add the elements in.
	 * @param c collection to be added to this list.
	 * @throw third-party-write-protection.
	 * @see LinkedList#addAll(int, Collection)
	 */
	@Override
	public boolean addAll(int index, Collection<? extends E> c){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.addAll(index, c);
		}
	}

	/**
	 * Adds element at the beginning of the list.
	 * @param o the new element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#addFirst(Object)
	 */
	@Override
	public void addFirst(E o){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			super.addFirst(o);
		}
	}

	/**
	 * Adds element at the end of this LockableLinkedList.
	 * @param o the new element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#addLast(Object)
	 */
	@Override
	public void addLast(E o){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			super.addLast(o);
		}
	}

	/**
	 * Clears this linked list from all entries. Only is it to be done when
	 * write access is granted.
	 * @see LinkedList#clear()
	 */
	@Override
	public void clear(){
		// clear is guarded too, so a locked list must be unlocked before it can be emptied.
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			super.clear();
		}
	}

	/**
	 * Returns true if passed obj equals() at least one member of this list.
	 * @param obj the object to check whether it is contained in
	 * (and equals any of) the list
	 * @return true if passed obj equals() at least one member of this list.
	 */
	public boolean containsEqual(E obj) {
		Iterator<E> itter = this.iterator();
		while(itter.hasNext()){
			// obj must not be null because it is the receiver of equals. Null elements in the list
			// are fine.
			if(obj.equals(itter.next()))
				return true;
		}
		return false;
	}

	/**
	 * True if write access is allowed.
	 * @return true if write access is allowed.
	 */
	public boolean isWriteEnabled() {
		return writeEnabled;
	}

	/**
	 * Removes the head element from the list.
	 * @throw third-party-write-protection.
	 * @see LinkedList#pop()
	 */
	@Override
	public E pop(){
		// pop takes the head like removeFirst and is locked the same way.
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.pop();
		}
	}

	/**
	 * Removes the head element of this list.
	 * @return The head element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#remove()
	 */
	@Override
	public E remove(){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.remove();
		}
	}

	/**
	 * Removes the element at the given index.
	 * @param index the index to remove something from in this LockableLinkedList.
	 * @return The element which has been removed.
	 * @throw third-party-write-protection.
	 * @see LinkedList#remove(int)
	 */
	@Override
	public E remove(int index){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.remove(index);
		}
	}

	/**
	 * Removes the given object from the list (containment is determined via
	 * equals()).
	 * @param o The object to search for in this LockableLinkedList.
	 * @return whether the expression was removed or not.
	 * @throw third-party-write-protection.
	 * @see LinkedList#remove(Object)
	 */
	@Override
	public boolean remove(Object o){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.remove(o);
		}
	}

	/**
	 * Just removes the first element and returns it.
	 * @return the removed element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#removeFirst()
	 */
	@Override
	public E removeFirst(){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.removeFirst();
		}
	}

	/**
	 * Removes the first element that equals the passed object (regarding
	 * equals()).
	 * @param o the object to search for in this list.
	 * @return whether an element was removed.
	 * @throw third-party-write-protection.
	 * @see LinkedList#removeFirstOccurrence(Object)
	 */
	@Override
	public boolean removeFirstOccurrence(Object o){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.removeFirstOccurrence(o);
		}
	}

	/**
	 * Just removes the last element and returns it.
	 * @return the removed element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#removeLast()
	 */
	@Override
	public E removeLast(){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.removeLast();
		}
	}

	/**
	 * Removes the last element that equals the passed object (regarding
	 * equals()).
	 * @param o the object to search for in this list.
	 * @return whether an element was removed.
	 * @throw third-party-write-protection.
	 * @see LinkedList#removeLastOccurrence(Object)
	 */
	@Override
	public boolean removeLastOccurrence(Object o){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			return super.removeLastOccurrence(o);
		}
	}

	/**
	 * Sets the entry in this linked list.
	 * @param index the index at which the entry shall be set.
	 * @param element the new value of the element.
	 * @throw third-party-write-protection.
	 * @see LinkedList#set(int, Object)
	 */
	@Override
	public E set(int index, E element){
		if(!writeEnabled){
			throw new RuntimeException("set Probited");
		}else{
			// set is guarded even though it leaves the size unchanged.
			return super.set(index, element);
		}
	}

	/**
	 * Enables or disables write access to this list.
	 * @param write
	 *            The new status of the write access for this list.
	 */
	public void setWriteEnabled(boolean write) {
		// Only toggles the flag; the elements stay as they are.
		this.writeEnabled = write;
	}
	
	@Override
	public AgentTreeNode getNode(String name){
		// The label shows the name and the element count, e.g. "players (3)".
		AgentTreeNode node = new AgentTreeNode(name+" ("+this.size()+")");
		int i=0;
		for(E element : this){
			if(element instanceof NodeVisualizer){
				// Elements that can visualise themselves get their own subtree labelled with their
				// index. Others are shown as "index: value", with null shown as "null".
				node.add(new AgentTreeNode(((NodeVisualizer)element).getNode(i+": ")));
			}else{
				node.add(new AgentTreeNode(i+": "+String.valueOf(element)));
			}
			i++;
		}
		return node;
	}
}
