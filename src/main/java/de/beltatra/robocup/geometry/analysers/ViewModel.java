package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.RCMath;

import java.util.Arrays;

/**
 * 
 * View model of slices around the player: the age of each slice and some geometric helpers.
 */
public class ViewModel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * 2^5 = 32 slices of 11.25 degrees each.
	 */
	private final static int numberSlicesExp=5;		//number of slices is determined from: 2^numberSlicesExp
	public static int getNumberSlicesExp() {
		return numberSlicesExp;
	}
	private final double [] sliceHistory=new double[(int) Math.pow(2.0,numberSlicesExp)];  //stores age of each slice
	private double areaMax=0;
	private final double [] estimatedSliceAreas=new double[(int) Math.pow(2.0,numberSlicesExp)]; //precalc'd areas covered by each slice
	private double viewWidth=60.0;
	/**
	 * The getter returns this instance, so changes made through it affect the model.
	 */
	private final Vektor myPos = Vektor.getDummyInstance();
	
	
	public ViewModel() {
		init();
	}
	
	private void init() {
        // Every slice starts with age 10 and area 1.
        Arrays.fill(sliceHistory, 10);
		Arrays.fill(estimatedSliceAreas, 1);
	}
	/**
	 * return the age of a direction. Needs an absolute direction (-180..180) to determine the correct slice
	 * @param angleAbs absolute direction
	 * @return age of the slice which contains direction
	 */
	public double getAgeOfDir(double angleAbs) {
		return sliceHistory[this.getSliceContainingAbsAngle(angleAbs)];
	}

	/**
	 * 
	 * @param p point to look up, seen from my position
	 * @return age of the slice which contains the point
	 */
	public double getAgeOfPoint(Vektor p) {
		return sliceHistory[this.getSliceContainingPoint(myPos,p)];
	}

	public double getAreaMax() {
		return areaMax;
	}

	/**
	 * Returns the internal array; writes go into the model.
	 */
	public double [] getEstimatedSliceAreas() {
		return estimatedSliceAreas;
	}

	/**
	 * returns the adjacent slice to the left as long as you stay in the 360deg horizon
	 * @param slice
	 * @return the adjacent slice to the left
	 */
	public int getLeftSliceNeighbour(int slice) {
		// Wraps around: the left neighbour of slice 0 is the last slice.
		int neighbour = slice-1;
		if (neighbour<0)
			neighbour+=this.getNumberSlices();
		return neighbour;
	}
	
	public Vektor getMyPos() {
		return myPos;
	}

	/**
	 * 
	 * @return number of slices evenly distributed over the 360 degrees
	 */
	public int getNumberSlices() {
		return (int) Math.pow(2.0,numberSlicesExp);
	}

	/**
	 * returns the adjacent slice to the right as long as you stay in the 360deg horizon
	 * @param slice
	 * @return adjacent slice to the right
	 */
	public int getRightSliceNeighbour(int slice) {
		int neighbour = slice+1;
		if (neighbour>=this.getNumberSlices())
			neighbour-=this.getNumberSlices();
		return neighbour;
	}

	/**
	 * Find in which slice the given absolute angle is. the absolute angle is simply mapped to each slice
	 * @param angle absolute angle (-180..180)
	 * @return slice number containing angle
	 */
	public int getSliceContainingAbsAngle(double angle) {
		// Shifted by 180 so -180 maps to slice 0 and 0 to slice 16, matching getSliceLeftAngle.
		return (int) (RCMath.getPositiveNormalizedAngle(angle-180)/360*this.getNumberSlices());  
	}
	
	/**
	 * 
	 * @param pos center of view (temporary), normally this is the position of the player
	 * @param point point to find in the view model
	 * @return number of slice, where point lies
	 */
	public int getSliceContainingPoint(Vektor pos, Vektor point) {
		// The direction to the point decides, so 5 degrees give slice 16 and -5 give 15.
		return getSliceContainingAbsAngle(pos.getAngleTo(point));
	}
	
	/**
	 * Returns the lesser of the two diffs: left or right.
	 * @param slice1 number of first slice
	 * @param slice2 number of 2nd slice
	 * @return smallest distance between the slices (number of slices, not angle) - maximum is half of number of slices
	 */
	public int getSliceDiff(int slice1, int slice2) {
		// Shortest way around the circle; slices 1 and 31 differ by 2.
		return Math.min(Math.abs(slice1-slice2), this.getNumberSlices()-Math.abs(slice1-slice2));
	}
	/**
	 * @return the sliceHistory
	 */
	public double[] getSliceHistory() {
		// Returns the internal array; writes change the stored ages.
		return sliceHistory;
	}
	/**
	 * Computes the left boundary of the view-cone of this slice-number.
	 * @param slice
	 * @return left angle of the slice
	 */
	public double getSliceLeftAngle(int slice) {
		// Only 0 up to numberSlices-1 is accepted.
		if (slice<0 || slice >=this.getNumberSlices())
			throw new IndexOutOfBoundsException();
		return -180.0+360.0*slice/this.getNumberSlices();
	}
	public double getSliceMeridian(int slice) {
		return (this.getSliceLeftAngle(slice)+this.getSliceRightAngle(slice))/2;
	}
	/**
	 * Computes the right boundary of the view-cone of this slice-number.
	 * @param slice
	 * @return right angle of the slice
	 */
	public double getSliceRightAngle(int slice) {
		if (slice<0 || slice >=this.getNumberSlices())
			throw new IndexOutOfBoundsException();
		return -180.0+360.0*(slice+1)/this.getNumberSlices();
	}
	/**
	 * Determines the width of one slice.
	 * @return slice width
	 */
	public double getSliceWidth() {
		return 360.0 / (Math.pow(2.0,numberSlicesExp));
	}
	
	/**
	 * @see #setViewWidth(int)
	 * @return
	 */
	public double getViewWidth() {
		return viewWidth;
	}
	/**
	 * Determines the percentage of the slice, which is overlapped by the angle-area
	 * from angle left to angle right
	 * @param slice
	 * @param left
	 * @param right
	 * @return percentage of overlap (as double from 0..1)
	 */
	public double overlapAreaPercentage(int slice, double left, double right) {
		// Width of one slice in degrees.
		double a = 360.0 /(Math.pow(2.0,numberSlicesExp));
		double l = getSliceLeftAngle(slice);
		double r = getSliceRightAngle(slice);
				
		//check for the wrap-around problem
		if (left>right)
		{
			left = Vektor.normalize(left+180);
			right = Vektor.normalize(right+180);
			l = Vektor.normalize(l+180);
			r = Vektor.normalize(r+180);
		}
		
		// check all the 4 relations
		// the slice is not "in the angle" at all (left!)
		if (r<left || l>right)
			return 0;
		
		// the slice is totally "in the angle"
		if (left<=l && right>=r)
			return 1;
		
		// the angle lies totally in the slice
		else if (l<=left && r>=right)
			return (right-left)/a;
		
		// a part of the angle and a part of the slice intersect
		else
		{
			// Partial overlap: the shorter distance from one interval's edge to the other's
			// opposite edge.
			double overlap = Math.min(right-l,r-left);
			// Diagnostic print only; the value is still returned unclamped.
			if (overlap/a>1.0)
				System.out.println("NeckRotator: OVERLAP > 1 ="+(overlap/a)+"SA: "+a+" l"+left+":r "+right+":sL "+l+":sR "+r);
			return overlap/a;  
		}
	}

	/**
	 * sets the area-maximum for this view
	 * @param areaMax
	 */
	public void setAreaMax(double areaMax) {
		this.areaMax = areaMax;
	}

	/**
	 * Set my current position for repository basis
	 * @param pos
	 */
	public void setMyPos(Vektor pos) {
		this.myPos.copy(pos);
	}

	/**
	 * Set the view width
	 * @param width
	 */
	public void setViewWidth(int width) {
		// Stored as double; the default is 60.
		this.viewWidth=width;
		
	}

	/**
	 * prints the age of each slice
	 */
	public void showHistory() {
		System.out.print("History (slices="+Math.pow(2.0,numberSlicesExp)+")");
		for (double d:sliceHistory)
			System.out.print(":"+Math.round(d*100.0)/100.0);
		System.out.println();
	}

	
}
