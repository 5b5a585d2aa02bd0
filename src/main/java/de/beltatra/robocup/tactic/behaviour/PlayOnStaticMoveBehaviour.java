/*
 * Keeps each outfield player at a fixed offset from the ball. The ball's y is halved, the offset
 * for the player's shirt number is added, and the result is clamped to the field before a move
 * action is built. The goalie gets benefit 0 and no action; every other player gets a constant
 * 0.5.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class PlayOnStaticMoveBehaviour extends AbstractBehaviour {

	// TODO: Check, what parameter could be configurable
	
	private static final long serialVersionUID = 1L;
	

	private Player self;
	
	/**
	 * Offsets for shirt numbers 2 to 11 in order, looked up at index number - 2.
	 */
	private static Vektor[] POSITIONS = { 
		new Vektor(Vektor.VektorType.XY, -20, -21),
		new Vektor(Vektor.VektorType.XY, -22, -7),
		new Vektor(Vektor.VektorType.XY, -22, 7),
		new Vektor(Vektor.VektorType.XY, -20, 21),
		new Vektor(Vektor.VektorType.XY, -10, -15),
		new Vektor(Vektor.VektorType.XY, -5, -5),
		new Vektor(Vektor.VektorType.XY, -5, 5),
		new Vektor(Vektor.VektorType.XY, -10, 15),
		new Vektor(Vektor.VektorType.XY, 5, -10),
		new Vektor(Vektor.VektorType.XY, 5, 10)
	};
	
	@Override
	public void init() {
		this.self = super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);		 
	}

	@Override
	public double successBenefit() {
		if (self.isGoalie()) {
			return 0;
		}
		return 0.5;
	}

	@Override
	public double successProbability() {
		return 1;
	}
	
	@Override
	protected boolean thinkStep() {
		Ball ball = super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		if (!self.isGoalie()) {
			// Example: ball at (10, 20) for player 7: halving y gives (10, 10), and adding the
			// entry (-5, -5) gives a target of (5, 5).
			Vektor target = ball.getPosition().cloned();
			target.setY(target.getY() / 2);
			target = target.add(POSITIONS[self.getNumber() - 2]);
			// keep the target inside the field
			target.setX(Math.min(target.getX(), 52.5));
			target.setX(Math.max(target.getX(), -52.5));
			target.setY(Math.min(target.getY(), 34.0));
			target.setY(Math.max(target.getY(), -34.0));
	
			mainAction = MovementActionFactory.moveToPos(target, super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
		}
		
		return false;
	}

}
