package de.beltatra.robocup.math.function;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.RCMath;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Power function defined by three points, made of two partial functions.
 * The first partial function is a * x ^ p through the first two points,
 * the second one is 1 - a * (1 - x) ^ p through the second and third point
 * (mirrored for a decreasing function). All points have to lie strictly
 * between minX and maxX, their Y-values strictly between 0 and 1.
 * The second point's X-value is the border between both partial functions.
 */
public class Power3ArgFunction extends ScaleFunction implements
		NodeVisualizer, Serializable {

	/** The serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The variable for function 1 */
	private double a1, p1;
	/** The variable for function 2 */
	private double a2, p2;
	/** The border of those function between 0 and 1. */
	private double borderX;

	/**
	 * Constructor. <br>
	 * For further parameters have a look on {@link #setFunction(double,double,ArrayList,boolean)}
	 * @param minx
	 *            use this as the first point
	 * @param maxx
	 *            use this as the last point
	 * @param mx
	 *            list with known points
	 * @param increase
	 *            whether or not increase values and start 0 or otherwise
	 */
	public Power3ArgFunction(double minx, double maxx, ArrayList<Vektor> mx,
			boolean increase) {
		super(minx, maxx, mx, increase);
	}

	@Override
	protected void checkLegalValues(ArrayList<Vektor> mx) {
		// Exactly three defining points are required.
		if (mx.size() != 3) {
			throw new RuntimeException("There must be exactly one defining point");
		}
		// each point must lie within the range.
		for (int i = 0; i < 3; i++) {
			Vektor dP = mx.get(i);
			// The strict bounds keep every scaled X inside (0,1), so the logarithms in
			// initPartialFun stay finite.
			if (dP.getX() <= getMinX() || dP.getX() >= getMaxX()) {
				String excTxt = "The X-value of the point (" + dP.getX() + ") "
						+ "must be within minX (" + getMinX() + ") and maxX ("
						+ getMaxX() + ")";
				throw new RuntimeException(excTxt);
			}
			// Y strictly inside (0,1) keeps the logarithm of each Y ratio defined.
			if (dP.getY() <= 0 || dP.getY() >= 1) {
				String excTxt = "The Y-value of the point (" + dP.getY() + ") "
				+ "must be within 0 and 1";
				throw new RuntimeException(excTxt);
			}
		}
	}

	/** function 1 */
	private double fun1(double scaled) {
		if (isIncreasing()) {
			return Math.pow(scaled, p1) * a1;
		} else {
			return 1 - Math.pow(scaled, p1) * a1;
		}
	}

	/** function 2 */
	private double fun2(double scaled) {
		// The second part is evaluated on the mirrored coordinate 1 - x.
		scaled = 1 - scaled;
		if (isIncreasing()) {
			return 1 - Math.pow(scaled, p2) * a2;
		} else {
			return Math.pow(scaled, p2) * a2;
		}
	}

	@Override
	public AgentTreeNode getNode(String name) {
		AgentTreeNode node = new AgentTreeNode(name);
		node.add(new AgentTreeNode("minX: " + getMinX()));
		node.add(new AgentTreeNode("maxX: " + getMaxX()));
		node.add(new AgentTreeNode("borderX: " + borderX));
		node.add(new AgentTreeNode("increasing: " + isIncreasing()));
		return node;
	}

	@Override
	protected double getValueOfScaled(double scaled) {
		// At borderX itself fun2 is used; both parts pass through the second point, so the
		// function is continuous there.
		return (scaled < borderX) ? fun1(scaled) : fun2(scaled);
	}

	@Override
	protected void initFunction(ArrayList<Vektor> mx) {
		LinkedList<Vektor> sorted = getXSortedPoints(mx);
		double x0 = scale(sorted.get(0).getX());
		// Decreasing functions are fitted in the flipped form (1 - y) so one power law serves both
		// directions.
		double y0 = (isIncreasing()) ? sorted.get(0).getY() : 1 - sorted.get(0).getY();
		double x1 = scale(sorted.get(1).getX());
		double y1 = (isIncreasing()) ? sorted.get(1).getY() : 1 - sorted.get(1).getY();
		// The second part works in mirrored coordinates, so the middle point becomes (1 - x1, 1 -
		// y1).
		double x2 = 1 - x1;
		double y2 = 1 - y1;
		// The third point is mirrored the same way; its Y flip is inverted because of the
		// mirroring.
		double x3 = 1 - scale(sorted.get(2).getX());
		double y3 = (isIncreasing()) ? 1 - sorted.get(2).getY() : sorted.get(2).getY();

		// core:
		initPartialFun(true, x0, y0, x1, y1);
		initPartialFun(false, x2, y2, x3, y3);

		// In scaled units, so it is compared with scale(input), not raw input.
		borderX = x1;
	}

	/**
	 * Initialize either function 1 or function 2
	 *
	 * @param first
	 *            the value to check whether function 1 or function 2
	 * @param ptxFirst
	 *            first point scaleX
	 * @param ptyFirst
	 *            first point scaleY
	 * @param ptxSecond
	 *            second point scaleX
	 * @param ptySecond
	 *            second point scaleY
	 */
	private void initPartialFun(boolean first, double ptxFirst, double ptyFirst,
			double ptxSecond, double ptySecond) {
		// solve a * x ^ p through both points:
		double pow = Math.log(ptySecond / ptyFirst) / Math.log(ptxSecond / ptxFirst);
		// Example: (0.25, 0.0625) and (0.5, 0.25) give pow = ln4/ln2 = 2 and scaleY = 1. Equal X
		// values would divide by ln 1 = 0; getXSortedPoints rejects them.
		double scaleY = ptyFirst / Math.pow(ptxFirst, pow);

		if (first) {
			p1 = pow;
			a1 = scaleY;
		} else {
			p2 = pow;
			a2 = scaleY;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("a1= ").append(a1).append("\n");
		sb.append("p1= ").append(p1).append("\n");
		sb.append("a2= ").append(a2).append("\n");
		sb.append("p2= ").append(p2).append("\n");
		sb.append("minX= ").append(getMinX()).append("\n");
		sb.append("maxX= ").append(getMaxX()).append("\n");
		sb.append("borderX= ").append(borderX).append("\n");
		sb.append("increasing= ").append(isIncreasing()).append("\n");
		int points = 100;
		// 101 samples, including both ends, for inspection.
		for (int i = 0; i <= 100; i++) {
			double in = getMinX() + getRange() * i / (double) points;
			sb.append(RCMath.round(in, 3)).append("\t-->\t").append(
					RCMath.round(getValueOf(in),3)).append("\n");
		}
		return sb.toString();
	}
}
