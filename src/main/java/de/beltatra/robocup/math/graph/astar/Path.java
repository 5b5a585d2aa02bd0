/*
 * Node of an A* search path: each Path links to its parent, carries the cost values g and f and
 * its step count, and sorts by f. Instances are pooled through newInstance and reset.
 */
package de.beltatra.robocup.math.graph.astar;

import de.beltatra.robocup.util.producer.Producable;

public class Path<T> implements Comparable<Path<T>>, Producable<Path<T>>{

	public T point;
	public Double f;
	public Double g;
	public Path<T> parent = null; 
	public int length;
	
	public Path(){
		point = null;
		f = g = 0.0;
		length = 0;
	}
	
	/**
	 * A child starts with its parent's costs and one more step than the parent.
	 */
	public Path(Path<T> p){
		this();
		parent = p;
		f = p.f;
		g = p.g;
		length = p.length + 1;
	}
	
	public void setParent(Path<T> p){
		parent = p;
		g = p.g;
		f = p.f;
		length = p.length + 1;
	}
	
	public int compareTo(Path<T> o) {
		// The f difference is scaled by 10000 and truncated, so values less than 0.0001 apart
		// compare equal; for example, 1.00005 against 1.0 yields 0.
		return (int)(10000*(f - o.f));
	} 

	public T getPoint(){
		return point;
	}
	
	public void setPoint(T p){
		point = p;
	}
	
	public int length(){
		return length;
	}

	public Path<T> newInstance() {
		return new Path<T>();
	}
	
	public void reset() {
		parent = null;
		point = null;
		f = g = 0.0;
		length = 0;
	}
	
}
