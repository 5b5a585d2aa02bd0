package de.beltatra.robocup.math.graph.voronoi.tree;

import de.beltatra.robocup.math.graph.voronoi.Event;

/**
 * Base of the beach-line tree: Fork is an inner node, Leaf an arc. Instances are pooled and reused
 * after reset.
 */
public abstract class Node {

	

	/**
	 * returns the leaf whose arc lies at the given site event
	 */
	public abstract Leaf find(Event siteEvent);

	protected Fork parent = null;

	public Fork getParent() {
		return parent;
	}

	/**
	 * will create and return a new root
	 */
	public abstract Node insert(Event siteEvent);

	/**
	 * Clears the parent link so a pooled node starts detached.
	 */
	public void reset() {
		parent = null;
	}

	public void setParent(Fork parent) {
		this.parent = parent;
	}

	protected VoronoiStatusTree tree;

	public abstract void toString(StringBuilder sb, int tabs);
}
