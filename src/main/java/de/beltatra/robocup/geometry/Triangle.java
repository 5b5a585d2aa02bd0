package de.beltatra.robocup.geometry;

import java.io.Serializable;

/**
 * A triangle given by its three corners. Points on the edges count as inside.
 */
public class Triangle extends Area implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Tolerance of the inside test, so that points on an edge are not lost to rounding.
	 */
	private static final double EPS = 1e-9;

	private final Vektor p1 = new Vektor();

	private final Vektor p2 = new Vektor();

	private final Vektor p3 = new Vektor();

	private final StraightLine line12 = StraightLine.getDummyInstance();

	private final StraightLine line13 = StraightLine.getDummyInstance();

	private final StraightLine line23 = StraightLine.getDummyInstance();

	/**
	 * Creates a triangle with empty corners, to be filled by setTriangle.
	 */
	public Triangle() {
	}

	/**
	 * Creates the triangle with the given corners; they are copied.
	 */
	public Triangle(final Vektor p1, final Vektor p2, final Vektor p3) {
		setTriangle(p1, p2, p3);
	}

	/**
	 * Sets the corners; they are copied.
	 */
	public void setTriangle(final Vektor p1, final Vektor p2, final Vektor p3) {
		if (!writeEnabled) {
			throw new RuntimeException("set Prohibited");
		}
		this.p1.copy(p1);
		this.p2.copy(p2);
		this.p3.copy(p3);
		line12.setStraightLine(p1, p2);
		line13.setStraightLine(p1, p3);
		line23.setStraightLine(p2, p3);
	}

	/**
	 * @return false if the corners lie on one line or coincide
	 */
	public boolean isATriangle() {
		return !StraightLine.onOneLine(p1, p2, p3);
	}

	/**
	 * @return a new Vektor at the centre of the circumcircle
	 */
	public Vektor getCenter() {
		final double ax = p1.getX(), ay = p1.getY();
		final double bx = p2.getX(), by = p2.getY();
		final double cx = p3.getX(), cy = p3.getY();
		final double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
		final double a2 = ax * ax + ay * ay;
		final double b2 = bx * bx + by * by;
		final double c2 = cx * cx + cy * cy;
		return new Vektor(Vektor.VektorType.XY, (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d,
				(a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d);
	}

	/**
	 * @return the radius of the circumcircle
	 */
	public double getCircumradius() {
		return getCenter().getDistance(p1);
	}

	/**
	 * @return the straight line through corners 1 and 2
	 */
	public StraightLine getLine12() {
		return line12;
	}

	/**
	 * @return the straight line through corners 1 and 3
	 */
	public StraightLine getLine13() {
		return line13;
	}

	/**
	 * @return the straight line through corners 2 and 3
	 */
	public StraightLine getLine23() {
		return line23;
	}

	/**
	 * @return true if v lies inside the triangle or on its edges
	 */
	public boolean isIn(final Vektor v) {
		final double c1 = cross(p1, p2, v);
		final double c2 = cross(p2, p3, v);
		final double c3 = cross(p3, p1, v);
		final boolean hasNeg = c1 < -EPS || c2 < -EPS || c3 < -EPS;
		final boolean hasPos = c1 > EPS || c2 > EPS || c3 > EPS;
		return !(hasNeg && hasPos);
	}

	/**
	 * z component of (b - a) x (v - a): positive if v lies left of the direction a to b.
	 */
	private static double cross(final Vektor a, final Vektor b, final Vektor v) {
		return (b.getX() - a.getX()) * (v.getY() - a.getY()) - (b.getY() - a.getY()) * (v.getX() - a.getX());
	}

	/**
	 * @return true if v lies inside the triangle or on its edges
	 */
	@Override
	public boolean inArea(final Vektor v) {
		return isIn(v);
	}

	/**
	 * @return a new Vektor at the centroid
	 */
	@Override
	public Vektor getBalancePoint() {
		return new Vektor(Vektor.VektorType.XY, (p1.getX() + p2.getX() + p3.getX()) / 3,
				(p1.getY() + p2.getY() + p3.getY()) / 3);
	}

	/**
	 * @return a copy of v if it is inside, else the nearest point on the edges
	 */
	@Override
	public Vektor getNearestPointIn(final Vektor v) {
		if (isIn(v)) {
			return v.cloned();
		}
		Vektor best = new LineSegment(p1, p2).getClosestPointOnLineSegment(v);
		final Vektor q2 = new LineSegment(p2, p3).getClosestPointOnLineSegment(v);
		final Vektor q3 = new LineSegment(p3, p1).getClosestPointOnLineSegment(v);
		if (q2.getDistance(v) < best.getDistance(v)) {
			best = q2;
		}
		if (q3.getDistance(v) < best.getDistance(v)) {
			best = q3;
		}
		return best;
	}

	@Override
	public String toString() {
		return "Triangle " + p1 + " " + p2 + " " + p3;
	}

}
