/*
 * Models an axis-aligned rectangle as an Area using two corner vectors. setBounds sorts the
 * corners so that smallBound holds the minimum x and y and largeBound the maximum. setBounds is
 * guarded by the writeEnabled flag that Area supplies, and setChildsWriteEnabled passes that flag
 * down to both corners. getIntersectionClosestToPoint and getBalancePoint work in vectors and a
 * segment held as fields, so each call overwrites the values left by the previous call.
 */
package de.beltatra.robocup.geometry;

import java.io.Serializable;

public class Rectangle extends Area implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Lower-left corner. getSmallBound returns this object itself, so a caller that changes it
	 * changes the rectangle.
	 */
	private final Vektor smallBound = new Vektor();
    private final Vektor largeBound = new Vektor();
    /**
     * getBalancePoint fills and returns this same object each time, so a vector returned earlier
     * changes on the next call.
     */
    private final Vektor balance = new Vektor();
    /**
     * Holds up to two accepted edge hits, filled in edge order. Slots are reset to empty at the
     * start of each getIntersectionClosestToPoint call.
     */
    private final Vektor[] intersectionPoints = new Vektor[2];
    private final Vektor dummyVektor = new Vektor();
    private final LineSegment lineSegment = new LineSegment();

    public Rectangle(double x1, double y1, double x2, double y2) {
        super();
        this.setBounds(x1, y1, x2, y2);
        // The field initializer leaves both array slots null, so every constructor must fill them
        // before the intersection method can use them.
        intersectionPoints[0] = new  Vektor();
        intersectionPoints[1] = new Vektor();
    }

    public Rectangle() {
        this (0,0,0,0);
    }
    public Rectangle(Vektor v1, Vektor v2) {
        this.setBounds(v1.getX(), v1.getY(), v2.getX(), v2.getY());
        intersectionPoints[0] = new Vektor();
        intersectionPoints[1] = new Vektor();
    }

    @Override
    public Vektor getBalancePoint() {
        // Midpoint of the two corners; for bounds (0,0)-(4,2) this gives (2,1).
        balance.setX((this.smallBound.getX()+this.largeBound.getX())/2);
        balance.setY((this.smallBound.getY()+this.largeBound.getY())/2);
        return balance;
    }

    /**
     * Reuses lineSegment to test the top, left, bottom and right edges in that order. An edge hit
     * is kept only if it lies on the matching side of point: the top or bottom hit by comparing y,
     * the left or right hit by comparing x. Of the kept hits, the one nearer to point is copied
     * into result and returned. If no hit is kept, the method returns null.
     */
    public Vektor getIntersectionClosestToPoint(StraightLine line, Vektor point, Vektor result) {
        if (line==null || point==null) return null;;
        if (result==null) result = new Vektor();
        else result.setEmpty();
        intersectionPoints[0].setEmpty();
        intersectionPoints[1].setEmpty();
        int index = 0;

        // first check the upper line
        lineSegment.getPoint1().setX (this.smallBound.getX());
        lineSegment.getPoint1().setY (this.largeBound.getY());
        lineSegment.getPoint2().setX (this.largeBound.getX());
        lineSegment.getPoint2().setY (this.largeBound.getY());
        lineSegment.getIntersectionPoint(line, dummyVektor);
        if (!( dummyVektor.isEmpty() )) {
            if (dummyVektor.getY() < point.getY()) {
                intersectionPoints[index].copy(dummyVektor);
                index++;
            }
        }

        // now check the left line
        lineSegment.getPoint1().setX (this.smallBound.getX());
        lineSegment.getPoint1().setY (this.largeBound.getY());
        lineSegment.getPoint2().setX (this.smallBound.getX());
        lineSegment.getPoint2().setY (this.smallBound.getY());
        lineSegment.getIntersectionPoint(line, dummyVektor);
        if (!( dummyVektor.isEmpty() )) {

            if (dummyVektor.getX() > point.getX()) {
                intersectionPoints[index].copy(dummyVektor);
                index++;
            }
        }
        // now check the **lower line**
        lineSegment.getPoint1().setX (this.largeBound.getX());
        lineSegment.getPoint1().setY (this.smallBound.getY());
        lineSegment.getPoint2().setX (this.smallBound.getX());
        lineSegment.getPoint2().setY (this.smallBound.getY());
        lineSegment.getIntersectionPoint(line, dummyVektor);
        if (!( dummyVektor.isEmpty() )) {
            if (dummyVektor.getY() > point.getY()) {
                intersectionPoints[index].copy(dummyVektor);
                index++;
            }
        }
        // now check the right line
        lineSegment.getPoint1().setX (this.largeBound.getX());
        lineSegment.getPoint1().setY (this.smallBound.getY());
        lineSegment.getPoint2().setX (this.largeBound.getX());
        lineSegment.getPoint2().setY (this.largeBound.getY());
        lineSegment.getIntersectionPoint(line, dummyVektor);
        if (!( dummyVektor.isEmpty() )) {
            if (dummyVektor.getX() < point.getX()) {
                intersectionPoints[index].copy(dummyVektor);
                index++;
            }
        }

        // An empty slot 0 means no edge hit passed its side test. An empty slot 1 means exactly
        // one hit passed.
        if (intersectionPoints[0].isEmpty())  {
            return null;
        }
        else if (intersectionPoints[1].isEmpty()) {
            result.copy(intersectionPoints[0]);
            return result;

        }
        else if (intersectionPoints[0].getDistance(point)<intersectionPoints[1].getDistance(point)) {
            result.copy(intersectionPoints[0]);
            return result;
        }
        else {
            result.copy(intersectionPoints[1]);
            return result;
        }
    }

    public Vektor getLargeBound() {
        return largeBound;
    }

    @Override
    public Vektor getNearestPointIn(Vektor v) {
        Vektor dummy = new Vektor();
        dummy.copy(smallBound);
        dummy.setY(largeBound.getY());
        LineSegment line = new LineSegment(dummy, largeBound);
        Vektor v1 = line.getClosestPointOnLineSegment(v);
        dummy.copy(smallBound);
        dummy.setX(largeBound.getX());
        line = new LineSegment(dummy, largeBound);
        Vektor v2 = line.getClosestPointOnLineSegment(v);
        dummy.copy(largeBound);
        dummy.setY(smallBound.getY());
        line = new LineSegment(dummy, smallBound);
        Vektor v3 = line.getClosestPointOnLineSegment(v);
        dummy.copy(largeBound);
        dummy.setX(smallBound.getX());
        line = new LineSegment(dummy, smallBound);
        Vektor v4 = line.getClosestPointOnLineSegment(v);
        double dist1 = v.getDistance(v1);
        double dist2 = v.getDistance(v2);
        double dist3 = v.getDistance(v3);
        double dist4 = v.getDistance(v4);
        if (dist1 < dist2 && dist1 < dist3 && dist1 < dist4)
            return v1;
        if (dist2 < dist3 && dist2 < dist4)
            return v2;
        if (dist3 < dist4)
            return v3;
        return v4;
    }

    public Vektor getSmallBound() {
        return smallBound;
    }

    @Override
    public boolean inArea(Vektor v) {
        // Allows 0.001 of slack on every side; for example, a point at largeBound x + 0.0005 still
        // counts as inside.
        if    ( ( v.getX() < smallBound.getX()-0.001) ||
                ( v.getY() < smallBound.getY()-0.001) ||
                ( v.getX() > largeBound.getX()+0.001) ||
                ( v.getY() > largeBound.getY()+0.001) )
            return false;
        else
            return true;
    }


    /**
     * Throws RuntimeException when writing is disabled. Corners may be passed in any order:
     * (4,0,0,2) stores small (0,0) and large (4,2).
     */
    public void setBounds (double x1, double y1, double x2, double y2) {
        if (!writeEnabled)
            throw new RuntimeException("set Prohibited");
        this.smallBound.setX (Math.min(x1, x2));
        this.smallBound.setY (Math.min(y1, y2));
        this.largeBound.setX (Math.max(x1, x2));
        this.largeBound.setY (Math.max(y1, y2));
    }

    /**
     * Never negative, because setBounds keeps largeBound at or above smallBound.
     */
    public double getHeight() {
        return getLargeBound().getY()-getSmallBound().getY();
    }

    public double getWidth() {
        return getLargeBound().getX()-getSmallBound().getX();
    }


    /**
     * Also locks or unlocks both corner vectors, so their setters follow the same write state as
     * setBounds.
     */
    @Override
    public void setChildsWriteEnabled(boolean writeEnabled) {
        super.setChildsWriteEnabled(writeEnabled);
        this.largeBound.setWriteEnabled(writeEnabled);
        this.smallBound.setWriteEnabled(writeEnabled);
    }

    @Override
    public String toString() {
        return "smallBound: " + smallBound + "largeBound" + largeBound;
    }

    /** calculates the intersection of two given retangles ans saves it into this instance of Rectangle
     *
     * @param rect1
     * @param rect2
     */
    public void intersect (Rectangle rect1, Rectangle rect2) {
        // Takes the larger of the two lower bounds and the smaller of the two upper bounds. For
        // example, (0,0)-(4,4) and (2,1)-(6,3) give (2,1)-(4,3).
        double sx = Math.max(rect1.getSmallBound().getX(), rect2.getSmallBound().getX());
        double sy = Math.max(rect1.getSmallBound().getY(), rect2.getSmallBound().getY());
        double lx = Math.min(rect1.getLargeBound().getX(), rect2.getLargeBound().getX());
        double ly = Math.min(rect1.getLargeBound().getY(), rect2.getLargeBound().getY());
        this.setBounds(sx, sy, lx, ly);
    }
}
