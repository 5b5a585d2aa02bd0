/*
 * Directed edge of the edge list. It links to its twin running the opposite way, to its
 * predecessor and successor around its face, to its origin vertex and to its face. It only stores
 * these references, so callers must set twins and neighbours consistently. reset clears them all
 * for reuse.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.util.producer.Producable;

import java.io.Serializable;

public class HalfEdge<T> implements Producable<HalfEdge<T>>, Serializable{
	private static final long serialVersionUID = 1L;
	private HalfEdge<T> twin, pred, succ;
	private HalfEdgeVertex<T> origin;
	private Face<T> face;
	
	public Face<T> getFace(){
		return face;
	}
	
	public HalfEdgeVertex<T> getOrigin(){
		return origin;
	}
	
	public HalfEdge<T> getPred(){
		return pred;
	}
	
	public HalfEdge<T> getSucc(){
		return succ;
	}
	
	public HalfEdge<T> getTwin(){
		return twin;
	}
		
	public HalfEdge<T> newInstance() {
		return new HalfEdge<T>();
	}

	public void reset() {
		face = null;
		origin = null;
		pred = null;
		succ = null;
		twin = null;
	}
	
	public void setFace(Face<T> face){
		this.face = face;
	}
	
	public void setOrigin(HalfEdgeVertex<T> origin){
		this.origin = origin;
	}
	
	public void setPred(HalfEdge<T> pred){
		this.pred = pred;
	}
	
	public void setSucc(HalfEdge<T> succ){
		this.succ = succ;
	}
	
	public void setTwin(HalfEdge<T> twin){
		this.twin = twin;
	}
	
}
