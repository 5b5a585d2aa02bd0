/*
 * Kicks the ball as hard as possible toward the opponent goal in one think step: near the goal it
 * aims at the goal position itself, otherwise at the goal line level with the ball.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;

public class BallKickAdvanceBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;
	
	private final Vektor posToKickTo = Vektor.getDummyInstance();
	
    @Override
    public void init(){
    }
    
	@Override
	public double successBenefit() {
		return 0.1;
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		Ball ball = getBall();
		Flag goalOther = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER);
		// Only the x gap counts: a gap of 20 aims straight at the goal, while a gap of 30 keeps
		// the ball's y and moves the target only to the goal's x.
		if (Math.abs(ball.getPosition().getX() - goalOther.getPosition().getX()) <= 25) {
			posToKickTo.copy(goalOther.getPosition());
		} else {
			posToKickTo.copy(ball.getPosition());
			posToKickTo.setX(goalOther.getPosition().getX());
		}
		setMainAction(KickActionFactory.kickFastest(getSelf(), ball, posToKickTo, getConfig()));
		return false;
	}


}
