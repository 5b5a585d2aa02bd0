package de.beltatra.robocup.geometry;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * This class is the intersection of a list of circles.
 * 
 * The intersection is given as a list (of all circles making up the
 * intersection).
 */
public class CircleIntersection extends Intersection<Circle> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final double EPS = 0.00001;

    /**
     * Size of the circle pool, so at most this many circles are held. It is also the number of
     * Monte Carlo samples per circle.
     */
    private static final int MAX_INTERSECTIONS = 5;

    /**
     * Do the two circles intersect?
     */
    public static boolean haveIntersection(final Circle c1, final Circle c2) {
        return c2.getCenter().getDistance(c1.getCenter()) < (c2.getRadius() + c1.getRadius());
    }

    /**
     * The list with all circles that make up the intersection part.
     */
    private final LinkedList<Circle> intersection = new LinkedList<Circle>();

    /**
     * The list storing circles that are currently not being used to save
     * memory.
     */
    private final LinkedList<Circle> circleBuffer = new LinkedList<Circle>();

    private final Vektor balance = new Vektor();
    private final Vektor dummy = new Vektor();
    private final Random random = new Random();

    {
        // The pool starts with placeholder circles of radius -1. intersect() copies into them, so
        // stored circles are never the caller's objects.
        for (int i = 0; i < MAX_INTERSECTIONS; i++) {
            circleBuffer.add(new Circle(new Vektor(), -1));
        }

    }

    public CircleIntersection() {
    }

    /**
     * Calculate the balance Point and return it. The BalancePoint is calculated
     * using a 2D-MonteCarlo-Algorithm.
     * 
     * 
     */
    @Override
    public Vektor getBalancePoint() {
        // The returned Vektor is the shared field balance, overwritten on every call; callers must
        // copy it to keep a value.
        if (intersection.isEmpty()) {
            balance.reset();
            return balance;
        }
        if (intersection.size() == 1) {
            balance.copy(intersection.getFirst().getCenter());
            return balance;
        }

        balance.reset();
        int times = 0;
        for (Circle c : intersection) {
            for (int i = 0; i < MAX_INTERSECTIONS; i++) {
                // create random vektor:
                dummy.setVektor(c.getRadius() * random.nextDouble(), 360 * random.nextDouble() - 180);
                dummy.addToThis(c.getCenter());

                if (inArea(dummy)) {
                    balance.addToThis(dummy);
                    times++;
                }
            }
        }

        // If no sample landed in all circles, the last circle's center is used instead.
        if (times > 0) {
            balance.divThis(times);
        } else {
            balance.copy(intersection.getLast().getCenter());
        }

        return balance;
    }

    public List<Circle> getIntersection() {
        return intersection;
    }

    @Override
    public Vektor getNearestPointIn(final Vektor v) {
        throw new RuntimeException("Not IMPLEMENTED YET!!");
    }

    /**
     * returns the smallest circle.
     */
    public Circle getSmallestCircle() {
        double min = Double.MAX_VALUE;
        Circle smallest = null;

        // An empty intersection returns null. On equal radii the earlier circle wins.
        for (Circle c : intersection) {
            if (c.getRadius() < min) {
                smallest = c;
                min = c.getRadius();
            }
        }

        return smallest;
    }

    @Override
    public boolean inArea(final Vektor v) {
        // With no circles the loop never runs, so every point counts as inside.
        for (final Circle c : intersection) {

            if (!c.inArea(v)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Liefert zurueck, ob Vektor v in allen Kreisen liegt. EPS gibt dabei die
     * erlaubte Toleranz an.
     */
    public boolean inArea(final Vektor v, final double EPS) {
        for (final Circle c : intersection) {
            if (!c.inArea(v, EPS)) {
                return false;
            }
        }
        return true;
    }

    /**
     * increases the radius of all circles in place by extraRad.
     */
    public void increaseSize(final double extraRad) {
        // intersect() locks each stored circle, so setRadius throws unless they were unlocked
        // first, e.g. through setChildsWriteEnabled(true).
        for (int i = 0; i < intersection.size(); i++) {
            Circle c = intersection.get(i);
            c.setRadius(c.getRadius() + extraRad);
        }
    }

    /**
     * Makes the intersection = intersection AND circle.
     * 
     * 
     * @param circle
     *            Circle with which the intersection should be added.
     */

    @Override
    public boolean intersect(final Circle circle) {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }

        // reject circles without a real intersection with every current
        // circle or containing one of them:
        if (!isStrictIntersection(circle)) {
            // A circle is rejected when it misses any current circle or contains one of them,
            // since it would add no restriction. With no circles yet, the first is always
            // accepted.
            return false;
        }

        // An empty pool means capacity is reached, so the most recently added circle is evicted to
        // make room.
        if (circleBuffer.isEmpty()) {
            removeLastCircle();
        }

        Circle area = circleBuffer.removeFirst();
        // Unlocked only because copy() throws on a locked circle, then locked again at once.
        area.setWriteEnabled(true);
        area.copy(circle);
        area.setWriteEnabled(false);
        intersection.add(area);

        /*
         * remove circles that contain the new one, they no longer restrict the
         * intersection.
         */

        for (int i = 0; i < intersection.size() - 1; i++) {
            // The loop stops before the last index, which holds the new circle. The i-- keeps the
            // next element from being skipped after a removal.
            Circle c = intersection.get(i);

            // check if the new circle lies inside c:
            if (c.inArea(area)) {
                intersection.remove(i);
                circleBuffer.add(c);
                // reduce counter
                i--;
            }
        }
        return true;
    }

    /**
     * returns if the intersection of this intersection and circle is also an
     * intersection.
     * 
     */
    @Override
    public boolean isIntersection(final Circle area) {
        for (final Circle circle : intersection) {
            if (!haveIntersection(area, circle)) {
                return false;
            }
        }
        return true;
    }

    private boolean isStrictIntersection(final Circle area) {
        for (final Circle circle : intersection) {
            // EPS here (0.00001) is tighter than the Area.epsilon used by the one-argument inArea
            // overloads.
            if (!haveIntersection(area, circle) || area.inArea(circle, EPS)) {
                return false;
            }
        }
        return true;
    }

    /**
     * removes one specific circle from the intersection.
     */
    public void removeCircle(final int index) {
        // The removed circle goes back to the pool. An index out of range throws.
        circleBuffer.add(intersection.remove(index));
    }

    /**
     * removes the last circle from the intersection.
     */
    private void removeLastCircle() {
        removeCircle(intersection.size() - 1);
    }

    /**
     * resets the CircleArea to "no area" (no circles in the intersection).
     */
    public void reset() {
        if (!writeEnabled) {
            throw new RuntimeException("set Prohibited");
        }
        while (intersection.size() > 0) {
            circleBuffer.add(intersection.remove());
        }
    }

    /**
     * Sets the write protected mode for this instance and the circles of both
     * lists.
     * 
     * @param writeEnabled
     */
    @Override
    public void setChildsWriteEnabled(final boolean writeEnabled) {
        super.setChildsWriteEnabled(writeEnabled);
        for (final Circle c : circleBuffer) {
            c.setWriteEnabled(writeEnabled);
        }
        for (final Circle c : intersection) {
            c.setWriteEnabled(writeEnabled);
        }
    }

    /**
     * @return dummy instaces of the intersection.
     */
    public static CircleIntersection[] getDummyInstances(final int amount) {
        final CircleIntersection[] intersections = new CircleIntersection[amount];
        for (int i = 0; i < intersections.length; i++) {
            intersections[i] = new CircleIntersection();
        }
        return intersections;
    }

    public void copy(final CircleIntersection ci) {
        // Rebuilds through intersect(), so this instance must be writable, and the same rejection
        // and eviction rules apply.
        reset();
        for (Circle c : ci.getIntersection()) {
            intersect(c);
        }
    }
}
