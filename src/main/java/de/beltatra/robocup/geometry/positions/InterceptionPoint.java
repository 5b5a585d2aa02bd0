/*
 * Holds a field position (it is a Vektor) together with the measures computed for a possible ball
 * interception there: interceptor, flight time and distance, security values for both sides, out
 * distance, tactical value, data ages, the resulting ball action and an outcome type. For the
 * Producable contract, newInstance yields a reset object, reset restores the defaults and copy
 * takes values from another point. getValue exposes the numeric measures by
 * TacticConf.IP_PARAMETER, and getNode uses it to build a debug tree.
 */
package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.RCMath;
import de.beltatra.robocup.simulation.TacticConf;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.producer.Producable;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;

/**
 * a member of the circle sector of the observer associated with the position
 * where a ball intercept might happen
 */
public class InterceptionPoint extends Vektor implements Serializable, Producable<InterceptionPoint> {

	private static final long serialVersionUID = 1L;

	/**
	 * Outcome category of the point; reset sets PASS, and it changes only through setType or copy.
	 */
	public static enum IP_TYPE {PASS, DRIBBLE, DRIBBLE_COLLIDE, INTO_OTHER_GOAL, INTO_OWN_GOAL, OUT, OPPONENT};
	
	private Player interceptor;
	private double ownTargetSecurity;
	private int flightTime;

	private double oppTargetSecurity;
	private double outDistance;
	private double flightInterceptSecurity;
	private double ownInterceptTime;
	private double flightDistance;

	/**
	 * The three age fields are reset to 0 by reset and are not taken over by copy, so a copied
	 * point keeps its own ages.
	 */
	private int ageOfBall;
	private int ageOfInterceptor;
	private int ageOfArea;
	
	private IP_TYPE type;

	private double tacticalValue;
	
	private Action ballAction;
	
	public InterceptionPoint() {
		this.reset();
	}

	/**
	 * Overwrites position and measures with those of ip, but outDistance and the age fields keep
	 * this object's values, so call reset first if stale ones must not survive.
	 */
	public void copy(InterceptionPoint ip) {
		this.setX(ip.getX());
		this.setY(ip.getY());
		this.flightDistance = ip.getFlightDistance();
		this.flightInterceptSecurity = ip.getFlightInterceptSecurity();
		this.flightTime = ip.flightTime;
		this.interceptor = ip.interceptor;
		this.oppTargetSecurity = ip.oppTargetSecurity;
		this.ballAction = ip.ballAction;
		this.ownTargetSecurity = ip.ownTargetSecurity;
		this.ownInterceptTime = ip.ownInterceptTime;
		this.tacticalValue = ip.tacticalValue;
		this.type = ip.type;
	}

	/**
	 * Uses exact double equality on x and y only, so points differing by a rounding error are
	 * unequal and all other measures are ignored.
	 */
	public boolean equalsPosition(InterceptionPoint ip){
		 if(this.getX() != ip.getX())
			 return false;
		 if(this.getY() != ip.getY())
			 return false;
		 return true;
	}
	
	
	public int getAgeOfArea() {
		return ageOfArea;
	}

	public int getAgeOfBall() {
		return ageOfBall;
	}

	public int getAgeOfInterceptor() {
		return ageOfInterceptor;
	}

	public Action getBallAction() {
		return ballAction;
	}

	/**
	 * Debug shape: a circle of radius 0.25 centred on this point, labelled with name.
	 */
	public Circle getDrawable(String name) {
		Circle c = new Circle(this, 0.25);
		c.setName(name);
		return c;
	}

	public double getFlightDistance() {
		return flightDistance;
	}

	public double getFlightInterceptSecurity() {
		return flightInterceptSecurity;
	}

	public int getFlightTime() {
		return flightTime;
	}

	public Player getInterceptor() {
		return interceptor;
	}

	@Override
	public AgentTreeNode getNode(String name) {
		// The root label carries the flight time, and children list every IP_PARAMETER through
		// getValue, so a parameter getValue does not handle makes this method throw as well.
		AgentTreeNode node = new AgentTreeNode(name + " "+flightTime);
		node.add(new AgentTreeNode("interceptor: "+this.interceptor));
		node.add(new AgentTreeNode("type: "+type));
		for(TacticConf.IP_PARAMETER ipp : TacticConf.IP_PARAMETER.values()){
			// Flight and opponent-target security are shown as cycles = ceil(val) and overlap =
			// cycles - val. For example, -2.4 gives cycles -2 and overlap 0.4, printed as reach 2
			// before the ball, while 1.3 gives cycles 2 and overlap 0.7, printed as miss 2 after.
			if(ipp == TacticConf.IP_PARAMETER.FLIGHT_SECURITY || ipp == TacticConf.IP_PARAMETER.OPP_TARGET_SECURITY){
				double val = RCMath.round(this.getValue(ipp),3);
				int cycles =(int) Math.ceil(val);
				double overlap = (cycles - val);
				if(cycles <1){
				    cycles = -cycles;
					node.add(new AgentTreeNode(""+ipp+": "+val+" reach "+cycles+" cyc before ball with overlap: "+overlap));
				}
				else
				    node.add(new AgentTreeNode(""+ipp+": "+val+" miss "+cycles+" cyc after ball with overlap: "+overlap));
			}
			else if(ipp == TacticConf.IP_PARAMETER.OWN_TARGET_SECURITY){
				// Own target security is truncated toward zero instead: 2.7 gives cycles 2 and
				// overlap 0.7, always labelled reach.
				double val = RCMath.round(this.getValue(ipp),3);
				int cycles =(int) val;
				double overlap = (val - cycles);
				node.add(new AgentTreeNode(""+ipp+": "+val+" reach "+cycles+" cyc before ball with overlap: "+overlap));				
			}
			else{
				node.add(new AgentTreeNode(""+ipp+": "+this.getValue(ipp)));
			}
		}
		return node;
	}	
	
	public double getOppTargetSecurity() {
		return oppTargetSecurity;
	}

	public double getOutDistance() {
		return outDistance;
	}

	public double getOwnInterceptTime() {
		return ownInterceptTime;
	}

	public double getOwnTargetSecurity() {
		return ownTargetSecurity;
	}

	public double getTacticalValue() {
		return tacticalValue;
	}

	public IP_TYPE getType() {
		return type;
	}

	/**
	 * Integer fields widen to double, STATE has no field and yields -1, and any constant not
	 * listed throws a RuntimeException.
	 */
	public double getValue(TacticConf.IP_PARAMETER param) {
		switch (param) {
			case FLIGHT_DISTANCE:
				return flightDistance;
			case FLIGHT_SECURITY:
				return flightInterceptSecurity;
			case FLIGHT_TIME:
				return flightTime;
			case OPP_TARGET_SECURITY:
				return oppTargetSecurity;
			case OWN_TARGET_SECURITY:
				return ownTargetSecurity;
			case OWN_INTERCEPTION_TIME:
				return ownInterceptTime;
			case OUT_DISTANCE:
				return outDistance;
			case STATE:
				return -1;
			case X_POS:
				return this.getX();
			case TACTICAL_VALUE:
				return tacticalValue;
			case AGE_OF_BALL:
				return ageOfBall;
			case AGE_OF_INTERCEPTOR: 
				return ageOfInterceptor;
			case AGE_OF_AREA:
				return ageOfArea;
			default:
				throw new RuntimeException("no scaled value for " + param);
		}
	}

	public InterceptionPoint newInstance() {
		return new InterceptionPoint();
	}

	@Override
	public void reset() {
		this.setEmpty();
		this.flightDistance = 0;
		this.flightInterceptSecurity = 0;
		this.flightTime = 0;
		this.interceptor = null;
		this.oppTargetSecurity = 0;
		this.ownTargetSecurity = 0;
		this.ownInterceptTime = 0;
		this.outDistance = 1000;
		this.tacticalValue = -1;
		this.ageOfArea = 0;
		this.ageOfBall = 0;
		this.ageOfInterceptor = 0;
		this.ballAction = null;
		this.type = IP_TYPE.PASS;
	}

	public void setAgeOfArea(int ageOfArea) {
		this.ageOfArea = ageOfArea;
	}

	public void setAgeOfBall(int ageOfBall) {
		this.ageOfBall = ageOfBall;
	}

	public void setAgeOfInterceptor(int ageOfInterceptor) {
		this.ageOfInterceptor = ageOfInterceptor;
	}

	public void setBallAction(Action ballAction) {
		this.ballAction = ballAction;
	}

	public void setFlightDistance(double flightDistance) {
		this.flightDistance = flightDistance;
	}

	public void setFlightInterceptSecurity(double flightInterceptSecurity) {
		this.flightInterceptSecurity = flightInterceptSecurity;
	}

	public void setFlightTime(int flightTime) {
		this.flightTime = flightTime;
	}

	public void setInterceptor(Player interceptor) {
		this.interceptor = interceptor;
	}

	public void setOppTargetSecurity(double oppTargetSecurity) {
		this.oppTargetSecurity = oppTargetSecurity;
	}

	public void setOutDistance(double outDistance) {
		this.outDistance = outDistance;
	}

	public void setOwnInterceptTime(double ownInterceptTime) {
		this.ownInterceptTime = ownInterceptTime;
	}

	public void setOwnTargetSecurity(double ownTargetSecurity) {
		this.ownTargetSecurity = ownTargetSecurity;
	}

	public void setTacticalValue(double tacticalValue) {
		this.tacticalValue = tacticalValue;
	}

	public void setType(IP_TYPE type) {
		this.type = type;
	}

}
