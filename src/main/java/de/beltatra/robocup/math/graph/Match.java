package de.beltatra.robocup.math.graph;

import java.util.LinkedList;

/**
 * A partial or complete assignment: position i holds the target of the i-th source, together with
 * the summed weight of those edges.
 */
public class Match<F> {

	// the assignment. Contains at each index the eligible target node
	private final LinkedList<F> match = new LinkedList<F>();

	// the weight of the current match
	private double matchWeight;

	public Match() {
		matchWeight = 0;
	}

	/**
	 * Checks, whether the given target object can be matched to this source
	 * object. returns false if target object is already matched
	 * 
	 * @param target
	 *            the target to test
	 * @return true if this match can be extended by target, else false
	 */
	public boolean canMatch(F target) {
		// Uses equals and is linear in the match length. Targets added directly with expandMatch
		// bypass this check.
		return !match.contains(target);
	}

	/**
	 * Copies an existing match and it's weight
	 * 
	 * @param m
	 *            the match to copy
	 */
	public void copy(Match<F> m) {
		// Copies the element references into this match's own list, so later changes to m do not
		// affect it.
		match.clear();
		match.addAll(m.match);
		this.matchWeight = m.matchWeight;
	}

	/**
	 * Expands the match with the given target
	 * 
	 * @param target
	 *            the target to match
	 * @param value
	 *            the weight of target
	 */
	public void expandMatch(F target, double value) {
		match.add(target);
		matchWeight += value;
	}

	/**
	 * @return the match
	 */
	public LinkedList<F> getMatch() {
		return match;
	}

	/**
	 * @return the matchWeight
	 */
	public double getMatchWeight() {
		return matchWeight;
	}

	/**
	 * Estimates the weight for this match by adding minWeight times matchSize
	 * to the current weight
	 * 
	 * @param minWeight
	 *            the estimated weight for each source
	 * @param matchSize
	 *            the total number of sources
	 * @return the estimated weight
	 */
	public double getMinMatchWeight(double minWeight, int matchSize) {
		// Adds minWeight for every source, matched or not. Example: weight 3, minWeight 1.5, 4
		// sources gives 3 + 6 = 9.
		return matchWeight + (minWeight * matchSize);
	}

	/**
	 * Resets this match
	 */
	public void reset() {
		match.clear();
		matchWeight = 0;
	}

	/**
	 * Sets the weight of the current match
	 * 
	 * @param matchWeight
	 */
	public void setMatchWeight(double matchWeight) {
		this.matchWeight = matchWeight;
	}

	/**
	 * Returns the size of this match, equals the number of assignments
	 */
	public int size() {
		return match.size();
	}

	/**
	 * Removes the last target from the match and subtracts its weight
	 */
	public void unExpandMatch(double lastWeight) {
		// No-op on an empty match. Otherwise the caller must pass the same value it gave
		// expandMatch, or matchWeight drifts.
		if (!match.isEmpty()) {
			match.removeLast();
			matchWeight -= lastWeight;
		}
	}
}
