package de.beltatra.robocup.math.function;

import de.beltatra.robocup.geometry.Vektor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Abstract class for a function. The range of this function must lay between
 * minX and maxX. This function scales an input value between minX and maxX
 * to the interval 0 to 1. To do this, there could be defined a function with
 * at least 1 defining point. Below minX and above maxX the function is 0 or 1.
 * In other points the input point is scaled and on this point the function is
 * used.
 */
public abstract class ScaleFunction {

	/** minX value of this function */
	private double minX;

	/** maxX value of this function */
	private double maxX;

	/** range of this function */
	private double range;

	/** whether or not the function is rising */
	private boolean increasing;

	/**
	 * @param minx
	 *            use this as the first point
	 * @param maxx
	 *            use this as the last point
	 * @param mx
	 *            list with known points
	 * @param increase
	 *            whether or not the function is rising
	 */
	public ScaleFunction(double minx, double maxx, ArrayList<Vektor> mx,
			boolean increase) {
		// Runs the subclass's checkLegalValues and initFunction before the subclass's constructor
		// body. Fields set there must not have initializers, or those would overwrite them.
		setFunction(minx, maxx, mx, increase);
	}

	/**
	 * Check whether the values are correct or not.
	 * 
	 * @param mx
	 *            the list of X-Y-values to check
	 */
	protected abstract void checkLegalValues(ArrayList<Vektor> mx);

	/** @return the maximumvalue of the function */
	protected double getMaxX() {
		return maxX;
	}

	/** @return the minimumvalue of the function */
	protected double getMinX() {
		return minX;
	}

	/** @return the range of the function */
	protected double getRange() {
		return range;
	}

	/**
	 * @param input
	 *            input value of the function
	 * @return the output of this function with the given input value
	 */
	public double getValueOf(double input) {
		// Inputs outside [minX, maxX] clamp to 0 or 1. The bounds themselves are scaled to exactly
		// 0 and 1.
		if (input < minX) {
			return (increasing) ? 0 : 1;
		} else if (input > maxX) {
			return (increasing) ? 1 : 0;
		}
		// else scale
		return getValueOfScaled(scale(input));
	}

	/**
	 * Method that get value of scaled value.
	 * 
	 * @param scaled
	 *            the value scaled to compute the value
	 * @return output of this function with the given scaled value
	 */
	protected abstract double getValueOfScaled(double scaled);

	/**
	 * Sort the list with respect to the X-values. Must be run after
	 * {@link #checkLegalValues(ArrayList)}.
	 * 
	 * @param list the points to sort
	 * @return the points sorted by ascending X-value
	 */
	protected LinkedList<Vektor> getXSortedPoints(ArrayList<Vektor> list) {
		// Insertion sort. Any two points with equal X throw, because a duplicate is met before any
		// larger X.
		LinkedList<Vektor> sorted = new LinkedList<Vektor>();
		Vektor act;
		boolean filled;
		for (Iterator<Vektor> itr = list.iterator(); itr.hasNext();) {
			act = itr.next();
			filled = false;
			for (int i = 0; i < sorted.size(); i++) {
				if (act.getX() < sorted.get(i).getX()) {
					filled = true;
					sorted.add(i, act);
					break;
				} else if (act.getX() == sorted.get(i).getX()) {
					throw new RuntimeException(
							"two points shouldn't have the same x");
				}
			}
			if (!filled) {
				sorted.addLast(act);
			}
		}
		return sorted;
	}

	/**
	 * This method should init the function from the points.
	 * 
	 * @param mx
	 *            list with known points
	 */
	protected abstract void initFunction(ArrayList<Vektor> mx);

	/** returns whether or not the function is rising */
	protected boolean isIncreasing() {
		return increasing;
	}

	/** @return the input scaled relative to minX and the range */
	protected final double scale(double input) {
		// Example: minX 0, range 10, input 5 gives 0.5.
		return ((input - minX) / range);
	}

	/**
	 * Sets this function. It should be at least one defined point on the
	 * function. <br>
	 * 
	 * @param minx
	 *            use this as the first point (min x)
	 * @param maxx
	 *            use this as the last point (max x)
	 * @param mx
	 *            list with known points
	 * @param increase
	 *            whether or not the function is rising
	 */
	public void setFunction(double minx, double maxx, ArrayList<Vektor> mx,
			boolean increase) {
		// The fields are assigned before validation, so a failing call still leaves the new bounds
		// in place.
		minX = minx;
		maxX = maxx;
		range = maxx - minx;
		increasing = increase;
		if (range <= 0) {
			throw new RuntimeException("minX (" + minx + ") should be smaller "
					+ "than maxX (" + maxx + ")");
		}
		// Validation must precede initFunction, which relies on points strictly inside the range.
		checkLegalValues(mx);
		initFunction(mx);
	}

	@Override
	public abstract String toString();
}
