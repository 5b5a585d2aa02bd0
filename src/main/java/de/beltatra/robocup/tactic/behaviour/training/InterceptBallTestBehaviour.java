/*
 * Wraps an InterceptBallBehaviour, passing it the world, resets, ratings and each think step, and
 * measures how long intercepts take. Consecutive active cycles form one episode. A gap of more
 * than one cycle closes the episode: its duration in cycles and its count of TURN actions go into
 * two parallel lists, and their averages are printed to stderr. thinkStep checks for an episode
 * boundary first, then runs the wrapped step and counts a turn when the resulting main action is
 * one.
 */
package de.beltatra.robocup.tactic.behaviour.training;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.tactic.behaviour.AbstractBehaviour;
import de.beltatra.robocup.tactic.behaviour.InterceptBallBehaviour;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Behaviour that always executes the behaviour
 * {@link InterceptBallBehaviour}. It additionally keeps track
 * of the number of required turns to reach the ball. It
 * prints this information to stdErr.
 * 
 * @see InterceptBallBehaviour
 * 
 */
public class InterceptBallTestBehaviour extends AbstractBehaviour {

	private final InterceptBallBehaviour ib = new InterceptBallBehaviour();

	/**
	 * Time of the latest thinkStep. It is null until the first call, which opens the first episode
	 * without recording anything.
	 */
	private Time lastActiveInCycle;

	private Time episodeStartTime;

	private int turnsInEpisode;

	private final List<Integer> timeToReachBall = new LinkedList<Integer>();

	private final List<Integer> turns = new LinkedList<Integer>();

	/**
	 * Example: last active at index 10 and now at 11 keeps the episode going. Now at 13 satisfies
	 * 10 < 12, so the finished episode's length (last active cycle minus start cycle) and its
	 * turns are stored before the counters restart.
	 */
	private void checkIfNewEpisode() {
		final Time now = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
		// start new episode
		if ((lastActiveInCycle == null)
				|| (lastActiveInCycle.getIndex() < now.getIndex() - 1)) {
			if (lastActiveInCycle != null) {
				timeToReachBall.add(lastActiveInCycle.getCycle()
						- episodeStartTime.getCycle());
				turns.add(turnsInEpisode);
			}

			episodeStartTime = getWorld().getTimeCopy(TimeModel.TIME.CURRENT,
					episodeStartTime);
			turnsInEpisode = 0;
			printStatistics();
		}
		lastActiveInCycle = getWorld().getTimeCopy(TimeModel.TIME.CURRENT,
				lastActiveInCycle);
	}

	@Override
	public AgentTreeNode getNode(final String name) {
		final AgentTreeNode node = super.getNode(name);
		node.add(new DefaultMutableTreeNode("test: ?"));
		node.add(ib.getNode("groundBehaviour"));
		return node;
	}

	@Override
	public void init() {
		ib.reset();
	}

	/**
	 * With an empty list this divides 0 by 0 and returns NaN, as happens on the first
	 * printStatistics call.
	 */
	private double mean(final List<? extends Number> values) {
		double sum = 0;
		for (final Number number : values) {
			sum += number.doubleValue();
		}
		return sum / values.size();
	}

	private void printStatistics() {
		final double averageTurns = mean(turns);
		final double averageDuration = mean(timeToReachBall);
		System.err.println("Ball intercept stats: Duration(avrg)="
				+ averageDuration + ", Turns(avrg)=" + averageTurns
				+ " total=" + turns.size());
	}

	@Override
	public void setWorld(final WorldModel world) {
		super.setWorld(world);
		ib.setWorld(world);
	}

	@Override
	public double successBenefit() {
		return ib.successBenefit();
	}

	@Override
	public double successProbability() {
		return ib.successProbability();
	}

	@Override
	public boolean thinkStep() {
		addDebugInformation("test", getWorld().getTimeRef(TimeModel.TIME.CURRENT));
		// Must run before the wrapped step, so a turn chosen in the first cycle of a new episode
		// is counted after turnsInEpisode was reset to zero.
		checkIfNewEpisode();
		final boolean res = ib.doThinkStep();
		mainAction = ib.getMainAction();
		if (mainAction != null
				&& mainAction.getType() == Action.ACTION_TYPE.TURN) {
			turnsInEpisode++;
		}
		return res;
	}
}
