/*
 * Builds a Voronoi diagram for a list of sites, cuts it to a rectangular bounds and reshapes the
 * resulting half-edge graph, then collects its vertices in a list. calculate runs the steps in a
 * fixed order. First, copies of the sites are placed just outside each border line, and the
 * internal VoronoiDiagram is initialised and computed. Then faces and edges outside the bounds are
 * removed, connected vertices closer than MELTING_DIST are merged, and edges are split near sites
 * and where they are long. Points created by the border and splitting steps come from a pool that
 * reset() rewinds at the start of each calculate, so one run's points are reused by the next. A
 * failed run writes the input sites to voronoi.dat, which main reads back to repeat the run; main2
 * times many runs on random sites.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.geometry.Bounds;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.LineSegment;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.NanoTimePrinter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

/**
 * This class calculates the voronoi vertices within corresponding bounds.
 * 
 * Several adjustments were made to the vertices and additional vertices were added.
 * 
 */
public class BoundedVoronoiVertices {

    /**
     * Sides of the bounds: TOP is the minimum-y line and BOTTOM the maximum-y line, as
     * vektorDistToLine, the bisector cut and the copy placement all use them.
     */
    private static enum BORDER_LINE {
        TOP, BOTTOM, LEFT, RIGHT
    }
    /**
     * internally used {@link VoronoiDiagram}; base for the derived vertices
     */
    private final VoronoiDiagram source = new VoronoiDiagram(50);
    /**
     * the field is only covered within those bounds
     */
    private final Bounds bounds;
    /**
     * list of all vertices
     */
    private final LinkedList<Vektor> vertices;
    // buffers for calculating new data
    // (these fields are used to prevent the constant allocation of memory)
    private final StraightLine dummyLine = StraightLine.getDummyInstance();
    /**
     * Scratch geometry objects shared by the methods below; every use sets them before reading
     * them, so their contents never need to survive from one step to the next.
     */
    private final LineSegment dummyLineSegment = LineSegment.getDummyInstance();
    private final Vektor dummyVektor = Vektor.getDummyInstance();
    private final Circle dummyCircle = Circle.getDummyInstance();
    /**
     * Pool of Vektor objects handed out by freshVektor; it only grows, and its entries are
     * recycled once reset() rewinds vektorBufferIndex.
     */
    private final LinkedList<Vektor> vektorBuffer = new LinkedList<Vektor>();
    /**
     * Points to insert into the edge currently handled by one of the two splitting passes; cleared
     * for each edge.
     */
    private final LinkedList<Vektor> pointsToAdd = new LinkedList<Vektor>();
    /**
     * Border copies collected by the four per-line addBorderVertices calls and appended to the
     * sites in one go afterwards.
     */
    private final LinkedList<Vektor> dummyVektors = new LinkedList<Vektor>();
    /**
     * Sites for which containsWithoutBorder holds, ordered by rising distance to the border line
     * being processed.
     */
    private final LinkedList<Vektor> sortedVektors = new LinkedList<Vektor>();
    /**
     * Faces, edges and vertices to delete are collected here first and removed afterwards, so
     * clearOuterFaces never changes a diagram list while iterating over it.
     */
    private final LinkedList<HalfEdge<Vektor>> dummyEdges = new LinkedList<HalfEdge<Vektor>>();
    private final LinkedList<Face<Vektor>> dummyFaces = new LinkedList<Face<Vektor>>();
    private final LinkedList<HalfEdgeVertex<Vektor>> dummyVertices = new LinkedList<HalfEdgeVertex<Vektor>>();
    /**
     * Number of original vertices a melted vertex stands for; a vertex missing from the map counts
     * as one. This makes repeated melting average over all merged positions, not only the last
     * pair.
     */
    private final HashMap<HalfEdgeVertex<Vektor>, Integer> meltingWeights = new HashMap<HalfEdgeVertex<Vektor>, Integer>();
    /**
     * Index of the next pool entry freshVektor returns; entries below it are in use in the current
     * run.
     */
    private int vektorBufferIndex = 0;
    /**
     * positions of the players for which the voronoi diagram is created
     */
    private final LinkedList<Vektor> sites = new LinkedList<Vektor>();
    /**
     * minimum distance to a player position. New vertices are generated within edges that come closer than this
     * distance to a site.
     */
    public final static double PLAYER_MIN_DIST = 10.0;
    /**
     * minimum distance for two voronoi vertices. Vertices connected by an edge that are closer than this distance are
     * melted to one.
     */
    private final static double MELTING_DIST = 3.0;

    /**
     * Refills the list for one benchmark run; nextDouble() * 105 - 52.5 maps [0, 1) onto [-52.5,
     * 52.5), the x range of the bounds in main2, and the y expression likewise maps onto [-34,
     * 34).
     */
    private static void getRandomSites(final LinkedList<Vektor> input, final Random rand) {
        // get 11 random pairs of coordinates
        input.clear();
        for (int i = 0; i < 11; i++) {
            input.add(new Vektor(Vektor.VektorType.XY, rand.nextDouble() * 52.5 * 2 - 52.5, rand.nextDouble() * 34
                    * 2 - 34));
        }
        // also add two fixed sites on the right border
        input.add(new Vektor(Vektor.VektorType.XY, 52.5, 7.01));
        input.add(new Vektor(Vektor.VektorType.XY, 52.5, -7.01));
    }

    /**
     * Replays a single calculation on six hard-coded sites, or on the list stored in voronoi.dat
     * when that file can be read, which is the file calculate writes after a failure.
     */
    public static void main(final String[] args) {
        InputStream fis = null;
        LinkedList<Vektor> sites = null;

        sites = new LinkedList<Vektor>();

        sites.add(new Vektor());
        sites.add(new Vektor(Vektor.VektorType.XY, 3, 0));
        sites.add(new Vektor(Vektor.VektorType.XY, 6, 0));
        sites.add(new Vektor(Vektor.VektorType.XY, 9, 0));
        sites.add(new Vektor(Vektor.VektorType.XY, 13, 0));
        sites.add(new Vektor(Vektor.VektorType.XY, 7, 10));

        try {
            // If the file is missing, the IOException is printed, fis stays null, the exception
            // from close() is swallowed by the empty catch, and the hard-coded sites are used.
            fis = new FileInputStream("voronoi.dat");
            System.out.println("loaded");
            final ObjectInputStream input = new ObjectInputStream(fis);
            // Unchecked cast: the file is expected to hold the LinkedList<Vektor> that calculate
            // serialises.
            sites = (LinkedList<Vektor>) input.readObject();
        } catch (final IOException e) {
            System.err.println(e);
        } catch (final ClassNotFoundException e) {
            System.err.println(e);
        } finally {
            try {
                fis.close();
            } catch (final Exception e1) {
            }
        }

        // Bounds of 105 by 68 centred on the origin, the same rectangle main2 uses.
        final BoundedVoronoiVertices diagram = new BoundedVoronoiVertices(new Bounds(-52.5, 52.5, -34, 34));

        System.out.println("sites: " + sites.size());
        System.out.println(sites);
        // calculate appends the border copies to this list in place, so its content changes.
        diagram.calculate(sites);

    }
    /**
     * Benchmark: runs calculate 10000 times on fresh random sites and prints the minimum, maximum,
     * mean and standard deviation of the run time.
     */
    public static void main2(final String[] args) {
        final LinkedList<Vektor> input = new LinkedList<Vektor>();
        final BoundedVoronoiVertices diag = new BoundedVoronoiVertices(new Bounds(-52.5, 52.5, -34, 34));
        final Random rand = new Random();
        long sum = 0;
        int count = 0;
        long sumSquare = 0;
        long max = 0;
        long min = Long.MAX_VALUE;
        long time = 0;
        for (int i = 0; i < 10000; i++) {
            getRandomSites(input, rand);
            time = System.nanoTime();
            diag.calculate(input);
            time = System.nanoTime() - time;
            // The first 101 runs are a warm-up and left out of the statistics, so count ends at
            // 9899.
            if (i > 100) {
                count++;
                sum += time;
                sumSquare += time * time;
                if (time > max) {
                    max = time;
                }
                if (time < min) {
                    min = time;
                }
            }
            // Progress output: a dot every 100 runs, and a plus instead at every 1000th.
            if (i % 100 == 0 && i > 0) {
                if (i % 1000 == 0) {
                    System.out.print("+");
                } else {
                    System.out.print(".");
                }
            }
        }

        System.out.println("min: " + NanoTimePrinter.printNanoTime(min, NanoTimePrinter.TIME_UNIT.MILLI, NanoTimePrinter.TIME_UNIT.NANO));
        System.out.println("max: " + NanoTimePrinter.printNanoTime(max, NanoTimePrinter.TIME_UNIT.MILLI, NanoTimePrinter.TIME_UNIT.NANO));
        // sum / count is long division, so the mean is truncated to whole nanoseconds before it
        // becomes a double.
        final double expectation = sum / count;
        System.out.println("expectation: " + NanoTimePrinter.printNanoTime((long) expectation, NanoTimePrinter.TIME_UNIT.MILLI, NanoTimePrinter.TIME_UNIT.NANO));
        // Variance as E[t²] − E[t]²; its square root, the standard deviation, is printed as the
        // error.
        final double variance = sumSquare / count - (expectation * expectation);
        System.out.println("error: " + NanoTimePrinter.printNanoTime((long) Math.sqrt(variance), NanoTimePrinter.TIME_UNIT.MILLI, NanoTimePrinter.TIME_UNIT.NANO));

    }

    /**
     * Creates a new BoundedVoronoiVertices field which has the dimensions of the bounds.
     */
    public BoundedVoronoiVertices(final Bounds bounds) {
        this.bounds = bounds;
        vertices = new LinkedList<Vektor>();
    }

    /**
     * Extends the caller's list in place with copies of sites placed just outside each border
     * line, then drops exact duplicates. The copies close the regions at the bounds: for a site at
     * (-40, 0) and minX -52.5 the left copy sits at (-52.501, 0), so their shared Voronoi edge is
     * the line x = -46.2505, halfway to the border, while the copy's own face lies outside and is
     * removed by clearOuterFaces.
     */
    private void addBorderVertices(final LinkedList<Vektor> sites) {
        // The per-line calls write to dummyVektors rather than sites, so sites is not modified
        // while they iterate over it.
        dummyVektors.clear();

        addBorderVertices(sites, BORDER_LINE.LEFT);
        addBorderVertices(sites, BORDER_LINE.RIGHT);
        addBorderVertices(sites, BORDER_LINE.TOP);
        addBorderVertices(sites, BORDER_LINE.BOTTOM);

        sites.addAll(dummyVektors);

        // remove duplicate sites
        for (int i = sites.size() - 1; i >= 0; i--) {
            for (int j = i - 1; j >= 0; j--) {
                if (sites.get(i).getDistance(sites.get(j)) == 0) {
                    sites.remove(i);
                    j = 0;
                }
            }
        }
    }

    /**
     * For every site inside the bounds whose region reaches the given border line, a copy of the site is added just
     * beyond that border line.
     */
    private void addBorderVertices(final LinkedList<Vektor> sites, final BORDER_LINE line) {
        // sort the sites inside the bounds by their distance to the border line
        sortedVektors.clear();
        boolean found;
        for (final Vektor site : sites) {
            if (!bounds.containsWithoutBorder(site)) {
                continue;
            }
            found = false;
            final double siteDist = vektorDistToLine(site, line);
            // Insertion sort: the site goes in front of the first entry that is farther from the
            // line; with the strict comparison, equally distant sites keep their input order.
            for (int i = 0; i < sortedVektors.size(); i++) {
                final Vektor v = sortedVektors.get(i);
                final double dist = vektorDistToLine(v, line);
                if (siteDist < dist) {
                    // add site left of v
                    found = true;
                    sortedVektors.add(i, site);
                    break;
                }
            }
            if (!found) {
                sortedVektors.add(site);
            }
        }
        // for each site in the sorted list narrow down the part of the border line that belongs to its region;
        // the site is added if this part is not empty
        Vektor actSite, compareSite;
        // For each candidate, [minBorder, maxBorder] starts as the full extent of the border line
        // and is clipped by the bisector with every other inside site. A non-empty remainder means
        // the candidate is the nearest site for some stretch of this border.
        for (int i = 0; i < sortedVektors.size(); i++) {
            actSite = sortedVektors.get(i);
            boolean ok = true;

            double minBorder = line == BORDER_LINE.LEFT || line == BORDER_LINE.RIGHT ? bounds.getMinY() : bounds.getMinX();
            double maxBorder = line == BORDER_LINE.LEFT || line == BORDER_LINE.RIGHT ? bounds.getMaxY() : bounds.getMaxX();

            for (int j = 0; j < sortedVektors.size(); j++) {
                if (i == j) {
                    continue;
                }
                compareSite = sortedVektors.get(j);
                // compute bisecting line
                final double angle = Vektor.normalize(actSite.getAngleTo(compareSite) + 90);

                actSite.getVektorBetween(compareSite, dummyVektor);
                dummyLine.setStraightLine(dummyVektor, angle);

                // lineCut is the coordinate along the border line at which the bisector crosses
                // it.
                double lineCut = 0;
                if (line == BORDER_LINE.LEFT || line == BORDER_LINE.RIGHT) {
                    lineCut = dummyLine.getYValueForPointWithXValue(line == BORDER_LINE.LEFT ? bounds.getMinX() : bounds.getMaxX());
                } else if (line == BORDER_LINE.BOTTOM || line == BORDER_LINE.TOP) {
                    lineCut = dummyLine.getXValueForPointWithYValue(line == BORDER_LINE.BOTTOM ? bounds.getMaxY() : bounds.getMinY());
                }
                // An infinite value means the bisector runs parallel to the border and never
                // crosses it, so it cannot narrow the interval.
                if (Double.isInfinite(lineCut)) {
                    continue;
                }

                // which side?
                switch (line) {
                case LEFT:
                case RIGHT:
                    // Along the border line, the part below lineCut is nearer to the site with the
                    // smaller coordinate along the line. That site keeps [min, lineCut] and the
                    // other keeps [lineCut, max]. Example on LEFT with sites at y 0 and 10 and
                    // equal x: lineCut is 5, so the site at y 0 gets maxBorder 5.
                    if (actSite.getY() < compareSite.getY()) {
                        // other site to right
                        maxBorder = Math.min(maxBorder, lineCut);
                    } else {
                        // other site to left
                        minBorder = Math.max(minBorder, lineCut);
                    }
                    break;
                case TOP:
                case BOTTOM:
                    if (actSite.getX() < compareSite.getX()) {
                        // other site to right
                        maxBorder = Math.min(maxBorder, lineCut);
                    } else {
                        // other site to left
                        minBorder = Math.max(minBorder, lineCut);
                    }
                    break;
                default:
                    break;
                }
                // An empty interval shows the region never touches this border, so the remaining
                // sites need not be checked.
                if (minBorder >= maxBorder) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                // The copy keeps the coordinate along the border and is moved 0.001 past it, so it
                // lies outside the bounds and its face is dropped later by clearOuterFaces.
                final Vektor v = freshVektor();
                v.copy(actSite);
                switch (line) {
                case LEFT:
                    v.setX(bounds.getMinX() - .001);
                    break;
                case RIGHT:
                    // On the right border, copies with |y| below 7.01 are marked empty and skipped
                    // by the isEmpty check below, so that stretch of the right border gets no
                    // copies.
                    if (Math.abs(v.getY()) < 7.01) {
                        v.setEmpty();
                    } else {
                        v.setX(bounds.getMaxX() + .001);
                    }
                    break;
                case TOP:
                    v.setY(bounds.getMinY() - .001);
                    break;
                case BOTTOM:
                    v.setY(bounds.getMaxY() + .001);
                    break;
                default:
                    throw new RuntimeException();
                }
                if (!v.isEmpty()) {
                    dummyVektors.add(v);
                }
            }
        }
    }

    /**
     * find all edges where the site of one of the incident faces is near the edge. new points are added along these
     * edges so that these parts are directly avoided by the voronoi vertices.
     */
    private void addVerticesInEdgesNearOpponents() {
        // The loop changes the diagram's edges, so it walks a copy of the list; pieces produced by
        // splitting are not visited as separate edges in this pass.
        final LinkedList<HalfEdge<Vektor>> edges = new LinkedList<HalfEdge<Vektor>>();
        edges.addAll(source.getDiagram().getEdges());
        for (final HalfEdge<Vektor> edge : edges) {
            // Unbounded edges, which have a null endpoint, and edges shorter than PLAYER_MIN_DIST
            // are left alone.
            if (edge.getOrigin() == null || edge.getTwin().getOrigin() == null || edge.getOrigin().getDistance(edge.getTwin().getOrigin()) < PLAYER_MIN_DIST) {
                continue;
            }

            // if edge is entirely out of information field, move on
            boolean b1 = bounds.contains(edge.getOrigin());
            boolean b2 = bounds.contains(edge.getTwin().getOrigin());
            if (!b1 && !b2) {
                continue;
            }

            pointsToAdd.clear();
            // get points between source points...
            final Vektor startPoint = edge.getOrigin();
            final Vektor endPoint = edge.getTwin().getOrigin();
            dummyLineSegment.copyPoint1(edge.getOrigin());
            dummyLineSegment.copyPoint2(edge.getTwin().getOrigin());
            final LinkedList<Vektor> circleIPs = new LinkedList<Vektor>();

            // A face counts as close when its site is less than PLAYER_MIN_DIST from the nearest
            // point of the segment. The crossings of the segment with the circle of that radius
            // around the site mark where the edge enters or leaves the too-close zone.
            boolean faceOneClose = false;
            boolean faceTwoClose = false;
            if (edge.getFace() != null) {
                dummyLineSegment.getClosestPointOnLineSegment(edge.getFace().getContent(), dummyVektor);
                if (edge.getFace().getContent().getDistance(dummyVektor) < PLAYER_MIN_DIST) {
                    faceOneClose = true;
                }
            }
            if (edge.getTwin().getFace() != null) {
                dummyLineSegment.getClosestPointOnLineSegment(edge.getTwin().getFace().getContent(), dummyVektor);
                if (edge.getTwin().getFace().getContent().getDistance(dummyVektor) < PLAYER_MIN_DIST) {
                    faceTwoClose = true;
                }
            }

            if (faceOneClose) {
                dummyCircle.set(edge.getFace().getContent(), PLAYER_MIN_DIST);
                dummyCircle.getIntersectionPoints(dummyLineSegment, circleIPs);
            }
            // Cases: if only face one is close, all its circle crossings are added. If both are
            // close, only face-one crossings at least PLAYER_MIN_DIST - 0.01 from the second site
            // are kept. If only face two is close, the second circle's crossings are added by the
            // block below. Every kept point is copied into a pool Vektor.
            if (faceTwoClose) {
                for (final Vektor v : circleIPs) {
                    if (v.getDistance(edge.getTwin().getFace().getContent()) >= PLAYER_MIN_DIST - .01) {
                        final Vektor v2 = freshVektor();
                        v2.copy(v);
                        pointsToAdd.add(v2);
                    }
                }
                dummyCircle.set(edge.getTwin().getFace().getContent(), PLAYER_MIN_DIST);
                dummyCircle.getIntersectionPoints(dummyLineSegment, circleIPs);
            } else {
                for (final Vektor v : circleIPs) {
                    final Vektor v2 = freshVektor();
                    v2.copy(v);
                    pointsToAdd.add(v2);
                }
            }
            if (!faceOneClose && faceTwoClose) {
                for (final Vektor v : circleIPs) {
                    final Vektor v2 = freshVektor();
                    v2.copy(v);
                    pointsToAdd.add(v2);
                }
            }
            // A candidate is used only if it lies within the original edge length of both
            // endpoints and at least 5 from each, so no vertex is inserted right next to an
            // existing end.
            for (final Vektor v : pointsToAdd) {
                HalfEdge<Vektor> actEdge = edge;
                double dist = startPoint.getDistance(endPoint);
                if (startPoint.getDistance(v) > dist || endPoint.getDistance(v) > dist || startPoint.getDistance(v) < 5 || endPoint.getDistance(v) < 5) {
                    continue;
                }
                // find the part of the already split edge that contains the point
                boolean found = false;
                try {
                    // Earlier insertions have cut the original edge into a chain of pieces linked
                    // by succ. The walk stops at the piece ending at endPoint, which is checked
                    // separately after the loop.
                    while (actEdge.getTwin().getOrigin() != endPoint) {
                        if (onEdge(actEdge, v)) {
                            found = true;
                            break;
                        }
                        actEdge = actEdge.getSucc();
                    }
                    if (!found) {
                        if (onEdge(actEdge, v)) {
                            found = true;
                        }
                    }
                } catch (final RuntimeException e) {
                    System.err.println("edge: " + edge.getOrigin() + " --> " + edge.getTwin().getOrigin());
                    System.err.println("add point " + v);
                    System.err.println("add: " + pointsToAdd);
                    throw e;
                }
                if (!found) {
                    continue;
                }
                // normal splitting of edge
                final HalfEdgeVertex<Vektor> newVertex = source.getDiagram().getVertex(v);
                final HalfEdge<Vektor> newEdge1 = source.getDiagram().freshEdge();
                final HalfEdge<Vektor> newEdge2 = source.getDiagram().freshEdge();
                newEdge1.setTwin(newEdge2);
                newEdge2.setTwin(newEdge1);
                newEdge1.setOrigin(newVertex);
                // The twin's origin B must be read here, before the twin is re-pointed to N
                // further down.
                newEdge2.setOrigin(actEdge.getTwin().getOrigin());
                newVertex.addOutgoing(newEdge1);
                newEdge1.setPred(actEdge);
                newEdge1.setSucc(actEdge.getSucc());
                newEdge2.setPred(actEdge.getTwin().getPred());
                newEdge2.setSucc(actEdge.getTwin());
                newEdge1.setFace(actEdge.getFace());
                if (actEdge.getFace() != null) {
                    actEdge.getFace().addBorder(newEdge1);
                }
                newEdge2.setFace(actEdge.getTwin().getFace());
                if (actEdge.getTwin().getFace() != null) {
                    actEdge.getTwin().getFace().addBorder(newEdge2);
                }
                actEdge.getTwin().getOrigin().addOutgoing(newEdge2);
                actEdge.setSucc(newEdge1);
                actEdge.getTwin().setPred(newEdge2);
                // The neighbouring edges of both face loops are re-linked so succ and pred stay
                // consistent; a null neighbour is an end of a chain cut open by clearOuterFaces.
                if (newEdge1.getSucc() != null) {
                    newEdge1.getSucc().setPred(newEdge1);
                }
                if (newEdge2.getPred() != null) {
                    newEdge2.getPred().setSucc(newEdge2);
                }
                // fix twin
                actEdge.getTwin().getOrigin().getOutgoings().remove(actEdge.getTwin());
                actEdge.getTwin().setOrigin(newVertex);
                newVertex.addOutgoing(actEdge.getTwin());
            }
        }
    }

    /**
     * add evenly spaced points to edges which are at least 20m long and lie completely within the bounds.
     */
    private void addVerticesInTooLongEdges() {
        // Works on a copy of the edge list, as the near-opponent pass does, so the pass does not
        // revisit its own splits.
        final LinkedList<HalfEdge<Vektor>> edges = new LinkedList<HalfEdge<Vektor>>();
        edges.addAll(source.getDiagram().getEdges());
        for (final HalfEdge<Vektor> edge : edges) {
            // Edges shorter than 2 × PLAYER_MIN_DIST = 20 and unbounded edges are skipped here;
            // edges not fully inside the bounds are skipped below.
            if (edge.getOrigin() == null || edge.getTwin().getOrigin() == null || edge.getOrigin().getDistance(edge.getTwin().getOrigin()) < PLAYER_MIN_DIST * 2) {
                continue;
            }

            pointsToAdd.clear();
            // if edge is not entirely within the information field, move on
            final boolean b1 = bounds.contains(edge.getOrigin());
            final boolean b2 = bounds.contains(edge.getTwin().getOrigin());
            if (!b1 || !b2) {
                continue;
            }
            pointsToAdd.clear();
            // get points between source points...
            final Vektor startPoint = edge.getOrigin();
            final Vektor endPoint = edge.getTwin().getOrigin();
            double dist = startPoint.getDistance(endPoint);
            // Halves the length until it drops below 20; num = 2^exp pieces then each have a
            // length of at least 10 and under 20. Example: length 50 → 25 → 12.5 gives exp 2, num
            // 4 and points at 1/4, 1/2 and 3/4 of the edge; length exactly 20 gives one midpoint.
            int exp = 0;
            while (dist >= PLAYER_MIN_DIST * 2) {
                dist = dist / 2;
                exp++;
            }
            int num = 1;
            for (int i = 0; i < exp; i++) {
                num = num * 2;
            }
            // dummyVektor holds the direction end − start; point i lies at start +
            // direction·i/num.
            dummyVektor.copy(endPoint);
            dummyVektor.subFromThis(startPoint);
            for (int i = 1; i < num; i++) {
                final Vektor v = freshVektor();
                v.setX(startPoint.getX() + (dummyVektor.getX() * i) / num);
                v.setY(startPoint.getY() + (dummyVektor.getY() * i) / num);
                pointsToAdd.add(v);
            }

            // Points are inserted in rising order from startPoint; the piece search walks the
            // chain that earlier insertions created.
            for (final Vektor v : pointsToAdd) {
                HalfEdge<Vektor> actEdge = edge;
                dist = startPoint.getDistance(endPoint);
                if (startPoint.getDistance(v) > dist || endPoint.getDistance(v) > dist) {
                    continue;
                }
                // find the part of the already split edge that contains the point
                boolean found = false;
                try {
                    while (actEdge.getTwin().getOrigin() != endPoint) {
                        if (onEdge(actEdge, v)) {
                            found = true;
                            break;
                        }
                        actEdge = actEdge.getSucc();
                    }
                    if (!found) {
                        if (onEdge(actEdge, v)) {
                            found = true;
                        }
                    }
                } catch (final RuntimeException e) {
                    System.err.println("edge: " + edge.getOrigin() + " --> " + edge.getTwin().getOrigin());
                    System.err.println("add point " + v);
                    System.err.println("add: " + pointsToAdd);
                    throw e;
                }
                if (!found) {
                    continue;
                }
                // normal splitting of edge
                final HalfEdgeVertex<Vektor> newVertex = source.getDiagram().getVertex(v);
                final HalfEdge<Vektor> newEdge1 = source.getDiagram().freshEdge();
                final HalfEdge<Vektor> newEdge2 = source.getDiagram().freshEdge();
                newEdge1.setTwin(newEdge2);
                newEdge2.setTwin(newEdge1);
                newEdge1.setOrigin(newVertex);
                newEdge2.setOrigin(actEdge.getTwin().getOrigin());
                newVertex.addOutgoing(newEdge1);
                newEdge1.setPred(actEdge);
                newEdge1.setSucc(actEdge.getSucc());
                newEdge2.setPred(actEdge.getTwin().getPred());
                newEdge2.setSucc(actEdge.getTwin());
                newEdge1.setFace(actEdge.getFace());
                if (actEdge.getFace() != null) {
                    actEdge.getFace().addBorder(newEdge1);
                }
                newEdge2.setFace(actEdge.getTwin().getFace());
                if (actEdge.getTwin().getFace() != null) {
                    actEdge.getTwin().getFace().addBorder(newEdge2);
                }
                actEdge.getTwin().getOrigin().addOutgoing(newEdge2);
                actEdge.setSucc(newEdge1);
                actEdge.getTwin().setPred(newEdge2);
                if (newEdge1.getSucc() != null) {
                    newEdge1.getSucc().setPred(newEdge1);
                }
                if (newEdge2.getPred() != null) {
                    newEdge2.getPred().setSucc(newEdge2);
                }
                // fix twin
                actEdge.getTwin().getOrigin().getOutgoings().remove(actEdge.getTwin());
                actEdge.getTwin().setOrigin(newVertex);
                newVertex.addOutgoing(actEdge.getTwin());
            }

        }
    }

    /**
     * Calculates the voronoi diagram for set sites within defined bounds. If the calculation fails, the sites are
     * written to "voronoi.dat" before the exception is rethrown.
     */
    public void calculate(final LinkedList<Vektor> sites) {
        // reset rewinds the Vektor pool and clears the previous results before any new data is
        // added.
        reset();
        try {
            // The sites as passed in are kept for getSites and the failure dump; the border copies
            // go only into the caller's list.
            this.sites.addAll(sites);
            addBorderVertices(sites);
            // The diagram is built from the extended list, so it also holds the faces of the
            // border copies until clearOuterFaces runs.
            source.initialise(sites);
            source.calculate();
            calculateExtraVertices();
        } catch (final RuntimeException e) {
            // If the file cannot be opened, fos stays null and the exception from close() is
            // swallowed, so the first exception is still rethrown below.
            OutputStream fos = null;
            try {
                fos = new FileOutputStream("voronoi.dat");
                final ObjectOutputStream output = new ObjectOutputStream(fos);
                output.writeObject(getSites());

            } catch (final IOException e2) {
                System.err.println(e2);
            } finally {
                try {
                    fos.close();
                } catch (final Exception e1) {
                }
            }
            throw e;
        }
    }

    /**
     * Use the source {@link VoronoiDiagram} to finally create the additional vertices and adjust edges and incident
     * faces.
     */
    private void calculateExtraVertices() {
        // Order matters: outer faces are gone before melting and splitting, so those steps only
        // see the bounded part. Melting also comes before both insertion passes, so inserted
        // vertices are never melted.
        clearOuterFaces();
        meltNear();

        addVerticesInEdgesNearOpponents();

        addVerticesInTooLongEdges();

        // The diagram's own vertex objects go into the result list as Vektor references, not
        // copies.
        for (final HalfEdgeVertex<Vektor> vertex : source.getDiagram().getVertices()) {
            vertices.add(vertex);
        }
    }

    /**
     * removes faces, edges and vertices that are not (as a part or completely) within the {@link #bounds}.
     */
    private void clearOuterFaces() {
        // remove outer faces
        dummyFaces.clear();
        // A face's content is its site; faces whose site lies outside the bounds, such as those of
        // the border copies, are removed and their border edges become faceless.
        for (final Face<Vektor> face : source.getDiagram().getFaces()) {
            if (!bounds.contains(face.getContent())) {
                dummyFaces.add(face);
            }
        }
        for (final Face<Vektor> toRemove : dummyFaces) {
            for (final HalfEdge<Vektor> edge : toRemove.getBorder()) {
                edge.setFace(null);
            }
            toRemove.reset();
            source.getDiagram().getFaces().remove(toRemove);
        }

        // remove edges without face
        dummyEdges.clear();
        // An edge is dropped if neither side has a face, or if one side is faceless and the edge
        // is unbounded or has an endpoint outside the bounds; an edge meeting several of these
        // conditions is listed more than once.
        for (final HalfEdge<Vektor> edge : source.getDiagram().getEdges()) {
            if (edge.getFace() == null && edge.getTwin().getFace() == null) {
                dummyEdges.add(edge);
            }
            if (edge.getFace() == null && (edge.getOrigin() == null || edge.getTwin().getOrigin() == null || !bounds.contains(edge.getOrigin()) || !bounds.contains(edge.getTwin().getOrigin()))) {
                dummyEdges.add(edge);
            }
            if (edge.getTwin().getFace() == null && (edge.getOrigin() == null || edge.getTwin().getOrigin() == null || !bounds.contains(edge.getOrigin()) || !bounds.contains(edge.getTwin().getOrigin()))) {
                dummyEdges.add(edge);
            }
        }
        // Each edge is unlinked from its twin, neighbours, origin vertex and face before it is
        // deleted from the diagram.
        for (final HalfEdge<Vektor> toRemove : dummyEdges) {
            if (toRemove.getTwin() != null) {
                toRemove.getTwin().setTwin(null);
            }
            if (toRemove.getSucc() != null) {
                toRemove.getSucc().setPred(null);
            }
            if (toRemove.getPred() != null) {
                toRemove.getPred().setSucc(null);
            }
            if (toRemove.getOrigin() != null) {
                toRemove.getOrigin().getOutgoings().remove(toRemove);
            }
            if (toRemove.getFace() != null) {
                toRemove.getFace().getBorder().remove(toRemove);
            }
            source.getDiagram().getEdges().remove(toRemove);
            toRemove.reset();
        }

        // remove vertices without edges
        dummyVertices.clear();
        // Vertices left with no outgoing edge were attached only to removed edges.
        for (final HalfEdgeVertex<Vektor> vertex : source.getDiagram().getVertices()) {
            if (vertex.getOutgoings().size() == 0) {
                dummyVertices.add(vertex);
            }
        }
        for (final HalfEdgeVertex<Vektor> toRemove : dummyVertices) {
            source.getDiagram().getVertices().remove(toRemove);
            toRemove.reset();
        }
    }

    /**
     * returns the next unused {@link Vektor} of the buffer; a new one is created only if the buffer is exhausted. The
     * buffered objects are reused after {@link #reset()}.
     */
    private Vektor freshVektor() {
        // Pool entries are reused first; once the pool is used up, a new Vektor is appended so
        // that later runs can reuse it. A returned object still carries the values of its last
        // use, so every caller overwrites it with copy or setX/setY.
        if (vektorBufferIndex < vektorBuffer.size()) {
            return vektorBuffer.get(vektorBufferIndex++);
        }
        vektorBufferIndex++;
        final Vektor v = new Vektor();
        vektorBuffer.add(v);
        return v;
    }

    /**
     * Returns the sites that have been passed to the last calculation, i.e. the agents' positions.
     */
    public LinkedList<Vektor> getSites() {
        // Returns the internal list, which each calculate clears and refills.
        return sites;
    }

    /**
     * Returns the internally used {@link VoronoiDiagram}.
     */
    public VoronoiDiagram getSource() {
        return source;
    }

    /**
     * Returns the generated vertices.
     */
    public LinkedList<Vektor> getVertices() {
        // Returns the internal list, rebuilt from the diagram's vertices on each calculate.
        return vertices;
    }

    /**
     * melt vertices that are connected by an edge and closer than {@link #MELTING_DIST} to each other.
     */
    private void meltNear() {
        // This is the diagram's own vertex list, so removing compareVertex below also removes it
        // from the diagram.
        final LinkedList<HalfEdgeVertex<Vektor>> vertices = source.getDiagram().getVertices();
        HalfEdgeVertex<Vektor> actVertex = null;
        HalfEdgeVertex<Vektor> compareVertex = null;

        meltingWeights.clear();
        int i = 0;
        int j = 0;
        double x = 0;
        double y = 0;
        int weightSum = 0;
        // Index-based double loop, because the list shrinks while it is scanned. After a melt, j
        // restarts at 0 and i stays, so the moved vertex is compared with all others again until
        // no connected vertex lies within MELTING_DIST.
        while (i < vertices.size()) {
            while (j < vertices.size()) {
                if (i == j) {
                    j++;
                    continue;
                }
                // find edges that are too short
                actVertex = vertices.get(i);
                compareVertex = vertices.get(j);
                if (actVertex.getDistance(compareVertex) < MELTING_DIST) {
                    HalfEdge<Vektor> meltEdge = null;
                    HalfEdge<Vektor> meltTwin = null;
                    // Only vertices joined by an edge are melted; close vertices with no edge
                    // between them are left alone.
                    for (final HalfEdge<Vektor> edge : actVertex.getOutgoings()) {
                        if (edge.getTwin().getOrigin() == compareVertex) {
                            meltEdge = edge;
                            meltTwin = edge.getTwin();
                            break;
                        }
                    }
                    if (meltEdge == null) {
                        j++;
                        continue;
                    }
                    // move the remaining vertex to the weighted average of both positions
                    weightSum = 0;
                    x = 0;
                    y = 0;
                    // Weights count how many original vertices each side has already absorbed, so
                    // a chain of melts ends at their plain mean. Example: vertices in a row at x
                    // 0, 2 and 3.5 melted in that order: 0 and 2 give x 1 with weight 2, then 1
                    // and 3.5 give (2·1 + 3.5)/3 ≈ 1.833, the mean of all three.
                    int actMelt = 1;
                    if (meltingWeights.containsKey(actVertex)) {
                        actMelt = meltingWeights.get(actVertex);
                    }
                    weightSum += actMelt;
                    x += actVertex.getX() * actMelt;
                    y += actVertex.getY() * actMelt;
                    int compMelt = 1;
                    if (meltingWeights.containsKey(compareVertex)) {
                        compMelt = meltingWeights.get(compareVertex);
                    }
                    weightSum += compMelt;
                    x += compareVertex.getX() * compMelt;
                    y += compareVertex.getY() * compMelt;
                    actVertex.setVektorXY(x / weightSum, y / weightSum);
                    vertices.remove(compareVertex);
                    // Removing an entry before i shifts actVertex one place down; decrementing i
                    // keeps i on the same vertex.
                    if (j < i) {
                        i--;
                    }
                    meltingWeights.put(actVertex, weightSum);

                    // merge vertices
                    actVertex.getOutgoings().remove(meltEdge);
                    if (meltEdge.getFace() != null) {
                        meltEdge.getFace().getBorder().remove(meltEdge);
                    }
                    if (meltTwin.getFace() != null) {
                        meltTwin.getFace().getBorder().remove(meltTwin);
                    }
                    // Every edge leaving compareVertex except the melted twin now leaves
                    // actVertex; edges ending at compareVertex follow as well, since an edge's end
                    // is read as its twin's origin.
                    for (final HalfEdge<Vektor> edge : compareVertex.getOutgoings()) {
                        if (edge == meltTwin) {
                            continue;
                        }
                        actVertex.addOutgoing(edge);
                        edge.setOrigin(actVertex);
                    }
                    // The face loops skip the removed pair: meltEdge's pred and succ are joined,
                    // and likewise those of meltTwin.
                    if (meltEdge.getPred() != null) {
                        meltEdge.getPred().setSucc(meltEdge.getSucc());
                    }
                    if (meltEdge.getSucc() != null) {
                        meltEdge.getSucc().setPred(meltEdge.getPred());
                    }
                    if (meltTwin.getPred() != null) {
                        meltTwin.getPred().setSucc(meltTwin.getSucc());
                    }
                    if (meltTwin.getSucc() != null) {
                        meltTwin.getSucc().setPred(meltTwin.getPred());
                    }
                    // remove a face whose border has shrunk to two edges
                    if (meltEdge.getSucc() != null && meltEdge.getPred() != null && meltEdge.getSucc().getSucc() == meltEdge.getPred()) {
                        final HalfEdge<Vektor> removeEdge1 = meltEdge.getSucc();
                        final HalfEdge<Vektor> removeEdge2 = removeEdge1.getSucc();
                        final HalfEdge<Vektor> removeEdge1Twin = removeEdge1.getTwin();
                        final HalfEdge<Vektor> removeEdge2Twin = removeEdge2.getTwin();
                        final Face<Vektor> removeFace = removeEdge1.getFace();
                        removeEdge1.getOrigin().getOutgoings().remove(removeEdge1);
                        removeEdge2.getOrigin().getOutgoings().remove(removeEdge2);
                        source.getDiagram().getEdges().remove(removeEdge1);
                        source.getDiagram().getEdges().remove(removeEdge2);
                        source.getDiagram().getFaces().remove(removeFace);
                        removeEdge1.reset();
                        removeEdge2.reset();
                        removeFace.reset();
                        // reset connections
                        removeEdge1Twin.setTwin(removeEdge2Twin);
                        removeEdge2Twin.setTwin(removeEdge1Twin);
                    }
                    // Same check for the loop on meltTwin's side.
                    if (meltTwin.getSucc() != null && meltTwin.getPred() != null && meltTwin.getSucc().getSucc() == meltTwin.getPred()) {
                        final HalfEdge<Vektor> removeEdge1 = meltTwin.getSucc();
                        final HalfEdge<Vektor> removeEdge2 = removeEdge1.getSucc();
                        final HalfEdge<Vektor> removeEdge1Twin = removeEdge1.getTwin();
                        final HalfEdge<Vektor> removeEdge2Twin = removeEdge2.getTwin();
                        final Face<Vektor> removeFace = removeEdge1.getFace();
                        removeEdge1.getOrigin().getOutgoings().remove(removeEdge1);
                        removeEdge2.getOrigin().getOutgoings().remove(removeEdge2);
                        source.getDiagram().getEdges().remove(removeEdge1);
                        source.getDiagram().getEdges().remove(removeEdge2);
                        source.getDiagram().getFaces().remove(removeFace);
                        removeEdge1.reset();
                        removeEdge2.reset();
                        removeFace.reset();
                        // reset connections
                        removeEdge1Twin.setTwin(removeEdge2Twin);
                        removeEdge2Twin.setTwin(removeEdge1Twin);
                    }

                    // meltEdge and meltTwin are reset only after both two-edge checks above have
                    // read their pred and succ.
                    meltEdge.reset();
                    meltTwin.reset();
                    compareVertex.reset();
                    source.getDiagram().getEdges().remove(meltEdge);
                    source.getDiagram().getEdges().remove(meltTwin);
                    j = 0;
                    continue;
                }
                j++;
            }
            i++;
            j = 0;
        }
    }

    /**
     * True when v is strictly closer to both ends than the piece is long; for a point already
     * known to lie on the original segment, this picks the piece that contains it. Example: a
     * piece of length 8 with v at 3 and 5 from its ends gives true, and v at 9 from the origin
     * gives false. A point exactly on a piece end returns false.
     */
    private boolean onEdge(final HalfEdge<Vektor> actEdge, final Vektor v) {
        final double dist = actEdge.getOrigin().getDistance(actEdge.getTwin().getOrigin());
        if (actEdge.getOrigin().getDistance(v) >= dist) {
            return false;
        }
        if (actEdge.getTwin().getOrigin().getDistance(v) >= dist) {
            return false;
        }
        return true;
    }

    /**
     * Prints counts and every vertex, edge and face of the internal diagram with their links, for
     * debugging.
     */
    public void printDiagram() {
        final DoublyConnectedEdgeList<Vektor> dia = source.getDiagram();
        System.out.println("vertices: " + dia.getVertices().size() + " edges: " + dia.getEdges().size() + " faces: " + dia.getFaces().size());
        System.out.println();
        System.out.println("VERTICES");
        for (final HalfEdgeVertex<Vektor> v : dia.getVertices()) {
            System.out.println(v.toString() + " " + v.getOutgoings());
        }
        System.out.println();
        System.out.println("EDGES");
        for (final HalfEdge<Vektor> e : dia.getEdges()) {
            System.out.println(e + " " + e.getOrigin() + " --> " + e.getTwin().getOrigin() + " face: " + e.getFace() + " pred: " + e.getPred() + " succ: " + e.getSucc());
        }
        System.out.println();
        System.out.println("FACES");
        for (final Face<Vektor> f : dia.getFaces()) {
            System.out.println(f + " " + f.getContent() + " border: " + f.getBorder());
        }
    }

    /**
     * Rewinds the pool and clears the results; the internal VoronoiDiagram is set up again
     * separately by calculate through source.initialise.
     */
    private void reset() {
        vektorBufferIndex = 0;
        vertices.clear();
        sites.clear();
    }

    /**
     * Absolute distance of the site to the given border line along the axis across it; used as the
     * sort key in addBorderVertices.
     */
    private double vektorDistToLine(final Vektor site, final BORDER_LINE line) {
        if (line == BORDER_LINE.LEFT) {
            return Math.abs(site.getX() - bounds.getMinX());
        } else if (line == BORDER_LINE.RIGHT) {
            return Math.abs(site.getX() - bounds.getMaxX());
        } else if (line == BORDER_LINE.TOP) {
            return Math.abs(site.getY() - bounds.getMinY());
        } else if (line == BORDER_LINE.BOTTOM) {
            return Math.abs(site.getY() - bounds.getMaxY());
        }
        throw new RuntimeException();
    }



}
