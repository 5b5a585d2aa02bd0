/*
 * Holds a list of strings that toString writes inside braces with no separator between them; for
 * example, entries "a" and "b" give "{ab}".
 */
package de.beltatra.robocup.info.coachlanguage;

import java.util.LinkedList;

/**
 * BmoveSet
 *
 */
public class BmoveSet {

	private final LinkedList<String> bmoveList = new LinkedList<String>();

	/**
	 * @param bmoveList
	 */
	public BmoveSet(LinkedList<String> bmoveList) {
		super();
		// Copies the given entries, so later changes to the caller's list do not affect this set.
		this.bmoveList.addAll(bmoveList);
	}

	/**
	 * @param bmoveList
	 */
	public BmoveSet(String[] bmoveList) {
		super();
		for (int i = 0; i < bmoveList.length; i++) {
			this.bmoveList.add(bmoveList[i]);
		}
	}

	public BmoveSet() {
		super();
	}

	/**
	 * @param bmove
	 */
	public void addBmove(String bmove) {
		this.bmoveList.add(bmove);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		for (String str : bmoveList) {
			buf.append(str);
		}
		buf.append("}");
		return buf.toString();
	}
}
