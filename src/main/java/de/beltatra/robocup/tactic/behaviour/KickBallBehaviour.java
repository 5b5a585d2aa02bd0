/*
 * Samples kick directions over a half circle. On each think step it takes a direction from a
 * base-2 van der Corput sequence and predicts the ball after the fastest kick that way. It then
 * rolls the predicted ball forward while it stays in the field, asking the A* planner for a plan
 * for every teammate at each cycle. init sets the step counter to -1, and thinkStep returns false
 * at once while the counter has that value. benefit starts at 0.1 and is raised to 0.4 in a think
 * step when the player is not under pressure.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.propability.VanDerCorputSequence;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class KickBallBehaviour extends AbstractBehaviour {

    private static final long serialVersionUID = 1L;
    private final Vektor dummy = Vektor.getDummyInstance();
    private int thinkStep;
    /**
     * The sequence value is mapped linearly onto -90 to +90 degrees; for example, 0.5 gives 0 and
     * 0.25 gives -45.
     */
    private VanDerCorputSequence sequence = VanDerCorputSequence.getVanDerCorputSequence(2);
    private Vektor targetVektor = Vektor.getDummyInstance();

    private double benefit;
    private Ball dummyBall = Ball.getDummyInstance();

    @Override
    public void init() {
        thinkStep = -1;
        benefit = 0.1;
    }

    @Override
    public double successBenefit() {
        return benefit;
    }

    @Override
    public double successProbability() {
        return 0.1;
    }

    @Override
    protected boolean thinkStep() {

        if (thinkStep == -1)
            return false;

        if (!getSelf().canKick(getBall(), getConfig())) {
            addDebugInformation("error", "cannot kick");
            return false;
        }
        thinkStep++;

        final double seqValue = sequence.getValue(thinkStep);
        // The first argument is 1 and the second is the angle taken from seqValue.
        targetVektor.setVektor(1, -90.0 + 180.0 * seqValue);

        final KickAction kick = KickActionFactory.kickFastest(getSelf(), getBall(), targetVektor, getConfig());

        // The kick is predicted on a private ball object, which is reloaded from the current ball
        // on every step.
        dummyBall.copy(getBall());
        dummyBall.predictThisAfterAction(getSelf(), kick, getConfig());

        final Area field = getWorld().getAreaRef(AreaModel.AREA.FIELD);
        final AStarReachabilityAnalyser planner = (AStarReachabilityAnalyser) getWorld().getObjectRef(
                ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER);
        // The loop follows the predicted ball for at most 59 cycles and stops as soon as the ball
        // leaves the field.
        for (int i = 1; i < 60 && field.inArea(dummyBall.getPosition()); i++) {
            // find a plan for all team mates
            for (final Player mate : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES)) {
                planner.computePlan(mate, dummyBall.getPosition(), i);
            }
            dummyBall.extrapolate(1, getConfig());
        }

        // evaluate benefit
        if (!getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.PREASSURED)) {
            // If the player is under pressure, the benefit keeps its previous value, which is 0.1
            // after init.
            benefit = 0.4;
        }

        // The return value is true while fewer than 10 directions have been sampled.
        return thinkStep < 10;
    }

}
