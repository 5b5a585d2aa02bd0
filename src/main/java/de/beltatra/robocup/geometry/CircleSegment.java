package de.beltatra.robocup.geometry;

import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.worldobjects.AbstractWorldModelInformation;

import java.util.LinkedList;

/**
 * Arc of a circle running counter-clockwise from startAngle to endAngle, in degrees. Mutators
 * throw a RuntimeException while the inherited writeEnabled flag is false.
 */
public class CircleSegment extends AbstractWorldModelInformation {

    private final Vektor center;
    private double radius;
    private double startAngle;
    private double endAngle;

    // Dummy instance
    private final StraightLine dummyLine;

    public static final CircleSegment getDummyInstance() {
        return new CircleSegment();
    }

    public CircleSegment() {

        center = new Vektor();
        radius = 0.0d;
        startAngle = 0.0d;
        endAngle = 0.0d;

        // Scratch line reused by the circle intersections so they allocate no line. Two calls on
        // the same instance at once would overwrite it.
        dummyLine = StraightLine.getDummyInstance();
    }

    public CircleSegment(final Vektor center, final double radius) {

        this.center = new Vektor();
        this.center.copy(center);
        // A negative radius is stored as its magnitude.
        this.radius = Math.abs(radius);
        // Set directly rather than normalized so that the arc spans the full circle and
        // getAngleDiff returns 360.
        startAngle = -180.0d;
        endAngle = 180.0d;
        dummyLine = StraightLine.getDummyInstance();
    }

    public CircleSegment(final Vektor center, final double radius, final double startAngle, final double endAngle) {

        this.center = new Vektor();
        this.center.copy(center);
        this.radius = Math.abs(radius);
        this.startAngle = Vektor.normalize(startAngle);
        this.endAngle = Vektor.normalize(endAngle);
        dummyLine = StraightLine.getDummyInstance();
    }

    /**
     * adds local Intersection Points to the parameter list.
     * All points are non null.
     *
     * @param  list  must not be null.
     */
    public void addIntersectionPointsToList(final Circle circ, final LinkedList<Vektor> list) {

        final LinkedList<Vektor> list2 = getIntersectionPoints(circ);

        for (final Vektor v : list2) {

            if (v != null) {
                list.add(v);
            }
        }
    }

    /**
     * adds local Intersection Points to the parameter list.
     * All points are non null.
     *
     * @param  list  must not be null.
     */
    public void addIntersectionPointsToList(final CircleSegment circ, final LinkedList<Vektor> list) {

        final LinkedList<Vektor> list2 = getIntersectionPoints(circ);

        for (final Vektor v : list2) {

            if (v != null) {
                list.add(v);
            }
        }
    }

    /**
     * adds local Intersection Points to the parameter list.
     * All points are non null.
     *
     * @param  list  must not be null.
     */
    public void addIntersectionPointsToList(final LineSegment line, final LinkedList<Vektor> list) {
        line.addIntersectionPointsToList(this, list);
    }

    /**
     * adds local Intersection Points to the parameter list.
     * All points are non null.
     *
     * @param  list  must not be null.
     */
    public void addIntersectionPointsToList(final StraightLine line, final LinkedList<Vektor> list) {

        final LinkedList<Vektor> list2 = getIntersectionPoints(line);

        for (final Vektor v : list2) {

            if (v != null) {
                list.add(v);
            }
        }
    }

    /**
     * Goes through the constructor, so the center is copied and the radius made non-negative; the
     * angles are kept exactly as stored.
     */
    public final CircleSegment cloned() {
        final CircleSegment cs = new CircleSegment(center, radius, startAngle, endAngle);
        cs.startAngle = startAngle;
        cs.endAngle = endAngle;
        return cs;
    }

    public void copy(final CircleSegment cs) {

        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        center.copy(cs.center);

        radius = cs.radius;
        startAngle = cs.startAngle;
        endAngle = cs.endAngle;
    }

    public void copyCenter(final Vektor pos) {

        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        center.copy(pos);
    }

    /**
     * in deg (im Gegenuhrzeigersinn)
     */
    public final double getAngleDiff() {

        // This is the counter-clockwise span. When the arc wraps past the seam the end is below
        // the start, e.g. start 170, end -170 gives 360 - 170 - 170 = 20.
        if (startAngle <= endAngle) {
            return endAngle - startAngle;
        } else {
            return 360.0d - startAngle + endAngle;
        }
    }

    /**
     * Returns the internal vector, so changes to it move this segment without the writeEnabled
     * check.
     */
    public final Vektor getCenter() {
        return center;
    }

    /**
     * Construct circle instance from this CircleSegment.
     * This method allocates a new Circle object.
     * 
     * @return new instance of circle
     */
    public final Circle getCircle() {
        return new Circle(center, radius);
    }
    
    /**
     * Set the Circle instance to the geometry of this CircleSegment.
     *  
     * @param result Instance of Circle where the result should be written to.
     */
    public void getCircle(final Circle result) {
        result.setCenter(center);
        result.setRadius(radius);
    }

    // in deg (im Gegenuhrzeigersinn)
    public final double getDistToAngle(final double angle) {

        // Same wrap rule as getAngleDiff, e.g. start 170 and angle -170 give 20.
        if (startAngle <= angle) {
            return angle - startAngle;
        } else {
            return 360.0d - startAngle + angle;
        }
    }

    // in deg (im Gegenuhrzeigersinn)
    public final double getEndAngle() {
        return endAngle;
    }

    /**
     * returns local Intersection Points as a new linked list -> use ONLY IN INITIALISATION!
     * List will not contain null objects
     */
    public final LinkedList<Vektor> getIntersectionPoints(final Circle c) {

        final DebuggingLinkedList<Vektor> list = new DebuggingLinkedList<Vektor>();

        getIntersectionPoints(c, list);

        return list;
    }

    /**
     * returns local Intersection Points
     * List will not contain null objects
     */
    public final void getIntersectionPoints(final Circle c, final LinkedList<Vektor> result) {

        // The output list is reused, so earlier contents are dropped.
        if (!result.isEmpty()) {
            result.clear();
        }

        final double dist = c.getCenter().getDistance(getCenter());

        // If the circles are too far apart, or one lies strictly inside the other, they share no
        // point and result stays empty.
        if ((dist > c.getRadius() + getRadius()) // kein Schnitt
            || ((Math.max(getRadius(), c.getRadius()) - dist) > Math.min(c.getRadius(), getRadius()))) { // ein Kreis inside
            // , kein
            // Schnitt
            return;
        }

        // Berechne Schnittpunkt eines Kreises mit einer Geraden
        // Sei dazu Strecke: [x1*(1-s)+x2*s|y1*(1-s)+y2*s]
        // und Strecke: [m*t+n]

        final double x1 = getCenter().getX();
        final double x2 = c.getCenter().getX();
        final double y1 = getCenter().getY();
        final double y2 = c.getCenter().getY();

        double dividor = (y2 - y1);

        // Centers at equal height would divide by zero. Nudging by E turns that into a very steep
        // line instead.
        if (dividor == 0.0d) {
            dividor += E;
        }

        // Subtracting both circle equations gives y = m*x + n for every common point. E.g. centers
        // (0,0) and (2,2) with radii 2 and 2 give m = -1, n = 2, through (2,0) and (0,2).
        final double m = (x1 - x2) / dividor;
        final double n = ((x2 * x2) - (x1 * x1) + (y2 * y2) - (y1 * y1) + (this.getRadius() * this.getRadius())
                          - (c.getRadius() * c.getRadius())) / (2.0d * dividor);

        dummyLine.setStraightLine(m, n);

        dummyLine.getIntersectionPoints(this, result);
    }

    /**
     * returns local Intersection Points as a new linked list -> use ONLY IN INITIALISATION!
     * List will not contain null objects
     */
    public final LinkedList<Vektor> getIntersectionPoints(final CircleSegment c) {

        final DebuggingLinkedList<Vektor> list = new DebuggingLinkedList<Vektor>();

        getIntersectionPoints(c, list);

        return list;
    }

    /**
     * returns local Intersection Points
     * List will not contain null objects
     */
    public final void getIntersectionPoints(final CircleSegment c, final LinkedList<Vektor> result) {

        if (!result.isEmpty()) {
            result.clear();
        }

        final double dist = c.getCenter().getDistance(getCenter());

        if ((dist > c.getRadius() + getRadius()) // kein Schnitt
            || ((Math.max(getRadius(), c.getRadius()) - dist) > Math.min(c.getRadius(), getRadius()))) { // ein Kreis inside
            return;
        }

        // Berechne Schnittpunkt eines Kreises mit einer Geraden
        // Sei dazu Strecke: [x1*(1-s)+x2*s|y1*(1-s)+y2*s]
        // und Strecke: [m*t+n]

        final double x1 = getCenter().getX();
        final double x2 = c.getCenter().getX();
        final double y1 = getCenter().getY();
        final double y2 = c.getCenter().getY();

        double dividor = (y2 - y1);

        if (dividor == 0.0d) {
            dividor += E;
        }

        final double m = (x1 - x2) / dividor;

        final double n = ((x2 * x2) - (x1 * x1) + (y2 * y2) - (y1 * y1) + (this.getRadius() * this.getRadius())
                          - (c.getRadius() * c.getRadius())) / (2.0d * dividor);

        dummyLine.setStraightLine(m, n);

        // get intersections as points
        dummyLine.getIntersectionPoints(this, result);

        // check circle section
        for (int i = result.size() - 1; i >= 0; i--) {

            if (result.get(i) == null) {
                result.remove(i);
            } else if (!c.includesAngle(c.getCenter().getAngleTo(result.get(i)))) {
                result.remove(i);
            }
        }
    }

    /**
     * returns local Intersection Points as a new linked list -> use ONLY IN INITIALISATION!
     * List will not contain null objects
     */
    public final LinkedList<Vektor> getIntersectionPoints(final LineSegment line) {

        final DebuggingLinkedList<Vektor> list = new DebuggingLinkedList<Vektor>();

        getIntersectionPoints(line, list);

        return list;
    }

    /**
     * returns local Intersection Points
     * List will not contain null objects
     */
    public void getIntersectionPoints(final LineSegment line, final LinkedList<Vektor> result) {

        if (!result.isEmpty()) {
            result.clear();
        }

        // p2-p1, nudged away from zero
        double xm = line.getPoint2().getX() - line.getPoint1().getX();

        if (xm == 0.0d) {
            xm += E;
        }

        double ym = line.getPoint2().getY() - line.getPoint1().getY();

        if (ym == 0.0d) {
            ym += E;
        }

        final double xs = line.getPoint1().getX();
        final double ys = line.getPoint1().getY();
        final double xc = center.getX();
        final double yc = center.getY();

        // let g() = M+s*U beeing the  line
        // sqrt(  (x + s*xm - Xc)^2 + (y + s*ym - Yc)^2) = radius
        // determine s at which the equation has null, one or two solutions

        final double base = -((xm * (xs - xc)) + (ym * (ys - yc))) / ((xm * xm) + (ym * ym));
        final double det = (base * base)
                - (((xs - xc) * (xs - xc)) + ((ys - yc) * (ys - yc)) - (radius * radius)) / ((xm * xm) + (ym * ym));

        if (det < 0.0d) {
            return;
        }

        // Exact tangency. The single point is kept only if it lies within the segment and on the
        // arc.
        if (det == 0.0d) {

            final Vektor v = new Vektor();
            v.setX(xs + (base * xm));
            v.setY(ys + (base * ym));

            // A point on the line lies within the segment iff its distance to both endpoints is at
            // most the length.
            if (line.getPoint1().getDistance(v) > line.getLength()) {
                return;
            }

            if (line.getPoint2().getDistance(v) > line.getLength()) {
                return;
            }

            if (!includesAngle(center.getAngleTo(v))) {
                return;
            }

            result.add(v);

            return;
        }

        // else det > 0.0d
        final double s1 = base + Math.sqrt(det);
        final double s2 = base - Math.sqrt(det);
        final Vektor v1 = new Vektor();
        final Vektor v2 = new Vektor();

        v1.setX(xs + (s1 * xm));
        v1.setY(ys + (s1 * ym));

        v2.setX(xs + (s2 * xm));
        v2.setY(ys + (s2 * ym));

        // Each root is kept only if it lies within the segment and on the arc, so 0, 1 or 2 points
        // result.
        if ((line.getPoint1().getDistance(v1) <= line.getLength()) && (line.getPoint2().getDistance(v1) <= line.getLength())) {

            if (includesAngle(center.getAngleTo(v1))) {
                result.add(v1);
            }
        }

        if ((line.getPoint1().getDistance(v2) <= line.getLength()) && (line.getPoint2().getDistance(v2) <= line.getLength())) {

            if (includesAngle(center.getAngleTo(v2))) {
                result.add(v2);
            }
        }
    }

    /**
     * returns local Intersection Points as a new linked list -> use ONLY IN INITIALISATION!
     * List will not contain null objects
     */
    public final LinkedList<Vektor> getIntersectionPoints(final StraightLine line) {
        return line.getIntersectionPoints(this);
    }

    /**
     * returns local Intersection Points
     * List will not contain null objects
     */
    public void getIntersectionPoints(final StraightLine line, final LinkedList<Vektor> result) {
        line.getIntersectionPoints(this, result);
    }

    /**
     * get point on circle segment with a given angle
     * returns null pointer if gibven angle not on segment.
     */
    public final Vektor getPosWithAngle(final double alpha) {

        final Vektor res = new Vektor();

        getPosWithAngle(alpha, res);

        // An empty marker vector means the angle is outside the arc.
        return res.isEmpty() ? null : res;
    }

    public void getPosWithAngle(final double alpha, final Vektor result) {

        // Points are produced only for angles on the arc. Otherwise result is marked empty rather
        // than left unchanged.
        if (Vektor.isAngleBetween(startAngle, alpha, endAngle)) {
            result.setVektor(getRadius(), alpha);
            result.addToThis(center);
        } else {
            result.setEmpty();
        }
    }

    public final double getRadius() {
        return radius;
    }

    // in deg (im Gegenuhrzeigersinn)
    public final double getStartAngle() {
        return startAngle;
    }

    public final boolean includesAngle(final double angle) {
        return Vektor.isAngleBetween(startAngle, angle, endAngle);
    }

    public void reset() {

        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        center.setX(0.0d);
        center.setY(0.0d);

        radius = 0.0d;
        startAngle = 0.0d;
        endAngle = 0.0d;
    }

    /**
     * Normalized immediates
     */
    public void setEndAngle(final double endAngle) {

        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        this.endAngle = Vektor.normalize(endAngle);
    }

    public void setRadius(final double radius) {

        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        // Stored as given, unlike the constructors, which take the absolute value.
        this.radius = radius;
    }

    /**
     * Normalized immediates
     */
    public void setStartAngle(final double startAngle) {

        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        this.startAngle = Vektor.normalize(startAngle);
    }

    @Override
    public final String toString() {

        final StringBuffer sb = new StringBuffer();

        sb.append("CircleSegment: sA: ").append(startAngle).append(" eA: ").append(endAngle).append(" rad: ")
          .append(radius).append(" center: ").append(center);

        return sb.toString();
    }

    /**
     * Nudge used to keep the intersection formulas from dividing by zero.
     */
    private static final double E = 1e-6;
}
