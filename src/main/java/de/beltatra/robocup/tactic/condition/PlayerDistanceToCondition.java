/*
 * Checks whether the player chosen by the inherited memo is closer than a set distance to a point
 * looked up through a vektor memo.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.VektorModel.VEKTOR_MEMO;

public class PlayerDistanceToCondition extends PlayerCondition  {

    private VEKTOR_MEMO vektorMemo;
    private double distance;

    @Override
    protected boolean computeCondition() {
        // The point is resolved on each evaluation, so it tracks the world's current value for the
        // memo.
        Vektor pos = getWorld().getVektorRef(vektorMemo);
        // The comparison is strict, so a player exactly at the set distance does not satisfy it.
        return getPlayer().getDistance(pos) < distance;
    }

    @Override
    public String getDebugString() {
        return null;
    }

    public void setVektorMemo(VEKTOR_MEMO position) {
        this.vektorMemo = position;
    }

    public VEKTOR_MEMO getVektorMemo() {
        return vektorMemo;
    }

    public void setDistance(double value) {
        this.distance = value;   
    }

    public double getDistance() {
        return distance;
    }
    

}
