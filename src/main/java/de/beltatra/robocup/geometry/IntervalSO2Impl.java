/*
 * Holds one angle interval in degrees as a start angle, a size and an empty flag; setInterval
 * normalizes the start through Vektor.normalize, rejects negative sizes and caps the size at 360.
 * The interval runs counterclockwise from its start by its size, so its end may pass 180, and
 * includes and remove shift the other interval's start by 360 to compare across that border.
 */
package de.beltatra.robocup.geometry;

import java.util.LinkedList;
import java.util.List;

public class IntervalSO2Impl implements IntervalSO2 {
    private double startAngle;
    private double size;
    private boolean empty;

    public IntervalSO2Impl() {
        setEmpty();
    }

    public IntervalSO2Impl(double startAngle, double size) {
        setInterval(startAngle, size);
    }

    public void setInterval (double startAngle, double size) {
        if (size < 0)
            throw new IllegalArgumentException();
        this.startAngle = Vektor.normalize(startAngle);
        this.size = Math.min(360, size);
        this.empty = false;
    }

    public IntervalSO2Impl intersect (IntervalSO2Impl with) {
        return null;
    }

    public IntervalSO2Impl intersectThis (IntervalSO2Impl with) {
        if (isEmpty() || with.isEmpty()) {
            setEmpty();
            return this;
        }
        // Takes the later start and the earlier end without wrapping: (10,+50) with (30,+40) gives
        // start 30, finish 60, size 30, and disjoint inputs end with size 0.
        double start = Math.max(this.startAngle, with.startAngle);
        double finish = Math.min(this.startAngle + size, with.startAngle + with.size);

        this.startAngle = start;
        this.size = Math.max(0, finish - start);

        return this;
    }

    public void setEmpty () {
        empty = true;
    }

    public boolean isEmpty () {
        return empty;
    }

    public IntervalSO2Impl uniteThis (IntervalSO2Impl with) {
        return this;
    }

    public IntervalSO2Impl unite (IntervalSO2Impl with) {
        return null;
    }

    public List<IntervalSO2Impl> remove (IntervalSO2Impl o) {
        LinkedList<IntervalSO2Impl> results = new LinkedList<>();

        if (o.includes(this))
            return results;

        // Example: this (0,+100) minus (20,+30) returns (50,+50) and shrinks this to (0,+20).
        if (this.includes(o)) {
            // keep the part before o here and return the part after it
            double inStart = o.startAngle < startAngle ? o.startAngle + 360 : o.startAngle;
            double afterStart = inStart + o.size;
            double afterSize = startAngle + size - afterStart;
            if (afterSize > 0)
                results.add(new IntervalSO2Impl(afterStart, afterSize));
            size = Math.max(0, inStart - startAngle);
            return results;
        }

        // A partial overlap only trims this: for this (0,+100) and o (80,+40), oCut is -240,
        // newSize is 80 and newStart is 0, so this becomes (0,+80) and the returned list stays
        // empty.
        double oStart = o.startAngle;
        double oCut = o.startAngle - 360 + o.size;

        // rotate around if other is cut at angle border
        if (o.startAngle < startAngle) {
            oStart += 360;
            oCut += 360;
        }

        double newSize = Math.min(size, oStart - startAngle);
        double newStart = Math.max(startAngle, oCut);
        size = Math.max(0, newSize - (newStart - startAngle));
        startAngle = Vektor.normalize(newStart);

        return results;
    }

    public boolean includes (IntervalSO2Impl o) {
        return includes(o, false);
    }

    public boolean includes (IntervalSO2Impl o, boolean strict) {
        double oStart = o.startAngle;
        // Strict mode also shifts an equal start and demands a strictly earlier end; for example,
        // (170,+20) includes (-175,+5) because -175 becomes 185 and 190 <= 190.
        boolean revolve = strict ? oStart <= startAngle : oStart < startAngle;
        if (revolve)
            oStart += 360;

        if (strict)
            return oStart + o.size < startAngle + size;

        return oStart + o.size <= startAngle + size;
    }

    private boolean overflows () {
        final double end = startAngle + size;
        return (end != Vektor.normalize(end));
    }

    public double getStartAngle () {
        return startAngle;
    }

    public double getSize () {
        return size;
    }

    public String toString () {
        return "(" + getStartAngle() + ", +" + getSize() + ")";
    }
}
