package de.beltatra.robocup.geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * Intvervals on SO_2 (or an interval and its complement in degrees) uniting to
 * this interval are then merged.
 *
 * As only finitely many intervals on SO_2 with positive size are "describable",
 * and therefore create "resulting" objects, to I use the interval (-180°,180°]
 * to utilize java's Double totally ordered trait.
 *
 */
public class IntervalsSO2 implements IntervalSO2, Iterable<IntervalSO2Impl> {
    /**
     * The union is kept as sorted boundary events. A closed piece [a,b] is SINGULAR a, OPEN a,
     * CLOSE b, SINGULAR b, and an isolated point is a lone SINGULAR. No other events lie between
     * an OPEN and its CLOSE.
     */
    private TreeSet<IntervalEvent> events = new TreeSet<>();

    public boolean isEmpty () {
        // TODO check for correctness
        return events.isEmpty();
    }

    /**
     * Add an interval (in degrees) to this union.
     * 
     * @param startAngle
     *            the interval's left boundary
     * @param size
     *            the interval's size (from oriented lower to upper boundary)
     * @return {@code false} iff the whole interval was already contained in this
     *         instance.
     */
    public boolean addUnion (double startAngle, double size) {
        if (size < 0) {
            throw new IllegalArgumentException("size < 0 : " + size);
        }
        if (contains(startAngle, size)) {
            return false;
        }

        // A single is just a tuple of two singular events
        if (size == 0) {
            events.add(new IntervalEvent(IntervalEvent.TYPE.SINGULAR, startAngle));
            return true;
        }

        // Beyond a full turn nothing more can be covered.
        size = Math.min(360, size);

        double close = startAngle + size;
        // Arcs past 180 are split at the seam. E.g. start 170, size 40 adds [170,180] and
        // (-180,-150]; the second piece omits its start because -180 and 180 are the same angle.
        if (close > 180) {
            double positiveAvail = 180 - startAngle;
            if (positiveAvail > 0)
                addUnion(startAngle, positiveAvail, true);
            else
                events.add(new IntervalEvent(IntervalEvent.TYPE.SINGULAR, startAngle));
            addUnion(-180, size - positiveAvail, false);
        } else
            addUnion(startAngle, size, true);

        return true;
    }

    private void addUnion (double startAngle, double size, boolean startInclusive) {
        IntervalEvent startSingle = new IntervalEvent(IntervalEvent.TYPE.SINGULAR, startAngle);
        IntervalEvent startOpen = new IntervalEvent(IntervalEvent.TYPE.OPEN, startAngle);

        // Drops boundaries at the start so that a piece ending exactly here merges with the new
        // one.
        events.remove(new IntervalEvent(IntervalEvent.TYPE.CLOSE, startAngle));
        events.remove(startSingle);
        events.remove(startOpen);

        IntervalEvent lower = events.lower(startOpen);
        // If the nearest event below is an OPEN, the start already lies inside a piece, which is
        // extended instead of opened again.
        if (!(lower != null && lower.getType() == IntervalEvent.TYPE.OPEN)) {
            if (startInclusive)
                events.add(startSingle);

            events.add(startOpen);
        }

        double close = startAngle + size;
        IntervalEvent endClose = new IntervalEvent(IntervalEvent.TYPE.CLOSE, close);
        IntervalEvent endSingle = new IntervalEvent(IntervalEvent.TYPE.SINGULAR, close);

        events.remove(endClose);
        events.remove(endSingle);
        events.remove(new IntervalEvent(IntervalEvent.TYPE.OPEN, close));

        IntervalEvent higher = events.higher(endClose);
        // Likewise, the end lies inside a piece when the next event above is a CLOSE, and that
        // piece's close is kept.
        if (!(higher != null && higher.getType() == IntervalEvent.TYPE.CLOSE)) {
            // if there is not a close already,..
            events.add(endClose);
            events.add(endSingle);
        }

        // Everything strictly between the new open and close is absorbed by the merged piece.
        NavigableSet<IntervalEvent> subSet = events.subSet(startOpen, false, endClose, false);
        subSet.clear();
    }

    /**
     * Check whether an interval (in degrees) is contained in this union.
     * 
     * @param startAngle
     *            the interval's left boundary
     * @param size
     *            the interval's size (from oriented lower to upper boundary)
     * @return {@code true} iff the whole interval is contained in this instance.
     */
    public boolean contains (double startAngle, double size) {
        return contains(startAngle, size, true);
    }

    /**
     * Check whether an interval (in degrees) is contained in this union.
     * 
     * @param startAngle
     *            the interval's left boundary
     * @param size
     *            the interval's size (from oriented lower to upper boundary)
     * @param startInclusive
     *            removed startAngle has to be included?
     * @return {@code true} iff the whole interval is contained in this instance.
     */
    private boolean contains (double startAngle, double size, boolean startInclusive) {
        if (size < 0) {
            throw new IllegalArgumentException("size < 0 : " + size);
        }
        double end = startAngle + Math.min(360, size);
        // Split at the seam exactly as addUnion does, and both halves must be covered.
        if (end > 180) {
            double positiveAvail = 180 - startAngle;
            if (!contains2(startAngle, positiveAvail, true))
                return false;

            return contains2(-180, size - positiveAvail, false);
        }
        return contains2(startAngle, size, true);
    }

    private boolean contains2 (double startAngle, double size, boolean startInclusive) {
        if (startInclusive) {
            IntervalEvent openS = new IntervalEvent(IntervalEvent.TYPE.SINGULAR, startAngle);
            IntervalEvent openSFloor = events.floor(openS);
            if (!openS.equals(openSFloor) && !(openSFloor != null && openSFloor.getType() == IntervalEvent.TYPE.OPEN)) {
                // if singleton not consumed from union
                return false;
            }
        }

        if (size == 0) {
            // a single point is covered once its start check passed
            return true;
        }

        IntervalEvent open = new IntervalEvent(IntervalEvent.TYPE.OPEN, startAngle);
        IntervalEvent openFloor = events.floor(open);
        // Some piece must be open at the start, meaning the nearest event at or below it is an
        // OPEN.
        if (!(openFloor != null && openFloor.getType() == IntervalEvent.TYPE.OPEN)) {
            // if open boundary consumed by union
            return false;
        }

        double end = startAngle + Math.min(360, size);
        IntervalEvent closeS = new IntervalEvent(IntervalEvent.TYPE.SINGULAR, end);
        IntervalEvent closeSCeil = events.ceiling(closeS);
        // The end must be covered, either by a point event at it or by the next event closing the
        // covering piece.
        if (!(closeSCeil != null && (closeSCeil.equals(closeS) || closeSCeil.getType() == IntervalEvent.TYPE.CLOSE))) {
            // if point at end closed -> thereby consumed (-180, 180) could get this failure
            return false;
        }
        IntervalEvent close = new IntervalEvent(IntervalEvent.TYPE.CLOSE, end);
        // Any event strictly inside the query means the covering piece stops or a gap starts
        // there.
        if (!events.subSet(open, false, close, false).isEmpty()) {
            // if there are intervals beginning open in the query, they have to be contained
            return false;
        }

        return true;
    }

    /**
     * Intersect this union with an interval (in degrees).
     * 
     * @param start
     *            the interval's left boundary
     * @param size
     *            the interval's size (in degrees)
     */
    public void intersect (double start, double size) {
        if (size < 0) {
            throw new IllegalArgumentException("size < 0 : " + size);
        }

        if (contains(start, size)) {
            // interval fully contained -> the interval itself remains
            events.clear();
            addUnion(start, size);
            return;
        }
        if (size == 0) {
            // a single point not in this union -> nothing remains
            events.clear();
            return;
        }

        double end = start + Math.min(360, size);

        // Keeps only the query by removing its complement. With wrap, e.g. start 170 and size 40,
        // (-150,170) is removed. Without wrap, [-180,start) and (end,180] are removed.
        if (end > 180) {
            // zero crossing:
            if (size < 360)
                removeFromTo(end - 360, false, start, false);
        } else {
            // no zero crossing:
            if (start != -180)
                removeFromTo(-180, true, start, false);
            if (end < 180)
                removeFromTo(end, false, 180, true);
        }
    }

    private void removeFromTo (double from, boolean includeFrom, double to, boolean includeTo) {
        IntervalEvent fromEvt;
        if (includeFrom)
            fromEvt = new IntervalEvent(IntervalEvent.TYPE.SINGULAR, from);
        else
            fromEvt = new IntervalEvent(IntervalEvent.TYPE.OPEN, from);

        IntervalEvent toEvt;
        if (includeTo)
            toEvt = new IntervalEvent(IntervalEvent.TYPE.SINGULAR, to);
        else
            toEvt = new IntervalEvent(IntervalEvent.TYPE.CLOSE, to);

        // Clears all boundaries inside the removed range.
        NavigableSet<IntervalEvent> subSet = events.subSet(fromEvt, true, toEvt, true);
        subSet.clear();

        IntervalEvent lower = events.lower(fromEvt);
        // A piece was open across from, so it is closed there. When from itself is not removed, a
        // SINGULAR keeps it included.
        if (lower != null && lower.getType() == IntervalEvent.TYPE.OPEN) {
            if (!includeFrom)
                events.add(new IntervalEvent(IntervalEvent.TYPE.SINGULAR, from));

            events.add(new IntervalEvent(IntervalEvent.TYPE.CLOSE, from));
        }

        IntervalEvent higher = events.higher(toEvt);
        // Symmetrically, a piece that still closes after to is reopened at to.
        if (higher != null && higher.getType() == IntervalEvent.TYPE.CLOSE) {
            if (!includeTo)
                events.add(new IntervalEvent(IntervalEvent.TYPE.SINGULAR, to));

            events.add(new IntervalEvent(IntervalEvent.TYPE.OPEN, to));
        }
    }

    /**
     * Remove an interval (in degrees) from this union.
     * 
     * @param start
     *            the removed range's left boundary
     * @param size
     *            the removed range's size (in degrees)
     */
    public void remove (double start, double size) {
        if (size < 0) {
            throw new IllegalArgumentException("size < 0 : " + size);
        }

        final double end = start + Math.min(360, size);

        // Wrapping ranges are removed as [start,180] and [-180,end-360], both inclusive. E.g.
        // start 170 and size 40 remove up to -150.
        if (end > 180) {
            // zero crossing:
            removeFromTo(start, true, 180, true);
            removeFromTo(-180, true, end - 360, true);
        } else {
            // no zero crossing:
            removeFromTo(start, true, end, true);
        }
    }

    public String toString () {
        return events.toString();
    }

    @Override
    public Iterator<IntervalSO2Impl> iterator () {
        if (events.isEmpty()) {
            return new ArrayList<IntervalSO2Impl>(0).iterator();
        } else {
            // Iterates a snapshot, so later changes to the union are not seen.
            return asList().iterator();
        }
    }

    public List<IntervalSO2Impl> asList () {
        List<IntervalSO2Impl> ret = new LinkedList<>();

        for (IntervalEvent evt : events) {
            if (evt.getType() == IntervalEvent.TYPE.SINGULAR) {
                IntervalEvent next = events.higher(evt);
                IntervalEvent prev = events.lower(evt);
                // A SINGULAR that shares its value with a neighbour is a piece's endpoint, not an
                // isolated point.
                if (!(next != null && next.getValue() == evt.getValue())
                        && !(prev != null && prev.getValue() == evt.getValue())) {
                    ret.add(new IntervalSO2Impl(evt.getValue(), 0));
                }
            } else if (evt.getType() == IntervalEvent.TYPE.OPEN) {
                IntervalEvent next = events.higher(evt);
                // The event after an OPEN is taken as its CLOSE, which gives the piece's size.
                ret.add(new IntervalSO2Impl(evt.getValue(), next.getValue() - evt.getValue()));
            }
        }

        return ret;
    }

}
