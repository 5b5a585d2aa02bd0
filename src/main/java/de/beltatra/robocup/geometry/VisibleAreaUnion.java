/*
 * Keeps a union of at most five visible areas, built from a fixed pool of reusable VisibleArea
 * objects instead of new ones. uniteArea copies the given area into a pooled object and puts it at
 * the front, so the union runs from newest to oldest. A point lies in the union when any member
 * contains it.
 */
package de.beltatra.robocup.geometry;

import de.beltatra.robocup.constants.Configuration;

import java.io.Serializable;
import java.util.LinkedList;

public class VisibleAreaUnion extends Area implements Serializable
{
	private static final long serialVersionUID = 1L;
    private final LinkedList<VisibleArea> areaBuffer = new LinkedList<VisibleArea>();
	private final LinkedList<VisibleArea> unionArea = new LinkedList<VisibleArea>();
	
	public VisibleAreaUnion(Configuration conf)
	{
		// These five pooled objects are the only ones uniteArea ever fills, so the union never
		// holds more than five areas.
		for(int i=0; i<5; i++) { areaBuffer.add(new VisibleArea(new Vektor(),0,60,conf));} 
	}
	
	public LinkedList<VisibleArea> getAreas() {
		return unionArea;
	}

	@Override
	public Vektor getBalancePoint() {
		throw new RuntimeException("Not IMPLEMENTED YET!!");
	}

	@Override
	public Vektor getNearestPointIn(Vektor v) {
		throw new RuntimeException("Not IMPLEMENTED YET!!");
	}
	
	@Override
	public boolean inArea(Vektor v) {
		for(int i=0; i<unionArea.size(); i++)
		{
			if(unionArea.get(i).inArea(v)) return true;
		}
		return false;
	}
	
	private void removeLast()
	{
		// Moves the oldest member back into the pool; called only when all five objects are in the
		// union.
		areaBuffer.add(unionArea.removeLast());
	}
	
	public void reset()
	{
		// Every member goes back to the pool, so the pool again holds all five objects.
		areaBuffer.addAll(unionArea);
		unionArea.clear();
	}
	
	@Override
	public void setChildsWriteEnabled(boolean writeEnabled) 
	{
		super.setChildsWriteEnabled(writeEnabled);
		for(Area area : areaBuffer) area.setWriteEnabled(writeEnabled);
	}
	
	public void translate(double player_speed_max) 
	{
		if(!writeEnabled) throw new RuntimeException("set Prohibited");
		for(int i=0; i<unionArea.size(); i++) { unionArea.get(i).translate(player_speed_max); }
	}
	
	public void uniteArea(VisibleArea viArea)
	{
		if(!writeEnabled) throw new RuntimeException("set Prohibited");
		if(areaBuffer.isEmpty()) {removeLast();}
		VisibleArea next = areaBuffer.removeFirst();
		// The pooled object takes over the state of viArea, so the caller keeps ownership of
		// viArea itself.
		next.copy(viArea);
		unionArea.addFirst(next);
	}
}
