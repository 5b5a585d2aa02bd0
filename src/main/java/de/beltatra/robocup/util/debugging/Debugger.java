package de.beltatra.robocup.util.debugging;

import de.beltatra.robocup.constants.Time;

import java.util.List;

/**
 * The debugger is an interface which defines the access-methods to the debug
 * Objects.
 * 
 */

public interface Debugger {

	/**
	 * Compile-time debugging switch.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Adds AgentData to the Database.
	 * 
	 * @param data
	 * @param time
	 * @param unum
	 * @param leftside
	 */
	public void addData(AgentVisualizer data, Time time, int unum, boolean leftside);

	/**
	 * Gets all AgentData in the Database for a certain timestep/team and
	 * returns it as a List.
	 * 
	 * @param time
	 * @param leftside
	 * @return agentDataList
	 */
	public List<AgentVisualizer> getData(Time time, boolean leftside);

}
