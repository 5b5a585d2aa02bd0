/*
 * Computes where the bisector of the angle from a reference point to the two own goal posts meets
 * the goal line, and stores that point under DEFEND_GOAL_BISECTOR. The reference point is the
 * stored interception point, or the current ball position when the interception point is missing,
 * contains NaN or is empty. initFact seeds the memo with a copy of the goalie's defensive start
 * position and subscribes to THINK info. The memo keeps its previous value whenever the bisector
 * has no x component.
 */
package de.beltatra.robocup.fact.area;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldmodel.WorldModel;

/**
 *
 * Determines best position for the goalie to block the goal.
 *
 */
public class GoalDefensePositionFact extends AbstractFact {

    public GoalDefensePositionFact(WorldModel world) {
        super(world);
    }

    @Override
    protected void initFact() {
        Vektor defGoalPos = Vektor.getDummyInstance();
        // getVektorCopy fills the dummy in place, so the memo receives a copy and not a shared
        // reference.
        getWorld().getVektorCopy(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_GOALIE, defGoalPos);
        getWorld().setVektor(VektorModel.VEKTOR_MEMO.DEFEND_GOAL_BISECTOR, defGoalPos,
                Info.INFO_TYPE.INIT);

        setRequiredInfo(Info.INFO_TYPE.THINK);
    }

    @Override
    public void updateFinal() {
        Vektor ip = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT);
        if (ip == null || ip.containsNaN() || ip.isEmpty()) {
            ip = new Vektor();
            ip.copy(getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).
                    getPosition());
            ip.setWriteEnabled(false);
        }

        Vektor leftPost = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN_LEFT).getPosition();
        Vektor rightPost = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN_RIGHT).getPosition();
        // These are the angles of the rays from the reference point to each post; the bisector
        // lies between them.
        double al = ip.getAngleTo(leftPost);
        double ar = ip.getAngleTo(rightPost);

        double bisector;

        if (Vektor.getAngleDistance(al, ar) < Vektor.getAngleDistance(ar, al)) {
            bisector = Vektor.getAngleBetween(al, ar);
        } else {
            bisector = Vektor.getAngleBetween(al, ar);
        }

        // Intersect the bisector ray from the interception point with the goal line
        Vektor defGoalPos = Vektor.getDummyInstance();
        // Used as a direction, its x and y components give one step along the bisector ray from
        // ip.
        defGoalPos.setVektor(1d, bisector);
        // A zero x component means the ray runs parallel to the goal line and never reaches it,
        // and dividing by it would fail.
        if (defGoalPos.getX() != 0d) {
            // a is the number of steps until x reaches the left post's x. E.g. with ip (-40, 10),
            // direction (-0.8, -0.6) and post x -52.5, a = -12.5 / -0.8 = 15.625 and y = 10 -
            // 9.375 = 0.625.
            double a = (leftPost.getX() - ip.getX()) / defGoalPos.getX();
            double y = ip.getY() + a * defGoalPos.getY();

            // The goal line is taken as the left post's x coordinate.
            defGoalPos.setVektorXY(leftPost.getX(), y);
            getWorld().setVektor(VektorModel.VEKTOR_MEMO.DEFEND_GOAL_BISECTOR, defGoalPos, Info.INFO_TYPE.THINK);
        }

    }

}
