/*
 * Moves the goalkeeper between two fixed waiting points on the x axis, chosen by which half the
 * ball is in. Once within 3 of the chosen point, the goalkeeper turns to face the ball instead.
 * Benefit 0.3 and probability 1 are constant.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class PlayOnOffenseGoalieMoveBehaviour extends AbstractBehaviour {
	
	Player self;
	
	Ball ball;
	
	Vektor goal;
		
	/**
	 * nearGoal at x = -47 is used while the ball has negative x; ballOnTheOtherSide at x = -36 is
	 * used while the ball has positive x.
	 */
	Vektor nearGoal = new Vektor(Vektor.VektorType.XY,-47,0);
	Vektor ballOnTheOtherSide = new Vektor(Vektor.VektorType.XY, -36, 0);
	
	double maxDistanceToGoal;

	@Override
	public void init() {
		this.self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		this.ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		this.goal = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN).getPosition();
	}

	@Override
	public double successBenefit() {
		return 0.3;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		// A ball exactly at x = 0 matches neither branch, so mainAction keeps its previous value.
		if (this.ball.getPosition().getX() < 0.0) {
			// Within 3 of the waiting point the keeper only turns its body toward the ball;
			// farther away it moves back with moveToPos.
			if (this.self.getDistance(this.nearGoal) < 3) {
				this.mainAction = MovementActionFactory.turnBodyToPoint(this.self, this.ball.getPosition(), getWorld().getConfig());
			} else {
				this.mainAction = MovementActionFactory.moveToPos(this.nearGoal, getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
			}
		} else if (this.ball.getPosition().getX() > 0.0) {
			if (this.self.getDistance(this.ballOnTheOtherSide) < 3) {
				this.mainAction = MovementActionFactory.turnBodyToPoint(this.self, this.ball.getPosition(), getWorld().getConfig());
			} else {
				this.mainAction = MovementActionFactory.moveToPos(this.ballOnTheOtherSide, getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
			}
		}
		
		return false;
	}

}
