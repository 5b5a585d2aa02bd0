/*
 * Models one boundary event of an angle interval so a TreeSet can keep events sorted by value,
 * then by type; equals and hashCode follow that same order, so duplicate events collapse into one.
 */
package de.beltatra.robocup.geometry;

import java.util.TreeSet;

class IntervalEvent implements Comparable<IntervalEvent> {
    enum TYPE {
        CLOSE, SINGULAR, OPEN
    };

    private TYPE type;
    private double value;

    /**
     * Adding OPEN at 0 twice keeps only one copy, so this prints [0.0[, 0.0, ]0.0].
     */
    public static void main (String args[]) {
        TreeSet<IntervalEvent> events = new TreeSet<>();

        events.add(new IntervalEvent(TYPE.OPEN, 0.));
        events.add(new IntervalEvent(TYPE.CLOSE, 0.));
        events.add(new IntervalEvent(TYPE.OPEN, 0.));
        events.add(new IntervalEvent(TYPE.SINGULAR, 0.));

        System.out.println(events);
    }

    public IntervalEvent(TYPE type, double value) {
        setType(type);
        setValue(value);
    }

    public void setType (TYPE type) {
        this.type = type;
    }

    public TYPE getType () {
        return type;
    }

    public void setValue (double value) {
        this.value = value;
    }

    public double getValue () {
        return value;
    }

    /**
     * At equal values the enum order decides, so at 0.0 a CLOSE sorts before a SINGULAR, which
     * sorts before an OPEN.
     */
    public int compareTo (IntervalEvent other) {
        int v = Double.compare(getValue(), other.getValue());
        if (v != 0)
            return v;
        return getType().ordinal() - other.getType().ordinal();
    }

    /**
     * Equal in the same sense as compareTo: same value and type.
     */
    @Override
    public boolean equals (Object other) {
        return other instanceof IntervalEvent && compareTo((IntervalEvent) other) == 0;
    }

    @Override
    public int hashCode () {
        return Double.hashCode(getValue()) * 3 + getType().ordinal();
    }

    /**
     * An open event is marked with a leading ], a close event with a trailing [.
     */
    public String toString () {
        return (getType() == TYPE.OPEN ? "]" : "") + getValue() + (getType() == TYPE.CLOSE ? "[" : "");
    }
}
