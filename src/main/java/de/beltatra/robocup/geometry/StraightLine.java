package de.beltatra.robocup.geometry;

import de.beltatra.robocup.util.debugging.DebuggingLinkedList;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * This class represents a lineare function (a straight line) in two dimensions. The
 * Normalform of this line is "y = m*x + n". The member <i>_m</i> represents the gradient
 * and <i>_n</i> the position of the y-intercept.
 */
public class StraightLine implements Serializable {
	
	/**
	 * Creates a new StraightLine only for referencing purposes.
	 * 
	 * @return	an dummy instance of StraightLine.
	 */
	public static final StraightLine getDummyInstance() {
		// Every call builds a new horizontal line y = 0.
		return new StraightLine(0, 0);
	}
	
	/**
	 * Tests whether p3 lies on the line through p1 and p2. The 0.001 tolerance is measured along x
	 * for vertical lines and along y otherwise, not as perpendicular distance. Equal p1 and p2
	 * always count as collinear.
	 */
	public static final boolean onOneLine(Vektor p1, Vektor p2, Vektor p3) {
		if (p1.equals(p2)) return true;	// if p1=p2 these points are on one line and it can't be calculated
	if (p1.getX() == p2.getX())	// check if x values are equal (straightline is perpendicular to x axis)
	{
	    if (p1.getX()+0.001 >= p3.getX() && p1.getX()-0.001 <= p3.getX()) {
	        return true;
	    } else {
	        return false;
	    }
	}
	// lambda is p3's fractional position from p1 to p2 in x. With p1 (0,0), p2 (2,2) and p3
	// (1,1.0005), lambda is 0.5 and the expected y is 1; the difference is within 0.001, so the
	// result is true.
	double lambda = (p3.getX()-p1.getX())/(p2.getX()-p1.getX());
	if (p3.getY() <= (p1.getY()+(lambda*(p2.getY()-p1.getY()))) + 0.001 && p3.getY() >= (p1.getY()+(lambda*(p2.getY()-p1.getY()))) - 0.001) {
	    return true;
	} else {
	    return false;
	}
    }
    	/**
    	 * Enables console tracing in getIntersectionPoints(Circle, LinkedList) and
    	 * setStraightLine(Vektor, Vektor).
    	 */
    	private boolean debug = false;

	private static final long serialVersionUID = 1L;

	//
    // members
    //
    private double _m;
    /**
     * For vertical lines _m is Double.POSITIVE_INFINITY and _n holds the line's x position instead
     * of a y intercept. Every branch testing _m == POSITIVE_INFINITY relies on this, which is why
     * negative infinity is turned into positive on input.
     */
    private double _n;
    
    //
    // private helpers
    //
    private final Vektor dummyVektor = Vektor.getDummyInstance();
    
    /**
     * Creates a new instance of StraightLine with the given parameters. The straightline would be 
     * defined by
     * <p><code> 
     * y = m * x + n
     * </code></p>
     * 
     * @param		m	the gradient of the straight line
     * @param		n	the y intercept of the line 
     */
    public StraightLine (double m, double n) {
        // Negative infinity maps to positive so both vertical directions share one representation.
        if (m == Double.NEGATIVE_INFINITY){
            _m = Double.POSITIVE_INFINITY;
        }
        else{
            _m = m;
        }
        _n = n;
    }
    /**
     * Creates a new instance of StraightLine with the given parameters. 
     * 
     * @param		point		a point on the line
     * @param		angle		the angle of the line measured in counterclockwise degrees, relativ to the positive x axis 
     */
    public StraightLine (Vektor point, double angle) {
        // Only an exact ±90 after normalizing counts as vertical. Any other angle goes through
        // tan, so an angle merely close to 90 gives a large finite slope, and 180 gives about
        // -1.2e-16 rather than 0, which the == 0 checks elsewhere do not match.
        // setStraightLine(Vektor, double) uses a 0.00001 tolerance instead.
        if (Math.abs(Vektor.normalize(angle))==90) {
            _m = Double.POSITIVE_INFINITY;
            _n = point.getX();
        }
        else {
            _m = Math.tan(Math.toRadians(angle));
            _n = point.getY()-_m*point.getX();
        }
    }
    /**
     * creates a new Instance of StraightLine which is a direct line through the two given points
     * @param p     The starting point of the new line
     * @param q     The end point of the new line
     */
    public StraightLine (Vektor p, Vektor q) {
		// Exact x equality decides verticality here, whereas setStraightLine(Vektor, Vektor) uses
		// a 0.00001 tolerance. Equal points give the vertical line x = p.x.
		double m, n;	
		//check if x values are equal (straightline is perpendicular to x axis)
        if (p.getX() == q.getX())
		{
            m = Double.POSITIVE_INFINITY;
			n = p.getX();
		}	
		// normal case
		else
		{
			m = (q.getY()-p.getY())/(q.getX()-p.getX());
			n = q.getY()-m*q.getX();
		}
		
		_m = m;
		_n = n;
    }

    /**
     * Adds the intersection points of this line and the given circle to the given list.
     *
     * @param   circ    the given circle
     * @param   list    the result list
     */
    public void addIntersectionPointsToList(Circle circ, LinkedList<Vektor> list) {
        circ.addIntersectionPointsToList(this, list);
    }/**
     * Adds the intersection points of this line and the given circle segment to the given list.
     *
     * @param   circ    the given circle segment
     * @param   list    the result list
     */
    public void addIntersectionPointsToList(CircleSegment circ, LinkedList<Vektor> list) {
        circ.addIntersectionPointsToList(this, list);
    }
    /** Adds the intersection point of this line and the given line segment to the given list.
     *
     * @param   line	the given line segment
     * @param   list    the result list
     */
    public void addIntersectionPointToList(LineSegment line, LinkedList<Vektor> list){
        line.addIntersectionPointToList(this, list);
    }
    /**Calculates the intersection point of this and the given line an adds this point to the given list
     *
     * @param       line        another StragitLine which intersects this one
     * @param       list        the resultList
     */
    public void addIntersectionPointToList(StraightLine line, LinkedList<Vektor> list) {
        // Parallel or identical lines yield null, and nothing is added.
        Vektor v = this.getIntersectionPoint(line);
        if (v!=null) {
            list.add(v);
        }
    }

    /**
     * Creates a new StraightLine instance as a copy of this one.
     * 
     * @return		A copy of this StraightLine instance.
     */
    public final StraightLine cloned()
    {
		return new StraightLine(_m, _n);
    }
      /** Sets the value of this line to be equal to the given line.
     *
     * @param       line    Line to be a copy of
     */
    public void copy (StraightLine line) {
        _m = line._m;
        _n = line._n;
    }
     /**
	 * Getting the normalized direction vector.
	 * 
	 * @return		the straight lines normalized direction vector.
	 */
	public final Vektor getDirection() {
		Vektor result = new Vektor();
		getDirection(result);
		return result;
	}

    /**
	 * Getting the normalized direction vector.
	 * 
	 * @param		result		receives the straight lines normalized direction vector.
	 */
	public void getDirection(Vektor result) {
		// Passes the angle in degrees from getSlope, between -90 and 90, not the gradient _m.
		result.setVektor(1, getSlope());
	}    /**
     * Calculates the Distance from the given point to this line.
     * 
     * @param		point	The vector representing the point.
     * 
     * @return	The Length of the shortest connection from the point to this line.
     */
    public final double getDistanceToPoint(Vektor point) {
        // Works for all three cases: the vector is horizontal for vertical lines and vertical for
        // horizontal ones.
        return getVektorToLine(point).getLength();
    }    /**
     * Getting the intersection point of this and another Line m2x + n2. 
     * 
     * @param		m2		gradient of the other line
     * @param		n2		y-intercept of the other line
     * 
     * @return	the intersection point between this line and another line m2x + n2, 
     * 			null if there is no intersection point.
     */
    public final Vektor getIntersectionPoint(double m2, double n2)
    {
		Vektor res = new Vektor();
		getIntersectionPoint(m2, n2, res);
		return res.isEmpty() ? null : res;
    }

   /**
     * Getting the intersection point of this and another Line m2x + n2. 
     * 
     * @param		m2		    gradient of the other line
     * @param		n2		    y-intercept of the other line
     * @param       result      The result vector
     */
    public void getIntersectionPoint(double m2, double n2, Vektor result) {
        // Slopes within 0.001 of each other count as parallel, identical lines included, and give
        // an empty result. Two vertical lines also land here because infinity ± 0.001 is still
        // infinity. Slopes 1.0 and 1.0005 therefore have no intersection.
        if (this._m +0.001>= m2 && this._m -0.001<= m2) {
            result.setEmpty();
        }
        else if (this._m == Double.POSITIVE_INFINITY){
            result.setX(_n);
            result.setY(m2*_n+n2);
        }
           
        else if (m2 == Double.POSITIVE_INFINITY || m2 == Double.NEGATIVE_INFINITY){
            result.setX(n2);
            result.setY(this._m*n2+this._n);
        }
        else if (m2 == 0) {
            result.setY(n2);
            result.setX((n2-this._n)/this._m);
        }
        else {

            double m = this._m;
            double n = (this._n);
            //these 4 lines calculate the intersection of the straight lines by
            //a simple linear equation system with to  unknowns which are solved
            //by gauss
            n -= n2;
            m /= m2;
            n /= m2;
            double intersectionPointX	= (n) / (1-m);
            double intersectionPointY	= this._m*intersectionPointX+this._n;

            result.setX(intersectionPointX);
            result.setY(intersectionPointY);
        }
    }
    /**
     * Getting the intersection point between this line and another line. Calls LineSegment.getIntersectionPoint.
     * 
     * @param		line	The line segment which could intersect the given line.
     *          
     * @return	the intersection point of another line and this line segment, the intersection point if there is
     * one, null if there is no intersection point, NULL but sets the empty flag to true if there are two.
     */
    public final Vektor getIntersectionPoint(LineSegment line)
    {
		return line.getIntersectionPoint(this);
    }

    /**
     * Getting the intersection point between this line and another line. Calls LineSegment.getIntersectionPoint.
     * 
     * @param		line	The line segment which could intersect the given line.
     * @param       result  The result vector, if result is not empty at the end of the method there is none or
     * two intersection, 
     */
    public void getIntersectionPoint(LineSegment line, Vektor result) {
        line.getIntersectionPoint(this, result);
    }
    /**
     * Getting the intersection point between the two lines. If the two lines are identical´, NULL is returned! The same
     * if the lines are parallel.
     * 
     * @param		line		another line
     * 
     * @return	The intersection point between this line and the given line, 
     * 			null if there is no intersection point or if they are identical.
     */
    public final Vektor getIntersectionPoint(StraightLine line)
    {
        Vektor res = new Vektor();
        getIntersectionPoint(line._m,line._n, res);
        return res.isEmpty() ? null : res;
    }

    /**
     * Getting the intersection point between the two lines. If the two lines are identical´ or parallel, the
     * result is set empty.
     * 
     * @param		line		another line which could intersect this one
     * @param       result      the result vektor
     */
    public void getIntersectionPoint(StraightLine line, Vektor result) {
        this.getIntersectionPoint(line._m, line._n, result);
    }
     /**
     * Getting the intersection points between this line and the circle of the Circle instance.
     * 
     * @param		c	the given Circle
     * 
     * @return		All intersection points between the {@link Circle} and this line as a linked list.
     */
    public final LinkedList<Vektor> getIntersectionPoints(Circle c)
    {
        DebuggingLinkedList<Vektor> list = new DebuggingLinkedList<Vektor>();
        getIntersectionPoints(c, list);
        return list;
    }

    /**
     * Getting the intersection points between this line and the circle of the Circle instance.
     *
     * @param       c       the given Circle
     * @param       result  the result list
     */
    public void getIntersectionPoints(Circle c, LinkedList<Vektor> result) {
        if (debug) System.out.println("get intercetion of " + this + " and " + c + " into " + result);
        // Any earlier content of the list is dropped.
        if (!result.isEmpty()) result.clear();
        double dist = getDistanceToPoint(c.getCenter());	// Distance between Circle middle point and line
        if (debug) System.out.println("dist: " + dist);
        // Tangency needs exact equality with the radius; a distance only slightly below it yields
        // two almost coincident points.
        if (dist > c.getRadius()) {	// circle is too far away
            if (debug) System.out.println ("too far");
            return;         // so no intersection point
        } else if (dist == c.getRadius()) {	// line is a tangent
            // dummyVektor is per-instance scratch reused on every call, so it is cloned before
            // going into the list. Storing it directly would let later calls change the stored
            // point.
            getVektorToLine(c.getCenter(), dummyVektor);
            dummyVektor.addToThis(c.getCenter());
            result.add(dummyVektor.cloned());
        } else {	// Two intersection points
            if (debug) System.out.println("2 ips: ");
            // This is the foot of the perpendicular from the center, and both points lie kath away
            // from it along the line. For center (0,0), radius 5 and line y = 3: dist 3, kath 4,
            // points (4,3) and (-4,3).
            getVektorToLine(c.getCenter(), dummyVektor);
            dummyVektor.addToThis(c.getCenter());
            double kath = Math.sqrt((c.getRadius()*c.getRadius()) - (dist*dist)); //Pythagoras
            Vektor p1 = getDirection().multThis(kath);
            p1.addToThis(dummyVektor);
            result.add(p1);
            Vektor p2 = getDirection().multThis(-kath);
            p2.addToThis(dummyVektor);
            result.add(p2);
        }
    }

    /**
     * Getting the intersection points between this line and the circle arc of the CircleSegment instance.
     * @param		c		the given CircleSegment
     * 
     * @return		All intersection points between the circle arc and this line as a linked list. MAX SIZE: 2.
     */
    public final LinkedList<Vektor> getIntersectionPoints(CircleSegment c)
    {
        DebuggingLinkedList<Vektor> list = new DebuggingLinkedList<Vektor>();
        getIntersectionPoints(c, list);
        return list;
    }


    /**
     * Getting the intersection points between this line and the circle arc of the CircleSegment instance.
     * @param		c		the given CircleSegment
     * @param       result          the result list
     */
    public void getIntersectionPoints(CircleSegment c, LinkedList<Vektor> result) {
        // Same construction as for a full circle, but each point is kept only if its angle seen
        // from the center lies on the arc, so the list holds zero, one or two points.
        if (!result.isEmpty()) result.clear();
        double dist 	= getDistanceToPoint(c.getCenter());	// Distance between Circle middle point and line
        if (dist > c.getRadius()) 	// circle is too far away
        {	// So no intersection point
            return;
        }
        else if (dist == c.getRadius()) 	// line is a tangent
        {
            getVektorToLine(c.getCenter(), dummyVektor);
            dummyVektor.addToThis(c.getCenter()); 
            // Is the Intersection Point contained in the given circle arc?
            if (c.includesAngle( c.getCenter().getAngleTo(dummyVektor)))
            {
                result.add(dummyVektor.cloned());
            }
        }
        else  	// Two intersection points
        {
            getVektorToLine(c.getCenter(), dummyVektor);
            dummyVektor.addToThis(c.getCenter()); 
            double kath = Math.sqrt((c.getRadius()*c.getRadius()) - (dist*dist)); //Pythagoras
            Vektor p1 = getDirection().multThis(kath);
            p1.addToThis(dummyVektor);	

            // Is this intersection Point contained in the given circle arc?
            if (c.includesAngle(c.getCenter().getAngleTo(p1)))
            {
                result.add(p1);
            }
            Vektor p2 = getDirection().multThis(-kath);
            p2.addToThis(dummyVektor);
            if (c.includesAngle( c.getCenter().getAngleTo(p2)))
            {
                result.add(p2);
            }
        }
    }

    /**
     * Getting the gradient of the line.
     * 
     * @return	the gradient.
     */
    public final double getM()
    {
        return _m;
    }

    /**
     * Getting the position of the y-intercept.
     * 
     * @return	the position of the y-intercept.
     */
    public final double getN()
    {
        return _n;
    }
   

    /**
     * Getting the point with given X value on this straight line.
     * 
     * @param xValue The X value.
     * 
     * @return v the point with the given X value.
     */
    public final Vektor getPointWithXValue(double xValue)
    {
		Vektor res = new Vektor();
		getPointWithXValue(xValue, res);
		return res.isEmpty() ? null : res;
    }

    /**
     * Getting the point with given X value on this straight line.
     * 
     * @param		xValue		the point x value
     * @param       result      the result vektor
     */
    public void getPointWithXValue(double xValue, Vektor result) {
        if (this._m==0) {
            result.setX(xValue);
            result.setY(_n);
        }
        else if (this._m==Double.POSITIVE_INFINITY) {
            // A vertical line has no single point for a given x, so the result is empty and the
            // wrapper returns null, even when xValue equals _n.
            result.setEmpty();
        }
        else {
            //this is the normal formula for calculation y
            result.setX(xValue);
            result.setY(xValue*this._m + this._n);
        }
    }
    
	/**
	 * Getting the point with given Y value on this straight line.
	 * 
	 * @param yVal			The given y value to get the x value for.
	 * 
	 * @return the point with the given y value. Is null if the Y value is not in the range of this line 
	 * (e.g. if the the line is a horizontal line)
	 */
	public final Vektor getPointWithYValue(double yVal)
	{
		Vektor res = new Vektor();
		getPointWithYValue(yVal, res);
		return res.isEmpty() ? null : res;
	}

   /**
     * Getting the point with given Y value on this straight line. The result is empty if the Y value is not
     * in the range of this line (e.g. if the the line is a horizontal line)
     * 
     * @param		yVal			The given y value to get the x value for.
     * @param       result          the result vektor
     */
    public void getPointWithYValue(double yVal, Vektor result) {
        // if Line is a x-parallel Line
        if (this._m==0)
        {
            // A horizontal line gives an empty result even when yVal equals _n.
            result.setEmpty();
        }
        // if Line is a x-vertical Line
        else if (this._m==Double.POSITIVE_INFINITY)
        {
            result.setX(_n);
            result.setY(yVal);
        }
        // normal case
        else
        {
            //this is the normal formula for calculation x
            result.setX((yVal-this._n)/this._m);
            result.setY(yVal);
        }
    }
    

	
	/**
	 * Getting the slope of the straight line.
	 * 
	 * @return the slope, in degrees. For x-parallel lines the slope is 0. For x-vertical lines the slope is 90.
	 */
	public final double getSlope()
	{
		// The result lies in (-90, 90]. atan gives values strictly between -90 and 90, and only
		// vertical lines return 90.
		if (this._m == 0)
		{
			// Line is x-parallel
			return 0;
		}
		else if (this._m == Double.POSITIVE_INFINITY)
		{
			// Line is x-vertical
			return 90;
		}
		// Normal case
		return Math.toDegrees(Math.atan(this._m));

	}
    
    /**
     * Getting the vector which represents the smallest way from the given point to this line. The 
     * points of the vector must be the proposition of the owner of this method to get the x-coordinate for 
     * examination of the distance between the given point and this line. 
     * 
     * @param point			The given point.
     * 
     * @return		the shortest possible vector to this line. If the Line is parallel to the x axis the vector is 
     * (0; n - point.getY()). If the line is perpendicular to the x axis the vector is (n-point.getX(), 0)
     */
    public final Vektor getVektorToLine(Vektor point)
    {
		// In the general case the perpendicular through point has slope -1/_m and intercept
		// point.x/_m + point.y, and the result runs from point to the foot. For line y = x and
		// point (0,2), the perpendicular y = -x + 2 meets the line at (1,1), giving (1,-1) with
		// length √2, the distance.
		Vektor res = new Vektor();
		getVektorToLine(point, res);
		return res;
    }

    /**
     * Getting the vector which represents the smallest way from the given point to this line. The 
     * points of the vector must be the proposition of the owner of this method to get the x-coordinate for 
     * examination of the distance between the given point and this line.
     * 
     * @param		point		the vector to be calculate the shortest distance for
     * @param       result      the result vector    
     */
    public void getVektorToLine(Vektor point, Vektor result) {
        //  if line is parallel to x axis (= y has no slope)
        if (this._m == 0)
        {
            result.setX(0);
            result.setY((this._n - point.getY()));
        }
        // if line is perpendicular to x axis
        else if (this._m == Double.POSITIVE_INFINITY)
        {
            result.setY(0);
            result.setX(this._n - point.getX());
        }
        //  normal case
        else
        {
            // getting a StraightLine with direction Vector (1; -(1/m)) from given point
            double n = point.getX() / _m + point.getY();
		
            // intersection Point between that and this Straight Line

            this.getIntersectionPoint(-1/_m , n, result);	

			// subtracting the given point vector from the intersection 
            result.subFromThis(point);
		}	
    }

    /**
     * Getting the x value for a given y value
     * 
     * @param yVal
     * @return   double<br>
     * 								<b>*</b> If Line is parallel to x axis, it returns Double.POSITIVE_INFINITY. Use for example Double.isInfinite()
     * to test if the y Value is on the line. <br>
     * 								<b>*</b> If Line is perpendicular to x axis, it returns n. <br>
     * 								<b>*</b> If if a normal line it gives the normal x value.
     */
    public double getXValueForPointWithYValue(double yVal)
	{
		//  if line is parallel to x axis (= y has no slope)
		if (this._m == 0)
		{
			// Returned for every yVal, including yVal equal to _n.
			return Double.POSITIVE_INFINITY;
		}
		// if line is perpendicular to x axis
		if (this._m == Double.POSITIVE_INFINITY)
		{
			// Every y lies on a vertical line, so the x position is returned whatever yVal is.
			return this._n;
		}
		//  normal case
		return (yVal-this._n)/this._m;

	}
    
    /**
     * Getting the y value for a given x value
     * 
     * @param xVal
     * @return   double<br>
     * 								<b>*</b> If Line is parallel to x axis, it returns n in every case<br>
     * 								<b>*</b> If Line is perpendicular to x axis, it returns Double.POSITIVE_INFINITY. 
     * Use for example Double.isInfinite()
     * to test if the x Value is on the line. <br>
     * 								<b>*</b> If if a normal line it gives the normal y value.
     */
    public double getYValueForPointWithXValue(double xVal)
	{
		//  if line is parallel to x axis 
		if (this._m == 0)
		{
			return this._n;
		}
		
		// if line is perpendicular to x axis
		if (this._m == Double.POSITIVE_INFINITY)
		{
			// Returned for every xVal, including xVal equal to _n.
			return Double.POSITIVE_INFINITY;
		}
		
		//  normal case
		return xVal*this._m + this._n;
	}

    public boolean isDebug() {
		return debug;
	}
    
	/**
     * Calculates if another Vector is on this line.
     * 
     * @param point			The certain Vektor for which you want to know if its on this line
     * 
     * @return <ul><li> true
     * 							 - if this line and Vektor v intersect.<li> false
     * 								 - if this line and Vektor v a not intersecting.</ul>
     */
    public final boolean isOnLine(Vektor point)
	{
		//
		// tests if v.getX is an intersection Point if this line is perpendicular to x axis
		//
		if (this._m == Double.POSITIVE_INFINITY && point.getX()+0.001 >= this._n && point.getX()-0.001 <= this._n)
		{
			// A vertical line away from point.x falls through to the y check below. That check
			// fails for finite y, because the bound _m * x + _n is then infinite or NaN.
			return true;
		}
		
		//
		// normal case
		//
		if (point.getY() <= this._m * point.getX() + this._n+0.001 && point.getY() >= this._m * point.getX() + this._n-0.001)
			return true;
		else
			return false;

	}
    
    public void setDebug(boolean debug) {
		this.debug = debug;
	}

    /**
     * Defines the straight line with the given parameters.
     *
     * @param m the gradient
     * @param n the position of the y-intercept
     */
    public void setStraightLine (double m, double n) {
        // Same infinity mapping as in the constructor.
        this._m = m == Double.NEGATIVE_INFINITY ? Double.POSITIVE_INFINITY :  m;
        this._n = n;
    }


	/**
	 * Defines the straight line through the given point with the given angle.
	 * 
	 * @param point			A point on the straight line
	 * 
	 * @param angle			The desired angle of the straight line, relative to the x-axis.
	 */
    public void setStraightLine (Vektor point, double angle) {
        // Angles within 0.00001 of 0 or 180 become exactly horizontal, and those within 0.00001 of
        // 90 exactly vertical, ignoring sign. This lets the exact _m == 0 and infinity checks in
        // other methods recognise them.
        angle=Vektor.normalize(angle);
        double testAngle		= Math.abs(Vektor.normalize(angle));
        if (Math.abs(testAngle)<=0.00001 || Math.abs(testAngle-180) <= 0.00001) 
        {
            this._m = 0;
            this._n = point.getY();
        }
        else if (Math.abs(testAngle-90)<=0.00001) 
        {
            this._m = Double.POSITIVE_INFINITY;
            this._n = point.getX();
        }
        else 
        {
            this._m = Math.tan(Math.toRadians(angle));
            this._n = point.getY()-this._m*point.getX();
        }
    }

    /**
     * Changes this straight line to a direct line through the two given points
     * @param p     The starting point of the new line
     * @param q     The end point of the new line
     */
    public void setStraightLine (Vektor p, Vektor q) {
        if (debug) {
            System.out.println("set StraightLine for Vektor p: " + p + " and Vektor q: " + q);
        }
        // x values closer than 0.00001 count as vertical, so nearly equal x values never produce a
        // huge finite slope here.
        double m, n;
        //check if x values are equal (straightline is perpendicular to x axis)
        if (Math.abs(p.getX()-q.getX()) < 0.00001)
        {
            m = Double.POSITIVE_INFINITY;
            n = p.getX();
            if (debug) {
                System.out.println("x is equal, so m=" + m + " n=" + n);
            }
        }
        // normal case
        else
        {
            m = (q.getY()-p.getY())/(q.getX()-p.getX());
            n = q.getY()-(m*q.getX());
            if (debug) {
                System.out.println("normal, so m=" + m + " n=" + n);
            }
        }
        this._m = m;
        this._n = n;
    }

    @Override
    public final String toString() {
        // Vertical lines print as "x = n". Otherwise the trailing character shows the sign of the
        // slope.
        if (_m == Double.POSITIVE_INFINITY)
            return "x = " + _n + " | ";			
        String line = "-";
        if (_m < 0)
            line = "\\";
        if (_m > 0)
            line = "/";

        String sign = _n<0?"":"+ ";
        return "y = " + _m + " * x " + sign + _n + " " + line;
    }
}
