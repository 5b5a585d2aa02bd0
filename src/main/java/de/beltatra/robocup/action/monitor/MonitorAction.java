/*
 * Fixed monitor commands shared as constants built through the private constructor, plus the scale
 * factor that MonitorFoulAction and MonitorPlayerAction apply to coordinates.
 */
package de.beltatra.robocup.action.monitor;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.SimpleAction;

public class MonitorAction extends SimpleAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Field coordinates are multiplied by this before they are truncated to int.
	 */
	public static final double SHOWINFO_SCALE = 16.0;
	
	public static final Action BYE_ACTION = new MonitorAction("(dispbye)");
	public static final Action START_ACTION = new MonitorAction("(dispstart)");
	public static final Action PAUSE = new MonitorAction("(pause)");
	public static final Action REINIT = new MonitorAction("(reinit)");
	
	private MonitorAction(String action) {
		super(action);
	}
	
}
