package de.beltatra.robocup.tactic;

import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.action.InitAction;
import de.beltatra.robocup.util.debugging.NodeVisualizer;

/**
 * The decision part of an agent. The synchro either calls {@link #calculateBestAction()} on its
 * own thread, or runs the tactic as a thread, wakes it with notifyAll on the tactic and polls
 * {@link #calculationToDo()} until it fetches {@link #getBestActions()}.
 */
public interface Tactic extends Runnable {

	/**
	 * @return the command the agent sends first; also tells team name and kind of agent
	 */
	InitAction getInitAction();

	/**
	 * @return the debug view of the tactic
	 */
	NodeVisualizer getNodeVisualizer();

	/**
	 * Makes one complete decision on the caller's thread.
	 */
	void calculateBestAction();

	/**
	 * Returns the best actions found so far and stops a running calculation.
	 * 
	 * @return the actions, or null
	 */
	ActionSet getBestActions();

	/**
	 * @return true while the calculation for the current cycle was requested but is not finished
	 */
	boolean calculationToDo();
}
