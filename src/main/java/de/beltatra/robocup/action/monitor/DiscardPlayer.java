/*
 * Serializes a monitor request to discard one player as "(dispdiscard side unum)", with the side
 * first.
 */
package de.beltatra.robocup.action.monitor;

import de.beltatra.robocup.action.Action;

public class DiscardPlayer extends Action {

	private static final long serialVersionUID = 7163914856601425377L;

	private int unum = 0;
	
	/**
	 * The only constructor overwrites both defaults.
	 */
	private int side = -1;

	public DiscardPlayer(int unum, int side) {
		super();
		this.unum = unum;
		this.side = side;
	}
	
	public String toString(){
		return "(dispdiscard "+this.side+" "+this.unum+")";
	}
	
	
	
}
