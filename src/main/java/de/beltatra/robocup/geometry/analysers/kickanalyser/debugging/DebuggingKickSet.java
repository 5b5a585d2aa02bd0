package de.beltatra.robocup.geometry.analysers.kickanalyser.debugging;

import de.beltatra.robocup.geometry.analysers.kickanalyser.KickSet;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.LinkedList;

/**
 * A KickSet is a group of ball positions, that are to be analyzed by a kick analyzer 
 * and all corresponding information is stored in an object of this class.
 *
 */
public class DebuggingKickSet implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Map that stores the ball position categories.
	 * The map associates each category with a list of all ball positions of this category.
	 */
	private final EnumMap<KickSet.BALLPOS_TYPE, LinkedList<DebuggingBallPosition>> allBalls;
	
	/**
	 * Constructs a new DebuggingKickSet.
	 */
	public DebuggingKickSet() {
		// The EnumMap keeps categories in enum declaration order and rejects null keys.
		allBalls = new EnumMap<KickSet.BALLPOS_TYPE, LinkedList<DebuggingBallPosition>>(KickSet.BALLPOS_TYPE.class);
	}

	public LinkedList<DebuggingBallPosition> getPositions(KickSet.BALLPOS_TYPE type) {
		// Returns null for a category that was never set, not an empty list.
		return allBalls.get(type);
	}

	public void setPositions(KickSet.BALLPOS_TYPE type, LinkedList<DebuggingBallPosition> positions) {
		// Stores the caller's list itself. A later call for the same category replaces it.
		this.allBalls.put(type, positions);
	}
}
