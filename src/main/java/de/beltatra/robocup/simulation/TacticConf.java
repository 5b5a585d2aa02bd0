/*
 * Holds one scaling function per tactic parameter and maps raw parameter values through them. The
 * functions arrive as a whole map through setScaleFunctions and can be shown as a debug tree.
 */
package de.beltatra.robocup.simulation;

import de.beltatra.robocup.math.function.Power3ArgFunction;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Diese Klasse beherbergt die Parameter des Tactikers
 * und die Skalierungsfunktionen stehen hier
 * 
 */
public class TacticConf implements NodeVisualizer, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Parameter die skaliert werden sollen
	 */
	public enum IP_PARAMETER {
		FLIGHT_SECURITY, OWN_TARGET_SECURITY, OPP_TARGET_SECURITY, X_POS, FLIGHT_DISTANCE, 
		FLIGHT_TIME, STATE, OWN_INTERCEPTION_TIME, OUT_DISTANCE, TACTICAL_VALUE, AGE_OF_BALL, 
		AGE_OF_INTERCEPTOR, AGE_OF_AREA
	};

	/**
	 * Gibt einen Parameter basierend auf seinem String zurück
	 */
	public static IP_PARAMETER getIP_PARAM(final String name) {
		if (name == null) {
			return null;
		}
		
		// Matches the exact constant name, case-sensitive: "X_POS" finds X_POS, while "x_pos",
		// unknown names and null all yield null.
		for (IP_PARAMETER param : IP_PARAMETER.values()) {
			if (param.toString().equals(name)) {
				return param;
			}
		}
		
		return null;
	}
	
	/**
	 * Parameterfunktionen
	 */
	private HashMap<IP_PARAMETER, Power3ArgFunction> scaleFunctions = new HashMap<IP_PARAMETER, Power3ArgFunction>();

	@Override
	public AgentTreeNode getNode(String name) {
		final AgentTreeNode node = new AgentTreeNode("TacticConf: " + name);
		
		for(IP_PARAMETER param : IP_PARAMETER.values()) {
			// Adds one child per enum constant in declaration order, so the map needs an entry for
			// every constant.
			node.add(this.scaleFunctions.get(param).getNode("" + param));
		}
		
		return node;
	}
	
	public double getScaledValue(IP_PARAMETER param, double value) {
		return this.scaleFunctions.get(param).getValueOf(value);
	}

	public void setScaleFunctions(HashMap<IP_PARAMETER, Power3ArgFunction> scaleFunctions) {
		// Keeps the caller's map object itself, so later changes to that map show through here.
		this.scaleFunctions = scaleFunctions;
	}
}
