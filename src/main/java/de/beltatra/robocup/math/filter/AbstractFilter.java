package de.beltatra.robocup.math.filter;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * Callers alternate timeUpdate (predict) and measurementUpdate (correct) on the same estimate.
 */
public abstract class AbstractFilter {

	/**
	 * Updates estimate with measurement z_k.
	 * 
	 * @param z_k
	 *            The measurement.
	 */
	public abstract void measurementUpdate(Matrix z_k);

	/**
	 * Predict&Error update.
	 */
	public abstract void timeUpdate();

}
