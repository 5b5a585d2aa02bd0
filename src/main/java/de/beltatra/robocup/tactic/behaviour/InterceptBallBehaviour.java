/*
 * Chooses an interception move by stepping a ball forward one cycle at a time until the
 * reachability analyser says the player gets to that spot before the ball does. thinkStep stores
 * the last analyser result in a field, and successProbability reads that field, so the probability
 * is 0 until a think step has run after init. successBenefit rates the behaviour 0.5 unless the
 * ball is already kickable or its position or speed holds NaN.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.MovementAnalyser;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class InterceptBallBehaviour extends AbstractBehaviour {

    private static final long serialVersionUID = 1L;
    private Ball ball;
    /**
     * Last reach query made in thinkStep. init sets it to null, and successProbability treats null
     * as 0.
     */
    private ReachabilityAnalyser.ResultSet latestResult;

    @Override
    public void init() {
        latestResult = null;
    }

    @Override
    public double successBenefit() {
        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        final Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        final Configuration conf = getWorld().getConfig();
        if (me.canKick(ball, conf)) {
            return 0.0;
        }
        if (containsNaN(ball)) {
            return 0.0;
        }
        return 0.5;
    }

    @Override
    public double successProbability() {
        if (latestResult == null) {
            return 0.0;
        }
        double reachTime = latestResult.getReachTime();
        // The cast truncates, so this returns the fractional part of the reach time; for example,
        // a reach time of 3.7 gives 0.7.
        int round = (int) reachTime;
        return reachTime - round;
    }

    @Override
    protected boolean thinkStep() {
        final Time now = getWorld().getTimeRef(TimeModel.TIME.CURRENT);

        // The ball is fetched again on every call, so the extrapolation done in the previous think
        // step does not carry over.
        ball = getWorld().getBallCopy(BallModel.BALL_MEMO.CURRENT, ball);
        final Configuration config = getWorld().getConfig();

        final Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        if (containsNaN(ball)) {
            System.err.println("NaN-Ball: " + ball + " " + (new Throwable()).getStackTrace()[0]);
            return false;
        }

        final ReachabilityAnalyser ra = getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF);
        final MovementAnalyser ma = getWorld().getConfig().getMovementAnalyser(me.getPConfId());
        final StaminaAnalyser sa = getWorld().getStaminaAnalyserRef(PlayerModel.PLAYER_MEMO.SELF);
        // The analyser is reset for this cycle first; the stamina settings that follow then apply
        // to every query in the loop below.
        ra.initForNewCycle(me, ma, sa);
        ra.getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.STAMINA_STABLE);
        ra.getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.KEEP_RECOVERY);
        int i = 0;
        // extrapolate the ball cycle by cycle until it can be reached in time
        while (true) {

            latestResult = ra.calculateToReachPoint(ball.getPosition());

            // After i extrapolation steps, the ball counts as reached if the reach time is below i
            // + 1; for example, at i = 2 a reach time of 2.4 is accepted. The loop has no step
            // limit and ends only through this break.
            if (latestResult.getReachTime() < i + 1) {
                mainAction = latestResult.getReachAction();
                addDebugInformation("reach: " + now.toString(), i + " cycles to reach ball");
                break;
            }

            ball.extrapolate(1, config);
            i++;
        }

        return false;
    }

    /**
     * True if either the position or the speed of the given ball holds a NaN component.
     */
    private boolean containsNaN(Ball ball) {
        return ball.getPosition().containsNaN() || ball.getSpeed().containsNaN();
    }

}
