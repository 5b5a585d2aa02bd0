package de.beltatra.robocup.info.coachlanguage;

import de.beltatra.robocup.info.coachlanguage.TypeConstants.POINTTYPE;

/**
 * CPoint
 *
 */
public class CPoint {

	/**
	 * @param pointType
	 * @param x
	 * @param y
	 * @param teamOur
	 * @param unumInt
	 * @param unumString
	 * @param point
	 * @param pointArith
	 */
	public CPoint(POINTTYPE pointType, double x, double y, boolean teamOur,
			int unumInt, String unumString, CPoint point, PointArith pointArith) {
		// This constructor stores pointType as given and does not derive it from the other
		// arguments.
		super();
		this.pointType = pointType;
		this.x = x;
		this.y = y;
		this.teamOur = teamOur;
		this.unumInt = unumInt;
		this.unumString = unumString;
		this.point = point;
		this.pointArith = pointArith;
	}

	/**
	 * Creates an empty point.
	 */
	public CPoint() {
		super();
	}

	private POINTTYPE pointType = POINTTYPE.INIT;
	private double x = 0.0;
	private double y = 0.0;
	private boolean teamOur = false;
	private int unumInt = 0;
	private String unumString = "";
	private CPoint point = null;
	private PointArith pointArith = null;

	/** @return the pointArith */
	public PointArith getPointArith() {
		return pointArith;
	}

	/** @param pointArith the pointArith to set */
	public void setPointArith(PointArith pointArith) {
		this.pointArith = pointArith;
		// Every payload setter also switches pointType, so the last setter called decides the
		// output. For example, setPoint(p) followed by setX(1.0) leaves the type XY, and p is no
		// longer printed.
		pointType = POINTTYPE.POINT_ARITH;
	}

	/** @return the unumInt */
	public int getUnumInt() {
		return unumInt;
	}

	/** @param unumInt the unumInt to set */
	public void setUnumInt(int unumInt) {
		this.unumInt = unumInt;
		pointType = POINTTYPE.UNUM;
	}

	/** @return the unumString */
	public String getUnumString() {
		return unumString;
	}

	/** @param unumString the unumString to set */
	public void setUnumString(String unumString) {
		this.unumString = unumString;
		pointType = POINTTYPE.UNUM;
	}

	/** @return the teamOur */
	public boolean isTeamOur() {
		return teamOur;
	}

	/** @param teamOur the teamOur to set */
	public void setTeamOur(boolean teamOur) {
		this.teamOur = teamOur;
		// teamOur, unumInt and unumString together form one UNUM point, and setting any of them
		// switches the type.
		pointType = POINTTYPE.UNUM;
	}

	public boolean isBall() {
		return pointType == POINTTYPE.BALL;
	}

	public void setBall() {
		pointType = POINTTYPE.BALL;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
		pointType = POINTTYPE.XY;
	}

	/** @return the y */
	public double getY() {
		return y;
	}

	/** @param y the y to set */
	public void setY(double y) {
		this.y = y;
		pointType = POINTTYPE.XY;
	}

	/** @return the pointType */
	public POINTTYPE getPointType() {
		return pointType;
	}

	/** @param pointType the pointType to set */
	public void setPointType(POINTTYPE pointType) {
		this.pointType = pointType;
	}

	/** @return the point */
	public CPoint getPoint() {
		return point;
	}

	/** @param point the point to set */
	public void setPoint(CPoint point) {
		this.point = point;
		pointType = POINTTYPE.XY_POINT;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		switch (pointType) {
		case INIT:
			buf.append("(empty point)");
			break;
		case BALL:
			buf.append("(pt ball)");
			break;
		case XY:
			buf.append("(pt " + x + " " + y + ")");
			break;
		case XY_POINT:
			// XY_POINT prints x and y together with the nested point, so point must be non-null.
			buf.append("(pt " + x + " " + y + " " + point.toString() + ")");
			break;
		case UNUM:
			String str = "";
			if (teamOur) {
				str = "our";
			} else {
				str = "opp";
			}
			String unum = "";
			// matches("") needs the whole string to match, so the number is printed only while no
			// unum string is set. A set unum string takes precedence over unumInt.
			if (unumString.matches("")) {
				unum = " " + unumInt;
			} else {
				unum = " " + unumString;
			}
			buf.append("(pt " + str + unum + ")");
			break;
		case POINT_ARITH:
			buf.append("(" + pointArith.toString() + ")");
			break;
		}
		return buf.toString();
	}

}
