package de.beltatra.robocup.tactic.trainer.constraints;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.gui.GUIVisualizer;
import de.beltatra.robocup.util.spring.Bean;
import de.beltatra.robocup.util.spring.SpringSerializable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Constraints are used to ensure the computed state is legal. These
 * constraints are checked for each state if they apply to the {@code Action}.
 * 
 */
public abstract class Constraint implements NodeVisualizer, SpringSerializable,
		GUIVisualizer, ActionListener {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private Constraint parent = null;
	protected GUIRefreshble callBack = null;

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes every event source is a Component; any other source throws
		// ClassCastException.
		Component comp = (Component) e.getSource();

		if (comp instanceof JMenuItem) {
			JMenuItem item = (JMenuItem) comp;
			// Only the "DELETE" item acts. It exists only when parent is set (see
			// addGUIComponents), and the parent is taken to be a ListConstraint.
			if ("DELETE".equals(item.getText())) {
				((ListConstraint) parent).getConstraints().remove(this);
				if (callBack != null) {
					callBack.refresh(false);
				}
			}
		}
	}

	@Override
	public void addGUIComponents(JPopupMenu menu) {
		// callBack is replaced on every menu build, so refreshes go to the menu built most
		// recently.
		if (menu instanceof GUIRefreshble) {
			callBack = (GUIRefreshble) menu;
		} else {
			callBack = null;
		}

		// A constraint with no parent, such as a root list, gets no DELETE item.
		if (parent != null) {
			JMenuItem item = new JMenuItem("DELETE");
			item.addActionListener(this);
			menu.add(item);
		}
	}

	/**
	 * Ckecks if the constraints applies for the given action.
	 * 
	 * @param action
	 * @return true if the constraint applies else false
	 */
	public abstract boolean appliesFor(Action action);

	@Override
	public AgentTreeNode getNode(String name) {
		// The name shown by toString is set only here, so it is "" until getNode has been called.
		this.name = name;
		AgentTreeNode node = new AgentTreeNode(this);
		return node;
	}

	public Constraint getParent() {
		return parent;
	}

	/**
	 * Return true if the given state fulfills this constraint.
	 * 
	 * @param action
	 * @return true if the constraint is satisfied else false
	 */
	public abstract boolean isSatisfied(Action action);

	public void setParent(Constraint parent) {
		this.parent = parent;
	}

	@Override
	public Bean toSpringXMLBean() {
		Bean bean = new Bean(this);
		return bean;
	}

	@Override
	public String toString() {
		return name;
	}
}
