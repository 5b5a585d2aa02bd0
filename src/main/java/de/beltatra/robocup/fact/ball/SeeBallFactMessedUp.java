/*
 * Keeps the world model's CURRENT ball estimate up to date each cycle through three entry points.
 * The body-sense update advances the ball one cycle, or predicts it after the player's own kick,
 * tackle or catch, unless the play mode fixes the ball, another player can kick it, or the
 * estimate is older than EXTRAPOLATE_MAX_AGE. The visual update writes the seen position, takes or
 * infers a velocity and publishes RAW_SEEN, CURRENT and LAST_SEEN; when the ball is missing, it
 * pushes the estimate just outside what the player could see. updateFinal then reads the seen_ball
 * and seen_speed flags set by the visual update to extrapolate or decay what was not observed, and
 * clears them, so within a cycle it has to run after the visual update.
 */
package de.beltatra.robocup.fact.ball;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.SeenDynamicObjects;
import de.beltatra.robocup.info.BallInfo;
import de.beltatra.robocup.info.Info.INFO_TYPE;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.particle.DynamicObjectInfoDetails;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldmodel.ActionModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * aktualisiert das Modell der Spielballs
 * 
 * es müssen mindestens Visual, SenseBody und Think vorhanden sein
 */
public class SeeBallFactMessedUp extends AbstractFact {

	/**
	 * These dummy balls are registered with the world by initFact as the initial CURRENT and
	 * LAST_SEEN balls; after that, every update works on the references fetched from the world.
	 */
	private final Ball ball = Ball.getDummyInstance();
	private final Ball lastBall = Ball.getDummyInstance();

	private Vektor ballspeed = new Vektor();
	/**
	 * seen_ball is set by the visual update when the ball was seen, and seen_speed when a velocity
	 * was measured or inferred; updateFinal reads both, copies them into the last_seen_ fields and
	 * clears them for the next cycle.
	 */
	private boolean seen_ball = false;
	private boolean last_seen_ball = false;
	private boolean seen_speed = false;
	private boolean last_seen_speed = false;

	/**
	 * Counts consecutive updateFinal calls without a sighting; a sighting resets it to 0.
	 */
	private int ball_not_seen = 0;
	

	/**
	 * Strict upper bound on the distance between an estimate and a fixed ball position for
	 * ballHasFixedPos to return that position.
	 */
	private static final double DISPLACEMENT_THRESHOLD = 5.0;
	/**
	 * The body-sense update leaves a ball alone once its age exceeds this; for example, an age of
	 * 6 returns early.
	 */
	private static final int EXTRAPOLATE_MAX_AGE = 5;
	/**
	 * Velocity is inferred from the position change only while the player is closer to the ball
	 * than this.
	 */
	private static final double MAX_INFER_SPEED_DIST = 20.0;
	/**
	 * Sets of fixed ball positions
	 */
	private EnumMap<PLAY_MODE, Set<Vektor>> ballFixedPositionMap = new EnumMap<PLAY_MODE, Set<Vektor>>(PLAY_MODE.class);
	
	/**
	 * Map of modes in which the ball lies still.
	 */
	private EnumMap<PLAY_MODE, Boolean> ballStillMap = new EnumMap<PLAY_MODE, Boolean>(PLAY_MODE.class);
	
	/**
	 * Map of modes which simply freeze the ball (no velocity).
	 */
	private EnumMap<PLAY_MODE, Boolean> ballNoVelMap = new EnumMap<PLAY_MODE, Boolean>(PLAY_MODE.class);
	
	/**
	 * Scratch vector shared by the visual update; each use first fills it with getVektorTo, and
	 * the branches for an unseen ball reset it afterwards.
	 */
	private final Vektor dummy = new Vektor();
	private final Ball dummyBall = Ball.getDummyInstance();
	
	/**
	 * Flag used for ball-player collision handling. If a ball-player collision has occurred,
	 * then the infer-ball-velocity process must not be started.
	 */
	private boolean collisionFlag = false;
	
	/**
	 * The estimated maximum noise for the ball position, indexed by ball age - 1.
	 */
	private double[] maxNoise = {
			0.14845427693457539,	0.36848620928465897,	0.613745934635412,		0.8794641588858888,		1.159120157811358,	
			1.4423810692831587,		1.733140419589569,		2.022906525585704,		2.3193248143919165,		2.600527857775839,
			2.8846032034636626,		3.1609106220141436,		3.4267575323883563,		3.6964199545064913,		3.949885599170455,
			4.197115452062309,		4.429419039761466,		4.667507300642339,		4.884714377326697,		5.100508142286028	    
	};
	
	/**
	 * Konstruktor
	 */
	public SeeBallFactMessedUp(WorldModel world) {
		super(world);
	}

	/**
	 * Extrapolates the CURRENT ball by one cycle from body-sense data. The early returns leave the
	 * estimate untouched in still-ball play modes, when another player can kick the ball, or when
	 * the estimate is too old.
	 */
	@Override
	public void update(SenseBodyInfo info) {
		// The flag is stored before any early return, so the visual update of the same cycle skips
		// velocity inference after a collision.
		collisionFlag = info.isBallCollide();
		PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
		if (isBallStill(mode)) {
			return;
		}
		
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);

		Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
		if (ballIsKickable()) {
			return;
		}

		if (ball.getAge(time) > EXTRAPOLATE_MAX_AGE) {
			return;
		}

		// wenn letzter Action = kick, tackle, catch_ball
		// dann predictAfterAction
		boolean predict = false;
		Action last_action = getWorld().getActionRef(
				ActionModel.ACTION_MEMO.LAST);
		if (last_action != null) {
			switch (last_action.getType()) {
			case KICK:
			case TACKLE:
			case CATCH_BALL:
				predict = true;
				Player last_self = getWorld().getPlayerRef(
						PlayerModel.PLAYER_MEMO.LAST_SELF);
				// After the prediction the method returns, so the plain extrapolation below never
				// runs on top of it.
				ball.setWriteEnabled(true);
				ball.predictThisAfterAction(last_self, last_action,
						getWorld().getConfig());
				break;
			}
		}

		if (predict) {
			return;
		}

		ball.setWriteEnabled(true);
		// sonst extrapolate(1)
		ball.extrapolate(1, getWorld().getConfig());

		if (info.isBallCollide()) { // bei Kollision mit einem Spieler
			// On a collision the extrapolated velocity is reversed and cut to a tenth; for
			// example, (1.0, 0.5) becomes (-0.1, -0.05).
			ball.getSpeed().multThis(-0.10d);
		}

		// auch hier lastSeenCycle setzen
		if (ball.getSpeedAge(time) == 1) {
			// When the speed is one cycle old, the last-seen cycle is also moved to the current
			// cycle.
			ball.setLastSeenCycle(time.getIndex());
		}

		getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
	}

	/**
	 * Works on the world's CURRENT ball in two passes. The first runs only on a sighting: it
	 * computes the position from the seen details and self, sets a measured velocity or one
	 * derived from a jump larger than the expected noise, and publishes RAW_SEEN. The second sets
	 * the sighting flags and cycle stamps, may infer a velocity, and publishes CURRENT and
	 * LAST_SEEN; if the ball is unseen, it moves the estimate out of the player's visible area.
	 */
	@Override
	public void update(VisualInfo info) {
		DynamicObjectInfoDetails ballInfo = ((SeenDynamicObjects) getWorld().getObjectRef(
				ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS)).getBallDetails();
		
		if (ballInfo != null) {
			Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
			
			//Set position.
			Vektor position = ballInfo.getPosition(getWorld().getConfig(), self);
			Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
			ball.setWriteEnabled(true);
			
			// A measured velocity is turned into absolute coordinates by calculateVelocity, using
			// a fresh vector, and then copied into the ball.
			if (info.getBall().hasSpeed()) {
				final Vektor result = new Vektor();
				calculateVelocity(self, info.getBall(), result);
				ball.getSpeed().copy(result);
			} else {
				int age = ball.getAge(getWorld().getTimeRef(TimeModel.TIME.CURRENT));
				// Without a measured velocity, a jump beyond the noise bound for the estimate's
				// age counts as motion and the whole displacement becomes the speed. For example,
				// at age 2 the bound is 0.368; a move from (0,0) to (0.3,0.3) covers 0.424, so the
				// speed becomes (0.3,0.3). Ages outside 1 to 19 skip this check, so only maxNoise
				// entries 0 to 18 are read.
				if (age > 0 && age < 20) {
					if (ball.getPosition().getDistance(position) > maxNoise[age - 1]) {
						ball.setSpeed(ball.getPosition().getVektorTo(position));
					}
				}
			}
			// The position is overwritten only after the velocity step, because the noise check
			// compares against the old position.
			ball.getPosition().copy(position);
			getWorld().setBall(BallModel.BALL_MEMO.RAW_SEEN, ball, INFO_TYPE.VISUAL_SEEN);
		}
		
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		
		// The second pass fetches CURRENT again; after a sighting it already holds the seen
		// position from the first pass.
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		
		if (ballInfo != null) {
			seen_ball = true;
			if (!ballInfo.hasSpeed() && !collisionFlag) {
				// infer a ball velocity based upon last position change.
				Ball lastBall = getWorld().getBallRef(BallModel.BALL_MEMO.LAST_SEEN);
				int age = getWorld().getAge(BallModel.BALL_MEMO.LAST_SEEN, INFO_TYPE.VISUAL);
				
				// Inference needs LAST_SEEN visual data exactly one cycle old. The displacement
				// since then is capped at BALL_SPEED_MAX and multiplied by BALL_DECAY; for
				// example, a displacement of 4.0 with a cap of 3.0 and a decay of 0.94 gives a
				// speed of length 2.82. This replaces any speed set in the first pass.
				if (age == 1 && self.getDistance(ball) < MAX_INFER_SPEED_DIST) {
				
					lastBall.getVektorTo(ball.getPosition(), dummy);
					
					dummy.setLength(Math.min(dummy.getLength(),
							getWorld().getConfig().BALL_SPEED_MAX()));
					
					dummy.multThis(getWorld().getConfig().BALL_DECAY());
					
					ball.setWriteEnabled(true);
					ball.setSpeed(dummy);
					seen_speed = true;
				}
			}
			ball.setWriteEnabled(true);
			// speedage = 0 wenn geschwindigkeit direkt gemessen
			if (ballInfo.hasSpeed()) {
				ball.setLastSeenSpeedCycle(getTime().getIndex());
				seen_speed = true;
			} else {
				ball.setLastSeenCycle(getTime().getIndex());
			}
			
			getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball,
					info.getInfoType());
			
			//Set last ball last seen. We need this for speed calculation.
			Ball last = getWorld().getBallRef(BallModel.BALL_MEMO.LAST_SEEN);
			last.setWriteEnabled(true);
			last.copy(ball);
			getWorld().setBall(BallModel.BALL_MEMO.LAST_SEEN, last, info.getInfoType());
			
		} else {
			boolean update = false;
			// Falls Ball nicht gesehen, aber nah dran, Ball als Vektor
			// dazwischen speichern
			if (self.getDistance(ball) < getWorld().getConfig()
					.VISIBLE_DISTANCE()) {
				self.getVektorTo(ball.getPosition(), dummy);
				dummy.setLength(getWorld().getConfig().VISIBLE_DISTANCE()
						+ getWorld().getConfig().BALL_SIZE()
						+ getWorld().getConfig().PLAYER_SIZE());
				
				//Setting absolute ball position.
				dummy.addToThis(self.getPosition());
				
				ball.setWriteEnabled(true);
				ball.getPosition().copy(dummy);
				
				dummy.reset();
				ball.getSpeed().reset();
				
				update = true;
			}

			// Falls Ball nicht gesehen, obwohl im Blickfeld,
			// knapp ausserhalb des Blickfelds ablegen
			if (Math.abs(self.getAngleRel(ball, Player.RELATIVE.TO_HEAD)) < self
					.getViewWidth() / 2) {
				double angle = self.getAngleRel(ball, Player.RELATIVE.TO_HEAD);

				self.getVektorTo(ball.getPosition(), dummy);
				if (angle >= 0) {
					dummy.rotate(self.getViewWidth() / 2 - angle + 3);
					//Setting absolute ball position.
					dummy.addToThis(self.getPosition());
				} else {
					dummy.rotate(-self.getViewWidth() / 2 - angle - 3);
					//Setting absolute ball position.
					dummy.addToThis(self.getPosition());
				}
				
				ball.setWriteEnabled(true);
				ball.getPosition().copy(dummy);
				
				dummy.reset();
				ball.getSpeed().reset();
				
				update = true;
			}

			// CURRENT is republished only if one of the two rules moved the ball.
			if (update) {
				getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
			}
		}
	}
	
	/**
	 * Ends a cycle using the flags set by the visual update. An unseen ball is extrapolated one
	 * cycle and stored as THINK. If no speed was seen, the speed is also multiplied by BALL_DECAY,
	 * so an unseen ball is both extrapolated and decayed in the same call.
	 */
	@Override
	public void updateFinal() {
		if (!seen_ball){
			ball_not_seen++;
			// Ball extrapolieren
			Ball seen = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
			seen.setWriteEnabled(true);
			seen.extrapolate(1, getWorld().getConfig());
			getWorld().setBall(
			BallModel.BALL_MEMO.CURRENT,
			seen, 
			INFO_TYPE.THINK
			);
			
		}
		else{
			ball_not_seen = 0;
			System.out.println(getWorld().getTimeRef(TimeModel.TIME.CURRENT)
					+ " seen " + seen_ball);
			System.out.println(getWorld().getTimeRef(TimeModel.TIME.CURRENT)+ " speed " + seen_speed);
		}
		if (!seen_speed){
			Ball seen = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
			seen.setWriteEnabled(true);
			seen.getSpeed().multThis(getWorld().getConfig().BALL_DECAY());
			getWorld().setBall(
			BallModel.BALL_MEMO.CURRENT,
			seen, 
			INFO_TYPE.THINK
			);
			
		}
		// The flags are copied and then cleared; if no visual update arrives before the next call,
		// both read false there.
		last_seen_ball = seen_ball;
		last_seen_speed = seen_speed;
		seen_ball = false;
		seen_speed = false;
	}
	

	/**
	 * Declares the visual, body-sense and think inputs this fact needs, and seeds CURRENT and
	 * LAST_SEEN with the dummy balls marked INIT.
	 */
	@Override
	protected void initFact() {
		setRequiredInfo(INFO_TYPE.VISUAL);
		setRequiredInfo(INFO_TYPE.SENSE_BODY);
		setRequiredInfo(INFO_TYPE.THINK);
		getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, INFO_TYPE.INIT);
		getWorld().setBall(BallModel.BALL_MEMO.LAST_SEEN, lastBall, INFO_TYPE.INIT);
		

	}

	/**
	 * Converts the measured polar change into an absolute velocity written into velocity. The
	 * distance change acts along (cos phi, sin phi) and r times the direction change in radians
	 * acts along (-sin phi, cos phi). For example, r=10, phi=0, a distance change of 0 and a
	 * direction change of 0.1 rad give (0, 1.0). The result is rotated by the head direction and
	 * the player's own speed is added. A null ball or one without speed yields an empty vector.
	 */
	public void calculateVelocity(Player self, BallInfo ballInfo, Vektor velocity) {
		if (ballInfo == null || !ballInfo.hasSpeed()) {
			velocity.setEmpty();
			return;
		}
		
		//The relative polar position of the ball.
		double r = ballInfo.getDistance();
		double phi_rad = Math.toRadians(ballInfo.getDirection());
		
		//The distance and the direction change.
		//These are displacement values. And represent a polar
		//displacement vector.
		double d_r = ballInfo.getDistChange();
		double d_phi_rad = Math.toRadians(ballInfo.getDirChange());
		
		double e_rx = Math.cos(phi_rad);
		double e_ry = Math.sin(phi_rad);
		
		//The coordinates of the velocity.
		double v_rx = d_r * e_rx - d_phi_rad * r * e_ry;
		double v_ry = d_r * e_ry + d_phi_rad * r * e_rx;
		
		//Set the relative velocity.
		velocity.setVektorXY(v_rx, v_ry);
		
		//We rotate the relative velocity. The rotation angle is
		//now the heading direction.
		velocity.rotate(self.getHeadDir());
		
		//Sum up the self velocity to our velocity to make it
		//an absolute velocity.
		velocity.addToThis(self.getSpeed());
	}
	
	/**
	 * The map is filled on the first call; any mode not put, such as PENALTY_READY_OTHER, returns
	 * false.
	 */
	private boolean isBallStill(PLAY_MODE play_mode) {
		if (ballStillMap.isEmpty()) {
			ballStillMap.put(PLAY_MODE.BEFORE_KICK_OFF, true);
			ballStillMap.put(PLAY_MODE.CORNER_KICK_OTHER, true);
			ballStillMap.put(PLAY_MODE.CORNER_KICK_OWN, true);
			ballStillMap.put(PLAY_MODE.FOUL_CHARGE_OTHER, true);
			ballStillMap.put(PLAY_MODE.FOUL_CHARGE_OWN, true);
			ballStillMap.put(PLAY_MODE.FREE_KICK_OTHER, true);
			ballStillMap.put(PLAY_MODE.FREE_KICK_OWN, true);
			ballStillMap.put(PLAY_MODE.GOAL_KICK_OTHER, true);
			ballStillMap.put(PLAY_MODE.GOAL_KICK_OWN, true);
			ballStillMap.put(PLAY_MODE.GOAL_OTHER, true);
			ballStillMap.put(PLAY_MODE.GOAL_OWN, true);
			ballStillMap.put(PLAY_MODE.GOALIE_FREE_KICK_OTHER, true);
			ballStillMap.put(PLAY_MODE.GOALIE_FREE_KICK_OWN, true);
			ballStillMap.put(PLAY_MODE.INDIRECT_FREE_KICK_OTHER, true);
			ballStillMap.put(PLAY_MODE.INDIRECT_FREE_KICK_OWN, true);
			ballStillMap.put(PLAY_MODE.KICK_IN_OTHER, true);
			ballStillMap.put(PLAY_MODE.KICK_IN_OWN, true);
			ballStillMap.put(PLAY_MODE.KICK_OFF_OTHER, true);
			ballStillMap.put(PLAY_MODE.KICK_OFF_OWN, true);
			ballStillMap.put(PLAY_MODE.OFFSIDE_OTHER, true);
			ballStillMap.put(PLAY_MODE.OFFSIDE_OWN, true);
			ballStillMap.put(PLAY_MODE.PENALTY_MISS_OTHER, true);
			ballStillMap.put(PLAY_MODE.PENALTY_MISS_OWN, true);
			ballStillMap.put(PLAY_MODE.PENALTY_SCORE_OTHER, true);
			ballStillMap.put(PLAY_MODE.PENALTY_SCORE_OWN, true);
			ballStillMap.put(PLAY_MODE.PENALTY_SETUP_OTHER, true);
			ballStillMap.put(PLAY_MODE.PENALTY_SETUP_OWN, true);
			ballStillMap.put(PLAY_MODE.TIME_OVER, true);
		}
		
		Boolean b = ballStillMap.get(play_mode);
		return b == null ? false : b;
	}

	/**
	 * Lazily maps play modes to fixed ball spots: the centre for kick-off modes, the four corner
	 * kick vectors for both corner kick modes, and (10,0) and (-10,0) for penalty setup and ready
	 * modes. It returns the stored spot closest to the estimate that lies strictly within
	 * DISPLACEMENT_THRESHOLD, otherwise null. For example, in a penalty mode an estimate of (7,0)
	 * returns (10,0), while (5,0) lies exactly 5.0 away and returns null.
	 */
	private Vektor ballHasFixedPos(PLAY_MODE mode, Vektor estimatedBallPosition) {
		if (ballFixedPositionMap.isEmpty()) {
			Set<Vektor> center = Collections.singleton(Vektor.CENTER.cloned());
			
			Set<Vektor> corners = new LinkedHashSet<Vektor>();
			getWorld().getFlagRef(FieldModel.FLAG_MEMO.CORNER_OWN_LEFT).getPosition();
			
			corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_LEFT_OTHER));
			corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_LEFT_OWN));
			corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_RIGHT_OTHER));
			corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_RIGHT_OWN));
			
			Set<Vektor> penaltySetup = new LinkedHashSet<Vektor>();
			penaltySetup.add(new Vektor(Vektor.VektorType.XY, 10.d, 0.d));
			penaltySetup.add(new Vektor(Vektor.VektorType.XY, -10.d, 0.d));
			
			ballFixedPositionMap.put(PLAY_MODE.BEFORE_KICK_OFF, center);
			
			ballFixedPositionMap.put(PLAY_MODE.CORNER_KICK_OTHER, corners);
			ballFixedPositionMap.put(PLAY_MODE.CORNER_KICK_OWN, corners);
			
			ballFixedPositionMap.put(PLAY_MODE.KICK_OFF_OTHER, center);
			ballFixedPositionMap.put(PLAY_MODE.KICK_OFF_OWN, center);
			
			ballFixedPositionMap.put(PLAY_MODE.PENALTY_READY_OTHER, penaltySetup);
			ballFixedPositionMap.put(PLAY_MODE.PENALTY_READY_OWN, penaltySetup);
			ballFixedPositionMap.put(PLAY_MODE.PENALTY_SETUP_OTHER, penaltySetup);
			ballFixedPositionMap.put(PLAY_MODE.PENALTY_SETUP_OWN, penaltySetup);
		}

		Set<Vektor> positions = ballFixedPositionMap.get(mode);

		//Check whether null or empty set. In both cases return null, because there are
		//no positions to check against.
		if (positions == null || (positions != null && positions.isEmpty())) {
			return null;
		}

		double minDist = Double.MAX_VALUE;
		Vektor closest = null;
		double dist;
		
		//Determine whether the ball is lying close to a fixed position.
		//If yes, return the position. If no, return null.
		for (Vektor pos : positions) {
			dist = estimatedBallPosition.getDistance(pos);
			// Because the comparison is strict, a tie keeps the spot that comes first in the set's
			// iteration order.
			if (dist < DISPLACEMENT_THRESHOLD && dist < minDist) {
				minDist = dist;
				closest = pos;
			}
		}
		
		return closest;
	}

	/**
	 * Built like isBallStill, but this map also holds the PENALTY_READY modes and leaves out both
	 * goal kick modes, so the two maps answer differently for those modes.
	 */
	private boolean ballHasNoVelocity(PLAY_MODE play_mode) {
		if (ballNoVelMap.isEmpty()) {
			ballNoVelMap.put(PLAY_MODE.BEFORE_KICK_OFF, true);
			ballNoVelMap.put(PLAY_MODE.CORNER_KICK_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.CORNER_KICK_OWN, true);
			ballNoVelMap.put(PLAY_MODE.FOUL_CHARGE_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.FOUL_CHARGE_OWN, true);
			ballNoVelMap.put(PLAY_MODE.FREE_KICK_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.FREE_KICK_OWN, true);
			ballNoVelMap.put(PLAY_MODE.GOAL_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.GOAL_OWN, true);
			ballNoVelMap.put(PLAY_MODE.GOALIE_FREE_KICK_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.GOALIE_FREE_KICK_OWN, true);
			ballNoVelMap.put(PLAY_MODE.INDIRECT_FREE_KICK_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.INDIRECT_FREE_KICK_OWN, true);
			ballNoVelMap.put(PLAY_MODE.KICK_IN_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.KICK_IN_OWN, true);
			ballNoVelMap.put(PLAY_MODE.KICK_OFF_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.KICK_OFF_OWN, true);
			ballNoVelMap.put(PLAY_MODE.OFFSIDE_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.OFFSIDE_OWN, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_MISS_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_MISS_OWN, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_READY_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_READY_OWN, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_SCORE_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_SCORE_OWN, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_SETUP_OTHER, true);
			ballNoVelMap.put(PLAY_MODE.PENALTY_SETUP_OWN, true);
			ballNoVelMap.put(PLAY_MODE.TIME_OVER, true);
		}
		
		Boolean b = ballNoVelMap.get(play_mode);
		return b == null ? false : b;
	}

	/**
	 * Prueft, ob irgendein anderer Spieler im kickable ist
	 * 
	 * @return true wenn ein anderer Spieler im kickable ist, false wenn nicht
	 */
	private boolean ballIsKickable() {
		// The player itself is skipped by equals; an empty list or no player able to kick gives
		// false.
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		LockableLinkedList<Player> all = getWorld().getPlayerListRef(
				PlayerModel.PLAYERLIST_MEMO.ALL);
		for (Player p : all) {
			if (p.equals(self)) {
				continue;
			}
			if (p.canKick(ball, getWorld().getConfig())) {
				return true;
			}
		}
		return false;
	}

}
