/*
 * Builds a directed pass graph from bounded Voronoi vertices plus a reference point, then scores
 * each vertex by how short its pass path to the goal positions is. initNet clears the maps, links
 * vertices along diagram edges and links the reference point to in-range vertices no opponent
 * blocks. It then builds the reverse predecessor map, runs a Dijkstra-like search backward from
 * vertices near the goals and rescales the path lengths into 0.1 to 1. The getters read the maps
 * left by the last initNet.
 */
package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.voronoi.BoundedVoronoiVertices;
import de.beltatra.robocup.math.graph.voronoi.HalfEdge;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.util.producer.ProducableLinkedList;
import de.beltatra.robocup.util.producer.Producer;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * a grid representation of positions on the field used for planning of ball
 * actions
 */
public class PassNet implements Serializable, NodeVisualizer {

	private static final long serialVersionUID = 1L;

	/**
	 * Both bounds are exclusive, so a vertex at distance 0 from the reference point is never
	 * linked.
	 */
	public static final double MAX_PASS_DIST = 30;
	public static final double MIN_PASS_DIST = 0;
	/**
	 * Smallest allowed |tan| of an opponent's angle off the pass line; an opponent 0.4 aside at 10
	 * along gives 0.04 and blocks.
	 */
	private static final double MIN_SECURE_RATIO = 0.05;

	private final HashMap<Vektor, LinkedList<Vektor>> edges = new HashMap<Vektor, LinkedList<Vektor>>();
	private final HashMap<Vektor, LinkedList<Vektor>> predecessors = new HashMap<Vektor, LinkedList<Vektor>>();
	private final HashMap<Vektor, Double> vertexValues = new HashMap<Vektor, Double>();
	private final Producer<ProducableLinkedList<Vektor>> listProducer = new Producer<ProducableLinkedList<Vektor>>(new ProducableLinkedList<Vektor>());

	/**
	 * Scratch lists for initNet: dummyList holds settled vertices and dummyList2 the frontier
	 * sorted by ascending value.
	 */
	LinkedList<Vektor> dummyList = new LinkedList<Vektor>();
	LinkedList<Vektor> dummyList2 = new LinkedList<Vektor>();
	
	public PassNet(){
		
	}
	
	
	/**
	 * Only opponents between the two ends are tested: within 90 degrees of the pass direction from
	 * start, and in the reversed range seen from end. Each gives ratio |tan(offset)|, roughly
	 * lateral over forward distance, and the first one under MIN_SECURE_RATIO fails the pass. With
	 * no opponents the pass is valid.
	 */
	private boolean checkValidPass(Vektor start, Vektor end, LinkedList<Player> opps) {
		double angle = start.getAngleTo(end);
		double minAng = Vektor.normalize(angle - 90);
		double maxAng = Vektor.normalize(angle + 90);

		boolean failed = false;
		double ratio = 3;
		for (Player opp : opps) {
			double angle1 = start.getAngleTo(opp.getPosition());
			double angle2 = end.getAngleTo(opp.getPosition());
			if (!Vektor.isAngleBetween(minAng, angle1, maxAng) || !Vektor.isAngleBetween(maxAng, angle2, minAng)) {
				continue;
			}
			double ang = angle1 - angle;
			ratio = Math.min(Math.abs(Math.tan(Math.toRadians(ang))), ratio);
			if (ratio < MIN_SECURE_RATIO) {
				failed = true;
				break;
			}
		}
		return !failed;
	}

	public AgentTreeNode getNode(String name) {
		return new AgentTreeNode("passNet "+this.edges.keySet().size());
	}

	/**
	 * Returns null for a point that is not a vertex of the last net.
	 */
	public LinkedList<Vektor> getPassTargetsFromPoint(Vektor point){
		return edges.get(point);
	}
	
	public Collection<Vektor> getPredecessors(Vektor vektor) {
		return predecessors.get(vektor);
	}

	public double getVertexValue(Vektor v) {
		// -1 marks a point that is not a vertex or that no path reached.
		return vertexValues.keySet().contains(v) ? vertexValues.get(v) : -1;
	}

	public Set<Vektor> getVertices() {
		return edges.keySet();
	}

	public static final double MAX_MATCHING_DIST = 15;
	
	private static final double MAX_GOAL_DIST = 7;
	
	public static final double OPT_MATCHING_DIST = 5;
	
	public static final double OPT_PASS_QUEUE_DIST = 7;
	
	/**
	 * @param ip
	 *            referencePoint,e.g., ip or actPos
	 */
	public void initNet(BoundedVoronoiVertices voronoi, Vektor[] goalPos, Vektor ip, LinkedList<Player> opps) {
		this.reset();

		for (HalfEdge<Vektor> edge : voronoi.getSource().getDiagram().getEdges()) {
			// Only half-edges with both ends set become links, directed from origin to twin
			// origin.
			if (edge.getOrigin() != null && edge.getTwin().getOrigin() != null) {
				if (!edges.containsKey(edge.getOrigin())) {
					edges.put(edge.getOrigin(), this.listProducer.freshObject());
				}
				edges.get(edge.getOrigin()).add(edge.getTwin().getOrigin());
			}
		}

		// If ip is already a vertex, put replaces its Voronoi links with these pass links.
		LinkedList<Vektor> list = this.listProducer.freshObject();
		for (Vektor v : edges.keySet()) {
			double dist = v.getDistance(ip);
			if (dist < MAX_PASS_DIST && dist > MIN_PASS_DIST && this.checkValidPass(ip, v, opps)) {
				list.add(v);
			}
		}
		edges.put(ip, list);
		for (Vektor v : edges.keySet()) {
			this.predecessors.put(v, this.listProducer.freshObject());
		}
		for (Vektor v : edges.keySet()) {
			for (Vektor v2 : edges.get(v)) {
				LinkedList<Vektor> l = predecessors.get(v2);
				l.add(v);
			}
		}

		//assign values for first tier
		dummyList.clear();
		dummyList2.clear();
		dummyList.addAll(edges.keySet());
		// Seeds are vertices within MAX_GOAL_DIST of some goal, valued by their smallest goal
		// distance, and each is queued once.
		for (Vektor v : dummyList) {
			for (Vektor goal : goalPos) {
				if (v.getDistance(goal) < MAX_GOAL_DIST) {
					if (!vertexValues.containsKey(v)) {
						dummyList2.add(v);
						vertexValues.put(v, v.getDistance(goal));
					} else if (vertexValues.get(v) > v.getDistance(goal)) {
						vertexValues.put(v, v.getDistance(goal));
					}
				}
			}
		}

		//if no first tier was assigned, we take the nearest nodes
		if (dummyList2.size() == 0) {
			Vektor closest = null;
			double closeDist = 1000;

			for (Vektor v : dummyList) {
				for (Vektor goal : goalPos) {
					if (v.getDistance(goal) < closeDist) {
						closest = v;
						closeDist = v.getDistance(goal);
					}
				}
			}
			if (closest != null) {
				dummyList2.add(closest);
				vertexValues.put(closest, closeDist);
			}
		}

		
		double lastValue = 0;
		dummyList.clear();
		dummyList.addAll(dummyList2);

		dummyList2.clear();

		// A predecessor gets value plus link length when that improves it, and is removed and
		// reinserted so dummyList2 stays sorted with no duplicates.
		for (Vektor v : dummyList) {
			for (Vektor pred : predecessors.get(v)) {
				if (!dummyList.contains(pred)) {
					double thisValue = vertexValues.get(v) + v.getDistance(pred);
					lastValue = thisValue;
					if (!vertexValues.containsKey(pred) || thisValue < vertexValues.get(pred)) {
						vertexValues.put(pred, thisValue);
						boolean sorted = false;
						dummyList2.remove(pred);
						for (int i = 0; i < dummyList2.size(); i++) {
							if (vertexValues.get(dummyList2.get(i)) > thisValue) {
								sorted = true;
								dummyList2.add(i, pred);
								break;
							}
						}
						if (!sorted) {
							dummyList2.add(pred);
						}
					}
				}
			}
		}

		// Settles the lowest frontier vertex and relaxes its predecessors, so each value becomes
		// the shortest path length to a seed plus that seed's goal distance.
		while (dummyList2.size() > 0) {
			Vektor act = dummyList2.removeFirst();
			dummyList.add(act);
			for (Vektor pred : predecessors.get(act)) {
				if (!dummyList.contains(pred)) {
					double thisValue = vertexValues.get(act) + act.getDistance(pred);
					if (!vertexValues.containsKey(pred) || thisValue < vertexValues.get(pred)) {
						vertexValues.put(pred, thisValue);
						
						lastValue = thisValue;
						
						boolean sorted = false;
						dummyList2.remove(pred);
						for (int i = 0; i < dummyList2.size(); i++) {
							if (vertexValues.get(dummyList2.get(i)) > thisValue) {
								sorted = true;
								dummyList2.add(i, pred);
								break;
							}
						}
						if (!sorted) {
							dummyList2.add(pred);
						}
					}
				}
			}
		}

		// Rescales every value as 0.1 + 0.9 * (1 - d / max), rounded to three decimals. With max
		// 40, d 10 gives 0.775, the farthest vertex gets 0.1, and if all values are 0 every vertex
		// gets 1.
		lastValue = 0;
		for (double d : vertexValues.values()) {
			lastValue = Math.max(lastValue, d);
		}

		for (Vektor v : this.edges.keySet()) {
			if (vertexValues.containsKey(v)) {
				double val = lastValue > 0 ? 0.1 + 0.9 * (1d - vertexValues.get(v) / lastValue) : 1d;
				val = Math.round(val * 1000) / 1000d;
				vertexValues.put(v, val);
			}
		}
	}

	/**
	 * Clears the three maps together with the producer that supplied their lists.
	 */
	public void reset() {
		this.edges.clear();
		this.predecessors.clear();
		this.vertexValues.clear();

		this.listProducer.reset();
	}

	public void setPredecessors(Vektor v1, LinkedList<Vektor> l) {
		this.predecessors.put(v1, l);
	}

}
