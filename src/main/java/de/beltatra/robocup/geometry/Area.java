package de.beltatra.robocup.geometry;

import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldobjects.AbstractWorldModelInformation;

import java.io.Serializable;

/**
 * This Area describes an area on the field: How large it is and where it
 * exactly is, is described in the implementing subClass.
 * 
 * Areas can be locked to prevent them from modification.
 */
public abstract class Area extends AbstractWorldModelInformation implements Serializable, NodeVisualizer {

    private static final long serialVersionUID = 1L;

    /**
     * Tolerance added to a radius in Circle's containment tests, so points or circles a hair
     * outside the rim still count as inside.
     */
    static final double epsilon = 0.001;

    /**
     * the name of the Area.
     */
    String name = "";

    /**
     * @return the balance point of the area
     */
    public abstract Vektor getBalancePoint();

    /**
     * Returns the closest distance to the bound if inside or MAX_VALUE if
     * outside.
     */
    public double getDistanceToBorder(final Vektor v) {
        // Points outside report Double.MAX_VALUE rather than zero, so a caller taking the minimum
        // over several areas passes over them.
        return inArea(v) ? v.getDistance(getNearestPointIn(v)) : Double.MAX_VALUE;
    }

    /**
     * @return the name of the area
     */
    public String getName() {
        return name;
    }

    /**
     * @param v
     * @return the nearest point inside the area to v
     */
    public abstract Vektor getNearestPointIn(final Vektor v);

    /**
     * (implements NodeVisualizer)
     */
    public AgentTreeNode getNode(final String name) {
        return new AgentTreeNode(name + ": " + getClass().getSimpleName());
    }

    /**
     * @param v
     * @return is Vector within the area?
     */
    public abstract boolean inArea(final Vektor v);

    /**
     * Sets the name of the Area.
     */
    public void setName(final String name) {
        // A locked instance rejects renaming; writeEnabled is inherited from
        // AbstractWorldModelInformation.
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        this.name = name;
    }

}
