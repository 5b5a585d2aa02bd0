package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Bounds;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.Vektor.VektorType;
import de.beltatra.robocup.math.graph.voronoi.BoundedVoronoiVertices;
import de.beltatra.robocup.math.graph.voronoi.HalfEdgeVertex;
import de.beltatra.robocup.worldmodel.BallModel.BALL_MEMO;
import de.beltatra.robocup.worldmodel.FieldModel.FLAG_MEMO;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel.PLAYERLIST_MEMO;
import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldmodel.TeamModel.TEAM_MEMO;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Player.RELATIVE;
import de.beltatra.robocup.worldobjects.Team.ROLE;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Each think step derives a target from the ball and this player's role, then overrides it in
 * order: offside, midfielder step-back, fixed defender spots, voronoi vertex, goal kick moves,
 * field clamp, fixed inner defender spots. Later steps win, so reordering them changes the result.
 */
public class OffensiveMoveBehaviour extends AbstractBehaviour{

	public static enum SPEED {SLOW, MEDIUM, FAST};
	
	private static final double BREAK_CLEAR_DISTANCE_MAX = 6;			//Players have to be <= 6 to have a triangle break attempt
	private static final double STAMINA_SAVING_DISTANCE_TO_BALL = 30;   // If we are farther than that from the ball we will move slowly
	private static final double BREAK_CLEAR_ANGLE_MAX = 32;				//Max angle between an opponent and the line to the ball for the opponent to block us
	private static final double FIRST_PLAYER_BEHIND_OFFSIDE_BORDER_DISTANCE  = 4;
	
	private static final double RUN_TO_VERTEX_THRESHOLD = 5.0;
	private static final double MOVE_TO_TARGET_THRESHOLD = 2.0;
	
	//ball x-lines between which the position tables below are blended
	private static final double OWN_HALF = -20; 
	private static final double MID_FIELD = -10;
	private static final double OTHER_HALF = 10;
	
	/**
	 * Indexed by the 0 to 10 result of getPlayerNumberByRole; slot 0 is never read because index 0
	 * makes thinkStep return early.
	 */
	private final Vektor [] ownHalfPositions = Vektor.getDummyInstances(11); // no position for goalie
	private final Vektor [] midFieldPositions = Vektor.getDummyInstances(11); // no position for goalie
	private final Vektor [] otherHalfPositions = Vektor.getDummyInstances(11); // no position for goalie
	
	private static final long serialVersionUID = -4861251889261428965L;
	/**
	 * Null until calculateVoronoiVertices runs, so nearestVoronoiVertexToPlayer must only be
	 * called after it.
	 */
	LinkedList<HalfEdgeVertex<Vektor>> voronoiVertices; 
	
	
	private Player me;
	private ROLE role;
	private Ball ball;
	private Player lastKicker;
	
	//calculated at the start of thinking: a teammate other than us that can kick the ball
	private Player ballOwner; 
	
	private double successBenefit;

	private SPEED speed;

	private double successProbability;

	/**
	 * hardcoded position offsets relative to the ball, indexed by role number
	 */
	public OffensiveMoveBehaviour() {
		this.ownHalfPositions[0] = new Vektor(VektorType.XY, -50.0,  0.0);
		this.ownHalfPositions[1] = new Vektor(VektorType.XY,  -5.0, -20.0);
		this.ownHalfPositions[2] = new Vektor(VektorType.XY, -15.0,  -10.0);
		this.ownHalfPositions[3] = new Vektor(VektorType.XY, -15.0,  10.0);
		this.ownHalfPositions[4] = new Vektor(VektorType.XY,  -5.0,  20.0);
		this.ownHalfPositions[5] = new Vektor(VektorType.XY,  10.0, -15.0);
		this.ownHalfPositions[6] = new Vektor(VektorType.XY,   0.0, -10.0);
		this.ownHalfPositions[7] = new Vektor(VektorType.XY,   0.0,  10.0);
		this.ownHalfPositions[8] = new Vektor(VektorType.XY,  10.0,  15.0);
		this.ownHalfPositions[9] = new Vektor(VektorType.XY,  15.0, -10.0);
		this.ownHalfPositions[10] = new Vektor(VektorType.XY,  15.0,  10.0);
		
		this.midFieldPositions[0] = new Vektor(VektorType.XY, -50.0,  0.0);
		this.midFieldPositions[1] = new Vektor(VektorType.XY, -15.0, -25.0);
		this.midFieldPositions[2] = new Vektor(VektorType.XY, -20.0,  -10.0);
		this.midFieldPositions[3] = new Vektor(VektorType.XY, -20.0,  10.0);
		this.midFieldPositions[4] = new Vektor(VektorType.XY, -15.0,  25.0);
		this.midFieldPositions[5] = new Vektor(VektorType.XY,  10.0, -25.0);
		this.midFieldPositions[6] = new Vektor(VektorType.XY,   0.0, -10.0);
		this.midFieldPositions[7] = new Vektor(VektorType.XY,   0.0,  10.0);
		this.midFieldPositions[8] = new Vektor(VektorType.XY,  10.0,  25.0);
		this.midFieldPositions[9] = new Vektor(VektorType.XY,  25.0, -10.0);
		this.midFieldPositions[10]= new Vektor(VektorType.XY,  25.0,  10.0);
		
		this.otherHalfPositions[0] = new Vektor(VektorType.XY, -50.0,  0.0);
		this.otherHalfPositions[1] = new Vektor(VektorType.XY, -15.0, -20.0);
		this.otherHalfPositions[2] = new Vektor(VektorType.XY, -20.0,  -10.0);
		this.otherHalfPositions[3] = new Vektor(VektorType.XY, -20.0,  10.0);
		this.otherHalfPositions[4] = new Vektor(VektorType.XY, -15.0,  20.0);
		this.otherHalfPositions[5] = new Vektor(VektorType.XY,  10.0, -25.0);
		this.otherHalfPositions[6] = new Vektor(VektorType.XY,   5.0, -10.0);
		this.otherHalfPositions[7] = new Vektor(VektorType.XY,   5.0,  10.0);
		this.otherHalfPositions[8] = new Vektor(VektorType.XY,  10.0,  25.0);
		this.otherHalfPositions[9] = new Vektor(VektorType.XY,  20.0, -10.0);
		this.otherHalfPositions[10] = new Vektor(VektorType.XY,  20.0,  10.0);
	}
	
	/**
	 * finds a teammate other than us that is able to kick the ball
	 */
	private void calculateCurrentBallOwner() {
		// Reset first so an owner from an earlier cycle is not kept.
		this.ballOwner = null;
		List<Player> teammates = getWorld().getPlayerListRef(PLAYERLIST_MEMO.TEAMMATES);
		for (Player teammate:teammates){
			if (teammate.canKick(ball, getWorld().getConfig())) {
				this.ballOwner = teammate;
				break;
			}
		}
		// Only the first teammate able to kick is kept; if that is us, no owner is recorded.
		if ((this.ballOwner != null) && (this.ballOwner.equals(me))) {
			this.ballOwner = null;
		}
	}
	
	/**
	 * calculates the voronoi vertices of the opponents' positions into the attribute
	 */
	private void calculateVoronoiVertices() {

			final BoundedVoronoiVertices diagram = new BoundedVoronoiVertices(new Bounds(-52.5, 52.5, -34, 34));
	
			List<Player> opponents = getWorld().getPlayerListRef(PLAYERLIST_MEMO.OPPONENTS);
	
			LinkedList<Vektor> voronoiPositions = new LinkedList<Vektor>();
	
			//We calculate all opponents positions add them to the calculation
			for (Player p : opponents) {
				voronoiPositions.add(p.getPosition().cloned());
			}
			
			// posts of the opponents' goal
			Vektor h1 = new Vektor(VektorType.XY, 52.5, 7.01);
			Vektor h2 = new Vektor(VektorType.XY, 52.5, -7.01);
			// With both posts added the diagram always has at least two sites, even when no
			// opponents are seen.
			voronoiPositions.add(h1);
			voronoiPositions.add(h2);
	
			
			diagram.calculate(voronoiPositions);
			this.voronoiVertices = diagram.getSource().getDiagram().getVertices();

}
	
	/**
	 * The result depends only on the role read in init(), not on p. Roles not listed, such as the
	 * goalkeeper, give 0.
	 */
	public int getPlayerNumberByRole(Player p) {
		int index = 0;
		switch (this.role) {
		case LEFT_DEFENDER: index = 1; break;
		case IN_LEFT_DEFENDER: index = 2; break;
		case IN_RIGHT_DEFENDER: index = 3; break;
		case RIGHT_DEFENDER: index = 4; break;
		case LEFT_OFF_MIDFIELD: index = 5; break;
		case IN_LEFT_DEF_MIDFIELD: index = 6; break;
		case IN_RIGHT_DEF_MIDFIELD: index = 7; break;
		case RIGHT_OFF_MIDFIELD: index = 8; break;
		case IN_LEFT_ATTACKER: index = 9; break;
		case IN_RIGHT_ATTACKER: index = 10; break;
		default: break; // do not return a role for goalkeeper
		}
		return index;
	}
	
	@Override
	public void init() {
		// thinkStep and the helpers use these references, so init() must run before the first
		// think step.
		this.me = getWorld().getPlayerRef(PLAYER_MEMO.SELF);
		this.role = getWorld().getRoleOfPlayer(this.me);
		this.ball = getWorld().getBallRef(BALL_MEMO.CURRENT);
		this.lastKicker = getWorld().getPlayerRef(PLAYER_MEMO.LAST_KICKER);
}
	
	/**
	 * Helper method to calculate next move to point Vektor as Move Action with speed.
	 * Turns first if the point is not in front of the body; otherwise uses the reach action if allowed
	 * and falls back to a plain move action.
	 * @param p
	 * @param speed
	 * @param moveWithoutAnalyzer
	 * @return Action
	 */
	private Action moveToPos(Vektor p, SPEED speed, boolean moveWithoutAnalyzer) {
    	int dashPower = 0;
		
		//First we turn if necessary
		if (Math.abs(me.getAngleRel(p, RELATIVE.TO_BODY)) < 90) {
			// Dashes only when the point lies within 90 degrees either side of the body direction;
			// otherwise this cycle only turns.
			if (speed == SPEED.SLOW) {
				dashPower = 30;
			} else if (speed == SPEED.MEDIUM) {
				dashPower = 50;
			} else {
				dashPower = 100;
			}
			// Then use the reach action, if allowed
			Action result = null;
			if (!moveWithoutAnalyzer) {
				result = getReachAction(p);
			}
			
			// Otherwise fall back to a plain move action
			if (result == null) {
				result =  MovementActionFactory.moveToPos(p, getWorld().getReachabilityAnalyserRef(PLAYER_MEMO.SELF));
			}
			// The speed reaches dash actions only; any other action keeps its own parameters.
			if (result instanceof DashAction){
				DashAction da =  (DashAction) result;
				da.setPower(dashPower);
			}
			return result;
		} else {
			return MovementActionFactory.turnBodyToPoint(me, p, getWorld().getConfig());
		}
	}
	
	/**
	 * Returns the voronoi vertex within 15 of the player, without a teammate near it, whose direction is closest
	 * to a right angle to the line towards the ball; null if none fits
	 * @return Vektor
	 */
	private Vektor nearestVoronoiVertexToPlayer(){
		
		Vektor result = null;
		
		Player me = getWorld().getPlayerRef(PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BALL_MEMO.CURRENT);
		
		Vektor vectorMeToBall = me.getPosition().getVektorTo(ball.getPosition());
		Vektor vectorMeToVoronoiVertex = null;
		
		
		double vertexAngleToLineBetweenMeAndBall =0.0;
		double vertexAngleToLineBetweenMeAndBallResult = 0.0;
	
		Iterator voronoiIterator = voronoiVertices.iterator();
		while(voronoiIterator.hasNext()){
			Vektor particularVertex = ((HalfEdgeVertex<Vektor>)voronoiIterator.next());
			
			//if running toward that point would put us offside immediately - skip it
			if (positionIsOffside(particularVertex) != -1) {
				continue;
			}
			
			List<Player> teammates = getWorld().getPlayerListRef(PLAYERLIST_MEMO.TEAMMATES);
			 
			//If a teammate is near vertex, we do not run to it -> this distributes the team across the voronoi vertices
			boolean teammatesNearVertex = false;
			for (Player teammate : teammates) {
				// Any teammate within 5 of the vertex rules it out.
				if (teammate.getDistance(particularVertex) <= RUN_TO_VERTEX_THRESHOLD) {
					teammatesNearVertex = true;
					break;
				}
			}
			
			
			vectorMeToVoronoiVertex = me.getPosition().getVektorTo(particularVertex);
			vertexAngleToLineBetweenMeAndBall = Math.abs(vectorMeToBall.getAngleBetween(vectorMeToVoronoiVertex));
				
			if (me.getDistance(particularVertex) < 15 && !teammatesNearVertex){
				
				// Prefers the vertex whose direction is closest to 90 degrees off the line to the
				// ball; the result==null test lets the first candidate win regardless of the start
				// value. E.g. vertices at 80 and 120 degrees: 80 wins (10 off versus 30). Offside
				// vertices, where positionIsOffside is not -1, never get here.
				if (Math.abs(90- vertexAngleToLineBetweenMeAndBall) < Math.abs(90- vertexAngleToLineBetweenMeAndBallResult) || result==null){
					vertexAngleToLineBetweenMeAndBallResult = vertexAngleToLineBetweenMeAndBall;
					result = particularVertex;
					
				}
			}
		}
		
		return result;
	}
	
	/***
	 * Checks if the player is free to receive a pass by an attempt of "triangle breaking"
	 * @return boolean (true, if no nearby opponent closer to the ball blocks the line to the ball; false otherwise)
	 */
	private boolean playerIsFree() {
		boolean result = true;
		
		Player me = getWorld().getPlayerRef(PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BALL_MEMO.CURRENT);
		List<Player> opponents = getWorld().getPlayerListRef(PLAYERLIST_MEMO.OPPONENTS);
		
		double meDistanceToBall = me.getDistance(ball.getPosition());

		for (Player opponent:opponents){
			// An opponent blocks only if it is within 6 of us, nearer the ball than we are and
			// less than 32 degrees off our line to the ball; e.g. one 4 away at 20 degrees blocks,
			// the same one at 40 degrees does not.
			if (me.getDistance(opponent.getPosition()) <= BREAK_CLEAR_DISTANCE_MAX
					&& opponent.getDistance(ball.getPosition()) < meDistanceToBall) { 
				
				Vektor vectorMeToBall = me.getPosition().getVektorTo(ball.getPosition());
				Vektor vectorMeToOpponent = me.getPosition().getVektorTo(opponent.getPosition());
				
				double opponentAngleToLineBetweenMeAndBall = Math.abs(vectorMeToBall.getAngleBetween(vectorMeToOpponent));
				
				if (opponentAngleToLineBetweenMeAndBall < BREAK_CLEAR_ANGLE_MAX){
					result = false;
				}
			}
		}
		
		return result;
	}
	/***
	 *  Returns the offside line (X-coordinate) if the position would be offside;
	 *  otherwise returns -1.
	 *  The line is the second last opponent's x if the last kicker is behind it, otherwise the ball's x.
	 *
	 *  @param position point to check
	 *  @return float -1 if onside, otherwise the offside line
	 */
	private float positionIsOffside(Vektor position){
		float result = -1;
		
		//only positions in the opponents' half can be offside
		if (position.getX() >= 0) {
			List<Player> opponents = getWorld().getPlayerListRef(PLAYERLIST_MEMO.OPPONENTS);
			int opponentsInFrontOfMe = 0;
			float[] opponentXPositions = new float[opponents.size()];
			int i = 0;
			for (Player opponent : opponents) {
				opponentXPositions[i] = (float) opponent.getPosition().getX();
				i++;
				if (position.getX() < opponent.getPosition().getX() ) {
					opponentsInFrontOfMe++;
				}
			}
			Arrays.sort(opponentXPositions); // in ascending order
			if (opponentXPositions.length >= 2 && opponentsInFrontOfMe < 2) { // at least two opponents and fewer than two of them in front of the position
				// Fewer than two opponents seen means never offside. E.g. opponent x values 10,
				// 30, 48 and a position at 35: one opponent is ahead, so the line candidate is 30.
				float offsideXBorder = opponentXPositions[opponentXPositions.length - 2];
				// A null last kicker, or one at or past the second-last opponent, makes the ball's
				// x the line.
				if (this.lastKicker != null && this.lastKicker.getPosition().getX() < offsideXBorder){
					result = opponentXPositions[opponentXPositions.length - 2]; // second last opponent is the offside line
				} else {
					result = (float) this.ball.getPosition().getX(); // otherwise the ball is the offside line
				}
				
			}
		}
		return result;
	}

	@Override
	public double successBenefit() {
		// Within 6 of a teammate that can kick, 1.1 replaces the values set in thinkStep (0.5 and
		// 0.8). ballOwner is as of the last think step.
		if (ballOwner != null && me.getDistance(ballOwner.getPosition()) < 6.0) {
			return 1.1f;
		}
		return successBenefit;
	}

	@Override
	public double successProbability() {
		if (ballOwner != null && me.getDistance(ballOwner.getPosition()) < 6.0) {
			return 1.1f;
		}
		return successProbability;
	}

	/**
	 * Positions the player relative to the ball according to its role, keeps it onside,
	 * moves to a free voronoi vertex if an opponent blocks the line to the ball and handles
	 * own goal kicks specially.
	 */
	@Override
	protected boolean thinkStep() {
		calculateCurrentBallOwner();
		
		//When we have ball and play on, we do not move
		if (me.canKick(ball, getWorld().getConfig()) && getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.PLAY_ON)	{
			// Benefit 0 and the main action is left as it was.
			successBenefit = 0;
			return false;
		}
		
		int index = getPlayerNumberByRole(me);
		
		//Goalkeeper has no offensive position, so we do not move
		if (index == 0) {
			return false;
		}
		
		successBenefit = 0.5;
		
		successProbability = 0.8;
	
		
		boolean moveWithoutAnalyzer = false;
		
		//The target is the ball position (with halved y) plus the role's offset, blended by the ball's x
		
		Vektor target = getWorld().getBallRef(BALL_MEMO.CURRENT).getPosition().cloned();
		// The ball's y is halved before the offset is added; e.g. ball y 20 gives a base y of 10.
		target.setY(target.getY() / 2);
		
		if (target.getX() <= OWN_HALF) {
			target.addToThis(this.ownHalfPositions[index]);
		} else if (OWN_HALF < target.getX() && target.getX() < MID_FIELD) {
			// E.g. ball x -15: ratio (-15+20)/10 = 0.5, halfway between the own-half and midfield
			// offsets.
			double ratio = Math.abs(target.getX() - OWN_HALF)  / Math.abs(MID_FIELD - OWN_HALF);
			Vektor delta = this.ownHalfPositions[index].getVektorBetween(this.midFieldPositions[index], ratio);
			target.addToThis(delta);
		} else {
			// E.g. ball x 0: ratio (0+10)/20 = 0.5. For ball x above 10 the ratio exceeds 1; x 30
			// gives 2.0.
			double ratio = Math.abs(target.getX() - MID_FIELD)  / Math.abs(OTHER_HALF - MID_FIELD);
			Vektor delta = this.midFieldPositions[index].getVektorBetween(this.otherHalfPositions[index], ratio);
			target.addToThis(delta);		
		}
		
		
		// we are offside -> move behind the offside line
		float nextOnsideX = positionIsOffside(me.getPosition());
		// Checks our current position, not the target; only x is replaced, e.g. a line at 30 gives
		// target x 26.
		if (nextOnsideX != -1) {
			target.setX(nextOnsideX - FIRST_PLAYER_BEHIND_OFFSIDE_BORDER_DISTANCE);
			moveWithoutAnalyzer = true; // skip the reachability analyser
		}	
		// Now also check if we have to move backwards, because our attacker is offside or close to the offside line
		Flag otherGoal = getWorld().getFlagRef(FLAG_MEMO.GOAL_OTHER);
		// Offside line at the opponents' goal flag, used to see whether an attacker stands up to 4
		// behind it.
		float offsideBorder = positionIsOffside(otherGoal.getPosition());
		// Only the two inner defensive midfielders react, each to the attacker on its side, by
		// targeting 10 behind that attacker's x.
		if (index == 6) { // we are inner left midfielder, check the left attacker
			Player leftAttacker = getWorld().getPlayerByRole(ROLE.IN_LEFT_ATTACKER, TEAM_MEMO.OWN);
			if (positionIsOffside(leftAttacker.getPosition()) != -1 // left attacker will be offside
				||	(leftAttacker.getPosition().getX() < offsideBorder && 
					 leftAttacker.getPosition().getX() > offsideBorder - 4)) { // close behind the offside line
				target.setX(leftAttacker.getPosition().getX() - 10); // we move back
			}
		} else if (index == 7) { // we are inner right midfielder, check the right attacker
			Player rightAttacker = getWorld().getPlayerByRole(ROLE.IN_RIGHT_ATTACKER, TEAM_MEMO.OWN);
			if (positionIsOffside(rightAttacker.getPosition()) != -1 // right attacker will be offside
					||	(rightAttacker.getPosition().getX() < offsideBorder && 
						 rightAttacker.getPosition().getX() > offsideBorder - 4)) { // close behind the offside line
					target.setX(rightAttacker.getPosition().getX() - 10); // we move back
			}	
		}


		//When the ball is in the opponents' half, the defenders take fixed positions
		if (ball.getPosition().getX() >= 10) {
			// Overrides every earlier target for indexes 1 to 4; other roles keep theirs.
			switch (index) {
				case 1 : target =  new Vektor(VektorType.XY,  0.0, -20.0); break; //Defender
				case 2 : target =  new Vektor(VektorType.XY, -5.0, -10.0); break; //In Left Defender
				case 3 : target =  new Vektor(VektorType.XY, -5.0,  10.0); break; //In Right Defender
				case 4 : target =  new Vektor(VektorType.XY,  0.0, 20.0); break;	//Defender
			}
		}
		
		
		
		//If an opponent blocks our line to the ball move to a nearby voronoi vertex
		if (!this.playerIsFree()) {
			// A found vertex replaces the target entirely, including any offside correction above.
			this.calculateVoronoiVertices(); // we need to calculate voronoi vertices from the players to achieve such moves
			Vektor newPlayerPosition = this.nearestVoronoiVertexToPlayer();
			if (newPlayerPosition != null){
				target = newPlayerPosition;
			}
		}
		
		// On own goal kicks, players in front of our goal move out: midfielders to the side, others forward
		
		if ((getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.GOALIE_FREE_KICK_OWN ||
			getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.GOAL_KICK_OWN) && 
			me.getPosition().getX() <= -35 && me.getPosition().getY() >= -21 && me.getPosition().getY() <= 21) {
			
			// Reached only while we stand at x <= -35 with y between -21 and 21.
			if (index >=5 && index <= 8) { // midfielders
				if (me.getPosition().getY() >= 0) {
					target.setY(22);
				} else {
					target.setY(-22);
				}
			} else {
				target.setX(-36);
			}
		}
		
		// Runs after the goal kick moves but before the fixed inner defender spots below, which
		// are not checked.
		if (target.getX() < -47.5 || target.getX() > 47.5 || target.getY() > 34 || target.getY() < -34) {
			target = FieldMarks.CENTER.cloned(); // target outside the field, fall back to the centre
		}
		
		//On own goal kicks the inner defenders take fixed positions
		if (getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.GOAL_KICK_OWN ||
			getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.GOALIE_FREE_KICK_OWN) {
				if (index == 2) target = new Vektor(VektorType.XY, -30, -9);
				if (index == 3) target = new Vektor(VektorType.XY, -30, 9);
		}



		
		// Now move to the position we just calculated
		if (me.getDistance(target) < MOVE_TO_TARGET_THRESHOLD) {
			// Within 2 of the target we only turn to face the ball.
			this.mainAction = MovementActionFactory.turnBodyToPoint(me, getWorld().getBallRef(BALL_MEMO.CURRENT).getPosition(), getWorld().getConfig());
		} else {
			if (me.getDistance(ball.getPosition()) > STAMINA_SAVING_DISTANCE_TO_BALL) {
				// far from the ball: move slowly, unless we have to run far back with enough stamina
				speed = SPEED.SLOW;
				// FAST needs a target more than 20 behind us in x and stamina above 3500 (half of
				// 7000). E.g. our x 10, target x -15: 25 back.
				if (Math.abs(me.getPosition().getX() - target.getX()) > 20 && target.getX() < me.getPosition().getX() && me.getStamina() / 7000d > 0.5) {
					speed = SPEED.FAST;
				}
				mainAction = moveToPos(target, speed, moveWithoutAnalyzer);
			} else {
				// near the ball: move at medium speed, unless we have to run far back with enough stamina
				speed = SPEED.MEDIUM;
				if (Math.abs(me.getPosition().getX() - target.getX()) > 20 && target.getX() < me.getPosition().getX() && me.getStamina() / 7000d > 0.5) {
					speed = SPEED.FAST;
				}
				mainAction = moveToPos(target, speed, moveWithoutAnalyzer);
			}
			
		}
		
		// Never ends the thinking; the behaviour keeps running.
		return false;
	}

}
