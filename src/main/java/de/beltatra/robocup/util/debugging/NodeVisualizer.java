package de.beltatra.robocup.util.debugging;

import java.io.Serializable;

/**
 * Daten Strukturen, die angezeigt werden sollen, sollten NodeVisualizer
 * implementieren.
 * 
 */
public interface NodeVisualizer extends Serializable {

	/**
	 * Returns the root of a subtree labelled with name. Implementations are Serializable so they
	 * can be stored with their agent.
	 */
	public AgentTreeNode getNode(String name);

}
