/*
 * Voronoi cell: a content object plus the half-edges that border it, pooled through newInstance
 * and reset.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.util.producer.Producable;

import java.io.Serializable;
import java.util.LinkedList;

public class Face<T> implements Producable<Face<T>>, Serializable{
	private static final long serialVersionUID = 1l;
	private T content;
	private final LinkedList<HalfEdge<T>> border = new LinkedList<HalfEdge<T>>();
	
	/**
	 * The contains check keeps each half-edge only once, at the cost of a linear scan of the list.
	 */
	public void addBorder(HalfEdge<T> border){
		if(!this.border.contains(border)){
			this.border.add(border);
		}
	}
	
	public LinkedList<HalfEdge<T>> getBorder(){
		return border;
	}
	
	public T getContent(){
		return content;
	}
		
	public Face<T> newInstance() {
		return new Face<T>();
	}

	public void reset() {
		content = null;
		border.clear();
	}
	
	public void setContent(T content){
		this.content = content;
	}

}
