package de.beltatra.robocup.math.graph;

import java.util.LinkedList;

/**
 * Computes the assignment with smallest weight by a depth-first search over
 * all possible assignments.
 * 
 * @param <E>
 * @param <F>
 */
public class DeepSearchGraphMatching<E, F> extends AbstractMatcher<E, F> {

	// an element of the current assignment, gets changed
	// try to reduce number of generated objects
	private final Match<F> currentMatch = new Match<F>();

	// the number of calls to computeMatch, valid only in one computation run
	private int calls = 0;

	// the maximum number of calls of computeMatch
	private static final int MAX_CALLS = -1;

	// if partial matches are allowed, a source may be matched to the dummy
	// element
	private boolean allowPartial = false;
	private F dummyElement = null;

	public DeepSearchGraphMatching(int maxSource) {
		super(maxSource);
		// Starting at MAX_VALUE lets the first complete assignment always replace it.
		bestMatch.setMatchWeight(Double.MAX_VALUE);
	}

	public DeepSearchGraphMatching(int maxSource, boolean allowPartial,
			F dummyElement) {
		super(maxSource);
		this.allowPartial = allowPartial;
		this.dummyElement = dummyElement;
		bestMatch.setMatchWeight(Double.MAX_VALUE);
	}

	/**
	 * Depth-first recursion that takes sources from the front of sourceNodes and puts each back
	 * with addFirst. On return, sourceNodes holds the same elements in the same order.
	 */
	public void computeMatch() {

		calls++;

		// abort search
		if (bestMatch.getMatchWeight() < currentMatch.getMatchWeight()) {
			// Prunes only when strictly worse than the best, so branches with equal weight are
			// still explored.
			return;
		}

		// if all sources are matched, keep the match if its weight is smaller
		if (sourceNodes.isEmpty()) {
			// bestMatch index i lines up with the i-th source, because sources are consumed from
			// the front.
			if (bestMatch.getMatchWeight() > currentMatch.getMatchWeight()) {
				bestMatch.copy(currentMatch);
				hasMatch = true;
			}
			return;
		}

		// get the first source object
		E source = sourceNodes.removeFirst();

		// for every node from source, there is a LinkedList
		// go thru the eligible favorites of source
		LinkedList<F> targets = targetNodes.get(source);

		for (int j = 0; j < targets.size(); j++) {
			F target = targets.get(j);

			// can the current favorite be assigned (not used before)?
			if (currentMatch.canMatch(target)) {
				// yes -> add this favorite
				double weight = weights.get(source).get(j);
				currentMatch.expandMatch(target, weight);
				// search for the next assignment
				computeMatch();
				// and remove the favorite again
				currentMatch.unExpandMatch(weight);
			}
		}

		// The dummy costs maxWeight + 1, more than any single real edge (maxWeight 5 gives 6).
		// canMatch is not checked for it, so several sources may take the dummy.
		if (allowPartial) {
			currentMatch.expandMatch(dummyElement, maxWeight + 1);
			computeMatch();
			currentMatch.unExpandMatch(maxWeight + 1);
		}

		// done with this source object, add it to the sourceNodes again
		sourceNodes.addFirst(source);
	}

	public void reset() {
		super.reset();
		currentMatch.reset();
		bestMatch.reset();
		bestMatch.setMatchWeight(Double.MAX_VALUE);
		calls = 0;
	}
}
