/*
 * Chooses a supporting position for a player when the ball is near it. thinkStep checks whether
 * the ball lies in a 32 by 16 rectangle or a radius-4 circle around the player. If so, it sets
 * benefit to 0.3 and aims the main action at a point 20% further along x than the ball, offset
 * sideways by an amount that depends on y; otherwise benefit drops to 0. successBenefit returns
 * the benefit stored by the last thinkStep, or 0 while the player can kick the ball.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class PlayOnDefenseMidfielderMoveBehaviour extends AbstractBehaviour{
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Written by thinkStep and read by successBenefit; it starts at 0, so the behaviour offers
	 * nothing before its first think step.
	 */
	private double benefit = 0;

	
	@Override
	public void init() {
		// NOP		
	}

	@Override
	public double successBenefit() {
		Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Configuration conf = getWorld().getConfig();
		if (me.canKick(ball, conf)) {
			return 0;
		}
		return benefit;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Vektor ballPos = super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition();
		double ball_x = ball.getPosition().getX();
		double ball_y = ball.getPosition().getY();
		// The sideways offset grows with the ball's y: at ball_y = 10 it is 3 + 4 = 7, and when
		// the ball is within 4 of the player the constant 3 is dropped, giving 4.
		double offsetY = 3 + 0.4 * ball_y;
		double selfY = self.getPosition().getY();
		double x = self.getPosition().getX();
		double y = self.getPosition().getY();
		// Spans 16 either side in x and 8 either side in y around the player's own position.
		Rectangle ballCorridor = new Rectangle(x - 16, y - 8, x + 16, y + 8);
		Circle ballCircle = new Circle(self.getPosition(), 4);
		

		if (ballCircle.inArea(ballPos)) {
			offsetY = ball_y * 0.4;
		} 
		if (ballCorridor.inArea(ballPos) ||  ballCircle.inArea(ballPos)) {
			benefit = 0.3;
		} else {
			benefit = 0;
			return false;
		}
		
		// Below y = -17 the player takes the full offset and between -17 and -1 half of it,
		// mirrored with a minus sign above 1 and above 17; between -1 and 1 it lines up with the
		// ball's y. Example: ball at (-20, 10), player at y = -5, ball outside the circle gives x
		// = -24, y = 10 + 7 * 0.5 = 13.5.
		if (selfY < -17) {
			x = ball_x + ball_x * 0.2;
			y = ball_y + offsetY;
		}
		if (selfY >= -17 && selfY < -1) {
			x = ball_x + ball_x * 0.2;
			y = ball_y + offsetY * 0.5;
		}
		if (selfY > -1 && selfY < 1) {
			x = ball_x + ball_x * 0.2;
			y = ball_y;
		}
		if ((selfY > 1) && (selfY <= 17)) {
			x = ball_x + ball_x * 0.2;
			y = ball_y - offsetY * 0.5;
		}
		if ((selfY > 17)) {
			x = ball_x + ball_x * 0.2;
			y = ball_y - offsetY;
		}
		
		
		
		Vektor newPosition = new Vektor();
		newPosition.setX(x);
		newPosition.setY(y);
		// A target outside the 105 by 68 field zeroes the benefit and leaves mainAction as it was.
		if (x < -52.5 || x > 52.5 || y < -34 || y > 34) {
			benefit = 0.00;
		} else {
			mainAction = getReachAction(newPosition);
		}
		
		return false;
	}	

}
