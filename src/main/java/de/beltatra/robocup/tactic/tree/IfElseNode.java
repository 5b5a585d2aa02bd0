package de.beltatra.robocup.tactic.tree;

import de.beltatra.robocup.tactic.Tactic;
import de.beltatra.robocup.tactic.behaviour.AbstractBehaviour;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.LinkedList;
import java.util.List;

/**
 * An IfElseNode extends the functionality of its super class by the
 * possibility to hang subtrees on "else" paths.
 *
 */
public class IfElseNode extends Node {

	/**
	 * Default serial version uid.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Subtrees to execute when current node condition fails.
	 */
	protected List<Node> elseNodes = new LinkedList<Node>();

	/**
	 * Returns the subtrees to be executed when current node condition fails.
	 */
	public List<Node> getElseNodes() {
		// Returns the live list, so changes made by the caller alter the else branch directly.
		return this.elseNodes;
	}

	/**
	 * Evaluates the condition of this node. If the condition was true the
	 * options() methods of all child nodes are called. If it was false, the
	 * options() methods of the elseNodes are called.
	 */
	public void options(List<AbstractBehaviour> states) {
		// The condition is evaluated once per call, and exactly one of the two branches is
		// visited.
		if (preCondition()) {
			// With null states neither branch is visited, unlike Node, which passes null on to its
			// children.
			if (states != null) {
				for (Node child : super.getChildNodes()) {
					child.options(states);
				}
			}
		} else {
			if (states != null) {
				for (Node child : this.elseNodes) {
					child.options(states);
				}
			}
		}
	}

	/**
	 * Sets the subtrees to be executed when current node condition fails.
	 */
	public void setElseNodes(List<Node> elseNodes) {
		// The given list is kept, not copied. setTactic, setWorld and getNode iterate it, so it
		// must not be null.
		this.elseNodes = elseNodes;
	}

	/**
	 * Else subtrees are not among the child nodes, so the tactic has to be passed on to them here
	 * as well.
	 */
	public void setTactic(Tactic t) {
		super.setTactic(t);
		for (Node n : this.getElseNodes()) {
			n.setTactic(t);
		}
	}

	public void setWorld(WorldModel world) {
		super.setWorld(world);
		for (Node n : this.getElseNodes()) {
			n.setWorld(world);
		}
	}

	public AgentTreeNode getNode(String name) {
		StringBuffer str = new StringBuffer();
		str.append(this.getCondition() == null ? name : this.getCondition()
				.toString());
		AgentTreeNode node = new AgentTreeNode(str.toString());

		AgentTreeNode ifPart = new AgentTreeNode("true");
		AgentTreeNode elsePart = new AgentTreeNode("false");
		node.add(ifPart);
		node.add(elsePart);

		for (Node n : this.getChildNodes()) {
			AgentTreeNode child;
			// A subtree that throws is shown as a labelled error leaf, so the rest of the debug
			// tree is still built.
			try {
				child = n.getNode(n.getName());
			} catch (RuntimeException e) {
				child = new AgentTreeNode(n.getName() + " !E: " + e);
			}
			if (child != null)
				ifPart.add(child);
		}
		for (Node n : this.getElseNodes()) {
			AgentTreeNode child;
			try {
				child = n.getNode(n.getName());
			} catch (RuntimeException e) {
				child = new AgentTreeNode(n.getName() + " !E: " + e);
			}
			if (child != null)
				elsePart.add(child);
		}
		return node;
	}
}
