/*
 * Sends the player toward the ball each step with a reach action, with benefit 0.9 while the ball
 * is out of kick range and 0 once it can be kicked.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Vektor;

public class GoToBallBehaviour extends AbstractBehaviour {
	/** Serial Version UID. */
	private static final long serialVersionUID = 9167645973552610933L;
	private final Circle targetAreaDummy = new Circle(new Vektor(), 0.0);
	private double benefit;

	@Override
	public void init() {
	}

	@Override
	public double successBenefit() {
		// Value from the last thinkStep; 0.0 before the first one.
		return benefit;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		if (getSelf().canKick(getBall(), getConfig()) == true) {
			benefit = 0.0;
		} else {
			benefit = 0.9;
		}

		this.setMainAction(getReachAction(getBall().getPosition()));
		return false;
	}

}
