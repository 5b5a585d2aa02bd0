/*
 * Orders players along one chosen dimension, set by DIMENSION and ORDER, with distance and angle
 * measured from a reference position given through setPosition. Each helper compares o2 against
 * o1, giving descending order, and compare flips the sign for ASCENDING, the default.
 */
package de.beltatra.robocup.util.comparator;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Comparator;

public class PlayerComparator implements Comparator<Player> {
	public enum DIMENSION {X_AXIS, Y_AXIS, DISTANCE, X_AXIS_ABSOLUTE, Y_AXIS_ABSOLUTE, ROLE, ANGLE};
	public enum ORDER {ASCENDING, DESCENDING}
	
	private ORDER order = ORDER.ASCENDING;
	private DIMENSION dimension;
	private Vektor position;
	
	public PlayerComparator(DIMENSION d) {
		dimension = d;
	}

	@Override
	public int compare(Player o1, Player o2) {
		// Null players sort last in either order, because these returns skip the sign flip below.
		if(o1 == null) return 1;
		if(o2 == null) return -1;
		
		int compareValue = 0;
		
		switch (dimension) {
		case X_AXIS: compareValue = compareX(o1,o2); break;			
		case Y_AXIS: compareValue = compareY(o1,o2); break;	
		case DISTANCE: compareValue = comparePos(o1,o2); break;
		case X_AXIS_ABSOLUTE: compareValue = compareXAbs(o1,o2); break;			
		case Y_AXIS_ABSOLUTE: compareValue = compareYAbs(o1,o2); break;
		case ROLE: compareValue = compareRole(o1,o2); break;
		case ANGLE: compareValue = compareAngle(o1,o2); break;
		}
		
		// For example, compareX with x values 1 and 5 gives 1, flipped to -1, so the smaller x
		// comes first.
		if(order == ORDER.ASCENDING) compareValue *= -1;
		
		return compareValue;
	}
	
	/**
	 * Players with equal numbers compare equal before any angle is computed; angles are shifted
	 * into 0..360 so players are ordered around the circle, and position must be set first.
	 */
	private int compareAngle(Player o1, Player o2) {
		if (o1.getNumber() == o2.getNumber()) return 0;
		double angle1 = position.getAngleTo(o1.getPosition());
		if (angle1 < 0) angle1 += 360d;
		double angle2 = position.getAngleTo(o2.getPosition());
		if (angle2 < 0) angle2 += 360d;
		
		return Double.compare(angle2, angle1);
	}

	private int comparePos(Player o1, Player o2) {
		// Without a reference position all players compare equal, so a stable sort keeps their
		// input order.
		if(position == null ) return 0;
		return Double.compare(o2.getDistance(position), o1.getDistance(position));
	}


	public DIMENSION getDimension() {
		return dimension;
	}

	public void setDimension(DIMENSION dimension) {
		this.dimension = dimension;
	}
	
	public void setOrder(ORDER order) {
		// A null order is ignored, keeping the previous setting.
		if(order != null) this.order = order;
	}
	
	public void setPosition(Vektor pos) {
		position = pos;
	}

	private int compareRole(Player o1, Player o2) {
		if(o1.getNumber() > o2.getNumber()) return -1;
		else if(o1.getNumber() == o2.getNumber()) return 0;
		else return 1;
	}

	public int compareX(Player o1, Player o2) {
		return Double.compare(o2.getPosition().getX(), o1.getPosition().getX());
	}
	
	public int compareXAbs(Player o1, Player o2) {
		return Double.compare(Math.abs(o2.getPosition().getX()), Math.abs(o1.getPosition().getX()));
	}
	
	public int compareY(Player o1, Player o2) {
		return Double.compare(o2.getPosition().getY(), o1.getPosition().getY());
	}
	
	public int compareYAbs(Player o1, Player o2) {
		return Double.compare(Math.abs(o2.getPosition().getY()), Math.abs(o1.getPosition().getY()));
	}
}
