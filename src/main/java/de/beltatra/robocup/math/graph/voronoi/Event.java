/*
 * Sweep event for a Voronoi construction: either a site event or a circle event at a point,
 * ordered by x and then by y. Circle events also carry a center and a tree leaf. Instances are
 * reused through reset and setEvent.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.voronoi.tree.Leaf;

public class Event implements Comparable<Event>{
	public	enum EVENT_TYPE {SITE_EVENT,CIRCLE_EVENT};
	
	private final Vektor v = new Vektor();
	private EVENT_TYPE type = null;
	private Leaf leaf = null;
	private final Vektor center = new Vektor();
	
	
	/**
	 * Sorts by x first, then by y; (1,5) comes before (2,0), and (1,0) comes before (1,5). Equal
	 * points return 0.
	 */
	public int compareTo(Event o) {
		if(getX() < o.getX()){
			return -1;
		} else if(getX() > o.getX()){
			return 1;
		} else { //same x
			if(getY() < o.getY()){
				return -1;
			} else if(getY() > o.getY()){
				return 1;
			} else { //same y
				return 0;
			}
		}
	}
	
	/**
	 * Returns null for site events; for a circle event the center stays empty until setCenter is
	 * called.
	 */
	public Vektor getCenter(){
		if(type == EVENT_TYPE.SITE_EVENT){
			return null;
		}
		return center;
	}
	
	public Leaf getLeaf(){
		return leaf;
	}
	
	public EVENT_TYPE getType() {
		return type;
	}
	
	public Vektor getVektor(){
		return v;
	}
	
	public double getX(){
		return v.getX();
	}
	
	public double getY(){
		return v.getY();
	}
	
	public void reset(){
		v.setEmpty();
		type = null;
		leaf =  null;
		center.setEmpty();
	}
	
	/**
	 * Call this after setEvent so the type is known; when the type is still null after reset, the
	 * center is accepted.
	 */
	public void setCenter(Vektor center){
		if(type == EVENT_TYPE.SITE_EVENT){
			throw new RuntimeException("SITE EVENTS don't have a center");
		}
		this.center.copy(center);
	}
	
	public void setEvent(Vektor v, EVENT_TYPE type){
		this.v.copy(v);
		this.type = type;
	}
	
	public void setLeaf(Leaf leaf){
		this.leaf = leaf;
	}
	
	@Override
	public String toString() {
		return type == EVENT_TYPE.SITE_EVENT ? "SE:"+v : "CE:"+v;
	}

}
