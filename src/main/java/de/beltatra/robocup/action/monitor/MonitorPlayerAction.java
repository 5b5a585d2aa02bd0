/*
 * Builds the "(dispplayer side unum x y angle)" monitor command for one player. The Vektor
 * constructor delegates to the five-argument one.
 */
package de.beltatra.robocup.action.monitor;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Vektor;

/**
 * Represents the monitor action to show a player in the GUI
 */
public class MonitorPlayerAction extends Action {

	private static final long serialVersionUID = -4701916702687372830L;
	
	
	private int side = -1;
	private int unum = 0;
	private double x = 0;
	private double y = 0;
	private double angle = 0;
	
	public MonitorPlayerAction(int side, int unum, double x, double y, double angle) {
		super();
		this.side = side;
		this.unum = unum;
		this.x = x;
		this.y = y;
		this.angle = angle;
	}

	public MonitorPlayerAction(int side, int unum, Vektor pos, double angle) {
		this(side,unum,pos.getX(),pos.getY(),angle);
	}
	
	public String toString(){
		// Only x and y are scaled by 16 and truncated. The angle is printed as a raw double, so 90
		// appears as 90.0.
		return "(dispplayer "+this.side+" "+this.unum+" "+(int)(x*MonitorAction.SHOWINFO_SCALE)+" "+(int)(y*MonitorAction.SHOWINFO_SCALE)+" "+this.angle+")";
	}
	
}
