/*
 * Searches for the earliest cycle i from 1 to 49 at which the A* planner can bring the player to
 * the ball's position extrapolated i cycles ahead within i cycles, and takes that plan's next
 * action. Extrapolation stops shortly after the ball leaves the field. If no step fits, the
 * planner is asked for a 50-cycle plan to the last point tried. benefit is set in thinkStep and
 * read by successBenefit, so it reflects the most recent think step.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.graph.astar.ReachPlan;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

/**
 * Try to move to the ball's extrapolated position. For each number of steps the reachability planner is asked for a
 * plan that reaches the ball in time.
 * 
 */
public class InterceptBallNaiveBehaviour extends AbstractBehaviour {
    private static final long serialVersionUID = 1L;

    private double benefit;

    @Override
    public void init() {

    }

    @Override
    public double successBenefit() {
        return benefit;
    }

    @Override
    public double successProbability() {
        return 0.9;
    }

    @Override
    protected boolean thinkStep() {
        // A ball that is already kickable makes interception nearly worthless, so the benefit
        // drops to 0.01.
        if (getSelf().canKick(getBall(), getConfig()))
            benefit = 0.01;
        else
            benefit = 0.9;

        final AStarReachabilityAnalyser analyser = (AStarReachabilityAnalyser) getWorld().getObjectRef(
                ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER);
        final Player self = getSelf();
        final Area field = getWorld().getAreaRef(AreaModel.AREA.FIELD);
        final Ball extrapolatedBall = getWorld().getBallCopy(BallModel.BALL_MEMO.CURRENT, null);

        final int MAX_STEPS = 50;
        final int MAX_OUT = 2;
        // Step at which the ball was first found outside the field, or -1 while it is inside. With
        // MAX_OUT 2, a ball first found outside at step 5 is still tried at step 6, and the loop
        // breaks at step 7.
        int outOfField = -1;
        for (int i = 1; i < MAX_STEPS; i++) {
            if (outOfField >= 0 && (i - outOfField) >= MAX_OUT) {
                break;
            }

            extrapolatedBall.extrapolate(1, getConfig());
            if (outOfField < 0 && !field.inArea(extrapolatedBall.getPosition())) {
                outOfField = i;
            }

            final ReachPlan plan = analyser.computePlan(self, extrapolatedBall.getPosition(), i);
            // A plan is only accepted if it arrives no later than the ball; a null plan skips to
            // the next step.
            if (plan == null || plan.getReachTime() > i)
                continue;

            if (plan.getNextAction().getType() != Action.ACTION_TYPE.NOACTION) {
                setMainAction(plan.getNextAction());
            } else {
                // A no-action plan leaves nothing to do, so the player turns by minus its current
                // body direction instead of idling.
                setMainAction(new TurnAction(-self.getBodyDir()));
            }
            break;
        }
        // Reached when no step accepted a plan. extrapolatedBall then holds the last position
        // tried, which may already be outside the field.
        if (getMainAction() == null) {
            // no reach possible before field exit -> try to get to the ball as
            // good as possible
            final ReachPlan plan = analyser.computePlan(self, extrapolatedBall.getPosition(), MAX_STEPS);
            if (plan != null) {
                setMainAction(plan.getNextAction());
            }
        }

        return false;
    }

}
