package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.Action.ACTION_TYPE;
import de.beltatra.robocup.action.ChangeViewModeAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.action.TurnNeckAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers.VIEW_ANGLE;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.CircleIntersection;
import de.beltatra.robocup.geometry.LookAngle;
import de.beltatra.robocup.geometry.LookAngle.LA_TYPE;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.VisibleArea;
import de.beltatra.robocup.geometry.VisibleAreaUnion;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.debugging.DebugLogger;
import de.beltatra.robocup.util.producer.Producer;
import de.beltatra.robocup.worldobjects.AbstractWorldModelInformation;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.DynamicObject;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/**
 * This class encapsulates the entire view-direction calculation for a player.
 * It requires circle-intersections that describe possible player or ball locations and creates a list of lookangles
 * that describe the players view (in relation to his own body).
 * It further uses the scores of a ViewConfig to calculate a reasonable view-area with enough
 * information of all objects on the field. The user can call setObligatorySeeObject() to request seeing a certain object.
 * This specific object will then get priority in the case of ambiguities.
 *
 * as a result, a valid view-mode and turn-neck angle is returned
 * @see #calculateViewModeAndAction()
 */

public class ViewAnalyser extends AbstractWorldModelInformation implements Serializable{
	
	private static final long serialVersionUID = 1L;

	//DEBUGGING
	public final boolean DEBUG = false;
	public final boolean DEBUG_FULL = false;

	//weights of expected and possible areas in the score
	public final double Expected_Percentage = 0.6;
	/**
	 * 1 - 0.6 = 0.4.
	 */
	public final double Possible_Percentage = 1 - Expected_Percentage;	
	//if player is not in possible area of Ball/Player, the score is multiplied by this factor
	public final double IN_AREA_MODIFIER =			0.8 / Expected_Percentage;
	
	//if an object has to be seen, this score is used for it
	public final double SEE_OBJ_SCORE =				4000;
	
	public final double EXPECTED_SECURITY = 		2; //in degrees for expected areas;
	public final double ONLY_EXPECTED_SECURITY = 	5; //in degrees for only_expected areas;
	
	public final double PARTICLE_STEP = 			10; //degrees step-size for particle scan
	
	//parameters to adjust viewMode
	public final int ICP_TIME_120 = 2;
	public final int ICP_TIME_180 = 4;
	public final double BALL_DIST_120 = 25;
	public final double BALL_DIST_180 = 45;
	public final double ICP_DIST_120 = 10;
	public final double ICP_DIST_180 = 30;

	//maximum particles that can be dispersed over possible area of SEEOBJECT
	public final int MAX_PARTICLES = 50;

	private int viCounter = 0;
	private VIEW_ANGLE viewWidth =			VIEW_ANGLE.NORMAL;
	private Action mainAction;
	private boolean willSeeNextCycle =		true;
	private ViewConfig viewConfig =			null;
	
	private final Player nextSelf = 			Player.getDummyInstance();
	private final Player thisSelf = 			Player.getDummyInstance();
	private final Ball nextBall =				Ball.getDummyInstance();
	
	/**
	 * The index layout is: own players by number at 0-10, enemy players at 11-21, and the ball at
	 * 22. arrayPosition maps objects to these indices.
	 */
	private final CircleIntersection possAreas[] = CircleIntersection.getDummyInstances(23);
	
	private Configuration conf;
	private LockableLinkedList<Player> nextAll;
	private InterceptionAnalyser IcpAna;
	/**
	 * This uses the same 23-slot layout as possAreas.
	 */
	private final int ages[] = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	private VisibleAreaUnion ballImpossible;
	private VisibleArea playerImpossible;
	private final Area field;
	private int cycle = -1;
	
	private boolean canTurn = 		false;
	private double left = 				Double.NaN;
	private double right = 			Double.NaN;
	private DynamicObject seeObject = 					null;
	private double seeObjPossRightBound = 			Double.NaN;
	private double seeObjPossLeftBound =			Double.NaN;
	private double seeObjExpRightBound = 			Double.NaN;
	private double seeObjExpLeftBound =			Double.NaN;
	private boolean seeObjectBehind =				false;
	private final CircleIntersection seeObjPossible =		new CircleIntersection();
	private boolean particleMode = false;
	
	private final LockableLinkedList<LookAngle> lookAngles = 			new LockableLinkedList<LookAngle>();
	private final LockableLinkedList<LookAngle> inPossArea =				new LockableLinkedList<LookAngle>();
	private final Producer<LookAngle> p = 					new Producer<LookAngle>(new LookAngle());
	private final Vektor dummyVektor =						new Vektor();
	private final CirComp comp =								new CirComp();
	
	private final ResultSet resultSet = 						new ResultSet();

	public ViewAnalyser(Area fieldArea){
		field = fieldArea;
	}
	
	/**
	 * The ViewConfig, ages, possible areas and per-cycle references are left untouched. Clearing
	 * resultSet makes the next calculation run again.
	 */
	public void resetToDefault(){
		lookAngles.clear();
		inPossArea.clear();
		p.reset();
		resultSet.reset();
		
		seeObject = null;
		seeObjPossRightBound = 			Double.NaN;
		seeObjPossLeftBound =				Double.NaN;
		seeObjExpRightBound = 			Double.NaN;
		seeObjExpLeftBound =				Double.NaN;
		seeObjectBehind =					false;
		canTurn = 							false;
		particleMode = false;
		mainAction = null;
		viewWidth =							VIEW_ANGLE.NORMAL;
		left = 									Double.NaN;
		right = 									Double.NaN;		
	}
	
	/* 
	 * Sets the CONFIG-object with convenience-methods that set the importance of certain objects in the model
	 */
	public void setViewConfig(ViewConfig vc){
		this.viewConfig = vc;
	}
	
	/**
	 * Sets the object that has to be seen next cycle
	 * @param o
	 */
	public void setObligatorySeeObject(DynamicObject o){
		this.seeObject = o;
	}
	
	public DynamicObject getSeeObject(){
		return seeObject;
	}
	
	/**
	 * sets MainAction to examine, else just tries to turn-body
	 * @param a
	 */
	public void setMainAction(Action a){
		mainAction = a;
	}
	
	/**
	 * allows the calculation of a turn action
	 */
	public void setCalculateTurnAction(boolean turn){
		canTurn = turn;
	}
	
	/**
	 * Self and ball are copied into the dummy instances, while initForNewCycleRefs keeps
	 * references.
	 */
	public void initForNewCycleCopies(Player self, Ball ball){
		thisSelf.copy(self);
		nextBall.copy(ball);
		
	}
	
	public void initPossibleAreas(CircleIntersection ci, Player p){
		possAreas[arrayPosition(p)].copy(ci);
	}
	public void initImpossibleAreas(VisibleAreaUnion pr_ballImpossible, VisibleArea pr_playerImpossible){
		this.playerImpossible = pr_playerImpossible;
		this.ballImpossible = pr_ballImpossible;
	}
	
	public void initPossibleAreas(CircleIntersection ci, Ball b){
		possAreas[arrayPosition(b)].copy(ci);
	}
	
	public void initAges(int age, Player p){
		this.ages[arrayPosition(p)] = age;
	}
	public void initAges(int age, Ball b){
		this.ages[arrayPosition(b)] = age;
	}
	
	/**
	 * sets all information for the current-cycle calculation
	 * @param c
	 * @param players
	 * @param viCounter
	 * @param a
	 * @param cycle
	 */
	public void initForNewCycleRefs(Configuration c, final LockableLinkedList<Player> players, int viCounter, InterceptionAnalyser a, int cycle){
		this.conf = c;
		this.nextAll = players;
		this.viCounter = viCounter;
		this.IcpAna = a;
		this.cycle = cycle;
	}


	
	public static class ViewConfig implements Serializable{
		private static final long serialVersionUID = 1L;
		public double player_Scores[] = new double[]{100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100};
		public double ball_Score = 400;
		public double ageFactor = 1;
		
		public void setPlayerScore(int index, double score){
			player_Scores[index] = score;
		}
		public void setBallScore(double score){
			ball_Score = score;
		}
		public void setAgeFactor(double factor){
			ageFactor = factor;
		}
		
		public double getPlayerScore(int index){
			return player_Scores[index];
		}
		/**
		 * These follow the same layout as arrayPosition: own number minus 1, enemy number plus 10.
		 */
		public double getOwnPlayerScore(int num){
			return player_Scores[num-1];
		}
		public double getEnemyPlayerScore(int num){
			return player_Scores[num+10];
		}
		public double getBallScore(){
			return ball_Score;
		}
		public double getScore(int index){
			// Index 22 is the ball slot, so it is answered from ball_Score rather than from the
			// player array.
			if(index == 22){
				return getBallScore();
			}
			else{
				return getPlayerScore(index);
			}
		}
		
		public double getAgeFactor(){
			return ageFactor;
		}
		public void reset(){
			for(int i=0; i<player_Scores.length; i++){
				player_Scores[i] = 100;
			}
			ball_Score = 400;
			// With an ageFactor of 0, (age+1)^0 is 1, so after reset the ages no longer affect
			// scores.
			ageFactor = 0;
		}
		public String toString(){
			String s = "";
			s += "Ball Weight: "+getBallScore();
			s+= "Player Weigthes: ["+getPlayerScore(0);
			for(int i=1; i<player_Scores.length; i++){
				s+= " | ";
				s+= player_Scores[i];
			}
			s+="] AgeFactor: "+getAgeFactor();
			return s;
		}
	}
	

	public static class ResultSet implements Serializable{
		private static final long serialVersionUID = 1L;
		private final TurnNeckAction turnNeckAction = 		new TurnNeckAction(0);
		private final ChangeViewModeAction viewModeAction = new ChangeViewModeAction(VIEW_ANGLE.NORMAL);
		private final TurnAction turnAction =				new TurnAction(0);
		private boolean viNextCycle = false;
		private boolean mainAction = false;
		private boolean initialised =	 false;
		
		public void reset(){
			turnNeckAction.reset();
			viewModeAction.reset();
			turnAction.reset();
			viNextCycle = false;
			mainAction = false;
			initialised = false;
		}
		public void setInitialised(){
			initialised = true;
		}
		
		public void setTurnNeck(double ang){
			turnNeckAction.setAngle(ang);
		}
		
		public void setViewMode(VIEW_ANGLE vang){
			viewModeAction.setAngle(vang);
		}
		
		public void setTurnAction(double ang){
			mainAction = true;
			turnAction.setAngle(ang);
		}
		public void setTurnAction(Action a){
			mainAction = true;
			turnAction.copy(a);
		}
		
		public void setViNextCycle(boolean b){
			this.viNextCycle = b;
		}
		public boolean isInitialised(){
			return this.initialised;
		}
		
		public TurnNeckAction getTurnNeckAction(){
			return turnNeckAction;
		}
		public ChangeViewModeAction getChangeViewModeAction(){
			return viewModeAction;
		}
		public TurnAction getTurnAction(){
			return turnAction;
		}
		public boolean willGetVINextCycle(){
			return viNextCycle;
		}
		public boolean hasTurnAction(){
			return mainAction;
		}
	}

	/**
	 * Comparator to compare two Circles that represent two Possible Areas of Ball or any Player,
	 * by their angle relative to the body of the predicted self
	 */
	public class CirComp implements Comparator<Circle>, Serializable{
		private static final long serialVersionUID = 1L;
		
		public int compare(Circle c1, Circle c2) {
			double ang1 = nextSelf.getAngleRel(c1.getCenter(), Player.RELATIVE.TO_BODY);
			double ang2 = nextSelf.getAngleRel(c2.getCenter(), Player.RELATIVE.TO_BODY);
			if(ang1 < ang2) return -1;
			else if(ang2 < ang1) return 1;
			else return 0;
		}
	}

	
	
	
	/**
	 * returns the initialised ResultSet with view mode, turn neck and optional turn action for the next cycle.
	 * Once initialised, the same ResultSet is returned until resetToDefault() is called.
	 */
	public ResultSet calculateViewModeAndAction(){
		
		nextSelf.copy(thisSelf);
		// Once a result exists, it is returned unchanged until resetToDefault. nextSelf is still
		// re-copied above on every call.
		if(resultSet.isInitialised()){
			return resultSet;
		}
		
		if(mainAction == null){
			if(!canTurn){
				System.err.println("MAIN ACTION NULL IN VIEW ANALYSER, BUT NOT CAN_TURN");
			}
			else{
				mainAction = calculateTurnAction();
			}
		}
		
		if(mainAction.getType() == ACTION_TYPE.KICK || mainAction.getType() == ACTION_TYPE.MULTI_KICK){
			nextBall.predictThisAfterAction(thisSelf, mainAction, conf);
		}else{
			nextBall.extrapolate(1, conf);
		}
		nextSelf.predictThisAfterAction(mainAction, conf);
		
		//view mode will be set according to the algorithm, but then adjusted to match seeObject if set
		boolean willSeeNextCycle_VM = calculateViewMode();
		boolean willSeeNextCycle_SO = false;
		
		if(nextSelf.getNumber() == 10 && DEBUG)System.out.println("VM: " +willSeeNextCycle_VM);
		
		//absolute neck angle
		double absAng = 0;
		
		if(willSeeNextCycle_VM){
			
			//create lookangles
			createLAs(nextBall);

			for(Player p : nextAll){
				if(!p.equals(nextSelf)){
					createLAs(p);
				}
			}
			// createLAs must run first, because it fills in the seeObject bounds and
			// seeObjectBehind that this step reads.
			willSeeNextCycle_SO = adjustForSeeObject();
			if(willSeeNextCycle_SO){
				// The border look angles rely on left and right, which adjustForSeeObject has just
				// set.
				createBoarderLAs();
				if(particleMode){
					absAng = scanFieldInParticleMode(viewWidth.getAngle());
				}else{
					absAng = scanField(lookAngles ,viewWidth.getAngle());
				}
				
			}
		}
		// Visual information is expected only if both the view-mode timing and the seeObject check
		// allow it.
		willSeeNextCycle = willSeeNextCycle_SO && willSeeNextCycle_VM;
		
		if(nextSelf.getNumber() == 10 && DEBUG)System.out.println("SO: " +willSeeNextCycle_SO);

		if(canTurn){
			// Particle mode may have replaced mainAction with its own turn, and that replacement
			// happens before this line. The turn passed on here is therefore the final one.
			resultSet.setTurnAction(mainAction);
		}
		
		// adjustForSeeObject may have switched this to WIDE.
		resultSet.setViewMode(viewWidth);
		resultSet.setViNextCycle(willSeeNextCycle);
		double relAng = 0;
		if(willSeeNextCycle)
			relAng = Vektor.normalize(absAng-nextSelf.getNeckAngle());
		resultSet.setTurnNeck(relAng);
		resultSet.setInitialised();
		return resultSet;
	}
	
	/**
	 * turns the body towards the seeObject, if there is one
	 * @return
	 */
	private TurnAction calculateTurnAction(){
		if(seeObject != null){
			return MovementActionFactory.turnBodyToPoint(thisSelf, seeObject.getPosition(), conf);
		}else{
			System.err.println(cycle+": "+thisSelf.getNumber()+" SHOULD NOT CALL VIEW ANALYSER WITH CAN-TURN AND NO SEEOBJECT!");
			return new TurnAction(0);
		}
	}
	
	
	
	/**
	 * sets the ViewMode of the next cycle
	 * 
	 * @return true if visual information will arrive next cycle with this view mode, false else
	 */
	private boolean calculateViewMode(){
		VIEW_ANGLE minViewWidth = VIEW_ANGLE.NARROW; //this is used to calculate minimal view-width if none is overwritten

		// After two or more cycles, the view is always WIDE.
		if(viCounter >= 2){
			viewWidth = VIEW_ANGLE.WIDE;
			return true;
		}
		else if(viCounter >= 1){
			minViewWidth = VIEW_ANGLE.NORMAL;
		}
		
		int icpTime = IcpAna.getFastestInterceptionTime()-1;
		boolean iAmFastest=false;
		for (Player p : IcpAna.getFastestTeam1PlayersToBall()) {
			if(p.getNumber() == nextSelf.getNumber() && p.isFriend())
				iAmFastest = true;
		}
		
		// A default of 99 passes both distance thresholds, so a missing interception point does
		// not prevent the wider modes.
		double icpDist = 99;
		if(IcpAna.getFastestInterceptionPoint() != null){
			icpDist = nextSelf.getDistance(IcpAna.getFastestInterceptionPoint());
		}
		double ballDist = nextSelf.getDistance(nextBall); 
		
		if(iAmFastest){
			viewWidth = VIEW_ANGLE.NARROW;
		}
		else if(icpTime >= ICP_TIME_180 && icpDist >= ICP_DIST_180 && ballDist >= BALL_DIST_180){
			viewWidth = VIEW_ANGLE.WIDE;
		} 
		else if(icpTime >= ICP_TIME_120 && icpDist >= ICP_DIST_120 && ballDist >= BALL_DIST_120){
			viewWidth = VIEW_ANGLE.NORMAL;
		}
		else {
			viewWidth = VIEW_ANGLE.NARROW;
		}
		
		// The view is never narrower than the minimum set by viCounter.
		if(minViewWidth.getAngle() > viewWidth.getAngle()){
			viewWidth = minViewWidth;
		}
		if(viewWidth.getWaitCycles()-1 <= viCounter){
			return true;
		}
		else{
			return false;
		}
	}
	
	
	/**
	 * This function corrects the left/right bounds according to the specified view width, so that the SeeObject will be seen.
	 * It also raises the score of the SeeObject.
	 * @return
	 */
	private boolean adjustForSeeObject(){
		boolean willSeeNextCycle;
		int viewWidth = this.viewWidth.getAngle();
		// The width is an int, so this is integer division; an odd width loses its half degree.
		double halfWidth = viewWidth/2;
		double leftRestrictingBoundPoss;
		double rightRestrictingBoundPoss;
		double leftRestrictingBound;
		double rightRestrictingBound;
		
		// With no seeObject restriction, the allowed range is the +-90 neck range widened by half
		// a view on each side.
		double left = 				-90 - halfWidth;
		double right = 				90 + halfWidth;
		
		if(nextSelf.getNumber() == 10 && DEBUG)getClass();
		/*CASE 0: We do not need an Object at all */
		if(seeObject == null){
			willSeeNextCycle = true;
		}
		else{
			/*CASE1: object is within POSSIBLE AREA limits   */
			if(seeObjPossLeftBound >= left && seeObjPossRightBound <= right ){
				// The allowed range is narrowed so that every view of this width inside it covers
				// the whole interval. For example, bounds [10,40] with a width of 60 give left =
				// max(-120,-20) = -20 and right = min(120,70) = 70.
				leftRestrictingBoundPoss = seeObjPossRightBound-viewWidth;
				rightRestrictingBoundPoss = seeObjPossLeftBound+viewWidth;
				left = Math.max(left, leftRestrictingBoundPoss);
				right = Math.min(right, rightRestrictingBoundPoss);
				willSeeNextCycle = true;
			}
			/*CASE2: object is within EXPECTED AREA limits   */
			else if(seeObjExpLeftBound >= left && seeObjExpRightBound <= right){
				leftRestrictingBound = seeObjExpRightBound-viewWidth;
				rightRestrictingBound = seeObjExpLeftBound+viewWidth;
				left = Math.max(left, leftRestrictingBound);
				right = Math.min(right, rightRestrictingBound);
				willSeeNextCycle = true;
			}
			/*CASE3: object is outside the bounds and mode is not wide -> switch to WIDE */
			else if(this.viewWidth != VIEW_ANGLE.WIDE){
				this.viewWidth = VIEW_ANGLE.WIDE;
				willSeeNextCycle = false;
			}
			/*CASE4: object is behind us */
			else if(seeObjectBehind){
				willSeeNextCycle = true;
			}
			
			/*CASE5: object is outside the bounds with WIDE but not behind us */
			else{
				System.err.println("Cant see seeAng with WIDE but its not behind us...");
				willSeeNextCycle = true;
			}
		}
		
		/* LAST STEP: give the seeObject a high score, so that it is preferred in the computation */
		if(seeObject != null){
			// This writes into the ViewConfig given to setViewConfig, so the raised score stays
			// there until the caller changes or resets it.
			if(seeObject instanceof Ball){
				viewConfig.setBallScore(SEE_OBJ_SCORE);
			}else{
				Player p = (Player) seeObject;
				viewConfig.setPlayerScore(p.getArrayIndex(), SEE_OBJ_SCORE);
			}
		}
		this.left = left;
		this.right = right;
		return willSeeNextCycle;
	}
	
	/**
	 * This method is called for the Ball and ALL FRIEND + ENEMY Players and creates the lookangles
	 * of the expected and of the possible area of the given object
	 */
	private void createLAs(DynamicObject o) {
		boolean ball = false;
		if(o instanceof Ball){
			ball = true;
		}
		
		double abs;
		
		boolean thisIsSeeObject = areEquivalent(seeObject, o);

		//Build-CONE
		double relAngExpected = nextSelf.getAngleRel(o, Player.RELATIVE.TO_BODY);
			
		//if the expected cone oversteps +-180 degrees, nothing to see next cycle
		abs =  Math.abs(relAngExpected);
		// An expected cone that would cross +-180 is skipped entirely. For example, 179 plus the
		// 2-degree margin gives 181. For the seeObject this also marks it as behind.
		if(abs+EXPECTED_SECURITY > 180){
			if(thisIsSeeObject){
				seeObjectBehind = true;
			}
		}else{
			LookAngle temp1 = p.freshObject();
			LookAngle temp2 = p.freshObject();
			
			//LEFT EDGE
			temp1.setAngle(relAngExpected-EXPECTED_SECURITY);
			temp1.setLeft(true);
			temp1.setOtherEdge(temp2);
			temp1.bodyAng = this.nextSelf.getBodyDir();
			temp1.setCentre(this.nextSelf.getPosition());

			//RIGHT EDGE
			temp2.setAngle(relAngExpected+EXPECTED_SECURITY);
			temp2.setLeft(false);
			temp2.setOtherEdge(temp1);
			temp2.bodyAng = this.nextSelf.getBodyDir();
			temp2.setCentre(this.nextSelf.getPosition());
			
			if(thisIsSeeObject){
				seeObjExpLeftBound =			relAngExpected-EXPECTED_SECURITY; 
				seeObjExpRightBound = 		relAngExpected+EXPECTED_SECURITY;
			}
			
			if(ball){
				temp1.setType(LA_TYPE.BALL);
				temp2.setType(LA_TYPE.BALL);
			}
			else{
				temp1.setType(LA_TYPE.PLAYER);
				temp1.setPlayer((Player)o);
				temp2.setType(LA_TYPE.PLAYER);
				temp2.setPlayer((Player)o);
			}
			addToList(temp1);
			addToList(temp2);
			
		}

		// removeCircle changes the stored entry in place, so the possible areas must be set again
		// before the next calculation.
		CircleIntersection dummyCircleInt;
		if(ball) dummyCircleInt = possAreas[arrayPosition((Ball)o)];
		else dummyCircleInt = possAreas[arrayPosition((Player)o)];
		if(!dummyCircleInt.getIntersection().isEmpty()){
			//increase the possible area by the maximum speed of the object
			dummyCircleInt.setChildsWriteEnabled(true);
			if(ball){
				dummyCircleInt.increaseSize(conf.BALL_SPEED_MAX());
			}else{
				dummyCircleInt.increaseSize(conf.PLAYER_SPEED_MAX());
			}
			if(thisIsSeeObject){
				// The copy is taken after the growth but before own-position circles are removed,
				// so particle mode later works on the full grown area.
				seeObjPossible.copy(dummyCircleInt);
			}
			//remove all circles that contain the own position
			for(int i = dummyCircleInt.getIntersection().size()  -1; i >= 0; i--){
				
				Circle c1 = dummyCircleInt.getIntersection().get(i);
				if(c1.inArea(this.nextSelf.getPosition())){
					dummyCircleInt.removeCircle(i);
				}
			}
			
			if(!dummyCircleInt.getIntersection().isEmpty()){
				// Sorting uses the body-relative angle of each circle's centre, so the first
				// circle has the smallest angle and the last has the largest. The two edges are
				// taken from these two circles.
				Collections.sort(dummyCircleInt.getIntersection(),comp);
				Circle tempC = dummyCircleInt.getIntersection().get(0);
				double toCentre = nextSelf.getAngleRel(tempC.getCenter(), Player.RELATIVE.TO_BODY);
				double hyp = nextSelf.getDistance(tempC.getCenter());
				double opp = tempC.getRadius();
		
				// This is the half-angle a circle covers as seen from the predicted self. For
				// example, a radius of 5 at a distance of 10 gives asin(0.5) = 30 degrees.
				double addAng = Math.toDegrees(Math.asin(opp/hyp));
				LookAngle temp1 = p.freshObject();
				temp1.setAngle(toCentre+addAng);
				temp1.setLeft(false);
				if(thisIsSeeObject){
					seeObjPossRightBound = toCentre+addAng;
				}
				
				int s = dummyCircleInt.getIntersection().size();
				tempC = dummyCircleInt.getIntersection().get(s-1);
				toCentre = nextSelf.getAngleRel(tempC.getCenter(), Player.RELATIVE.TO_BODY);
				hyp = nextSelf.getDistance(tempC.getCenter());
				opp = tempC.getRadius();
				double subAng = Math.toDegrees(Math.asin(opp/hyp));

				LookAngle temp2 = p.freshObject();
				
				temp2.setAngle(toCentre-subAng);
				temp2.setLeft(true);
				if(thisIsSeeObject){
					seeObjPossLeftBound = toCentre-subAng;
				}
				
				if(ball){
					temp1.setType(LA_TYPE.POSSIBLE_BALL);
					temp2.setType(LA_TYPE.POSSIBLE_BALL);
				}
				else{
					temp1.setType(LA_TYPE.POSSIBLE_PLAYER);
					temp2.setType(LA_TYPE.POSSIBLE_PLAYER);
					temp1.setPlayer((Player)o);
					temp2.setPlayer((Player)o);
				}
				
				temp1.setOtherEdge(temp2);
				temp2.setOtherEdge(temp1);
				
				temp1.setCentre(this.nextSelf.getPosition());
				temp1.bodyAng = this.nextSelf.getBodyDir();
				temp2.setCentre(this.nextSelf.getPosition());
				temp2.bodyAng = this.nextSelf.getBodyDir();
				
				addToList(temp1);
				addToList(temp2);

				//check -180 / + 180 boarder case of possible area
				if(temp2.getAngle() < -180 || temp1.getAngle() > 180){
					int leftOrRight =  temp2.getAngle() < -180 ? 1 : -1;
					LookAngle temp1Alt = p.freshObject();
					temp1Alt.copy(temp1);
					temp1Alt.setAngle(temp1.getAngle()+360*leftOrRight);
					LookAngle temp2Alt = p.freshObject();
					temp2Alt.copy(temp2);
					temp2Alt.setAngle(temp2.getAngle()+360*leftOrRight);
					temp1Alt.setOtherEdge(temp2Alt);
					temp2Alt.setOtherEdge(temp1Alt);
					addToList(temp1Alt);
					addToList(temp2Alt);
				}
 
			}else{
				if(thisIsSeeObject){
					int age;
					if(ball){
						age = ages[arrayPosition((Ball)o)];
					}else{
						age = ages[arrayPosition((Player)o)];
					}
					// Particle mode is used only for a seeObject older than 2.
					if(age > 2){
						if(DEBUG)System.err.println(this.cycle+": Set Particle-mode for "+(ball?"nextBall":((Player) o).getNumber()));
						particleMode = true;
					}else if (seeObjectBehind && canTurn){
						if(DEBUG)System.err.println("DEBUG: player is behind us and can turn...");
					}else{
						
						if(DEBUG)System.err.println(this.cycle+": Reiz2: "+(ball?"nextBall":((Player) o).getNumber()));
					}
				}
				//own position is inside the possible area of a non-seeobject: reduce its score
				else{
					if(ball)viewConfig.setBallScore(viewConfig.getBallScore()*IN_AREA_MODIFIER);
					else{
						Player p = (Player)o;
						viewConfig.setPlayerScore(p.getArrayIndex(), viewConfig.getPlayerScore(p.getArrayIndex())*IN_AREA_MODIFIER);
					}
				}
			}
		}
	}
	
	/*
	 * creates boarder lookangles corresponding to the computed left and right bounds and the body angle
	 * if no restrictions are set it is -90-viewwidth/2 and 90+viewwidth/2 rel to forward
	 */
	private void createBoarderLAs() {
		LookAngle la_left =  p.freshObject();
		la_left.setType(LA_TYPE.VIEW_BOARDER);
		la_left.setLeft(true);
		la_left.bodyAng =this.nextSelf.getBodyDir();
		la_left.setCentre(this.nextSelf.getPosition());
		LookAngle la_right =  p.freshObject();
		la_right.setType(LA_TYPE.VIEW_BOARDER);
		la_right.setLeft(false);
		la_right.bodyAng =this.nextSelf.getBodyDir();
		la_right.setCentre(this.nextSelf.getPosition());

		la_left.setAngle(left);
		la_right.setAngle(right);
		lookAngles.add(la_left);
		lookAngles.add(la_right);
	}
	
	/**
	 * For an expected pair, this returns the requested edge whichever edge is passed in. Any other
	 * look angle returns its own angle.
	 */
	private double getRemoveBoarders(LookAngle la, boolean left){
		if(la.getType() == LA_TYPE.BALL || la.getType() == LA_TYPE.PLAYER){
			//expected look angle: return the requested edge
			if(left){
				if(la.isLeftBoarder()){
					return la.getAngle();
				} else return la.getOtherEdge().getAngle();
			}
			else{
				if(!la.isLeftBoarder()){
					return la.getAngle();
				} else return la.getOtherEdge().getAngle();
			}
		}
		else return la.getAngle();
	}
	
	/**
	 * This function is used if the seeObject is expected in an interval, but its possible area is not precise enough.
	 * Random particles are placed in the possible area of the seeObject, leaving out impossible areas and points outside the field.
	 * Then the view is moved over the particles in steps of PARTICLE_STEP and every interval is scored.
	 */
	private double scanFieldInParticleMode(int viewWidth){
		// Particle mode discards the ordinary look angles. Only particles and the five seeObject
		// markers are scored.
		lookAngles.clear();
		DebugLogger.debug("scanFieldInParticleMode: "+ viewWidth);
		Circle smallest = seeObjPossible.getSmallestCircle();
		double radius = smallest.getRadius();
		
		boolean ball;
		if(seeObject instanceof Ball) ball = true; else ball = false;

		double halfWidth = viewWidth/2;
		double minLeft = -90 - halfWidth;
		double maxRight = 90 + halfWidth;
		boolean addAll = false;
		if(canTurn){
			//add the maximum possible turn angle to both sides
			double maxTurn = MovementActionFactory.getTurnFromArg(180, thisSelf, conf);
			minLeft-=maxTurn;
			maxRight+=maxTurn;
			// The predicted self is recomputed without the main action, because the turn is chosen
			// here.
			nextSelf.copy(thisSelf);
			nextSelf.extrapolate(1, conf);
			
			double seeableAng = maxRight - minLeft;
			// The sweep is capped at one full circle plus one view width. If 360 degrees or more
			// are reachable, the direction filter is skipped.
			double necessaryAng = Math.min(seeableAng,360+viewWidth);
			maxRight = minLeft + necessaryAng;
			addAll = seeableAng >=360;
		}
		boolean impossible;
		//disperse particles!
		double angToSelf;
		
	    // Rejected particles are not replaced, so fewer than MAX_PARTICLES may be added, possibly
	    // none.
	    for(int i = 0; i<MAX_PARTICLES; i++){
	    	dummyVektor.setVektor(Math.random()*radius,Math.random()*360 - 180);
	    	dummyVektor.addToThis(smallest.getCenter());
	    	if(ball)impossible = ballImpossible.inArea(dummyVektor);
	    	else impossible = playerImpossible.inArea(dummyVektor);
	    	angToSelf = nextSelf.getAngleRel(dummyVektor, Player.RELATIVE.TO_BODY);
	    	if(seeObjPossible.inArea(dummyVektor) && !impossible && (Vektor.isAngleBetween(minLeft, angToSelf, maxRight)||addAll) && field.inArea(dummyVektor))  {
	    		addParticleLA(angToSelf);
	    	}
	    }
	    
	    //we want to see the seeObject centre and its boundaries, so centre particle and error particles are added
	   double ang = nextSelf.getAngleRel(seeObject,Player.RELATIVE.TO_BODY);
	   addParticleLA(ang);
	   addParticleLA(ang+EXPECTED_SECURITY);
	   addParticleLA(ang-EXPECTED_SECURITY);
	   addParticleLA(ang+EXPECTED_SECURITY*2);
	   addParticleLA(ang-EXPECTED_SECURITY*2);
	    double left = minLeft;
	    
	    //now its a fixed size
	    double right = left + viewWidth;
		double score = 0;
		// A window must score above zero to count; otherwise bestAng stays -9999.
		double maxScore = Double.MIN_NORMAL;
		double bestAng = -9999;
		DebugLogger.debug("BEFORE left = "+left+" Right = "+right);
		// Windows step by PARTICLE_STEP from minLeft. A window whose right edge would pass
		// maxRight is not tried.
		while(right <= maxRight){
			score = 0;
			for(int i = 0; i<lookAngles.size(); i++){
				LookAngle la = lookAngles.get(i);
				if(Vektor.isAngleBetween(left, la.getAngle(), right)){
					score += scorePoint(la, left, right);
				}
			}
			if(score>maxScore){
				maxScore = score;
				bestAng = Vektor.normalize(left+halfWidth);
			}
			DebugLogger.debug("Scanning step: left:"+left+ " right:" +right +"("+Vektor.normalize(left)+","+Vektor.normalize(right)+")score:"+score);
			left = left+PARTICLE_STEP;
			right = right+PARTICLE_STEP;
		}

		DebugLogger.debug("BEST ANG : "+bestAng);
		
		if(canTurn){
			double relTurnAng;
			// The body turns towards bestAng but leaves 85 degrees for the neck. For example, 120
			// gives a turn of 35, while 60 gives max(0,-25) = 0 and no turn.
			if(bestAng > 0){
				relTurnAng = bestAng-85; //not all the way, so the neck can still turn
				relTurnAng = Math.max(0, relTurnAng);
			}
			else{
				relTurnAng = bestAng+85;
				relTurnAng = Math.min(0, relTurnAng);
			}
			DebugLogger.debug("relTurnAng = "+relTurnAng);
			double turnPower = MovementActionFactory.getTurnArg(relTurnAng, thisSelf, conf);
			mainAction = new TurnAction(turnPower);
			bestAng -= relTurnAng;
			
		}
		return bestAng;
	}

	private void addParticleLA(double ang){
		LookAngle la = p.freshObject();
	    la.setAngle(ang);
	    la.setType(LA_TYPE.PARTICLE);
		la.setCentre(this.nextSelf.getPosition());
		la.setBodyAng(this.nextSelf.getBodyDir());
		addToList(la);
	}
	
	/**
	 * Moves a view of the given width over the sorted lookangles and returns the centre of the best scored view
	 * @param lookAngles
	 * @param viewWidth
	 * @return
	 */
	private double scanField(LockableLinkedList<LookAngle> lookAngles, double viewWidth) {
		
		double halfWidth = viewWidth/2.0;
		
		double left, right, score, maxScore, bestAng, Newleft, Newright;
		int indexLeft, indexRight;
		boolean rightSnapMove, firstRun, done;
		LookAngle temp;
		
		//FIRST LOOP ELIMINATE ALL LOOKANGLES OUTSIDE THE BOUNDS
		left = this.left;
		right = this.right;
		
		// Look angles entirely outside [left,right] are dropped. A possible-area left edge whose
		// other edge reaches past left+viewWidth is kept in inPossArea, because that area spans
		// the first window.
		for(int i = lookAngles.size() -1; i >= 0; i--){
			LookAngle la = lookAngles.get(i);
			if(getRemoveBoarders(la, false) > right || getRemoveBoarders(la, true) < left){
				if(la.isPossibleArea() && la.isLeftBoarder() && la.getAngle() < left && la.getOtherEdge().getAngle() > left+viewWidth){
					inPossArea.add(la);
				}
				lookAngles.remove(i);
			}
		}

		if(lookAngles.isEmpty()) return 0;
		
		// The sweep below walks indices in sorted order, so this sort must come before it.
		Collections.sort(this.lookAngles);

		rightSnapMove = false;
		firstRun = true;
		// bestAng stays -999 if no window scores above zero.
		maxScore = Double.MIN_VALUE;
		bestAng = -999;
		score = 0;
		indexLeft = -1;
		indexRight = 0;
		// Because right starts at negative infinity, the first step always snaps the left edge to
		// the first look angle.
		left = -90;
		right = Double.NEGATIVE_INFINITY;

		while(indexRight<lookAngles.size()){
			possRight = 0;
			possLeft = 0;
			possIn = 0;
			poss = 0;
			expBall = 0;
			expPlayer = 0;

			if(rightSnapMove){
				Newleft = lookAngles.get(indexLeft).getAngle();
			}else{
				Newleft = lookAngles.get(indexLeft+1).getAngle();
			}
			Newright = lookAngles.get(indexRight).getAngle();
			
			// The window moves to whichever event is nearer: the next look angle reaching the left
			// edge or the right edge. Every window tried therefore has one edge on a look angle.
			if(Newleft - left <= Newright - right){
				left = Newleft;
				right = left + viewWidth;
				if(!rightSnapMove){
					indexLeft++;
					
					//possible area left of the view that still reaches into it
					if(indexLeft>0){
						temp = lookAngles.get(indexLeft-1);
						if(temp.isPossibleArea() && temp.getOtherEdge().getAngle() > right) inPossArea.add(temp);
					}
				}else{
					rightSnapMove = false;
				}

			}else{// MOVING THE RIGHT BOUNDARY
				right = Newright;
				left = right - viewWidth;
				if(lookAngles.get(indexLeft).getAngle() < left){	// SNAPPING LEFT BOUNDARY TO THE FIRST ANGLE > LEFT
					indexLeft++;
					
					//possible area left of the view that still reaches into it
					if(indexLeft>0){
						temp = lookAngles.get(indexLeft-1);
						if(temp.isPossibleArea() && temp.getOtherEdge().getAngle() > right) inPossArea.add(temp);
					}
					rightSnapMove = true;
				}
			}

			//remove possible areas that end within the view
			for(int i = inPossArea.size() -1; i >= 0; i--){
				temp = inPossArea.get(i);
				if(temp.getOtherEdge().getAngle() <= right){
					inPossArea.remove(i);
				}
			}

			// Scoring restarts at the left index and counts every look angle up to the right edge.
			// Possible areas that started further left are added from inPossArea.
			indexRight = indexLeft;
			score = 0;
			done = false;
			while(!done && indexRight<lookAngles.size()){
				LookAngle la = lookAngles.get(indexRight);
				if(la.getAngle() <= right){
					score += scorePoint(la,left,right);
					indexRight++;
				}else{
					done = true;
				}
			}
			for(LookAngle la : inPossArea){
				score += scorePoint(la,left,right);
			}
			
			if(score > maxScore){
				maxScore = score;
				bestAng = left + halfWidth;
			}
		}
		return bestAng;
	}
	
	private double scorePoint(LookAngle lookAngle, double min, double max){
		
		if(lookAngle.getType() == LA_TYPE.POSSIBLE_BALL || lookAngle.getType() == LA_TYPE.POSSIBLE_PLAYER){
			
			LookAngle la2 = lookAngle.getOtherEdge();
			double visibleRatio = 0;
			// The edges are checked in either order. Only the part inside [min,max] counts. For
			// example, a pair [20,100] with a window [0,60] gives (60-20)/80 = 0.5.
			if(la2.getAngle() < lookAngle.getAngle()){
				if(la2.getAngle() < min){
					double totAng = (lookAngle.getAngle() - la2.getAngle());
					visibleRatio = (lookAngle.getAngle()-min)/totAng;
					possLeft++;
				}
			}else{
				if(la2.getAngle() > max){
					if(lookAngle.getAngle() < min){// both lookangles are outside view-limits
						double totAng = la2.getAngle() - lookAngle.getAngle();
						double left = Math.max(lookAngle.getAngle(), min);
						visibleRatio = (max - left)/totAng;
						possIn++;
					}else{// right angle outside of limits
						double totAng = la2.getAngle() - lookAngle.getAngle();
						visibleRatio = (max - lookAngle.getAngle())/totAng;
						possRight++;
					}
				}else{//la2 within limits
					visibleRatio=1;
					poss++;
				}
			}
			return possibleFunction(lookAngle, visibleRatio);
		}else if(lookAngle.getType() == LA_TYPE.VIEW_BOARDER){
			//boarders do not score
			return 0;
		}else if (lookAngle.getType() == LA_TYPE.PARTICLE){
			// Particles score a flat 1, independent of ViewConfig and age.
			return 1;
		}else{
			//expected areas of ball and players score only if completely in view
			if(lookAngle.isLeftBoarder() && lookAngle.getOtherEdge().getAngle() <= max){
				if(lookAngle.getType() == LA_TYPE.BALL){
					expBall++;
				}else{
					expPlayer++;
				}
				return expectedFunction(lookAngle);
			}else{
				return 0;	
			}
		}
	}
	
	
	/**
	 * true if both are non-null and represent the same object, else false
	 * @param a
	 * @param b
	 * @return
	 */
	private boolean areEquivalent(DynamicObject a, DynamicObject b){
		// If a is not a Player, any Ball b counts as equivalent, since there is a single ball
		// slot.
		if(a != null && b != null){
			if(a instanceof Player){
				return ((Player)a).equals(b);
			}
			else if(b instanceof Ball){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Friends numbered 1-11 map to 0-10, and enemies numbered 1-11 map to 11-21.
	 */
	private int arrayPosition(Player p){
		if(p.isFriend()){
			return p.getNumber()-1;
		}else{
			return p.getNumber()+10;
		}
	}
	private int arrayPosition(Ball b){
		return 22;
	}
	
	private int arrayPosition(LookAngle la){
		if(la.getType() == LA_TYPE.BALL || la.getType() == LA_TYPE.POSSIBLE_BALL){
			return 22;
		}else{ // Player
			if(la.getIsFriend()){
				return la.getPlayerNumber()-1;
			}else{
				return la.getPlayerNumber()+10;
			}
		}
	}
	
	private void addToList(LookAngle a){
		lookAngles.add(a);
	}
	
	/**
	 * Exponents 1-3 are multiplied out; any other exponent goes to Math.pow.
	 */
	private static double pow(double a, double b){
		if(b == 1){
			return a;
		}else if(b == 2){
			return a * a;
		}else if(b == 3){
			return a * a * a;
		}else{
			return Math.pow(a, b);
		}
	}
	
	/**
	 * Metric to calculate the score of a possible area
	 * @param la
	 * @param visibleRatio
	 * @return
	 */
	private double possibleFunction(LookAngle la, double visibleRatio){
		// The score is config score times visible ratio times 0.4 times (age+1)^ageFactor. For
		// example, a ball at 400 with ratio 0.5, age 2 and factor 1 gives 400*0.5*0.4*3 = 240.
		return viewConfig.getScore(la.getArrayIndex())*visibleRatio*(Possible_Percentage)*pow((ages[la.getArrayIndex()]+1),viewConfig.getAgeFactor());
	}
	
	private double expectedFunction(LookAngle la){
		double score = viewConfig.getScore( la.getArrayIndex() );
		// For example, a ball at 400 with age 2 and factor 1 gives 400*0.6*3 = 720.
		return score*Expected_Percentage*pow((ages[la.getArrayIndex()]+1),viewConfig.getAgeFactor());
	}


	/**
	 * for Renderer access
	 * @return
	 */
	public LockableLinkedList<LookAngle> getLookAngles() {
		return lookAngles;
	}

	
	
	
}
