/*
 * Monitor init command: it passes -1 and null to InitAction and prints "(dispinit version v )"
 * using getVersion().
 */
package de.beltatra.robocup.action.monitor;

import de.beltatra.robocup.action.InitAction;

public class InitMonitorAction extends InitAction {
	private static final long serialVersionUID = 1L;
	
	public InitMonitorAction() {
		super(-1, null);
	}

	public String toString(){
		return "(dispinit version "+getVersion()+" )";
	}
}
