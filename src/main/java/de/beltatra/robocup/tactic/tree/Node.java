package de.beltatra.robocup.tactic.tree;

import de.beltatra.robocup.tactic.Tactic;
import de.beltatra.robocup.tactic.behaviour.AbstractBehaviour;
import de.beltatra.robocup.tactic.condition.Condition;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour tree node class.
 * The tree class consists of this class as the tree element.
 * All nodes are connected by parent-child relations. They can have a condition
 * and deploy subtress or add behaviour choices to the player when the condition
 * is fulfilled.
 *
 */
public class Node implements NodeVisualizer {

	/**
	 * Default serial uid.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The world model passed to this node and its children.
	 */
	private WorldModel world = null;

	/**
	 * The tactic this node is member of.
	 */
	private Tactic tactic = null;

	/**
	 * List of child nodes.
	 */
	private final ArrayList<Node> childNodes = new ArrayList<Node>();

	/**
	 * A condition needed when some subtrees or a leaf shall be only available
	 * when the condition is fulfilled.
	 */
	private Condition condition = null;

	
	/**
	 * Returns the list of child nodes.
	 * @return the list of child nodes.
	 */
	public ArrayList<Node> getChildNodes() {
		// Returns the live list. setChildNodes refills this same list, so earlier references see
		// the new children.
		return this.childNodes;
	}

	/**
	 * Returns the condition of this node.
	 * @return the condition of this node.
	 */
	public Condition getCondition() {
		return condition;
	}

	/**
	 * Returns the simple name of the class of this node.
	 * @return the simple name of the class of this node.
	 */
	public String getName() {
		// Subclasses get their own simple class name. getNode callers pass this as the label used
		// when there is no condition.
		return this.getClass().getSimpleName();
	}

	/**
	 * Builds the debug view. It is labelled by the condition's toString() if set, else by name.
	 * Children are added recursively, and null results are left out.
	 */
	public AgentTreeNode getNode(String name) {
		StringBuffer str = new StringBuffer();
		str.append(this.getCondition() == null ? name : this.getCondition()
				.toString());
		AgentTreeNode node = new AgentTreeNode(str.toString());
		for (Node n : this.getChildNodes()) {
			AgentTreeNode child = n.getNode(n.getName());
			if (child != null)
				node.add(child);
		}
		return node;
	}

	/**
	 * Returns the tactic this node is member of.
	 * @return the tactic this node is member of or null when it is not set.
	 * @see Node#setTactic(Tactic)
	 */
	public Tactic getTactic() {
		return this.tactic;
	}

	/**
	 * Returns the world model passed to this node.
	 * @return the world model passed to this node.
	 */
	public WorldModel getWorld() {
		return world;
	}

	/**
	 * When being called during the call of the same method on the tree by
	 * higher level nodes, it decides whether it has to call the options()
	 * methods on its child nodes, that is whether its condition (if any) is
	 * fulfilled. 
	 * First it checks its own condition. Then it calls the options() methods
	 * of its children.
	 * @param states A list of currently active (that is executable) behaviours.
	 */
	public void options(List<AbstractBehaviour> states) {
		// When the condition fails, the whole subtree is skipped and adds nothing to states.
		if (preCondition()) {
			for (Node child : this.childNodes) {
				child.options(states);
			}
		}
	}

	/**
	 * This method performs the check of the own condition (as long as it is is
	 * not null) in order to decide whether to call the options() methods of its
	 * child nodes.
	 * @return true when there is no own condition or this has been fulfilled.
	 */
	protected final boolean preCondition() {
		// A node without a condition always passes.
		if (this.condition == null)
			return true;
		return this.condition.evalCondition();
	}

	/**
	 * Sets the list of child nodes.
	 * @param children the new ArrayList holding the tree's children
	 */
	public void setChildNodes(ArrayList<Node> children) {
		// Clears and refills because the field is final. children must not be null. Passing
		// getChildNodes() itself empties it first, so the node ends up without children.
		this.childNodes.clear();
		this.childNodes.addAll(children);
	}

	/**
	 * Sets the condition which must be fulfilled when options() is called on
	 * this node before any options() methods on any child node can be called.
	 * @param condition the condition which must be fulfilled when options() is
	 * called on this node before any options() methods on any child node can be
	 * called.
	 */
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	/**
	 * Sets the tactic as field of this node (and will recursively set this
	 * field on all child nodes).
	 * @param t the tactic that would be set as field of this node (and
	 * will recursively set this field on all child nodes).
	 */
	public void setTactic(Tactic t) {
		// Sets its own field before descending, so the whole subtree shares one tactic.
		this.tactic = t;
		for (Node n : childNodes) {
			n.setTactic(t);
		}
	}

	/**
	 * Takes the passed world model and saves it as field of this node and of
	 * all its children. Method is necessary to pass the current active world
	 * model from the TacticTree to its nodes. Also sets the world in the
	 * condition this node has.
	 * @param world passed world model to be saved all nodes as "world". 
	 */
	public void setWorld(WorldModel world) {
		this.world = world;
		// The condition evaluates against the world, so it is updated together with the node and
		// before the children.
		if (this.getCondition() != null) {
			this.getCondition().setWorld(world);
		}
		for (Node n : childNodes) {
			n.setWorld(world);
		}
	}
}
