package de.beltatra.robocup.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.analysers.ViewModel;

/**
 * Circle, StraightLine, Rectangle, LineSegment, Triangle and IntervalsSO2 with hand-computed
 * values.
 */
public class GeometryTest {

	private static final double EPS = 1e-9;

	private static Vektor xy(double x, double y) {
		return new Vektor(Vektor.VektorType.XY, x, y);
	}

	private static void assertPoint(double x, double y, Vektor v) {
		assertEquals("x of " + v, x, v.getX(), 1e-6);
		assertEquals("y of " + v, y, v.getY(), 1e-6);
	}

	@Test
	public void twoCirclesMeetOnTheLineBetweenTheirIntersections() {
		// centres (0,0) and (6,0), both radius 5: the points (3,4) and (3,-4)
		LinkedList<Vektor> ips = new Circle(xy(0, 0), 5).getIntersectionPoints(new Circle(xy(6, 0), 5));
		assertEquals(2, ips.size());
		assertEquals(3, ips.get(0).getX(), 1e-6);
		assertEquals(3, ips.get(1).getX(), 1e-6);
		assertEquals(0, ips.get(0).getY() + ips.get(1).getY(), 1e-6);
		assertEquals(4, Math.abs(ips.get(0).getY()), 1e-6);
		// one circle inside the other without touching: none
		assertTrue(new Circle(xy(0, 0), 5).getIntersectionPoints(new Circle(xy(2, 0), 1)).isEmpty());
		// outer tangency: the point on both rims
		LinkedList<Vektor> touch = new Circle(xy(0, 0), 2).getIntersectionPoints(new Circle(xy(5, 0), 3));
		assertEquals(1, touch.size());
		assertPoint(2, 0, touch.getFirst());
	}

	@Test
	public void straightLineCutsCircleAndOtherLine() {
		// line y = 3 and the circle of radius 5 at the origin: (4,3) and (-4,3)
		LinkedList<Vektor> ips = new StraightLine(0, 3).getIntersectionPoints(new Circle(xy(0, 0), 5));
		assertEquals(2, ips.size());
		assertEquals(0, ips.get(0).getX() + ips.get(1).getX(), 1e-6);
		assertEquals(4, Math.abs(ips.get(0).getX()), 1e-6);
		assertEquals(3, ips.get(1).getY(), 1e-6);
		// y = x and the vertical line through (2,0) at 90 degrees meet at (2,2)
		assertPoint(2, 2, new StraightLine(1, 0).getIntersectionPoint(new StraightLine(xy(2, 0), 90)));
		// parallel lines have none
		assertNull(new StraightLine(1, 0).getIntersectionPoint(new StraightLine(1, 5)));
		assertEquals(Math.sqrt(2), new StraightLine(1, 0).getDistanceToPoint(xy(2, 0)), 1e-6);
	}

	@Test
	public void lineSegmentCrossesOnlyBetweenItsEnds() {
		LineSegment seg = new LineSegment(xy(0, 0), xy(4, 0));
		assertPoint(1, 0, seg.getIntersectionPoint(new StraightLine(xy(1, 5), 90)));
		assertPoint(3, 0, seg.getIntersectionPoint(new StraightLine(1, -3)));
		assertNull(seg.getIntersectionPoint(new StraightLine(xy(5, 0), 90)));
		Vektor result = xy(9, 9);
		seg.getIntersectionPoint(new StraightLine(0, 0), result);
		assertTrue("collinear gives empty", result.isEmpty());
		// InterceptionFact: ball flight (50,0)->(60,10) crosses the goal line x = 52.5
		new LineSegment(xy(50, 0), xy(60, 10)).getIntersectionPoint(new LineSegment(xy(52.5, -34), xy(52.5, 34)), result);
		assertPoint(52.5, 2.5, result);
		new LineSegment(xy(50, 0), xy(52, 10)).getIntersectionPoint(new LineSegment(xy(52.5, -34), xy(52.5, 34)), result);
		assertTrue(result.isEmpty());
	}

	@Test
	public void lineSegmentClosestPointAndCircle() {
		LineSegment seg = new LineSegment(xy(0, 0), xy(4, 0));
		assertPoint(2, 0, seg.getClosestPointOnLineSegment(xy(2, 3)));
		assertPoint(4, 0, seg.getClosestPointOnLineSegment(xy(7, -1)));
		// the circle of radius 5 around (2,3) meets y = 0 at x = -2 and 6, both off the segment
		assertTrue(seg.getIntersectionPoints(new Circle(xy(2, 3), 5)).isEmpty());
		// radius 5 around (0,-3): x = 4 and -4, only (4,0) lies on the segment
		LinkedList<Vektor> ips = new Circle(xy(0, -3), 5).getIntersectionPoints(seg);
		assertEquals(1, ips.size());
		assertPoint(4, 0, ips.getFirst());
	}

	@Test
	public void rectangleNearestPointAndClosestBorderCrossing() {
		Rectangle r = new Rectangle(0, 0, 4, 2);
		assertTrue(r.inArea(xy(4, 2)));
		assertFalse(r.inArea(xy(5, 1)));
		assertPoint(4, 1, r.getNearestPointIn(xy(6, 1)));
		// seen from (6,1) the line y = 1 enters through the right edge at (4,1)
		assertPoint(4, 1, r.getIntersectionClosestToPoint(new StraightLine(0, 1), xy(6, 1), null));
		// y = x/2 + 1/2 seen from (6,3.5): only the top edge hit (3,2) faces the point
		assertPoint(3, 2, r.getIntersectionClosestToPoint(new StraightLine(0.5, 0.5), xy(6, 3.5), null));
	}

	@Test
	public void triangleCircumcircleAndInside() {
		Triangle t = new Triangle(xy(0, 0), xy(4, 0), xy(0, 3));
		assertTrue(t.isATriangle());
		assertPoint(2, 1.5, t.getCenter());
		assertEquals(2.5, t.getCircumradius(), EPS);
		assertTrue(t.isIn(xy(1, 1)));
		assertTrue("edges count", t.isIn(xy(2, 1.5)));
		assertTrue("corners count", t.inArea(xy(4, 0)));
		assertFalse(t.isIn(xy(3, 3)));
		assertTrue(xy(0.5, 0.5).isBetweenPointsFrom(t));
		t.setTriangle(xy(0, 0), xy(1, 1), xy(2, 2));
		assertFalse(t.isATriangle());
	}

	@Test
	public void intervalsUniteAcrossTheSeamAndShrink() {
		IntervalsSO2 in = new IntervalsSO2();
		assertTrue(in.addUnion(170, 40));
		assertTrue(in.contains(175, 10));
		assertTrue(in.contains(-179.5, 29.5));
		assertFalse(in.contains(-160, 20));
		assertFalse(in.addUnion(-170, 5));
		in.addUnion(-150, 10);
		assertTrue("touching pieces merge", in.contains(170, 50));
		in.remove(-175, 5);
		assertFalse(in.contains(-178, 5));
		assertFalse("removal includes its ends", in.contains(-170, 30));
		assertTrue(in.contains(-169, 29));
	}

	@Test
	public void visibleAreasShrinkByTheDistanceAnUnseenObjectCanRun() {
		// view cone of 90 degrees along +x from the origin, plus the circle of VISIBLE_DISTANCE 3
		Configuration conf = new Configuration(null, null);
		VisibleAreaUnion union = new VisibleAreaUnion(conf);
		union.uniteArea(new VisibleArea(xy(0, 0), 0, 90, conf));
		assertTrue(union.inArea(xy(10, 9)));
		assertFalse(union.inArea(xy(10, 11)));
		assertTrue(union.inArea(xy(-2.5, 0)));
		assertFalse(union.inArea(xy(-3.5, 0)));
		// by 1: the apex moves 1 / sin 45 = 1.414 forward, the circle's radius drops to 2
		union.translate(1);
		assertTrue(union.inArea(xy(10, 8.5)));
		assertFalse(union.inArea(xy(10, 9)));
		assertTrue(union.inArea(xy(-2, 0)));
		assertFalse(union.inArea(xy(-2.5, 0)));
	}

	/** A point and its absolute direction fall into the same view slice. */
	@Test
	public void viewModelFindsTheSliceOfAPoint() {
		final ViewModel view = new ViewModel();
		view.getSliceHistory()[16] = 3;
		// 5.7 degrees lie in slice 16, from 0 to 11.25
		assertEquals(3, view.getAgeOfPoint(new Vektor(Vektor.VektorType.XY, 10, 1)), 0);
		for (double angle : new double[] { 5, -5, 180 }) {
			final Vektor point = new Vektor(Vektor.VektorType.POLAR, 10, angle);
			assertEquals(view.getSliceContainingAbsAngle(angle), view.getSliceContainingPoint(view.getMyPos(), point));
		}
	}
}
