package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;

import java.io.Serializable;

/**
 * the parameter for a InterceptionPoint that is used to 
 * decide the Likelihood of a pass through this IP
 *
 */
public class PassPoint implements Serializable,Comparable<PassPoint> {

	private static final long serialVersionUID = 1L;
	
	private int time;
	private double value;
	private Vektor point;
	
	public PassPoint(){
	}
	
	@Override
	public int compareTo(PassPoint pp) {
		// Orders ascending by value only. Time and point are ignored, so equal values compare as
		// 0.
		return (int)Math.signum(value - pp.value);
	}

	/**
	 * @return the point
	 */
	public Vektor getPoint() {
		return point;
	}

	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}

	/**
	 * @return the value
	 */
	public double getValue() {
		return value;
	}
	
	public void reset(){
		this.value = 0;
		// After reset the time is -1, while a new instance starts at 0 because the constructor
		// does not call reset.
		this.time = -1;
		this.point = null;
	}

	/**
	 * @param point the point to set
	 */
	public void setPoint(Vektor point) {
		this.point = point;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String toString(){
		return "time: "+time+"\tvalue: "+value+"\tpoint: "+point;
	}
}
