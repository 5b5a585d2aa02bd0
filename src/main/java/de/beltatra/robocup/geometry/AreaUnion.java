package de.beltatra.robocup.geometry;

import java.io.Serializable;
import java.util.Vector;

/**
 * The union of several areas: a point lies in the union if it lies in any of
 * its parts. The balance point is not implemented.
 */
public class AreaUnion extends Area implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * stores all subareas that are united by the AreaUnion.
     */
    Vector<Area> areas = new Vector<Area>();

    /**
     * Adds an additional Area to the union.
     */
    public void addPart(final Area a) {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        areas.add(a);
    }

    @Override
    public Vektor getBalancePoint() {
        throw new RuntimeException("Not IMPLEMENTED YET!!");
    }

    @Override
    public Vektor getNearestPointIn(final Vektor v) {
        // With no parts the loop never runs and null is returned. On equal distances the earlier
        // part wins, since the comparison is strict.
        double minDist = Double.MAX_VALUE;
        Vektor minVekt = null;
        for (Area a : areas) {
            Vektor tmp = a.getNearestPointIn(v);
            if ((v.sub(tmp)).getLength() < minDist) {
                minDist = (v.sub(tmp)).getLength();
                minVekt = tmp;
            }
        }
        return minVekt;
    }

    /**
     * @return all areas that make up this areaUnion
     */
    public Vector<Area> getParts() {
        // The internal list itself is returned, so parts added through it skip the lock check in
        // addPart.
        return areas;
    }

    @Override
    public boolean inArea(final Vektor v) {
        // An empty union contains no point.
        for (Area a : areas) {
            if (a.inArea(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the write protected mode for this instance and for all subareas.
     * 
     * @param writeEnabled
     */
    @Override
    public void setChildsWriteEnabled(final boolean writeEnabled) {
        super.setChildsWriteEnabled(writeEnabled);
        // Only parts present now are locked or unlocked; a part added later keeps its own state.
        for (Area a : areas) {
            a.setWriteEnabled(writeEnabled);
        }
    }

}
