package de.beltatra.robocup.math.function;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.RCMath;

import java.util.ArrayList;

/**
 * Quadratic Function with 1 Argument to create a function through 1 point.
 * The first partial function is a1 * x^2, the second one is
 * 1 - a2 * (1 - x)^2 (mirrored for a decreasing function). The X-value of the
 * defining point is the border between both partial functions. a1 and a2 are
 * calculated on the scaled X, so between 0 and 1.
 */
public class Quadratic1ArgFunction extends ScaleFunction {

	/** The first quadratic variable */
	private double a1;

	/** The second quadratic variable */
	private double a2;

	/** The border of those function between 0 and 1. */
	private double borderX;

	/**
	 * Constructor. <br>
	 * For further parameters have a look on
	 * {@link #setFunction(double,double,ArrayList,boolean)}
	 * 
	 * @param minx
	 *            use this as the first point
	 * @param maxx
	 *            use this as the last point
	 * @param mx
	 *            list with known points
	 * @param increase
	 *            whether or not the function should increase
	 */
	public Quadratic1ArgFunction(double minx, double maxx, ArrayList<Vektor> mx,
			boolean increase) {
		super(minx, maxx, mx, increase);
	}

	@Override
	protected void checkLegalValues(ArrayList<Vektor> mx) {
		// only the first point is used.
		Vektor dP = mx.get(0);
		// Only the first point is checked and used, and extra points are ignored. An empty list
		// throws IndexOutOfBoundsException.
		if (dP.getX() <= getMinX() || dP.getX() >= getMaxX()) {
			String excTxt = "The X-value of the point (" + dP.getX() + ") "
					+ "must be within minX (" + getMinX() + ") and maxX ("
					+ getMaxX() + ")";
			throw new RuntimeException(excTxt);
		}
		if (dP.getY() <= 0 || dP.getY() >= 1) {
			String excTxt = "The Y-value of the point (" + dP.getY() + ") "
					+ "must be within 0 and 1";
			throw new RuntimeException(excTxt);
		}
	}

	/** function 1 */
	private double fun1(double scaled) {
		if (isIncreasing()) {
			return scaled * scaled * a1;
		} else {
			return 1 - scaled * scaled * a1;
		}
	}

	/** function 2 */
	private double fun2(double scaled) {
		scaled = 1 - scaled;
		if (isIncreasing()) {
			return 1 - scaled * scaled * a2;
		} else {
			return scaled * scaled * a2;
		}
	}

	@Override
	protected double getValueOfScaled(double scaled) {
		// At the border fun2 is used; for an increasing function both parts give the point's Y
		// there.
		return (scaled < borderX) ? fun1(scaled) : fun2(scaled);
	}

	@Override
	protected void initFunction(ArrayList<Vektor> mx) {
		Vektor dP = mx.get(0);
		System.out.println(dP);
		double scaledX = scale(dP.getX());
		double scaledY = dP.getY();
		System.out.println(scaledX + "|" + scaledY);
		// Example: scaled point (0.5, 0.2) gives a1 = 0.2/0.25 = 0.8 and a2 = 0.8/0.25 = 3.2. The
		// strict bounds in checkLegalValues keep both denominators non-zero.
		a1 = scaledY / (scaledX * scaledX);
		a2 = (1 - scaledY) / ((1 - scaledX) * (1 - scaledX));
		borderX = scaledX;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("a1= ").append(a1).append("\n");
		sb.append("a2= ").append(a2).append("\n");
		sb.append("minX= ").append(getMinX()).append("\n");
		sb.append("maxX= ").append(getMaxX()).append("\n");
		sb.append("borderX= ").append(borderX).append("\n");
		sb.append("increasing= ").append(isIncreasing()).append("\n");
		int points = 100;
		for (int i = 0; i <= 100; i++) {
			double in = getMinX() + getRange() * i / (double) points;
			sb.append(RCMath.round(in, 3)).append("\t-->\t").append(
					RCMath.round(getValueOf(in),3)).append("\n");
		}
		return sb.toString();
	}
}
