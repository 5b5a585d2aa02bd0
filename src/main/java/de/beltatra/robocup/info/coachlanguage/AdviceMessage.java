/*
 * Collects Tok objects in insertion order, filled by either constructor or addTok, and toString
 * writes them as one advice clause: "(advice " followed by each token's text, then ")".
 */
package de.beltatra.robocup.info.coachlanguage;

import java.util.LinkedList;

/**
 * AdviceMessage
 *
 */
public class AdviceMessage {

	/**
	 * @param tokList
	 */
	public AdviceMessage(LinkedList<Tok> tokList) {
		super();
		// Keeps the caller's list itself, so later changes to that list show up here.
		this.tokList = tokList;
	}

	/**
	 * @param tokList
	 */
	public AdviceMessage(Tok[] tokList) {
		super();
		this.tokList = new LinkedList<Tok>();
		for (int i = 0; i < tokList.length; i++) {
			this.tokList.add(tokList[i]);
		}
	}

	public AdviceMessage() {
		super();
	}

	private LinkedList<Tok> tokList = new LinkedList<Tok>();

	/**
	 * @param tok
	 */
	public void addTok(Tok tok) {
		tokList.add(tok);
	}

	/** @return the tokList */
	public LinkedList<Tok> getTokList() {
		return tokList;
	}

	/** @param tokList the tokList to set */
	public void setTokList(LinkedList<Tok> tokList) {
		this.tokList = tokList;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("(advice ");
		for (Tok t : tokList) {
			// No space is inserted between tokens.
			buf.append(t.toString());
		}
		buf.append(")");
		return buf.toString();
	}
}
