package de.beltatra.robocup.math.graph;

import java.util.LinkedList;

/**
 * A <code>Matcher</code> that uses A* to compute the assignment with
 * smallest weight in a bipartite graph. Match objects are buffered and reused.
 * 
 * @see de.beltatra.robocup.math.graph.Matcher
 * 
 * @param <E> the sourcetype of the bipartite graph
 * @param <F> the targettype of the bipartite graph
 * 
 */
public class AStarGraphMatching<E, F> extends AbstractMatcher<E, F> {

	// number of buffered match objects
	private static int MAX_MATCH_BUFFER = 200;

	// queue for open matches
	protected LinkedList<Match<F>> matchQueue = new LinkedList<Match<F>>();

	// buffer for objects
	protected LinkedList<Match<F>> matchBuffer = new LinkedList<Match<F>>();

	// debug purpose
	private int maxQueueSize = 0;

	/**
	 * Preallocates MAX_MATCH_BUFFER (200) Match objects so the search can reuse them. This pool is
	 * the only place computeMatch takes new matches from.
	 */
	public AStarGraphMatching(int maxSource) {
		super(maxSource);
		for (int i = 0; i < MAX_MATCH_BUFFER; i++)
			matchBuffer.add(new Match<F>());
	}

	/**
	 * Best-first search where each queue entry is a partial match. The queue is kept sorted
	 * ascending by its estimate, and the first complete match taken from the front is copied into
	 * bestMatch.
	 */
	public void computeMatch() {
		// get the first match, put into queue
		Match<F> m = matchBuffer.removeFirst();
		m.reset();
		matchQueue.add(m);

		// this is the A*-loop
		while (true) {

			// debug purpose
			maxQueueSize = Math.max(maxQueueSize, matchQueue.size());

			// if queue is empty -> no match was found -> quit
			if (matchQueue.isEmpty()) {
				return;
			}

			// remove the match with smallest estimated weight
			Match<F> match = matchQueue.removeFirst();

			// if the size of current match equals the size of inputs,
			// we have found a match -> return
			if (match.size() == sourceNodes.size()) {
				// With no source nodes, the initial empty match already has size 0 and is copied
				// at once.
				bestMatch.copy(match);
				match.reset();
				matchBuffer.add(match);
				return;
			}

			// otherwise: expand the match by the next source node
			int size = match.size();
			// Sources are assigned strictly in sourceNodes order, so index i of a match belongs to
			// sourceNodes.get(i). getMatchFor depends on this order.
			E source = sourceNodes.get(size);
			LinkedList<F> targets = targetNodes.get(source);
			LinkedList<Double> weights = this.weights.get(source);

			// for each possible target node, expand match
			for (int i = 0; i < targets.size(); i++) {
				F target = targets.get(i);

				// expandMatch not possible, when target already bound
				// so try next target
				if (!match.canMatch(target)) {
					continue;
				}

				// get a new match from queue (or buffer)
				Match<F> tmp = null;

				// get buffered Match
				if (!matchBuffer.isEmpty()) {
					// Pool exhausted: the queue's last entry, the one with the largest estimate,
					// is reset and reused. That partial match leaves the search for good.
					tmp = matchBuffer.removeFirst();
				} else {
					// take a match from the queue instead
					if (matchQueue.isEmpty()) {
						System.out.println("SIZE MATCH-BUFFER: "
								+ matchBuffer.size());
						System.out.println("SIZE MATCH-QUEUE : "
								+ matchQueue.size());
						throw new RuntimeException(
								"This should never happen!");

					}

					// get last Match of matchQueue (this is expensive!)
					tmp = matchQueue.removeLast();
					tmp.reset();
				}

				// copy the old match to tmp
				tmp.copy(match);

				// expandMatch the old match with this source
				tmp.expandMatch(target, weights.get(i));

				// insert sorted by estimated weight
				insertSorted(tmp);
			}

			// the expanded match is no longer needed
			match.reset();
			// Safe to recycle only now, after every child has been copied from it.
			matchBuffer.add(match);
		}
	}

	public F getMatchFor(E source) {
		if (sourceNodes.size() != bestMatch.size()) {
			return null;
		}

		for (int i = 0; i < sourceNodes.size(); i++) {
			if (source == sourceNodes.get(i)) {
				return bestMatch.getMatch().get(i);
			}
		}

		return null;
	}

	private void insertSorted(Match<F> tmp) {
		int size = matchQueue.size();
		if (size == 0) {
			matchQueue.add(tmp);
			return;
		}

		// estimate weight
		double e_tmp = tmp.getMinMatchWeight(minWeight, sourceNodes.size());

		// insert sorted
		for (int i = 0; i < size; i++) {
			Match<F> m = matchQueue.get(i);
			double e_m = m.getMinMatchWeight(minWeight, sourceNodes.size());
			// Strict comparison places a new match after queued ones with an equal estimate.
			// Example: weight 2, minWeight 1, 3 sources gives an estimate of 2 + 3 = 5.
			if (e_tmp < e_m) {
				matchQueue.add(i, tmp);
				return;
			}
		}

		// not smaller than any queued match
		matchQueue.add(tmp);
	}

	/**
	 * Returns every queued match to the pool, so the next run starts with all buffered objects
	 * again.
	 */
	public void reset() {
		super.reset();
		matchBuffer.addAll(matchQueue);

		// clean up in order to save allocation of new objects
		for (Match<F> m : matchQueue) {
			m.reset();
		}
		matchQueue.clear();
	}
}
