/*
 * Caches the own player and the current ball in init, but reports zero benefit and zero
 * probability, and its thinkStep sets no main action and returns false.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class PlayOnOffenseDefenderMoveBehaviour extends AbstractBehaviour {
	
	Player self;
	
	Ball ball;

	@Override
	public void init() {
		this.self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		this.ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
	}

	@Override
	public double successBenefit() {
		return 0;
	}

	@Override
	public double successProbability() {
		return 0;
	}

	@Override
	protected boolean thinkStep() {
		return false;
	}

}
