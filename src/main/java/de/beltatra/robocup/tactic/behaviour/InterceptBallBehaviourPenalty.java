/*
 * Moves the player toward the fastest interception point held by the world model's interception
 * analyser for known objects, without making its own ball prediction. successBenefit is 1.0 while
 * the ball is out of kick range and drops with distance once it is kickable; successProbability is
 * always 1.0.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class InterceptBallBehaviourPenalty extends AbstractBehaviour {

    private static final long serialVersionUID = 1L;

    @Override
    public void init() {
    }

    @Override
    public double successBenefit() {
        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        final Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        if (!self.canKick(ball, getWorld().getConfig())) {
            return 1.0;
        }
        // When the ball is kickable, the benefit falls linearly from 0.5 at distance 0 to 0.2 at
        // the kick distance; at half the kick distance it is 0.5 - 0.15 = 0.35.
        return 0.5 - 0.3 * (self.getDistance(ball) / self.getKickDistance(getWorld().getConfig()));
    }

    @Override
    public double successProbability() {
        return 1.0;
    }

    @Override
    protected boolean thinkStep() {

        final InterceptionAnalyser ipAn = getWorld().getInterceptionAnalyserRef(
                InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.KNOWN);
        // The point is passed to moveToPos as it comes from the analyser; no range or null check
        // is made here.
        final Vektor ip = ipAn.getFastestInterceptionPoint();
        mainAction = MovementActionFactory.moveToPos(ip,
                getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
        return false;

    }

}
