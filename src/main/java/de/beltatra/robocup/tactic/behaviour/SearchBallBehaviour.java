/*
 * Searches for the ball by turning the body 180 degrees on each call, choosing the sign at random
 * with even odds. Both scores are fixed at 1.0.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;

public class SearchBallBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;

	@Override
	public double successBenefit() {
		return 1.0;
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		mainAction = new TurnAction(Math.random() > 0.5 ? 180.0 : -180.0);
		return false;
	}

	@Override
	public void init() {

	}

}
