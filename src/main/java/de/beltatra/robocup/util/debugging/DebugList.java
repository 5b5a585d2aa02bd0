package de.beltatra.robocup.util.debugging;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Eine Vollwertige Liste zum logging
 * 
 * 
 */
public class DebugList<T extends NodeVisualizer> extends ArrayList<T>
		implements NodeVisualizer {

	/**
	 * The serial Version UID for this Serializable class
	 */
	private static final long serialVersionUID = -9021966504687130654L;

	/**
	 * Children are labelled by 1-based position, so the third item becomes "3". Items must not be
	 * null.
	 */
	@Override
	public AgentTreeNode getNode(String name) {
		AgentTreeNode agt = new AgentTreeNode(name);
		int i = 1;
		for (T item : this) {
			agt.add(item.getNode(Integer.toString(i)));
			i++;
		}
		return agt;
	}

	/**
	 * Ab hier folgen die Konstruktoren der ArrayList
	 */

	/**
	 * Unqualified Constructor, creates empty DebugList
	 */
	public DebugList() {
		super();
	}

	/**
	 * Constructs the DebugList from an Collection
	 * 
	 * @param c
	 *            the content of the main Collection
	 */
	public DebugList(Collection<T> c) {
		super(c);
	}

}
