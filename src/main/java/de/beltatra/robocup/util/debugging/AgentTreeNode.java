package de.beltatra.robocup.util.debugging;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class which represents the Tree used for Visualization
 * 
 */
public class AgentTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;
	/**
	 * Null means this node refers to no resource. It is only changed through setResource.
	 */
	private Enum<?> resource = null;

	/**
	 * Constructor for this class.
	 * 
	 * @param o
	 *            String
	 */
	public AgentTreeNode(Object o) {
		// The user object is what the tree displays, through its toString.
		super(o);
	}

	/**
	 * Get the Resource associated to this Node or null if node doesn't refer to
	 * a resource.
	 * 
	 * @return resource
	 */
	public Enum<?> getResource() {
		return resource;
	}

	/**
	 * If this node refers to a resource a colorcoded icon can be associated.
	 * 
	 * @param resource
	 *            the Resource, which can be red, yellow and green
	 */
	public void setResource(Enum<?> resource) {
		this.resource = resource;
	}

}
