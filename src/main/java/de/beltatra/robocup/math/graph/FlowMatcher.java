package de.beltatra.robocup.math.graph;

import de.beltatra.robocup.info.PlayerInfo;
import de.beltatra.robocup.worldobjects.Player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * A <code>Matcher</code> that computes an optimal assignment in a given
 * bipartite graph.
 * 
 * 
 * @param <E>
 * @param <F>
 */
public class FlowMatcher<E, F> implements Matcher<E, F> {

	/**
	 * Reloads the matrix and node lists that serialize() wrote to test2.dat in the working
	 * directory, then reruns the matching on them.
	 */
	public static void main(String[] args) {
		FlowMatcher<PlayerInfo, Player> matcher = new FlowMatcher<PlayerInfo, Player>(
				42);

		try {
			ObjectInputStream ois = new ObjectInputStream(
					new FileInputStream("test2.dat"));
			matcher.matrix = (double[][]) ois.readObject();
			matcher.sourceNodes = (LinkedList<PlayerInfo>) ois.readObject();
			matcher.targetNodes = (LinkedList<Player>) ois.readObject();

			matcher.computeMatch();
			System.out.println("SOURCE: " + matcher.sourceNodes.size());
			System.out.println("TARGET: " + matcher.targetNodes.size());

			for (PlayerInfo pi : matcher.sourceNodes) {
				Player p = matcher.getMatchFor(pi);
				System.out.println("PLAYER: " + p);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	// String tokens for start and end nodetype
	private final String START = "Start";
	/**
	 * START and END sit in allNodes and are found with indexOf, i.e. equals. No source or target
	 * may be equal to these strings.
	 */
	private final String END = "End";

	// the representaion of the bipartite graph
	private LinkedList<E> sourceNodes = new LinkedList<E>();
	private LinkedList<F> targetNodes = new LinkedList<F>();

	// this represents the distances from every source
	// to every target in the bipartite graph
	private double[][] matrix;

	// this represents the best assignments
	// index --> source
	// one-to-one, no index-value occurs twice!
	private final int[] bestMatch;

	// all nodes in residual and flow graph
	private final LinkedList<Object> allNodes = new LinkedList<Object>();

	// residual graph as edges between indices of allNodes
	// edges can be backward, if there was flow in forward direction
	private final int[] residualStarts;
	private final int[] residualEnds;
	private final double[] residualWeights;
	private final double[] distance;
	private final int[] predecessor;

	private int residualEdges;

	private final LinkedList<Object> path = new LinkedList<Object>();

	// flow on the edges
	private final int[] flowStarts;
	private final int[] flowEnds;
	private int flowEdges = 0;

	// level of each node: 1=start, 2=source, 3=target, 4=end
	private final int[] nodeLvl;

	/**
	 * Creates a new FlowMatcher for the given number of sources and targets.
	 * 
	 * @param dim
	 *            number of sources = number of targets
	 */
	public FlowMatcher(int dim) {
		// dim is extended by 2 for the start + end node
		// there are possible 2*dim + dim*dim edges
		int dim2 = dim + 2;

		// set up weight matrix
		matrix = new double[dim][dim];

		// best Match vector
		bestMatch = new int[dim];

		// vectors for pathfinding
		distance = new double[dim + dim2];
		predecessor = new int[dim + dim2];

		// residualGraph and flowGraph
		residualStarts = new int[dim2 * dim2];
		// dim2*dim2 slots cover the 2*dim start/end edges plus dim*dim source-target edges.
		// Example: dim 11 gives 169 slots for at most 22 + 121 = 143 edges.
		residualEnds = new int[dim2 * dim2];

		flowStarts = new int[dim2 * dim2];
		flowEnds = new int[dim2 * dim2];
		residualWeights = new double[dim2 * dim2];

		nodeLvl = new int[dim + dim2];

		reset();
	}

	/**
	 * Sources and targets are numbered independently, by order of first appearance, using equals.
	 * Adding the same pair again overwrites its weight. More than dim distinct sources or targets
	 * overflows the matrix.
	 */
	public void addEdge(E source, F target, double weight) {
		// existing edge or new edge
		// if edge is new, also add to lists
		int k_source = 0;
		int k_target = 0;

		// determine index of edge, update source and target node list
		if (!sourceNodes.contains(source)) {
			k_source = sourceNodes.size();
			sourceNodes.add(source);
		} else {
			k_source = sourceNodes.indexOf(source);
		}

		if (!targetNodes.contains(target)) {
			k_target = targetNodes.size();
			targetNodes.add(target);
		} else {
			k_target = targetNodes.indexOf(target);
		}

		matrix[k_source][k_target] = weight;
	}

	/**
	 * Checks whether a shortest way is found through the residual graph
	 * predecessors. If not, returns false.
	 * 
	 * @return true iff a shortest way is found.
	 */
	private boolean checkShortestWay() {
		// Rebuilds the path backwards from END by following predecessor until START. If END or any
		// node on the way has no predecessor, it returns false.
		path.clear();
		{
			path.add(END);
		}

		// get the shortest path
		while (!path.getFirst().equals(START)) {

			// get predecessor object from start of path
			int index = allNodes.indexOf(path.getFirst());
			int predIndex = predecessor[index];

			// return if no path
			if (predIndex == -1) {
				return false;
			}

			// path got too long: dump state and abort
			if (path.size() > 100) {
				// A walk this long is treated as corrupt predecessor state. It prints
				// predecessors, the path and the residual graph, writes test2.dat, and throws
				// instead of continuing.
				for (int i = 0; i < predecessor.length; i++) {
					System.out.println(i + " --> " + predecessor[i] + " ("
							+ distance[i] + ")");
				}
				System.out.println("SIZE: " + path.size());
				for (int i = 0; i < path.size(); i++) {
					Object o = path.get(i);
					if (i > 0) {
						Object o2 = path.get(i - 1);
						double w = getResidualWeight(o2, o);
						System.out.println("OBJECT: " + allNodes.indexOf(o)
								+ " (" + w + ") :: " + o);
					} else {
						System.out.println("OBJECT: " + allNodes.indexOf(o)
								+ " :: " + o);
					}
				}
				serialize();
				printResidualGraph();
				throw new RuntimeException("List too long: ");
			}

			// add the predecessor object
			path.addFirst(allNodes.get(predIndex));
		}
		return true;
	}

	/**
	 * A step to a higher level adds a flow edge. A step to a lower level follows a reversed
	 * residual edge and cancels the flow edge in the opposite direction.
	 */
	private void computeFlow() {
		// easy reconstruct flow from path:
		// if level of node in path increases, add edge to flow
		// if level of node in path decreases, remove edge from flow
		for (int i = 0; i < path.size() - 1; i++) {

			Object startNode = path.get(i);
			Object endNode = path.get(i + 1);

			int startIndex = allNodes.indexOf(startNode);
			int endIndex = allNodes.indexOf(endNode);

			// is there a forward edge? --> add it
			if (nodeLvl[startIndex] < nodeLvl[endIndex]) {
				flowStarts[flowEdges] = startIndex;
				flowEnds[flowEdges] = endIndex;

				flowEdges++;
			} else {

				// there is a backward edge --> remove it from flow
				if (nodeLvl[startIndex] > nodeLvl[endIndex]) {

					boolean removerFound = false;
					// After the edge is found, every later entry moves down one slot, and the
					// final slot is cleared with flowEdges decremented. Flow order is kept.
					for (int index = 0; index < flowEdges; index++) {

						// search for the right edge to delete
						if (!removerFound && flowStarts[index] == endIndex
								&& flowEnds[index] == startIndex) {
							removerFound = true;
						}

						// possible overwrite
						if (removerFound) {
							// just delete last
							if (index == flowEdges - 1) {
								flowStarts[index] = -1;
								flowEnds[index] = -1;
								flowEdges--;
							} else {
								// copy entry from next
								// to current index
								flowStarts[index] = flowStarts[index + 1];
								flowEnds[index] = flowEnds[index + 1];
							}
						}

					}
					if (!removerFound) {
						throw new RuntimeException("couldn't remove edge "
								+ endNode + " " + startNode + " from flow");
					}
				} else {
					throw new RuntimeException(
							"nodes of the same level cannot be connected: "
									+ startNode + " " + endNode);
				}
			}
		}
	}

	/**
	 * Each shortest START-to-END path adds one unit of flow, i.e. one more matched pair. The loop
	 * ends once END is unreachable.
	 */
	public void computeMatch() {
		initResidualGraph();
		initFlow();

		// for every shortest way
		while (computeShortestWay()) {
			// compute flow through path
			computeFlow();

			// reconfigure residual graph
			reconfigureResidual();
		}

		getMatchFromFlow();
	}

	public boolean computeShortestWay() {
		resetFields();
		findPredecessors();
		return checkShortestWay();
	}

	/**
	 * Copies the weights from the matrix into the array representation of the
	 * residual graph
	 * 
	 */
	private void copyWeights() {
		// init residual edges
		Arrays.fill(residualStarts, -1);
		Arrays.fill(residualEnds, -1);
		// Unused slots get infinite weight, but loops only read the first residualEdges entries.
		Arrays.fill(residualWeights, Double.POSITIVE_INFINITY);
		residualEdges = 0;

		// Artificial start node adds outgoing edge to all source nodes
		int startIndex = allNodes.indexOf(START);
		for (E source : sourceNodes) {
			residualStarts[residualEdges] = startIndex;
			residualEnds[residualEdges] = allNodes.indexOf(source);
			residualWeights[residualEdges] = 0;
			residualEdges++;
		}

		// Artificial end node adds incoming edge from all target nodes
		int endIndex = allNodes.indexOf(END);
		for (F target : targetNodes) {
			residualStarts[residualEdges] = allNodes.indexOf(target);
			residualEnds[residualEdges] = endIndex;
			residualWeights[residualEdges] = 0;
			residualEdges++;
		}

		// set up weight matrix for each outgoing source-target-edge in
		// bipartite graph
		for (E source : sourceNodes) {
			int sourceIndexOld = sourceNodes.indexOf(source);
			for (F target : targetNodes) {
				int targetIndexOld = targetNodes.indexOf(target);

				// only edges with finite weight are added
				if (matrix[sourceIndexOld][targetIndexOld] != Double.POSITIVE_INFINITY) {
					// POSITIVE_INFINITY, the value reset() puts in the matrix, marks a pair never
					// given to addEdge. Such pairs get no residual edge.
					residualStarts[residualEdges] = allNodes.indexOf(source);
					residualEnds[residualEdges] = allNodes.indexOf(target);
					residualWeights[residualEdges] = matrix[sourceIndexOld][targetIndexOld];

					// scale the weigth before use
					residualWeights[residualEdges] = scale(residualWeights[residualEdges]);
					residualEdges++;
				}
			}
		}
	}

	/**
	 * Bellman-Ford over all residual edges, for at most V-1 passes. It tolerates the negative
	 * weights of reversed edges and stops early once a pass changes nothing.
	 */
	private void findPredecessors() {
		// iterate until no updates is done, V=size
		for (int runs = 0; runs < allNodes.size() - 1; runs++) {
			boolean changed = false;
			for (int edgeIndex = 0; edgeIndex < residualEdges; edgeIndex++) {
				/* if there was an update, check again */
				/* tiny bias as limit! */
				if (distance[residualStarts[edgeIndex]]
						+ residualWeights[edgeIndex] + 0.0000001 < distance[residualEnds[edgeIndex]]) {

					// The 1e-7 margin only accepts real improvements. Equal-cost alternatives
					// arising from rounding do not replace an existing predecessor.
					distance[residualEnds[edgeIndex]] = distance[residualStarts[edgeIndex]]
							+ residualWeights[edgeIndex];
					predecessor[residualEnds[edgeIndex]] = residualStarts[edgeIndex];
					changed = true;
				}
			}

			// stop early when nothing changed
			if (!changed) {
				return;
			}
		}
	}

	public F getMatchFor(E source) {
		if (!sourceNodes.contains(source)) {
			return null;
		}
		int index = sourceNodes.indexOf(source);
		if (index == -1) {
			return null;
		}
		// -1 marks a source that received no target from the flow.
		if (bestMatch[index] != -1) {
			return targetNodes.get(bestMatch[index]);
		}
		return null;
	}

	/**
	 * Computes match from flow through graph. Has to be called at end. Each
	 * flow edge starting at a source node (level 2) gives the target of that
	 * source.
	 */
	private void getMatchFromFlow() {
		// Only flow edges leaving level-2 nodes (source to target) define the assignment. START
		// and END edges are skipped.
		Arrays.fill(bestMatch, -1);
		for (int i = 0; i < flowEdges; i++) {
			if (nodeLvl[flowStarts[i]] == 2) {
				// get the original start and end node
				@SuppressWarnings("unchecked")
				E startObject = (E) allNodes.get(flowStarts[i]);

				@SuppressWarnings("unchecked")
				F endObject = (F) allNodes.get(flowEnds[i]);

				// get the indices from original lists
				int startIndex = sourceNodes.indexOf(startObject);
				int endIndex = targetNodes.indexOf(endObject);

				// update bestMatch
				bestMatch[startIndex] = endIndex;
			}
		}
	}

	/**
	 * Returns the weight of the residual edge (start --> end), or throws
	 * RuntimeException.
	 * 
	 * @param start
	 *            start node of residual edge
	 * @param end
	 *            end node of residual edge
	 */
	public double getResidualWeight(Object start, Object end) {
		for (int i = 0; i < residualEdges; i++) {
			int resStart = residualStarts[i];
			if (allNodes.get(resStart) == start) {
				int resEnd = residualEnds[i];
				if (allNodes.get(resEnd) == end) {
					return residualWeights[i];
				}
			}
		}

		throw new RuntimeException("no such edge");
	}

	private void initFlow() {
		Arrays.fill(flowStarts, -1);
		Arrays.fill(flowEnds, -1);
		flowEdges = 0;
	}

	/**
	 * Adds all nodes to residual graph representation, sets their levels and
	 * copies the weights.
	 */
	private void initResidualGraph() {
		// add all nodes
		allNodes.add(START);
		// Adding order fixes indices: START 0, END 1, then sources, then targets. nodeLvl and the
		// residual arrays are indexed by these positions.
		allNodes.add(END);
		allNodes.addAll(sourceNodes);
		allNodes.addAll(targetNodes);

		// init start, end and source node level
		nodeLvl[allNodes.indexOf(START)] = 1;
		nodeLvl[allNodes.indexOf(END)] = 4;
		for (E source : sourceNodes) {
			nodeLvl[allNodes.indexOf(source)] = 2;
		}

		// init target node level
		for (F target : targetNodes) {
			nodeLvl[allNodes.indexOf(target)] = 3;
		}

		copyWeights();
	}

	private void printResidualGraph() {
		System.out.println("edges: " + residualEdges);
		for (int i = 0; i < residualEdges; i++) {
			int startIndex = residualStarts[i];
			int endIndex = residualEnds[i];

			System.out.print(" (" + startIndex + ") --> ");
			System.out.print(" (" + endIndex + ") weight: ");
			System.out.println(residualWeights[i]);
		}
	}

	/**
	 * Changes each residual edge that has opposite flowedge (residual edge goes
	 * in using direction and there is flow vice versa, or residual edge goes
	 * vice versa and there is in flow in used direction) into negative weight
	 * residual edge.
	 */
	private void reconfigureResidual() {
		// for each residual edge:
		// if edge should be in flow and is not --> add the inverse edge
		// else if edge should be inverse and is not --> invert with negative
		// weight
		for (int resIndex = 0; resIndex < residualEdges; resIndex++) {
			int resStart = residualStarts[resIndex];
			int resEnd = residualEnds[resIndex];

			// An edge pointing down in level is currently reversed. If its forward flow is gone,
			// it is flipped back, and negating twice restores the original weight.
			boolean shouldBeInFlow = nodeLvl[resStart] > nodeLvl[resEnd];
			if (shouldBeInFlow) {

				// check if edge is in flow
				boolean found = false;
				for (int flowIndex = 0; flowIndex < flowEdges; flowIndex++) {
					if (flowStarts[flowIndex] == resEnd
							&& flowEnds[flowIndex] == resStart) {

						found = true;
						break;
					}
				}

				// flow not found --> make inverse edge
				if (!found) {
					residualStarts[resIndex] = resEnd;
					residualEnds[resIndex] = resStart;
					residualWeights[resIndex] = -residualWeights[resIndex];
				}

			} else {
				// check if edge is in flow
				for (int flowIndex = 0; flowIndex < flowEdges; flowIndex++) {
					if (flowStarts[flowIndex] == resStart
							&& flowEnds[flowIndex] == resEnd) {

						// edge carries flow --> invert it
						residualStarts[resIndex] = resEnd;
						residualEnds[resIndex] = resStart;
						// A forward edge now carrying flow is reversed with negated weight, so a
						// later path can undo this assignment at a refund.
						residualWeights[resIndex] = -residualWeights[resIndex];
						break;
					}
				}
			}
		}
	}

	/**
	 * Resets the state of the matcher, used for a new match computation.
	 */
	public void reset() {
		// reset weights
		for (double[] d : matrix) {
			Arrays.fill(d, Double.POSITIVE_INFINITY);
		}
		Arrays.fill(bestMatch, -1);
		sourceNodes.clear();
		targetNodes.clear();
		allNodes.clear();
	}

	private void resetFields() {
		// reset distances and predecessors
		for (int i = 0; i < allNodes.size(); i++) {
			// Only the first allNodes.size() entries are used in this run.
			distance[i] = Double.POSITIVE_INFINITY;
			predecessor[i] = -1;
		}

		// source predecessor does not exist
		distance[allNodes.indexOf(START)] = 0;
	}

	/** Scales the weight, we do not scale the weights **/
	private double scale(double d) {
		// Identity mapping; weights enter the residual graph unchanged.
		return d;
	}

	public void serialize() {

		// Writes matrix and node lists to test2.dat for main to reload. Elements that are not
		// Serializable cause an IOException, which is only printed.
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(new File("test2.dat")));

			try {
				oos.writeObject(matrix);
				oos.writeObject(sourceNodes);
				oos.writeObject(targetNodes);

				oos.flush();
			} finally {
				oos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
