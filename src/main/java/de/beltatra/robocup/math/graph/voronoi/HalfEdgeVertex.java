/*
 * Vertex of the edge list: a Vektor that also records its outgoing half-edges, each at most once.
 * reset clears both the coordinates and the edges so the pooled vertex can be reused.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.producer.Producable;

import java.io.Serializable;
import java.util.LinkedList;

public class HalfEdgeVertex<T> extends Vektor implements Producable<HalfEdgeVertex<T>>, Serializable{
	private static final long serialVersionUID = 1l;
	private final LinkedList<HalfEdge<T>> outgoings = new LinkedList<HalfEdge<T>>();
	
	/**
	 * Adding an edge that is already listed does nothing.
	 */
	public void addOutgoing(HalfEdge<T> outgoing){
		if(!outgoings.contains(outgoing)){
			outgoings.add(outgoing);
		}
	}
	
	public LinkedList<HalfEdge<T>> getOutgoings(){
		return outgoings;
	}

	public HalfEdgeVertex<T> newInstance() {
		return new HalfEdgeVertex<T>();
	}
	
	@Override
	public void reset() {
		super.setEmpty();
		outgoings.clear();
	}
	
}
