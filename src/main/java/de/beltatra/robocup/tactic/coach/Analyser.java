package de.beltatra.robocup.tactic.coach;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.LinkedList;

/**
 * Coach analysers are driven by preCondition(), then analyse(), which fills the action list
 * through addAction(). After getActions(), reset() empties the list again.
 */
public abstract class Analyser {

	private WorldModel world = null;

	/**
	 * The list of actions which are created by the analyser.
	 * 
	 */
	final private LinkedList<Action> actions = new LinkedList<Action>();

	/**
	 * Abstract constructor which requires a reference to the worldModel during
	 * the context creation. If the analyser is created without a reference to
	 * the worldModel it will not work!
	 * 
	 * @param world
	 */
	public Analyser(final WorldModel world) {
		this.world = world;
	}

	/**
	 * Adds an action to the list returned with getActions() method.
	 * 
	 * @param action
	 *            the action to add
	 */
	public void addAction(final Action action) {
		// Null actions are dropped, so the list never holds null.
		if (action != null) {
			actions.add(action);
		}
	}

	/**
	 * Abstract analyse() method which has to be overwritten by the concrete
	 * analyser implementation and should contain the main analyses work. Also
	 * the objects returned by getActions() method should be added by the
	 * implementation of this method.
	 */
	public abstract void analyse();

	/**
	 * Returns the list of actions which are created by the analyser. Can be
	 * even empty.
	 * 
	 * @return the list of actions.
	 */
	public LinkedList<Action> getActions() {
		// This is the live list, not a copy, and it keeps growing until reset() is called.
		return actions;
	}

	/**
	 * @return Returns the world.
	 */
	public WorldModel getWorld() {
		return world;
	}

	/**
	 * Initialisation hook for concrete analysers.
	 */
	public void init() {
		// Do nothing at the moment
	}

	/**
	 * Abstract preCondition() method which implements the necessary
	 * preconditions to analyse. It has to be implemented by the particular
	 * implementation of the analyser. Normally a analyser should be running
	 * only for a particular play mode.
	 * 
	 * @return true if the precondition is true, otherwise false
	 */
	public abstract boolean preCondition();

	/**
	 * This method resets the action list without destroying it. That means
	 * after calling this method you can use the analyser to produce a new
	 * analysis.
	 */
	public void reset() {
		// clear() keeps the same list instance, so references taken from getActions() stay valid
		// and see it empty.
		actions.clear();
	}

	/**
	 * This method sets the reference to the particular worldModel. A reference
	 * to the worldModel has to be set before calling the analyse() method. Can
	 * be used to swap the world model.
	 * 
	 * @param world
	 *            the world to set
	 */
	public void setWorld(final WorldModel world) {
		this.world = world;
	}

}
