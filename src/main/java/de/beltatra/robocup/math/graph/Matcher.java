package de.beltatra.robocup.math.graph;

/**
 * A <code>Matcher</code> that computes an optimal assignment in a given
 * bipartite graph.
 * 
 * 
 * @param <E>
 * @param <F>
 */
public interface Matcher<E, F> {

	/**
	 * Adds a directed, weighed edge to the current bipartite graph
	 * 
	 * @param source
	 *            the source node of the edge
	 * @param target
	 *            the target of the edge
	 * @param weight
	 *            the weight of the edge, can be Double.POSITIVE_INFINITY
	 */
	public void addEdge(E source, F target, double weight);

	/**
	 * Computes the match with smallest weight of the bipartite graph. The match
	 * has to be accessed by the provider.
	 */
	public void computeMatch();

	/**
	 * Returns the target of the best match at position source (according to
	 * position in matchProblem).
	 * 
	 * @param source
	 *            the source node
	 * @return the target of the best match at position source.
	 */
	public F getMatchFor(E source);

	/**
	 * Completely resets the matcher for reuse.
	 */
	public void reset();
}
