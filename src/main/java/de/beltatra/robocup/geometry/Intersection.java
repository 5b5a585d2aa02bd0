package de.beltatra.robocup.geometry;

/**
 * Interface of methode that checks for intersection (that can be optimized and don't to the deep calculation that 
 * is done for getIntersection()). 
 */
public abstract class Intersection<E extends Area> extends Area {
  
	/**
	 * Keep this value fixed while the serialized form stays compatible. Subclasses declare their
	 * own.
	 */
	private static final long serialVersionUID = 1L;

/**
   * Does check of one object with the other object.
   * 
   * @param other
   * @return {@code true} if they intersect, otherwise false.
   */
  public abstract boolean isIntersection (E other);
  
  /**
   * @return Does intersect the other object.
   */
  public abstract boolean intersect (E other);  
}
