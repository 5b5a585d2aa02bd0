/*
 * Builds a Voronoi diagram of a point set with a sweep: site and circle events are taken in order
 * from a priority queue, a status tree of arc leaves (linked to each other as predecessor and
 * successor) is updated for each event, and half-edges, faces and vertices are added to a doubly
 * connected edge list. initialise must be called before calculate. calculate runs once per
 * initialise, and later calls return at once. Event objects come from a pool that reset rewinds
 * rather than clears. The site, used and deleted circle event lists record each run and are
 * exposed through getters.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.voronoi.tree.Fork;
import de.beltatra.robocup.math.graph.voronoi.tree.Leaf;
import de.beltatra.robocup.math.graph.voronoi.tree.Node;
import de.beltatra.robocup.math.graph.voronoi.tree.VoronoiStatusTree;
import de.beltatra.robocup.util.PriorityQueue;

import java.util.LinkedList;

public class VoronoiDiagram {
	/**
	 * Removes e from its old face's border list before adding it to f, so reassigning a face does
	 * not leave e listed under two faces.
	 */
	public static void setFace(HalfEdge<Vektor> e, Face<Vektor> f) {
		if (e.getFace() != null) {
			e.getFace().getBorder().remove(e);
		}
		f.addBorder(e);
		e.setFace(f);
	}

	/**
	 * Detaches e from the old origin's outgoing list first, so a vertex lists only edges that
	 * still start at it.
	 */
	public static void setOriginOfEdge(HalfEdge<Vektor> e, HalfEdgeVertex<Vektor> v) {
		if (e.getOrigin() != null) {
			HalfEdgeVertex<Vektor> oldOr = e.getOrigin();
			oldOr.getOutgoings().remove(e);
		}
		v.addOutgoing(e);
		e.setOrigin(v);
	}

	/**
	 * Sets both directions so that walking succ or pred gives the same chain.
	 */
	public static void setSuccessors(HalfEdge<Vektor> e1, HalfEdge<Vektor> e2) {
		e1.setSucc(e2);
		e2.setPred(e1);
	}

	public static void setTwins(HalfEdge<Vektor> e1, HalfEdge<Vektor> e2) {
		e1.setTwin(e2);
		e2.setTwin(e1);
	}

	private final LinkedList<Vektor> sites = new LinkedList<Vektor>();
	private boolean isInitialised = false;
	private boolean isCalculated = false;
	private final PriorityQueue<Event> events = new PriorityQueue<Event>();
	/**
	 * Pool of reusable Event objects; eventBufferCount is the index of the next one to hand out.
	 */
	private final LinkedList<Event> eventBuffer = new LinkedList<Event>();
	private int eventBufferCount = 0;
	private final DoublyConnectedEdgeList<Vektor> diagram = new DoublyConnectedEdgeList<Vektor>();
	private final VoronoiStatusTree tree = new VoronoiStatusTree(50);
	/**
	 * Scratch objects reused by checkForConverge so that it allocates no circles or vectors of its
	 * own for each candidate event.
	 */
	private final Circle dummyCircle1 = Circle.getDummyInstance();
	private final Circle dummyCircle2 = Circle.getDummyInstance();
	private final LinkedList<Vektor> dummyList = new LinkedList<Vektor>();
	private final Vektor dummyVektor = Vektor.getDummyInstance();
	
	private final LinkedList<Event> siteEvents = new LinkedList<Event>();
	private final LinkedList<Event> usedCircleEvents = new LinkedList<Event>();
	private final LinkedList<Event> deletedCircleEvents = new LinkedList<Event>();
	
	private final boolean debugEvents = false;

	public VoronoiDiagram(int bufferSize) {
		initBuffers(bufferSize);
	}

	/**
	 * Creates a twin pair of half-edges between the new site's face and the face of the arc to its
	 * left, and attaches them to the leaf's breakpoints. The first arc has no predecessor and gets
	 * no edges. The right breakpoint is null when the new arc is rightmost.
	 */
	private void addDoubleEdge(Leaf inserted) {
		if (inserted.getPredecessor() == null) {
			return;
		}
		Face<Vektor> faceMiddle = diagram.getFace(inserted.getArc().getVektor());
		Face<Vektor> faceOut = diagram.getFace(inserted.getPredecessor().getArc().getVektor());
		HalfEdge<Vektor> edgeToMiddle = diagram.freshEdge();
		HalfEdge<Vektor> edgeToOut = diagram.freshEdge();

		VoronoiDiagram.setFace(edgeToMiddle, faceMiddle);
		VoronoiDiagram.setFace(edgeToOut, faceOut);
		VoronoiDiagram.setTwins(edgeToMiddle, edgeToOut);

		inserted.getLeftBreakpoint().setHalfEdge(edgeToMiddle);
		if (inserted.getRightBreakPoint() != null) {
			inserted.getRightBreakPoint().setHalfEdge(edgeToOut);
		}
	}

	/**
	 * Called when an arc vanishes: both of its breakpoint edges end at the circle centre. A vertex
	 * is made there, both edges are tied to it, and a fresh twin pair starts at it for the
	 * breakpoint that survives.
	 */
	private void addVertexToGraph(Leaf leaf) {
		HalfEdge<Vektor> leftEdge = leaf.getLeftBreakpoint().getHalfEdge();
		HalfEdge<Vektor> rightEdge = leaf.getRightBreakPoint().getHalfEdge();

		// Korrektur seitenwahl
		if (leftEdge.getFace() == rightEdge.getFace()) {
			// Flips one or both edges depending on which edges and twins share a face, so that the
			// vertex and successor links below are attached on matching sides.
			leftEdge = leftEdge.getTwin();
			rightEdge = rightEdge.getTwin();
		} else {
			if (leftEdge.getFace() == rightEdge.getTwin().getFace()) {
				leftEdge = leftEdge.getTwin();
			} else {
				if (rightEdge.getFace() == leftEdge.getTwin().getFace()) {
					rightEdge = rightEdge.getTwin();
				}
			}
		}

		// vertex setzen
		HalfEdgeVertex<Vektor> freshVertex = diagram.getVertex(leaf.getCircleEvent().getCenter());
		VoronoiDiagram.setOriginOfEdge(leftEdge.getTwin(), freshVertex);
		VoronoiDiagram.setOriginOfEdge(rightEdge, freshVertex);

		HalfEdge<Vektor> freshLeft = diagram.freshEdge();
		HalfEdge<Vektor> freshRight = diagram.freshEdge();
		VoronoiDiagram.setTwins(freshLeft, freshRight);
		VoronoiDiagram.setOriginOfEdge(freshLeft, freshVertex);

		VoronoiDiagram.setSuccessors(leftEdge, freshLeft);
		VoronoiDiagram.setFace(freshLeft, leftEdge.getFace());

		VoronoiDiagram.setSuccessors(freshRight, rightEdge);
		VoronoiDiagram.setFace(freshRight, rightEdge.getFace());

		VoronoiDiagram.setSuccessors(rightEdge.getTwin(), leftEdge.getTwin());

		// handle status tree
		if (leaf.getLeftBreakpoint() == leaf.getParent()) {
			leaf.getRightBreakPoint().setLeftArc(leaf.getPredecessor());
			leaf.getRightBreakPoint().setHalfEdge(freshRight);
		} else {
			leaf.getLeftBreakpoint().setRightArc(leaf.getSuccessor());
			leaf.getLeftBreakpoint().setHalfEdge(freshLeft);
		}
	}

	public void calculate() {
		// Throws if initialise was never called. With no sites, the run is marked done and the
		// diagram stays empty.
		if (!isInitialised) {
			throw new RuntimeException("cannot calculate before initialisation");
		}
		if (isCalculated) {
			return;
		}
		if (sites.size() == 0) {
			isCalculated = true;
			return;
		}
		// Every site is queued before the sweep starts; circle events are added while it runs.
		for (Vektor site : sites) {
			Event e = nextEvent();
			e.setEvent(site, Event.EVENT_TYPE.SITE_EVENT);
			events.add(e);
		}
		Event actualEvent = events.extractSmallest();

		boolean first = true;
		while (actualEvent != null) {
			if (first) {
				// Called only for its effect on the diagram, since addDoubleEdge adds nothing for
				// the first arc.
				diagram.getFace(actualEvent.getVektor());
				first = false;
			}

			if (actualEvent.getType() == Event.EVENT_TYPE.SITE_EVENT) {
				// insert into status tree
				siteEvents.add(actualEvent);
				
				Leaf inserted = tree.insert(actualEvent);

				// delete bad circle event
				if (inserted.getPredecessor() != null && inserted.getPredecessor().getCircleEvent() != null) {
					// The new arc splits its predecessor's arc, so that arc's pending circle event
					// no longer holds. It is taken out of the queue and recorded.
					deletedCircleEvents.add(inserted.getPredecessor().getCircleEvent());
					events.delete(inserted.getPredecessor().getCircleEvent());
					inserted.getPredecessor().setCircleEvent(null);
				}

				// add double edge
				addDoubleEdge(inserted);
				// check neighbours for new circle events
				checkForCircleEventsAfterInsert(inserted);

			} else if (actualEvent.getType() == Event.EVENT_TYPE.CIRCLE_EVENT) {
				usedCircleEvents.add(actualEvent);
				handleLeaf(actualEvent.getLeaf());
				if(debugEvents) {
					System.out.println("events left: " + events.size());
					System.out.println("handle leaf at: " + actualEvent.getLeaf().getArc().getVektor());
				}
			} else {
				throw new RuntimeException("no such event");
			}

			actualEvent = events.extractSmallest();
		}
		isCalculated = true;
	}

	/**
	 * After a leaf is removed, its former neighbours are adjacent, so the triple centred on each
	 * of them is tested. This relies on the removed leaf keeping its own predecessor and successor
	 * links, which handleLeaf leaves untouched.
	 */
	private void checkForCircleEventsAfterDelete(Leaf leaf) {
		Leaf m = leaf.getPredecessor();
		Leaf l = m.getPredecessor();
		Leaf r = m.getSuccessor();
		if (l != null && r != null) {
			checkForConverge(l, m, r);
		}
		m = leaf.getSuccessor();
		l = m.getPredecessor();
		r = m.getSuccessor();
		if (l != null && r != null) {
			checkForConverge(l, m, r);
		}
	}

	private void checkForCircleEventsAfterInsert(Leaf inserted) {
		// check left
		if (inserted.getPredecessor() != null && inserted.getPredecessor().getPredecessor() != null) {
			Leaf r = inserted;
			Leaf m = r.getPredecessor();
			Leaf l = m.getPredecessor();
			checkForConverge(l, m, r);
		}

		// check right
		if (inserted.getSuccessor() != null && inserted.getSuccessor().getSuccessor() != null) {
			Leaf l = inserted;
			Leaf m = l.getSuccessor();
			Leaf r = m.getSuccessor();
			// edge l-m and m-r exist if edges from p1-p2 and p2-p3 result
			// in convergence
			checkForConverge(l, m, r);
		}

	}

	private void checkForConverge(Leaf l, Leaf m, Leaf r) {
		Vektor lv = l.getArc().getVektor();
		Vektor mv = m.getArc().getVektor();
		Vektor rv = r.getArc().getVektor();

		// Only angles strictly between 0 and 180 degrees can produce an event.
		double alpha = mv.getAngleBetween(lv, rv);

		// events can only happen if three points form a clockwise angle (!=0
		// Grad and 180 Grad)
		if (alpha > 0 && alpha < 180) {
			
			// get center of possible circle
			Event e = nextEvent();
			double a = lv.getDistance(rv);
			Vektor v = null;
			double rad = a / 2;
			// special case: perpendicular
			if (alpha == 90) {
				// At 90 degrees, lv-rv is a diameter, so the centre is its midpoint and the radius
				// is a / 2.
				v = lv.getVektorBetween(rv);
			} else {
				// By the law of sines, the circumradius is the chord lv-rv divided by twice the
				// sine of the inscribed angle at mv. For example, a chord of 2 and alpha of 30
				// give a radius of 2 / (2 * 0.5) = 2.
				rad = a / (2 * Math.sin(Math.toRadians(alpha)));
				dummyCircle1.set(lv, rad);
				dummyCircle2.set(rv, rad);

				dummyCircle1.getIntersectionPoints(dummyCircle2, dummyList);

				// Both intersection points are rad away from lv and rv; the one whose distance to
				// mv is closest to rad is taken as the centre.
				v = dummyList.getFirst();
				if (dummyList.size() == 2) {
					double dist = Math.abs(rad - v.getDistance(mv));
					if (Math.abs(rad - dummyList.get(1).getDistance(mv)) < dist) {
						v = dummyList.get(1);
					}
				}

			}

			// The centre is copied before v is shifted, because the event point is the centre
			// moved by rad in x. For example, centre (3,4) with radius 2 gives an event at (5,4).
			dummyVektor.copy(v);
			v.setX(v.getX() + rad);
			e.setEvent(v, Event.EVENT_TYPE.CIRCLE_EVENT);
			e.setLeaf(m);
			e.setCenter(dummyVektor); // use center of circle for new vertex
			m.setCircleEvent(e);
			events.add(e);
			if(debugEvents) {
				System.out.println("events left: " + events.size());
				System.out.println("add circle event at: " + e.getVektor());
			}
		}
	}

	public LinkedList<Event> getDeletedCircleEvents() {
		return deletedCircleEvents;
	}

	public DoublyConnectedEdgeList<Vektor> getDiagram() {
		return diagram;
	}

	public LinkedList<Event> getSiteEvents() {
		return siteEvents;
	}

	public LinkedList<Vektor> getSites() {
		return sites;
	}

	public LinkedList<Event> getUsedCircleEvents() {
		return usedCircleEvents;
	}

	/**
	 * Unlinks the arc from its neighbours, hands its surviving breakpoint to the neighbour that
	 * shared the removed fork, and splices the sibling into the grandparent. It then drops the
	 * neighbours' old circle events before adding the vertex and testing the new triples.
	 * addVertexToGraph still reads this leaf's breakpoints and circle event after the splice.
	 */
	private void handleLeaf(Leaf leaf) {
		// delete from linked list
		if (leaf.getPredecessor() != null) {
			leaf.getPredecessor().setSuccessor(leaf.getSuccessor());
		}
		if (leaf.getSuccessor() != null) {
			leaf.getSuccessor().setPredecessor(leaf.getPredecessor());
		}

		// remove leaf from statustree
		Fork grandPa = leaf.getParent().getParent();
		Node brother = leaf.getParent().getLeftNode() == leaf ? leaf.getParent().getRightNode() : leaf.getParent().getLeftNode();

		// correct breakpoints of new leaves

		Leaf neighbour = leaf.getPredecessor();
		boolean renewLeft = false; // if set false -> renew rightbreakpoint
		// If the predecessor's right breakpoint is the parent fork, the predecessor takes the
		// leaf's right breakpoint. Otherwise the successor takes the leaf's left one.
		if (neighbour == null || neighbour.getRightBreakPoint() != leaf.getParent()) {
			neighbour = leaf.getSuccessor();
			renewLeft = true;
		}
		if (renewLeft) {
			neighbour.setLeftBreakpoint(leaf.getLeftBreakpoint());
		} else {
			neighbour.setRightBreakPoint(leaf.getRightBreakPoint());
		}

		if (grandPa.getLeftNode() == leaf.getParent()) {
			grandPa.setLeftNode(brother);
		} else {
			grandPa.setRightNode(brother);
		}
		brother.setParent(grandPa);

		// delete all associated circle events from pq
		removeNeighbourCircleEvents(leaf);

		addVertexToGraph(leaf);
		checkForCircleEventsAfterDelete(leaf);
	}

	private void initBuffers(int bufferSize) {
		for (int i = 0; i < bufferSize; i++) {
			eventBuffer.add(new Event());
		}
	}

	/**
	 * Clears all state from the previous run and copies the site references into this diagram's
	 * own list.
	 */
	public void initialise(LinkedList<Vektor> sites) {
		reset();
		for (Vektor site : sites) {
			this.sites.add(site);
		}
		isInitialised = true;
	}

	public boolean isCalculated() {
		return isCalculated;
	}

	public boolean isInitialised() {
		return isInitialised;
	}

	/**
	 * Hands out pool entries in order and grows the pool when it runs out, so a run is never
	 * limited by the constructor's buffer size.
	 */
	private Event nextEvent() {
		if (eventBufferCount >= eventBuffer.size()) {
			eventBuffer.add(new Event());
		}
		return eventBuffer.get(eventBufferCount++);
	}

	private void removeNeighbourCircleEvents(Leaf leaf) {
		if (leaf.getPredecessor() != null) {
			// Both neighbours' events involved the removed arc. They are taken out of the queue,
			// recorded, and reset before new events are computed.
			Event e = leaf.getPredecessor().getCircleEvent();
			if (e != null) {
				events.delete(e);
				deletedCircleEvents.add(e);
				if(debugEvents) {
					System.out.println("delete circle event at: " + e.getVektor());
				}
				leaf.getPredecessor().setCircleEvent(null);
				e.reset();
			}
		}
		if (leaf.getSuccessor() != null) {
			Event e = leaf.getSuccessor().getCircleEvent();
			if (e != null) {
				events.delete(e);
				deletedCircleEvents.add(e);
				if(debugEvents) {
					System.out.println("delete circle event at: " + e.getVektor());
				}
				leaf.getSuccessor().setCircleEvent(null);
				e.reset();
			}
		}
	}

	/**
	 * Pool events are kept and only the counter is rewound, so the next run overwrites the same
	 * Event objects.
	 */
	private void reset() {
		isInitialised = false;
		isCalculated = false;
		sites.clear();
		eventBufferCount = 0;
		events.reset();
		tree.reset();
		diagram.reset();
		usedCircleEvents.clear();
		deletedCircleEvents.clear();
		siteEvents.clear();
	}

}
