/*
 * Rates and steers the goalie at the ball. It goes to the ball until it can kick, then turns by 0
 * while STANDARD_COUNT is above half of DROP_BALL_TIME. init caches self and ball, so it must run
 * before the other methods.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class GoalKickOwnBehaviour extends AbstractBehaviour {

  private static final long serialVersionUID = 1L;

  private Player self;
  private Ball ball;
  private double benefit, probability;

  @Override
  public void init() {
    self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
    ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
  }

  @Override
  public double successBenefit() {
    // benefit is set by thinkStep to 1.0 or 0.2 and starts at 0.0, so a goalie reports 0.0 until a
    // step has run with the ball kickable.
    if (!self.isGoalie()) benefit = 0.0;
    return benefit;
  }

  @Override
  public double successProbability() {
    if (self.isGoalie()) probability = 1.0;
    else probability = 0.0;
    return probability;
  }

  @Override
  protected boolean thinkStep() {


    int timeLeft = this.getWorld().getIntValue(IntegerModel.INT_MEMO.STANDARD_COUNT);
    double dropBallTime = getWorld().getConfig().DROP_BALL_TIME();

    if (!self.canKick(ball, getWorld().getConfig())) {
      mainAction = getReachAction(ball.getPosition());
      return false;
    }

    if (timeLeft > dropBallTime / 2) {
      mainAction = new TurnAction(0.0);
      benefit = 1.0;
    } else {
      benefit = 0.2;
    }



    return false;
  }

}
