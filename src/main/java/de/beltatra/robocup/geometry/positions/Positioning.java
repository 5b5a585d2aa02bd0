/*
 * Supplies the best defensive and best offensive position for a given cycle.
 */
package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;

public interface Positioning {

	public abstract Vektor getBestDefensivePosition(int cycle);

	public abstract Vektor getBestOffensivePosition(int cycle);

}
