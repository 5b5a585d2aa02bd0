package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Triangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Team;

/**
 * This class extends Triangle with respect to the distribution of weighted formations values. 
 *
 */
public class DelaunayTriangle extends Triangle{

	private static final long serialVersionUID = 1L;
	Vektor dummyVektor = Vektor.getDummyInstance();
	Vektor dummyVektor2 = Vektor.getDummyInstance();
	/**
	 * bps[i] is the ball point at corner i. Its weight is measured against the opposite edge.
	 */
	BallPoint[] bps = new BallPoint[3];
	StraightLine dummyLine = StraightLine.getDummyInstance();

	/**
	 * Creates a new DelaunayTriangle object
	 * 
	 * @param posMan PositioningManager this triangle belongs to
	 * @param bp1 coordinates BallPoint1
	 * @param bp2 coordinates BallPoint2
	 * @param bp3 coordinates BallPoint3
	 */
	DelaunayTriangle(PositioningManager posMan, BallPoint bp1, BallPoint bp2, BallPoint bp3){
		super(bp1.getPosition(), bp2.getPosition(), bp3.getPosition());
		bps[0] = bp1;
		bps[1] = bp2;
		bps[2] = bp3;
	}
	
	/**
	 * Calculates weight of given BallPoint according to given ball position.
	 * The weight is used in weightedPosition(Role, Vektor) to balance the value of a specific BallPoint  
	 *
	 * @param bp BallPoint
	 * @param v Ball position
	 * @return weight
	 */
	private double ballPointWeight(BallPoint bp, Vektor v){
		StraightLine bpLine;
		// Corners are matched by identity to their opposite edge: corner 1 goes with line 2-3, and
		// so on.
		if(bp == bps[0]) bpLine = getLine23();
		else if(bp == bps[1]) bpLine = getLine13();
		else if(bp == bps[2]) bpLine = getLine12();
		else{
			System.err.println("Wrong bp passed to ballPointWeight");
			bpLine = null;
		}
		
		// The weight is |v - P| / |corner - P|, where P is the point at which the line from the
		// corner through v meets the opposite edge. For example, v at the corner gives 1, v on the
		// opposite edge gives 0, and v halfway gives 0.5.
		dummyLine.setStraightLine(bp.getPosition(), v);
		dummyLine.getIntersectionPoint(bpLine, dummyVektor2);
		// When no intersection is found, the weight is 1 only if v equals the corner, and 0
		// otherwise.
		if(dummyVektor2.isEmpty()){
			if(v.isEmpty()){}
			if(v.equals(bp.getPosition())){
				return 1;
			}else{
				return 0d;
			}
		}
		return v.getDistance(dummyVektor2)/bp.getPosition().getDistance(dummyVektor2);
	}
	
	
	/**
	 * Method to calculate the playerPos for a position in the filed.
	 * 
	 * @param role Role of the played
	 * @param v Position on the field to evaluate
	 * @return Vektor with the wighted position
	 */
	public Vektor weightedPosition(Team.ROLE role, Vektor v)
	{
		if(v.isEmpty()) System.out.println("vektor given to weightedPosition was empty!!");
		
		double totalWeights = 0;
		Vektor result = new Vektor();
		for(BallPoint bp: bps)
		{
			if(bp.getPlayerPos(role) == null)
			{
				System.err.println("ERROR CALCULATING WEIGHTED POSITION: No position found for pos: "+bp.getPosition());
				dummyVektor.setEmpty();
				return dummyVektor;
			}
			dummyVektor.copy((bp.getPlayerPos(role)));
			double weight = ballPointWeight(bp, v);
			totalWeights += weight;
			dummyVektor.multThis(weight);
			result.addToThis(dummyVektor);
		}
		// Dividing by the sum makes the result a weighted average of the three corner positions.
		// For points inside the triangle these weights add up to 1.
		result.divThis(totalWeights);
		return result;
	}

}
