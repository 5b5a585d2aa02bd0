package de.beltatra.robocup.tactic.tree;

import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.tactic.behaviour.AbstractBehaviour;
import de.beltatra.robocup.tactic.debugging.StateInfo;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The TacticTree implements the well known behaviour trees.
 *
 */
public class TacticTree {

	/**
	 * The world model passed to all tree nodes.
	 */
	private WorldModel world;

	/**
	 * The root node is the entry point node for all work the tactic tree will
	 * do. Note: After creation the root node must be set with
	 * {@link #setRoot(Node)} in order to have a fully functional tactic (tree).
	 * @see TacticTree#setRoot(Node)
	 */
	private Node root;

	/**
	 * The currently highest assessment. Used for evaluating the best
	 * {@link #currentBestBehaviour}.
	 */
	private double currentAssessment = -1;

	/**
	 * The AbstractBehaviour with the currently highest assessment.
	 */
	private AbstractBehaviour currentBestBehaviour = null;

	/**
	 * The action set which is reset before each thinking process. It is
	 * returned by {@link #getBestActions()} when there is no best behaviour.
	 * @see #getBestActions()
	 */
	private final ActionSet actions;

	/**
	 * The debugStateInfo field where all state information items of all
	 * AbstractBehaviours are received from calling each
	 * {@link AbstractBehaviour#getStateInfo(String)} while thinking. Can be
	 * fetched with {@link #getDebugOptions()}.
	 */
	private final LinkedList<StateInfo> debugStateInfo = new LinkedList<StateInfo>();

	/**
	 * The state information of the currently best behaviour.
	 */
	private StateInfo bestStateInfo = new StateInfo();

	/**
	 * Switch for indicating that the iteration process can be stopped because
	 * an action has already been returned.
	 */
	private volatile boolean actionAlreadyReturned = false;

	/**
	 * The number of the current thinking step. At each of these thinking steps
	 * all active {@link AbstractBehaviour}s are executed and may do incremental
	 * assessment in {@link AbstractBehaviour#doThinkStep()}.
	 */
	private int thinkStep = 0;

	/**
	 * Creates an empty tactic tree with no root node (that is {@link #root} is
	 * null).
	 */
	public TacticTree() {
		actions = new ActionSet();
	}

	/**
	 * Thinks about which action is the best. Collects the currently active
	 * behaviours from the tree and lets them think step by step until all of
	 * them are done or the best actions have been fetched. Behaviours are
	 * removed when {@link AbstractBehaviour#doThinkStep()} returns false or
	 * throws.
	 */
	public void calculateBestAction() {
		// Cleared under the same lock getBestActions uses to set it. Once that call sets it, both
		// loops below stop.
		synchronized (this) {
			actionAlreadyReturned = false;
		}

		// -1 is the start value: a behaviour only becomes best with an assessment above -1. If
		// none gets there, getBestActions returns the reset action set.
		currentAssessment = -1;
		currentBestBehaviour = null;
		actions.reset();

		// obtain all currently active behaviours
		final List<AbstractBehaviour> behaviours = new DebuggingLinkedList<AbstractBehaviour>();
		// root must be set via setRoot before this call. Behaviours are collected fresh on each
		// call, then reset before they are initialised.
		root.options(behaviours);
		resetStates(behaviours);

		initStates(behaviours);


		// while there are behaviours to be iterated, do an iteration step over
		// all current behaviours
		final LinkedList<AbstractBehaviour> toDelete = new DebuggingLinkedList<AbstractBehaviour>();

		debugStateInfo.clear();
		// Stays null until some behaviour beats the start assessment.
		bestStateInfo = null;

		// reset time step
		thinkStep = 0;
		double ass;

		// iterate as long as their are some behaviours
		while (!behaviours.isEmpty() && !actionAlreadyReturned) {
			final Iterator<AbstractBehaviour> iterator = behaviours.iterator();

			// clear list to store entries which shall be removed afterwards
			toDelete.clear();

			AbstractBehaviour currentBehaviour = null;
			// iterate over all currently active behaviours
			while (iterator.hasNext() && !actionAlreadyReturned) {
				currentBehaviour = iterator.next();

				// thinkStep the current behaviour
				boolean goOn;

				// A behaviour that throws in doThinkStep or getAssessment is dropped for the rest
				// of this call. It is not considered for best or debug info in that round.
				try {
					synchronized (this) {
						goOn = currentBehaviour.doThinkStep();
					}

					ass = currentBehaviour.getAssessment();
				} catch (RuntimeException e) {
					e.printStackTrace();
					toDelete.add(currentBehaviour);

					// next iteration
					continue;
				}

				// possibly store new maximum
				if (ass > currentAssessment) {
					// Assessment, best behaviour and its state info are written together under the
					// lock, so getBestActions sees a matching set.
					synchronized (this) {
						currentAssessment = ass;
						currentBestBehaviour = currentBehaviour;
						bestStateInfo = currentBehaviour
								.getStateInfo(thinkStep + " : ");
					}
				}

				// save debug
				debugStateInfo.add(currentBehaviour.getStateInfo(thinkStep
						+ " : "));

				// add current behaviour to removal list
				if (!goOn) {
					// Finished behaviours are collected and removed only after the round, so the
					// list is not changed while it is iterated.
					toDelete.add(currentBehaviour);
				}
			}

			// remove elements which have been done with their thinking work
			thinkStep++;
			// removeAll drops every entry equal to a collected one.
			behaviours.removeAll(toDelete);
		}
	}

	/**
	 * True when an action has already been returned.
	 * @return true when an action has already been returned.
	 * @see #actionAlreadyReturned
	 */
	public boolean isActionAlreadyReturned() {
		return this.actionAlreadyReturned;
	}

	/**
	 * @return the actions
	 */
	public ActionSet getActions() {
		return actions;
	}

	/**
	 * Returns the best actions calculated from the most promising behaviour.
	 * @return the actions of the most promising behaviour.
	 */
	public ActionSet getBestActions() {
		AbstractBehaviour bestBehaviour = null;
		ActionSet actions = null;
		try {
			synchronized (this) {
				bestBehaviour = this.currentBestBehaviour;
				actions = this.actions;
				// Fetching the actions makes a running calculateBestAction stop after its current
				// behaviour.
				actionAlreadyReturned = true;

				// when no behaviours are found, use currentbest with null values, which
				// will result in a nop action.
				if (actions == null || bestBehaviour == null) {
					;
				} else {
					actions = bestBehaviour.getActionSet();
					bestStateInfo = bestBehaviour.getStateInfo("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actions;
	}

	/**
	 * @return the bestStateInfo
	 */
	public StateInfo getBestBehaviourInfo() {
		return bestStateInfo;
	}

	/**
	 * 
	 * @return the current best behaviour (if needed).
	 */
	public AbstractBehaviour getCurrent() {
		return this.currentBestBehaviour;
	}

	/**
	 * Returns a list of all saved state information from the last thinking
	 * process. This is only to be used for debugging.
	 * @return the debugStateInfo
	 */
	public List<StateInfo> getDebugOptions() {
		// Returns the live list, which the next calculateBestAction clears.
		return debugStateInfo;
	}

	/**
	 * Returns the whole root node created to be used as root node. The returned
	 * {@link AgentTreeNode} represents the tree constructed as tactic tree.
	 * @return the whole root node created to be used as root node. The returned
	 * {@link AgentTreeNode} represents the tree constructed as tactic tree.
	 */
	public AgentTreeNode getDebugTree() {
		// Requires root to be set.
		return this.root.getNode("TacticTree");
	}

	/**
	 * The root node is the entry point node for all work the tactic tree will
	 * do. Note: After creation the root node must be set with
	 * {@link #setRoot(Node)} in order to have a fully functional tactic (tree).
	 * @see TacticTree#setRoot(Node)
	 * @return the root node of this tactic tree.
	 */
	public Node getRoot() {
		return root;
	}

	/**
	 * Returns the current world model.
	 * @return the world model passed to all tree nodes.
	 */
	public WorldModel getWorld() {
		return world;
	}

	/**
	 * Prepares given list of states for thinking.
	 * 
	 * @param states
	 *            the list of states to be initialized
	 */
	public void initStates(final List<AbstractBehaviour> states) {
		for (AbstractBehaviour state : states) {
			state.init();
		}
	}

	/**
	 * Resets given list of states.
	 * 
	 * @param states
	 *            the list of states to be resetted
	 */
	public void resetStates(final List<AbstractBehaviour> states) {
		for (AbstractBehaviour state : states) {
			state.reset();
		}
	}

	/**
	 * @param node
	 *            the root to set
	 */
	public void setRoot(final Node node) {
		this.root = node;
	}

	/**
	 * Saves the current world model and informs all tree nodes of this change.
	 * @param world the world model which will be distributed to all tree nodes.
	 */
	public void setWorld(WorldModel world) {
		this.world = world;
		// Requires root to be set. The world is passed through the whole tree and into the node
		// conditions.
		this.root.setWorld(world);
	}
}
