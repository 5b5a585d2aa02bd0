/*
 * Holds one neck-turn angle and renders it as the "(turn_neck angle)" command. The constructor and
 * setAngle store the angle, toString serializes it, and isWorthSending lets callers skip angles
 * that are zero or not finite.
 */
package de.beltatra.robocup.action;

import de.beltatra.robocup.math.RCMath;
import de.beltatra.robocup.util.producer.Producable;

/**
 * Action turnNeck(angle)
 */
public class TurnNeckAction extends Action implements Producable<TurnNeckAction> {
	private static final long serialVersionUID = 1L;

	private double _angle;

	public TurnNeckAction(final double angle) {
		if (Double.isNaN(angle)||Double.isInfinite(angle))
		{
			(new RuntimeException()).printStackTrace();
		}
		this._angle = RCMath.round(angle,3);
		_type = ACTION_TYPE.TURN_NECK;
	}

	public double getAngle() {
		return _angle;
	}

	@Override
	public boolean isWorthSending() {
		return _angle!=0&&!Double.isNaN(_angle)&&!Double.isInfinite(_angle);
	}
	
	public TurnNeckAction newInstance() {
		return new TurnNeckAction(0);
	}

	/**
	 * Setting the angle to 0 makes isWorthSending false until setAngle supplies a nonzero value.
	 */
	public void reset() {
		_angle = 0;
	}

	/**
	 * Unlike the constructor, this stores the value without rounding.
	 */
	public void setAngle(final double angle) {
		if (Double.isNaN(angle)||Double.isInfinite(angle))
		{
			(new RuntimeException()).printStackTrace();
		}
		this._angle = angle;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("(turn_neck ");
		buf.append(_angle);
		buf.append(")");
		return buf.toString();
	}
}
