/*
 * Builds the "(dispfoul x y side)" monitor command from a position given either as two doubles or
 * as a Vektor.
 */
package de.beltatra.robocup.action.monitor;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Vektor;

/**
 * Represents the monitor action to show a foul in the GUI
 */
public class MonitorFoulAction extends Action {

	private static final long serialVersionUID = 1L;
	
	private double x = 0;
	private double y = 0;
	private int side = 0;
	
	public MonitorFoulAction(double x, double y, int side) {
		super();
		this.x = x;
		this.y = y;
		this.side = side;
	}

	/**
	 * The coordinates are read out as primitives here, so later changes to pos do not alter the
	 * command.
	 */
	public MonitorFoulAction(Vektor pos, int side) {
		super();
		this.x = pos.getX();
		this.y = pos.getY();
		this.side = side;
	}
	
	public String toString(){
		StringBuffer str = new StringBuffer();
		str.append("(dispfoul ");
		// Each coordinate is scaled by 16 and truncated toward zero: x = 3.7 gives (int)59.2 = 59,
		// and x = -3.7 gives -59.
		str.append((int)(x*MonitorAction.SHOWINFO_SCALE));
		str.append(" ");
		str.append((int)(y*MonitorAction.SHOWINFO_SCALE));
		str.append(" ");
		str.append(side);
		str.append(")");
		return str.toString();
	}
}
