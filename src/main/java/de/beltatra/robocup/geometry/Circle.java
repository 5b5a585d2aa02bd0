package de.beltatra.robocup.geometry;

import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A simple mathematical Circle in 2D-Space, described by its center and its
 * radius.
 */
public class Circle extends Area implements Serializable {

    /**
     * @return a dummy instance of the Circle
     */
    public final static Circle getDummyInstance() {
        return new Circle(Vektor.CENTER, 1d);
    }

    private boolean debug = false;

    private static final long serialVersionUID = 1L;

    private final Vektor _center = new Vektor();
    private double _radius;

    /**
     * Shared scratch line for getIntersectionPoints(Circle, ...). Every call rewrites it, so
     * nested or concurrent calls on the same circle interfere.
     */
    private final StraightLine dummyLine = StraightLine.getDummyInstance();

    /**
     * Constructor with prealloc values of a circle (center and radius).
     * 
     * @param center
     * @param radius
     */
    public Circle(final Vektor center, final double radius) {
        _center.copy(center);
        _radius = radius;
    }

    /**
     * returns the intersection points with a circle.
     * 
     * 
     * @param circ
     *            other circle
     * @param list
     *            list to which the intersection points are to be added
     */
    public void addIntersectionPointsToList(final Circle circ, final LinkedList<Vektor> list) {
        // Goes through a fresh list because the result-list overload clears its target; appending
        // from the temporary list keeps the caller's existing entries.
        LinkedList<Vektor> list2 = getIntersectionPoints(circ);
        for (Vektor v : list2) {
            if (v != null) {
                list.add(v);
            }
        }
    }

    /**
     * returns the intersection points with a circleSegment.
     * 
     * 
     * @param circ
     *            other circleSegment
     * @param list
     *            list to which the intersection points are to be added
     */
    public void addIntersectionPointsToList(final CircleSegment circ, final LinkedList<Vektor> list) {
        circ.addIntersectionPointsToList(this, list);
    }

    /**
     * returns the intersection points with a lineSegment.
     * 
     * 
     * @param line
     *            other lineSegment
     * @param list
     *            list to which the intersection points are to be added
     */
    public void addIntersectionPointsToList(final LineSegment line, final LinkedList<Vektor> list) {
        line.addIntersectionPointsToList(this, list);
    }

    /**
     * returns the intersection points with a line.
     * 
     * 
     * @param line
     *            other line
     * @param list
     *            list to which the intersection points are to be added
     */
    public void addIntersectionPointsToList(final StraightLine line, final LinkedList<Vektor> list) {
        LinkedList<Vektor> list2 = getIntersectionPoints(line);
        for (Vektor v : list2) {
            if (v != null) {
                list.add(v);
            }
        }
    }

    /**
     * @return a new circle with the same center and radius
     */
    public final Circle cloned() {
        // The name is not carried over; copy() does copy it.
        return new Circle(_center, _radius);
    }

    /**
     * Copies all data of c to the own circle.
     */
    public void copy(final Circle c) {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        _center.copy(c.getCenter());
        _radius = c._radius;
        name = c.name;
    }

    /**
     * @return the area of the circle
     */
    public final double getArea() {
        return Math.PI * (_radius * _radius);
    }

    /**
     * @return the balance point of the circle: The center.
     */
    @Override
    public Vektor getBalancePoint() {
        // Returns the internal center, not a copy, so changes to it move this circle.
        return getCenter();
    }

    /**
     * @return the center of the circle
     */
    public final Vektor getCenter() {
        return _center;
    }

    /**
     * @return the circumference of the circle
     */
    public final double getCircumference() {
        return Math.PI * 2 * _radius;
    }

    /**
     * @return the diameter of the circle
     */
    public final double getDiameter() {
        return _radius * 2;
    }

    /**
     * returns a list with the intersectionpoints of the your circle with the
     * other circle c.
     * 
     * @param c
     *            other circle
     * @return list with intersection points.
     */
    public final LinkedList<Vektor> getIntersectionPoints(final Circle c) {
        DebuggingLinkedList<Vektor> res = new DebuggingLinkedList<Vektor>();
        getIntersectionPoints(c, res);
        return res;
    }

    /**
     * put the intersectionpoints of the this circle with the other circle c to
     * the resultlist.
     * 
     * @param c
     *            other circle
     * @param result
     *            result for the intersection points.
     */
    public final void getIntersectionPoints(final Circle c, final LinkedList<Vektor> result) {
        if (debug) {
            System.out.println("get intersection of " + this + " and " + c + " into " + result);
        }
        // The target is cleared first, so this overload replaces its contents rather than
        // appending.
        if (!result.isEmpty()) {
            result.clear();
            if (debug) {
                System.out.println("clear results");
            }
        }

        final double dist = c.getCenter().getDistance(getCenter());
        if (debug) {
            System.out.println("dist: " + dist);
        }

        // Centers farther apart than both radii together: no common point.
        if (dist > c.getRadius() + getRadius()) {
            if (debug) {
                System.out.println("out 1\n");
            }
            return;
        }
        // One circle lies wholly inside the other without touching, e.g. radii 5 and 1 at distance
        // 2: 5 - 2 > 1.
        if (Math.max(getRadius(), c.getRadius()) - dist > Math.min(c.getRadius(), getRadius())) {
            if (debug) {
                System.out.println("out 2\n");
            }
            return;
        }
        // Outer tangency is caught only by exact floating-point equality. A near touch falls
        // through to the general case, as does inner tangency.
        if (dist == getRadius() + c.getRadius()) {
            final Vektor touch = c.getCenter().sub(getCenter());
            touch.setLength(getRadius());
            touch.addToThis(getCenter());
            result.add(touch);
            if (debug) {
                System.out.println("1 point: " + result.getFirst());
            }
            return;
        }

        if (debug) {
            System.out.println("normal case");
        }

        // the intersection points lie on the line through both of them,
        // given as y = m * x + n
        double m, n, x1, x2, y1, y2, r1, r2, dividor;

        x1 = getCenter().getX();
        x2 = c.getCenter().getX();
        y1 = getCenter().getY();
        y2 = c.getCenter().getY();
        r1 = getRadius();
        r2 = c.getRadius();
        // Subtracting the two circle equations leaves a line: 2x(x2-x1) + 2y(y2-y1) =
        // r1²-r2²+x2²-x1²+y2²-y1². Solving it for y gives the m and n below.
        dividor = y2 - y1;

        // Example: centers (0,0) and (6,0), both radius 5. The dividor is 0, so n =
        // (25-25-0+36)/12 = 3, the line x = 3, which meets the circles at (3,4) and (3,-4).
        if (Math.abs(dividor) <= 0.00001) {
            // y1 == y2: the line is vertical, n then holds its x value
            m = Double.POSITIVE_INFINITY;
            n = (r1 * r1 - r2 * r2 - x1 * x1 + x2 * x2) / (2 * (x2 - x1));
        } else {
            m = (x1 - x2) / dividor;
            n = (x2 * x2 - x1 * x1 + y2 * y2 - y1 * y1 + r1 * r1 - r2 * r2) / (2 * dividor);
        }
        if (debug) {
            dummyLine.setDebug(true);
        }
        // Points on this line and on this circle satisfy both circle equations, so they lie on the
        // other circle as well.
        dummyLine.setStraightLine(m, n);

        dummyLine.getIntersectionPoints(this, result);

        if (debug) {
            dummyLine.setDebug(false);
            System.out.println("ips: " + result + "\n");
        }

    }

    /**
     * returns the intersectionpoints of the this circle with the circle
     * segment c.
     * 
     * @param c
     *            other circle segment
     * @return list with intersection points.
     */
    public final LinkedList<Vektor> getIntersectionPoints(final CircleSegment c) {
        return c.getIntersectionPoints(this);
    }

    /**
     * put the intersectionpoints of the this circle with the other circle
     * segment c to the result-list.
     * 
     * @param c
     *            other circle segment
     * @param result
     *            result for the intersection points.
     */
    public final void getIntersectionPoints(final CircleSegment c, final LinkedList<Vektor> result) {
        c.getIntersectionPoints(this, result);
    }

    /**
     * returns the intersectionpoints of the this circle with the line segment.
     * 
     * @param line
     *            line segment
     * @return list with intersection points.
     */
    public final LinkedList<Vektor> getIntersectionPoints(final LineSegment line) {
        return line.getIntersectionPoints(this);
    }

    /**
     * put the intersectionpoints of the this circle with the line segment to
     * the result-list.
     * 
     * @param line
     *            line segment
     * @param result
     *            result for the intersection points.
     */
    public final void getIntersectionPoints(final LineSegment line, final LinkedList<Vektor> result) {
        line.getIntersectionPoints(this, result);
    }

    /**
     * returns the intersectionpoints of the this circle with the straight
     * line.
     * 
     * @param line
     *            straight line
     * @return list with intersection points.
     */
    public final LinkedList<Vektor> getIntersectionPoints(final StraightLine line) {
        return line.getIntersectionPoints(this);
    }

    /**
     * put the intersectionpoints of the this circle with the straight line to
     * the result-list.
     * 
     * @param line
     *            straight line
     * @param result
     *            result for the intersection points.
     */
    public final void getIntersectionPoints(final StraightLine line, final LinkedList<Vektor> result) {
        line.getIntersectionPoints(this, result);
    }

    @Override
    public Vektor getNearestPointIn(final Vektor v) {
        // Moves v onto the rim along the ray from the center: v at (10,0), center (0,0) and radius
        // 2 give (2,0). A point inside is pushed out to the rim too, so Area.getDistanceToBorder
        // measures to the rim.
        Vektor ret = v.sub(_center);
        ret.setLength(_radius);
        ret.addToThis(_center);
        return ret;
    }

    @Override
    public AgentTreeNode getNode(final String name) {
        AgentTreeNode node = new AgentTreeNode("Circle: " + name);
        node.add(new AgentTreeNode("Radius: " + getRadius()));
        if (getCenter() != null) {
            node.add(_center.getNode("Center"));
        }

        return node;
    }

    /**
     * @return the radius of the circle
     */
    public final double getRadius() {
        return _radius;
    }

    public boolean inArea(final Circle circle) {
        return inArea(circle, epsilon);
    }

    public boolean inArea(final Circle circle, final double eps) {
        final double d = _radius + eps;
        // The other circle is contained when its farthest point, center distance plus its radius,
        // stays below this radius plus eps. Example: radius 5 at the origin holds radius 2 at
        // (2,0), since 2 + 2 < 5.001.
        return d > getCenter().getDistance(circle.getCenter()) + circle._radius;
    }

    /**
     * Returns if point v is inside the circle.
     */
    @Override
    public final boolean inArea(final Vektor point) {
        return inArea(point, epsilon);
    }

    /**
     * Returns if point v is inside the circle.
     */
    public final boolean inArea(final Vektor point, final double eps) {
        double re = _radius + eps;
        // Per-axis rejection skips the distance calculation for points clearly outside. The border
        // itself counts as inside.
        if (Math.abs(_center.getX() - point.getX()) > re) {
            return false;
        }
        if (Math.abs(_center.getY() - point.getY()) > re) {
            return false;
        }

        return point.getDistance(_center) <= re;
    }

    public boolean isDebug() {
        return debug;
    }

    public void set(final Vektor center, final double radius) {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        _center.copy(center);
        _radius = radius;
    }

    /**
     * @param center
     *            the center to set
     */
    public void setCenter(final Vektor center) {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        this._center.copy(center);
    }

    @Override
    public void setChildsWriteEnabled(final boolean writeEnabled) {
        super.setChildsWriteEnabled(writeEnabled);
        _center.setWriteEnabled(writeEnabled);
    }

    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    /**
     * @param radius
     *            the radius to set
     */
    public void setRadius(final double radius) {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        this._radius = radius;
    }

    /**
     * @return the circle as String (for debugging).
     */
    @Override
    public final String toString() {
        return "center: " + _center + " rad: " + this._radius;
    }

    /**
     * Berechnet einen der beiden Tangentenpunkte der Tangenten von toPoint an
     * den Kreis. Mit plus wird ausgewaehlt, welcher der beiden zurueckgeliefert
     * wird.
     * 
     * @param toPoint
     *            Punkt von dem die Tangente ausgeht.
     * @param plus
     *            Auswahl welcher von zwei Tangentialpunkten zurueckgeliefert wird.
     * @param result
     *            Punktobjekt in welchen das Ergebniss gespeichert wird
     * @return result
     */
    public Vektor getTangentPoint(final Vektor toPoint, final boolean plus, final Vektor result) {
        // The tangent point sits at a right angle, so the tangent length is sqrt(h² - r²), e.g. h
        // 5 and r 3 give 4. result is placed at that length from toPoint, turned by +roh or -roh
        // from the direction to the center, and returned.
        final double hypotenuse = _center.getDistance(toPoint); // berechnet hypotenuse vom calling-point

        final double roh = getTangentAngle(toPoint);

        // For a point inside the circle h < r, and the root is NaN.
        final double lengthOfTangent = Math.sqrt(hypotenuse * hypotenuse - _radius * _radius);

        result.setVektor(lengthOfTangent,
                toPoint.getAngleTo(_center) + (plus ? roh : (-roh)));

        return result.addToThis(toPoint);
    }

    /**
     * @param toPoint
     *            point from which the tangent angle is wanted
     */
    public double getTangentAngle(final Vektor toPoint) {
        final double hypotenuse = _center.getDistance(toPoint); // berechnet hypotenuse vom calling-point
        // The sine of the angle between the tangent and the line to the center is r/h; h 6 and r 3
        // give 30 degrees. A point inside makes the ratio exceed 1, and asin then returns NaN.
        final double sineRoh = _radius / hypotenuse;

        return Math.abs(Math.toDegrees(Math.asin(sineRoh)));
    }

    /**
     * Liefert zurueck, ob sich zwei Kreise ueberschneiden.
     */
    public boolean isIntersects(final Circle c) {
        // Strict comparison: touching circles do not count as intersecting.
        return _center.getDistance(c._center) < (_radius + c._radius);
    }

    /**
     * Gibt ein Rectangle zurück, in welchem Dieser Kreis genau passt.
     */
    public Rectangle getBounds(Rectangle r) {
        // A given r is reused, otherwise a new Rectangle is created. The box spans center ± radius
        // on both axes.
        if (r == null) {
            r = new Rectangle();
        }

        final double radius = getRadius();
        final double cx = getCenter().getX();
        final double cy = getCenter().getY();

        r.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
        return r;
    }

    /**
     * Returns the angles of the two intersection points seen from the center,
     * ordered by the direction to the other center, followed by that
     * direction.
     * 
     * @param other
     * @return the angles of the intersectionpolygon, or null if there are no
     *         intersection points.
     */
    public double[] getIntersectionAngles(final Circle other) {
        // Neither overlapping nor containing the other circle means there are no intersection
        // points.
        if ((!isIntersects(other) && !inArea(other))) {
            return null;
        }

        final LinkedList<Vektor> ixp = getIntersectionPoints(other);
        if (ixp.isEmpty()) {
            return null;
        }

        // Both angles are seen from this center. A positive direction to the other center keeps
        // the list order; otherwise the two are swapped.
        final double ixAngle1 = getCenter().getAngleTo(ixp.get(0));
        final double ixAngle2 = getCenter().getAngleTo(ixp.get(1));

        final double halfedAng = _center.getAngleTo(other._center);
        if (halfedAng > 0) {
            return new double[] { ixAngle1, ixAngle2, halfedAng };
        } else {
            return new double[] { ixAngle2, ixAngle1, halfedAng };
        }
    }
}
