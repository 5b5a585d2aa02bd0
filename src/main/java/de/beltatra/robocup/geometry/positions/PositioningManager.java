package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.worldobjects.Team.ROLE;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/** Supplies the best vektors depending on interception points
 * 
 * it uses the current formation to calculate these points
 */
public class PositioningManager implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/** The type defining different ball positions, which should be easily captured */
	public enum BALL_POS { KICK_OFF_OWN, KICK_OFF_OTHER, SPECIAL1, SPECIAL2, SPECIAL3, DEFAULT };
	
	final transient boolean WARNINGS = true;
	/**
	 * While false, both getBest methods interpolate with getSinglePositionDelaunay. MEASURE_TIME
	 * only has an effect on the grid path.
	 */
	final transient boolean USE_GRID = false;
	final transient boolean MEASURE_TIME = false;
	
	/**
	 * Kept in insertion order; setCurrentFormation scans it front to back by name.
	 */
	LinkedList<Formation> formations = new DebuggingLinkedList<Formation>();

	/**
	 * This stays null until the first formation is added. The position getters and initialiseGrid
	 * dereference it without a check; isReady does check.
	 */
	Formation currentFormation;
	
	public PositioningManager()
	{
	}
	
	public PositioningManager(boolean init)
	{
		this();
		// With true, the built-in 433 formation is created and becomes current. The no-argument
		// constructor leaves the manager without a formation.
		if(init) initPositioningManager();
	}

	public void addFormation(Formation formation){
		formations.add(formation);
		// Adding always switches to the new formation. Through the last-match rule in
		// setCurrentFormation, it also replaces an earlier formation of the same name as the
		// current one.
		setCurrentFormation(formation.getName());
		this.currentFormation.initialisePositionGrid();
	}

	/** @return the defensive position calculated for the role */
	public Vektor getBestDefensivePosition(ROLE role, Vektor ip){
		// The caller's point is clamped to the field before interpolation, so a ball outside the
		// lines maps to the nearest boundary point.
		Vektor icptPoint = interceptionPoint(ip);
		
		if(USE_GRID){
			long time = System.currentTimeMillis();
			// The grid variant takes the clamped vector; the Delaunay variant below takes its x
			// and y separately.
			Vektor guess = this.currentFormation.getSinglePositionGrid(role, icptPoint, true);
			// Only printed when MEASURE_TIME is set. The elapsed time covers the grid lookup
			// alone.
			if(MEASURE_TIME) System.out.println(role + " Defending at: " + guess + " took: " + (System.currentTimeMillis() - time) + " to calculate");
			return(guess);
		}else
			return this.currentFormation.getSinglePositionDelaunay(role, icptPoint.getX(),icptPoint.getY(),true);
	}
	/** @return the offensive position calculated for the role */
	public Vektor getBestOffensivePosition(ROLE role, Vektor ip){
		// Same clamping as in the defensive case. Only the offensive flag passed on differs.
		Vektor icptPoint = interceptionPoint(ip);
		
		if(USE_GRID){
			long time = System.currentTimeMillis();
			Vektor guess = this.currentFormation.getSinglePositionGrid(role, icptPoint, false);
			if(MEASURE_TIME) System.out.println(role + " Attacking at: " + guess + " took: " + (System.currentTimeMillis() - time) + " to calculate");
			return(guess);
		}else
			return this.currentFormation.getSinglePositionDelaunay(role, icptPoint.getX(),icptPoint.getY(),false);
		
	}

	/** @return the current formation */
	public Formation getCurrentFormation(){
		return this.currentFormation;
	}

	/** @return the special position for a role <br>
	 * <b> This method is NOT recommended for an "open game" normally getBestDefensivePosition() or
	 * getBestOffensivePosition() is recommended! </b> 
	 */
	public Vektor getSpecialPosition(ROLE role, BALL_POS name){
		// This bypasses the interception-point clamping and reads a fixed position keyed by name.
		return this.currentFormation.getSpecialPosition(role, name);
	}

	/** initialises the position grid of the current formation if it is not up to date */
	public void initialiseGrid(){
		// The grid is only rebuilt when the formation reports it is out of date, so repeated calls
		// stay cheap.
		if(!this.currentFormation.isUpToDate())
			this.currentFormation.initialisePositionGrid();
	}

	/** initialises the default 4-3-3 formation and makes it the current one */
	private void initPositioningManager()
	{
		// Roles go to the formation in this order, which matches the numbering 1 to 11 in the
		// comments below. Every ball point sets a position for each of them.
		LinkedList<Object> roles = new DebuggingLinkedList<Object>();
		roles.add(ROLE.GOALIE);
		roles.add(ROLE.LEFT_DEFENDER);
		roles.add(ROLE.IN_LEFT_DEFENDER);
		roles.add(ROLE.IN_RIGHT_DEFENDER);
		roles.add(ROLE.RIGHT_DEFENDER);
		roles.add(ROLE.LEFT_MIDFIELD);
		roles.add(ROLE.CENTER_MIDFIELD);
		roles.add(ROLE.RIGHT_MIDFIELD);
		roles.add(ROLE.LEFT_ATTACKER);
		roles.add(ROLE.CENTER_ATTACKER);
		roles.add(ROLE.RIGHT_ATTACKER);

		//init Formation
		Formation fourThreeThree= new Formation(this, "433", roles);
		// defensives
		// ball near our goal (corner) and ball near left goalline
		BallPoint ourCornerLeftDef = new BallPoint(fourThreeThree, -52.5, -34);
		// Negative x is our own half. Our corners sit at x = -52.5 with the goalie near -50, and
		// the opponent corners at +52.5.
		ourCornerLeftDef.setPlayerPos(ROLE.GOALIE, -50, -3); 				//1 goalie
		ourCornerLeftDef.setPlayerPos(ROLE.LEFT_DEFENDER, -47, -19); 		//2 left defender
		ourCornerLeftDef.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -51, -11); 	//3 inner left defender
		ourCornerLeftDef.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -45, -1); 	//4 inner right defender
		ourCornerLeftDef.setPlayerPos(ROLE.RIGHT_DEFENDER, -47, 9); 		//5 right defender
		ourCornerLeftDef.setPlayerPos(ROLE.LEFT_MIDFIELD, -41, -26); 		//6 left midfielder
		ourCornerLeftDef.setPlayerPos(ROLE.CENTER_MIDFIELD, -39, -5); 		//7 center midfielder
		ourCornerLeftDef.setPlayerPos(ROLE.RIGHT_MIDFIELD, -39, 13); 		//8 right midfielder
		ourCornerLeftDef.setPlayerPos(ROLE.LEFT_ATTACKER, -34, -29); 		//9 left forward
		ourCornerLeftDef.setPlayerPos(ROLE.CENTER_ATTACKER, -33, -4); 		//10 center forward
		ourCornerLeftDef.setPlayerPos(ROLE.RIGHT_ATTACKER, -32, 19); 		//11 right forward
		// The second argument marks the set this point belongs to. True is the defensive set read
		// by getBestDefensivePosition, false the offensive set read by getBestOffensivePosition.
		// The defensive set is the four corners plus the centre.
		fourThreeThree.addBallPoint(ourCornerLeftDef, true);

		// ball near our goal (corner) and ball near right goalline
		BallPoint ourCornerRightDef = new BallPoint(fourThreeThree, -52.5, 34);
		ourCornerRightDef.setPlayerPos(ROLE.GOALIE, -50, 2); 				//1 goalie
		ourCornerRightDef.setPlayerPos(ROLE.LEFT_DEFENDER, -47, -10); 		//2 left defender
		ourCornerRightDef.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -46, -3); 	//3 inner left defender
		ourCornerRightDef.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -51, 9); 	//4 inner right defender
		ourCornerRightDef.setPlayerPos(ROLE.RIGHT_DEFENDER, -45, 17); 		//5 right defender
		ourCornerRightDef.setPlayerPos(ROLE.LEFT_MIDFIELD, -42, -9); 		//6 left midfielder
		ourCornerRightDef.setPlayerPos(ROLE.CENTER_MIDFIELD, -42, 9); 		//7 center midfielder
		ourCornerRightDef.setPlayerPos(ROLE.RIGHT_MIDFIELD, -40, 25); 		//8 right midfielder
		ourCornerRightDef.setPlayerPos(ROLE.LEFT_ATTACKER, -34, -23); 		//9 left forward
		ourCornerRightDef.setPlayerPos(ROLE.CENTER_ATTACKER, -34, 0); 		//10 center forward
		ourCornerRightDef.setPlayerPos(ROLE.RIGHT_ATTACKER, -32, 25); 		//11 right forward
		fourThreeThree.addBallPoint(ourCornerRightDef, true);

		// corner near opponent goal and ball near left goalline
		BallPoint enemyCornerLeftDef = new BallPoint(fourThreeThree, 52.5, -34);
		enemyCornerLeftDef.setPlayerPos(ROLE.GOALIE, -50, 0); 				//1 goalie
		enemyCornerLeftDef.setPlayerPos(ROLE.LEFT_DEFENDER, -23, -20); 		//2 left defender
		enemyCornerLeftDef.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -23, -8); 	//3 inner left defender
		enemyCornerLeftDef.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -23, 6); 	//4 inner right defender
		enemyCornerLeftDef.setPlayerPos(ROLE.RIGHT_DEFENDER, -22, 19); 		//5 right defender
		enemyCornerLeftDef.setPlayerPos(ROLE.LEFT_MIDFIELD, 2, -24); 		//6 left midfielder
		enemyCornerLeftDef.setPlayerPos(ROLE.CENTER_MIDFIELD, 9, -1); 		//7 center midfielder
		enemyCornerLeftDef.setPlayerPos(ROLE.RIGHT_MIDFIELD, 4, 24); 		//8 right midfielder
		enemyCornerLeftDef.setPlayerPos(ROLE.LEFT_ATTACKER, 29, -20); 		//9 left forward
		enemyCornerLeftDef.setPlayerPos(ROLE.CENTER_ATTACKER, 27, 0); 		//10 center forward
		enemyCornerLeftDef.setPlayerPos(ROLE.RIGHT_ATTACKER, 35, 20); 		//11 right forward
		fourThreeThree.addBallPoint(enemyCornerLeftDef, true);

		// corner near opponent goal and ball near right goalline
		BallPoint enemyCornerRightDef = new BallPoint(fourThreeThree, 52.5, 34);
		enemyCornerRightDef.setPlayerPos(ROLE.GOALIE, -45, 0); 				//1 goalie
		enemyCornerRightDef.setPlayerPos(ROLE.LEFT_DEFENDER, -14, -17); 	//2 left defender
		enemyCornerRightDef.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -14, -6); 	//3 inner left defender
		enemyCornerRightDef.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -14, 7); 	//4 inner right defender
		enemyCornerRightDef.setPlayerPos(ROLE.RIGHT_DEFENDER, -14, 20); 	//5 right defender
		enemyCornerRightDef.setPlayerPos(ROLE.LEFT_MIDFIELD, 14, -20); 		//6 left midfielder
		enemyCornerRightDef.setPlayerPos(ROLE.CENTER_MIDFIELD, 16, -1); 	//7 center midfielder
		enemyCornerRightDef.setPlayerPos(ROLE.RIGHT_MIDFIELD, 15, 23); 		//8 right midfielder
		enemyCornerRightDef.setPlayerPos(ROLE.LEFT_ATTACKER, 32, -18); 		//9 left forward
		enemyCornerRightDef.setPlayerPos(ROLE.CENTER_ATTACKER, 32, 5); 		//10 center forward
		enemyCornerRightDef.setPlayerPos(ROLE.RIGHT_ATTACKER, 40, 24); 		//11 right forward
		fourThreeThree.addBallPoint(enemyCornerRightDef, true);

		// ball at the center of the field
		BallPoint centerMidDef = new BallPoint(fourThreeThree, 0, 0);
		centerMidDef.setPlayerPos(ROLE.GOALIE, -47, 0); 				//1 goalie
		centerMidDef.setPlayerPos(ROLE.LEFT_DEFENDER, -23, -20); 		//2 left defender
		centerMidDef.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -22, -8); 		//3 inner left defender
		centerMidDef.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -21, 10); 	//4 inner right defender
		centerMidDef.setPlayerPos(ROLE.RIGHT_DEFENDER, -21, 18); 		//5 right defender
		centerMidDef.setPlayerPos(ROLE.LEFT_MIDFIELD, -12, -23); 		//6 left midfielder
		centerMidDef.setPlayerPos(ROLE.CENTER_MIDFIELD, -12, 0); 		//7 center midfielder
		centerMidDef.setPlayerPos(ROLE.RIGHT_MIDFIELD, -12, 21); 		//8 right midfielder
		centerMidDef.setPlayerPos(ROLE.LEFT_ATTACKER, -4, -20); 		//9 left forward
		centerMidDef.setPlayerPos(ROLE.CENTER_ATTACKER, -7, -1); 		//10 center forward
		centerMidDef.setPlayerPos(ROLE.RIGHT_ATTACKER, -4, 17); 		//11 right forward
		fourThreeThree.addBallPoint(centerMidDef, true);


		// offensives
		// ball near our goal (corner) and ball near left goalline
		BallPoint ourCornerLeftOff = new BallPoint(fourThreeThree, -52.5, -34);
		ourCornerLeftOff.setPlayerPos(ROLE.GOALIE, -51, 0); 				//1 goalie
		ourCornerLeftOff.setPlayerPos(ROLE.LEFT_DEFENDER, -49, -24); 		//2 left defender
		ourCornerLeftOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -48, -13); 	//3 inner left defender
		ourCornerLeftOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -46, 3); 		//4 inner right defender
		ourCornerLeftOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -47, 16); 		//5 right defender
		ourCornerLeftOff.setPlayerPos(ROLE.LEFT_MIDFIELD, -38, -28); 		//6 left midfielder
		ourCornerLeftOff.setPlayerPos(ROLE.CENTER_MIDFIELD, -34, -3); 		//7 center midfielder
		ourCornerLeftOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, -36, 19); 		//8 right midfielder
		ourCornerLeftOff.setPlayerPos(ROLE.LEFT_ATTACKER, -24, -30); 		//9 left forward
		ourCornerLeftOff.setPlayerPos(ROLE.CENTER_ATTACKER, -22, -1); 		//10 center forward
		ourCornerLeftOff.setPlayerPos(ROLE.RIGHT_ATTACKER, -26, 21); 		//11 right forward
		// The offensive set is the four corners, the centre and two open-game points. Each point
		// gives all eleven roles of the list above.
		fourThreeThree.addBallPoint(ourCornerLeftOff, false);

		// ball near our goal (corner) and ball near right goalline
		BallPoint ourCornerRightOff = new BallPoint(fourThreeThree, -52.5, 34);
		ourCornerRightOff.setPlayerPos(ROLE.GOALIE, -50, -1); 				//1 goalie
		ourCornerRightOff.setPlayerPos(ROLE.LEFT_DEFENDER, -46, -12); 		//2 left defender
		ourCornerRightOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -44, -3); 	//3 inner left defender
		ourCornerRightOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -44, 8);	 	//4 inner right defender
		ourCornerRightOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -49, 19); 		//5 right defender
		ourCornerRightOff.setPlayerPos(ROLE.LEFT_MIDFIELD, -37, -23); 		//6 left midfielder
		ourCornerRightOff.setPlayerPos(ROLE.CENTER_MIDFIELD, -36, 1); 		//7 center midfielder
		ourCornerRightOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, -41, 25); 		//8 right midfielder
		ourCornerRightOff.setPlayerPos(ROLE.LEFT_ATTACKER, -26, -25); 		//9 left forward
		ourCornerRightOff.setPlayerPos(ROLE.CENTER_ATTACKER, -27, 1); 		//10 center forward
		ourCornerRightOff.setPlayerPos(ROLE.RIGHT_ATTACKER, -28, 27); 		//11 right forward
		fourThreeThree.addBallPoint(ourCornerRightOff, false);

		// corner near opponent goal and ball near left goalline
		BallPoint enemyCornerLeftOff = new BallPoint(fourThreeThree, 52.5, -34);
		enemyCornerLeftOff.setPlayerPos(ROLE.GOALIE, -42, 0); 				//1 goalie
		enemyCornerLeftOff.setPlayerPos(ROLE.LEFT_DEFENDER, -6, -22); 		//2 left defender
		enemyCornerLeftOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -6, -7); 	//3 inner left defender
		enemyCornerLeftOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -6, 8); 	//4 inner right defender
		enemyCornerLeftOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -5, 22); 		//5 right defender
		enemyCornerLeftOff.setPlayerPos(ROLE.LEFT_MIDFIELD, 20, -20); 		//6 left midfielder
		enemyCornerLeftOff.setPlayerPos(ROLE.CENTER_MIDFIELD, 27, -6); 		//7 center midfielder
		enemyCornerLeftOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, 23, 20); 		//8 right midfielder
		enemyCornerLeftOff.setPlayerPos(ROLE.LEFT_ATTACKER, 50, -32); 		//9 left forward
		enemyCornerLeftOff.setPlayerPos(ROLE.CENTER_ATTACKER, 42, 4); 		//10 center forward
		enemyCornerLeftOff.setPlayerPos(ROLE.RIGHT_ATTACKER, 47, 16); 		//11 right forward
		fourThreeThree.addBallPoint(enemyCornerLeftOff, false);

		// corner near opponent goal and ball near right goalline
		BallPoint enemyCornerRightOff = new BallPoint(fourThreeThree, 52.5, 34);
		enemyCornerRightOff.setPlayerPos(ROLE.GOALIE, -37, 0); 				//1 goalie
		enemyCornerRightOff.setPlayerPos(ROLE.LEFT_DEFENDER, -7, -23); 		//2 left defender
		enemyCornerRightOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -6, -10); 	//3 inner left defender
		enemyCornerRightOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -5, 8); 	//4 inner right defender
		enemyCornerRightOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -5, 20); 		//5 right defender
		enemyCornerRightOff.setPlayerPos(ROLE.LEFT_MIDFIELD, 25, -26); 		//6 left midfielder
		enemyCornerRightOff.setPlayerPos(ROLE.CENTER_MIDFIELD, 25, -2); 		//7 center midfielder
		enemyCornerRightOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, 26, 22); 		//8 right midfielder
		enemyCornerRightOff.setPlayerPos(ROLE.LEFT_ATTACKER, 44, -11); 		//9 left forward
		enemyCornerRightOff.setPlayerPos(ROLE.CENTER_ATTACKER, 44, 9); 		//10 center forward
		enemyCornerRightOff.setPlayerPos(ROLE.RIGHT_ATTACKER, 50, 31); 		//11 right forward
		fourThreeThree.addBallPoint(enemyCornerRightOff, false);

		// ball at the center of the field
		BallPoint centerMidOff = new BallPoint(fourThreeThree, 0, 0);
		centerMidOff.setPlayerPos(ROLE.GOALIE, -39, 0); 				//1 goalie
		centerMidOff.setPlayerPos(ROLE.LEFT_DEFENDER, -15, -22); 		//2 left defender
		centerMidOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -15, -6); 		//3 inner left defender
		centerMidOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -14, 11); 	//4 inner right defender
		centerMidOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -12, 25); 		//5 right defender
		centerMidOff.setPlayerPos(ROLE.LEFT_MIDFIELD, -1, -21); 		//6 left midfielder
		centerMidOff.setPlayerPos(ROLE.CENTER_MIDFIELD, -2, 0); 		//7 center midfielder
		centerMidOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, 0, 19); 			//8 right midfielder
		centerMidOff.setPlayerPos(ROLE.LEFT_ATTACKER, 21, -20); 		//9 left forward
		centerMidOff.setPlayerPos(ROLE.CENTER_ATTACKER, 16, 0); 		//10 center forward
		centerMidOff.setPlayerPos(ROLE.RIGHT_ATTACKER, 20, 19); 		//11 right forward
		fourThreeThree.addBallPoint(centerMidOff, false);

		// ball near common open game positions
		BallPoint enemyFarLeftOff = new BallPoint(fourThreeThree, 32, -23);
		enemyFarLeftOff.setPlayerPos(ROLE.GOALIE, -39, 0); 				//1 goalie
		enemyFarLeftOff.setPlayerPos(ROLE.LEFT_DEFENDER, -9, -23); 		//2 left defender
		enemyFarLeftOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -9, -8); 	//3 inner left defender
		enemyFarLeftOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -9, 10); 	//4 inner right defender
		enemyFarLeftOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -8, 19); 		//5 right defender
		enemyFarLeftOff.setPlayerPos(ROLE.LEFT_MIDFIELD, 26, -27); 		//6 left midfielder
		enemyFarLeftOff.setPlayerPos(ROLE.CENTER_MIDFIELD, 27, -7); 	//7 center midfielder
		enemyFarLeftOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, 28, 18); 		//8 right midfielder
		enemyFarLeftOff.setPlayerPos(ROLE.LEFT_ATTACKER, 48, -9); 		//9 left forward
		enemyFarLeftOff.setPlayerPos(ROLE.CENTER_ATTACKER, 48, 1); 		//10 center forward
		enemyFarLeftOff.setPlayerPos(ROLE.RIGHT_ATTACKER, 49, 8); 		//11 right forward
		fourThreeThree.addBallPoint(enemyFarLeftOff, false);

		// ball near common open game positions 
		BallPoint enemyFarRightOff = new BallPoint(fourThreeThree, 42, 25);
		enemyFarRightOff.setPlayerPos(ROLE.GOALIE, -38, 0); 			//1 goalie
		enemyFarRightOff.setPlayerPos(ROLE.LEFT_DEFENDER, -7, -21); 	//2 left defender
		enemyFarRightOff.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -7, -2); 	//3 inner left defender
		enemyFarRightOff.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -6, 15); 	//4 inner right defender
		enemyFarRightOff.setPlayerPos(ROLE.RIGHT_DEFENDER, -6, 24); 	//5 right defender
		enemyFarRightOff.setPlayerPos(ROLE.LEFT_MIDFIELD, 25, -12); 	//6 left midfielder
		enemyFarRightOff.setPlayerPos(ROLE.CENTER_MIDFIELD, 27, 8); 	//7 center midfielder
		enemyFarRightOff.setPlayerPos(ROLE.RIGHT_MIDFIELD, 33, 28); 	//8 right midfielder
		enemyFarRightOff.setPlayerPos(ROLE.LEFT_ATTACKER, 45, -10); 	//9 left forward
		enemyFarRightOff.setPlayerPos(ROLE.CENTER_ATTACKER, 45, 1); 	//10 center forward
		enemyFarRightOff.setPlayerPos(ROLE.RIGHT_ATTACKER, 48, 9); 		//11 right forward
		fourThreeThree.addBallPoint(enemyFarRightOff, false);

		// special points
		// ball at our kickoff position
		BallPoint kickOffOwn = new BallPoint(fourThreeThree, BALL_POS.KICK_OFF_OWN);
		kickOffOwn.setPlayerPos(ROLE.GOALIE, -48, 0); 					//1 goalie
		kickOffOwn.setPlayerPos(ROLE.LEFT_DEFENDER, -26, -24); 			//2 left defender
		kickOffOwn.setPlayerPos(ROLE.IN_LEFT_DEFENDER, -26, -6); 		//3 inner left defender
		kickOffOwn.setPlayerPos(ROLE.IN_RIGHT_DEFENDER, -26, 9); 		//4 inner right defender
		kickOffOwn.setPlayerPos(ROLE.RIGHT_DEFENDER, -26, 27); 			//5 right defender
		kickOffOwn.setPlayerPos(ROLE.LEFT_MIDFIELD, -16, -16); 			//6 left midfielder
		kickOffOwn.setPlayerPos(ROLE.CENTER_MIDFIELD, -16, -1); 		//7 center midfielder
		kickOffOwn.setPlayerPos(ROLE.RIGHT_MIDFIELD, -16, 17); 			//8 right midfielder
		kickOffOwn.setPlayerPos(ROLE.LEFT_ATTACKER, -5, -26); 			//9 left forward
		kickOffOwn.setPlayerPos(ROLE.CENTER_ATTACKER, -2, 0); 			//10 center forward
		kickOffOwn.setPlayerPos(ROLE.RIGHT_ATTACKER, -5, 24); 			//11 right forward
		fourThreeThree.addBallPoint(kickOffOwn, false);

		// This comes after every ball point is added, so the grid built on activation covers the
		// whole point set.
		addFormation(fourThreeThree);
	}

	/** clamps a copy of the given point to the field boundaries */
	private Vektor interceptionPoint(Vektor ip) {
		// Clamping works on the result of cloned(), not on ip. The bounds equal the corner ball
		// points at (±52.5, ±34), so every query lies inside the area they span. Example: (60,
		// -40) becomes (52.5, -34); (10, 5) is unchanged.
		Vektor nextICP = ip.cloned();
		if(nextICP.getX()<-52.5) nextICP.setX(-52.5);
		if(nextICP.getX()>52.5) nextICP.setX(52.5);
		if(nextICP.getY()<-34) nextICP.setY(-34);
		if(nextICP.getY()>34) nextICP.setY(34);

		return nextICP;
	}

	public boolean isReady(){
		// Ready means a formation is set and its grid is up to date.
		if(currentFormation != null)
			return this.currentFormation.isUpToDate();
		else
		{
			// A missing formation is reported on the console instead of thrown, and the method
			// answers false.
			System.out.println("CURRENT FORMATION IS NOT SET!");
			return false;
		}
	}
	
	/** this method sets the current formation to a given name if it was added
	 * so far
	 * @param name the name of the formation
	 */
	public void setCurrentFormation(String name){
		for(Formation f : formations){
			// The loop does not stop at the first match, so when names repeat (ignoring case) the
			// last added formation wins. An unknown name keeps the previous current formation. The
			// grid is rebuilt either way, so a current formation must already exist.
			if(f.getName().equalsIgnoreCase(name)) this.currentFormation = f;
		}
		this.currentFormation.initialisePositionGrid();
	}

	/** adds every formation of the given list */
	public void setFormation(List<Formation> list){
		// Each formation in turn becomes current, so the last list entry ends up active. An empty
		// list changes nothing.
		for(Formation f : list){
			addFormation(f);
		}
	}
}
