package de.beltatra.robocup.geometry;

import de.beltatra.robocup.particle.Particle;

import java.io.Serializable;

/**
 * Diese klasse wird verwendet, um ein einfaches rechteck zu beschreiben, das
 * gegen achsen ausgerichtet ist.
 */
public class Bounds implements Serializable {

    private static final long serialVersionUID = 1L;
    private double minX, maxX, minY, maxY;

    /**
     * Copy constructor.
     * 
     * @param b
     */
    public Bounds(final Bounds b) {
        minX = b.minX;
        maxX = b.maxX;
        minY = b.minY;
        maxY = b.maxY;
    }

    /**
     * Constructor with MinMax-Values.
     */
    public Bounds(final double minX, final double maxX, final double minY, final double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * @param part
     * @return if Particle is within the bounds
     */
    public boolean contains(final Particle part) {
        return contains(part.getPos());
    }

    /**
     * @param v
     * @return is v within the bounds?
     */
    public boolean contains(final Vektor v) {
        // Borders count as inside: a point with x == maxX is contained.
        if (v.getX() < minX) {
            return false;
        }
        if (v.getX() > maxX) {
            return false;
        }
        if (v.getY() < minY) {
            return false;
        }
        if (v.getY() > maxY) {
            return false;
        }
        return true;
    }

    /**
     * @param v
     * @return is v within the bounds but not on border?
     */
    public boolean containsWithoutBorder(final Vektor v) {
        // Strict counterpart of contains(): a point lying on any edge is rejected.
        if (v.getX() <= minX) {
            return false;
        }
        if (v.getX() >= maxX) {
            return false;
        }
        if (v.getY() <= minY) {
            return false;
        }
        if (v.getY() >= maxY) {
            return false;
        }
        return true;
    }

    /**
     * @param b
     */
    public void copy(final Bounds b) {
        minX = b.minX;
        maxX = b.maxX;
        minY = b.minY;
        maxY = b.maxY;
    }

    /**
     * @return the center of the Bounds
     */
    public Vektor getCenter() {
        // Midpoint of both extents, e.g. [0, 4, -2, 2] gives (2, 0).
        return new Vektor(Vektor.VektorType.XY, (minX + maxX) / 2, (minY + maxY) / 2);
    }

    /**
     * @return the right edge of the bounds
     */
    public double getMaxX() {
        return maxX;
    }

    /**
     * @return the top edge of the bounds
     */
    public double getMaxY() {
        return maxY;
    }

    /**
     * @return the left edge of the bounds
     */
    public double getMinX() {
        return minX;
    }

    /**
     * @return the bottom edge of the bounds
     */
    public double getMinY() {
        return minY;
    }

    /**
     * This Method changes the own boundaries to be inside of the other
     * boundaries.
     * 
     * @param bounds
     */
    public void makeMinimumBoundsFrom(final Bounds bounds) {
        // Keeps only the overlap of both boxes. For disjoint boxes a min ends above its max, e.g.
        // x ranges [0, 1] and [2, 3] give minX 2 and maxX 1; valid() reports that.
        minX = Math.max(minX, bounds.minX);
        minY = Math.max(minY, bounds.minY);
        maxX = Math.min(maxX, bounds.maxX);
        maxY = Math.min(maxY, bounds.maxY);
    }

    /**
     * This method takes two bounds and makes its own bounds to match them. <br>
     * Exactly one of the two bounds must overlap the local bounds; the local
     * bounds are then shrunk to that one. <br>
     * If both or none overlap, throws a RuntimeException.
     * 
     * 
     * @param flagBounds
     * @param flag2Bounds
     */
    public void makeMinimumBoundsFrom(final Bounds flagBounds, final Bounds flag2Bounds) {
        boolean b1FitsNot = false;
        boolean b2FitsNot = false;

        // A candidate "fits" when it overlaps this box; touching edges still count as overlap
        // because every test is strict.
        b1FitsNot = b1FitsNot || flagBounds.minX > maxX;
        b1FitsNot = b1FitsNot || flagBounds.maxX < minX;
        b1FitsNot = b1FitsNot || flagBounds.minY > maxY;
        b1FitsNot = b1FitsNot || flagBounds.maxY < minY;

        b2FitsNot = b2FitsNot || flag2Bounds.minX > maxX;
        b2FitsNot = b2FitsNot || flag2Bounds.maxX < minX;
        b2FitsNot = b2FitsNot || flag2Bounds.minY > maxY;
        b2FitsNot = b2FitsNot || flag2Bounds.maxY < minY;

        // Exactly one candidate must overlap. None or both is an error, logged to stderr before
        // throwing.
        if (b1FitsNot && b2FitsNot) {
            System.err.println("this: " + this);
            System.err.println("flag1: " + flagBounds);
            System.err.println("flag2: " + flag2Bounds);
            throw new RuntimeException();
        } else if (!b1FitsNot && !b2FitsNot) {
            System.err.println("this: " + this);
            System.err.println("flag1: " + flagBounds);
            System.err.println("flag2: " + flag2Bounds);
            throw new RuntimeException();
        } else if (!b1FitsNot) {
            minX = Math.max(minX, flagBounds.minX);
            minY = Math.max(minY, flagBounds.minY);
            maxX = Math.min(maxX, flagBounds.maxX);
            maxY = Math.min(maxY, flagBounds.maxY);
        } else if (!b2FitsNot) {
            minX = Math.max(minX, flag2Bounds.minX);
            minY = Math.max(minY, flag2Bounds.minY);
            maxX = Math.min(maxX, flag2Bounds.maxX);
            maxY = Math.min(maxY, flag2Bounds.maxY);
        }

    }

    /**
     * @param densityRaster
     *            raster to round the Bounds to
     */
    public void roundToRaster(final double densityRaster) {
        // Rounds outward so the box can only grow: raster 0.5 turns minX 1.2 into 1.0 and maxX 1.7
        // into 2.0. A raster of zero gives NaN edges.
        minX = Math.floor(minX / densityRaster) * densityRaster;
        maxX = Math.ceil(maxX / densityRaster) * densityRaster;
        minY = Math.floor(minY / densityRaster) * densityRaster;
        maxY = Math.ceil(maxY / densityRaster) * densityRaster;
    }

    /**
     * Sets Maximum X-Boarder
     */
    public void setMaxX(final double maxX) {
        // Setters do not keep min <= max; only valid() detects a reversed pair.
        this.maxX = maxX;
    }

    /**
     * Sets Maximum Y-Boarder
     */
    public void setMaxY(final double maxY) {
        this.maxY = maxY;
    }

    /**
     * Sets Min X-Boarder
     */
    public void setMinX(final double minX) {
        this.minX = minX;
    }

    /**
     * Sets Min Y-Boarder
     */
    public void setMinY(final double minY) {
        this.minY = minY;
    }

    /**
     * @return the bounds as string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Order is minX, maxX, minY, maxY, as in the constructor, not x/y pairs.
        sb.append("[").append(minX).append(", ").append(maxX).append(", ").append(minY).append(", ").append(maxY)
                .append("]");
        return sb.toString();
    }

    /**
     * This Method checks wether this bounds are valid.
     * 
     * They are valid, when: <br>
     * * min <= max <br>
     * * no value is NaN <br>
     * 
     * @return true ... valid <br>
     *         false ... not valid <br>
     */
    public boolean valid() {
        boolean noNan = true;
        noNan = noNan && !Double.isNaN(minX);
        noNan = noNan && !Double.isNaN(maxX);
        noNan = noNan && !Double.isNaN(minY);
        noNan = noNan && !Double.isNaN(maxY);

        boolean correctBorders = true;
        // Equality is allowed, so a box of zero width or height is still valid.
        correctBorders = correctBorders && minX <= maxX;
        correctBorders = correctBorders && minY <= maxY;
        return noNan && correctBorders;
    }

}
