package de.beltatra.robocup.geometry.analysers.kickanalyser.debugging;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * This class is used to collect all information which is needed for debugging the kick analyzer.
 */
public class DebuggingKickAnalyser implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Linked list containing all KickSets analyzed with this analyzer
	 */
	LinkedList<DebuggingKickSet> kickSets = new LinkedList<DebuggingKickSet>();

	/**
	 * Add a new DebuggingKickSet to the linked list
	 * 
	 * @param set	KickSet to add
	 */
	public void addKickSet(DebuggingKickSet set) {
		// Sets are kept in insertion order, and no check is made, so duplicates and null are
		// accepted.
		this.kickSets.add(set);
	}

	/**
	 * @return All KickSets of this analyzer
	 */
	public LinkedList<DebuggingKickSet> getKickSets() {
		// Returns the live list, so changes made by the caller affect this analyser.
		return kickSets;
	}
}
