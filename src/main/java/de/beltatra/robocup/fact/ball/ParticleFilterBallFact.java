/*
 * Keeps the world model's ball estimate (the CURRENT, LAST_SEEN and RAW_SEEN memos) up to date by
 * pairing a particle filter with corrections that depend on each kind of message. update(InitInfo)
 * builds the filter, and every other handler dereferences it, so that call must come first. A
 * sense-body update advances the filter one cycle, or replaces that step with a prediction after
 * the agent's own kick, tackle or catch. A visual update feeds a seen ball into the filter, or,
 * when the ball is unseen, pushes the estimate out of the region the agent could see. A teammate's
 * ball report replaces a stale estimate, and updateFinal zeroes speed and snaps to fixed spots in
 * set-play modes. Whenever the estimate is overwritten from outside, the filter is re-seeded with
 * setPositions/setSpeeds so the next step continues from it.
 */
package de.beltatra.robocup.fact.ball;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.SeenDynamicObjects;
import de.beltatra.robocup.info.BallInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.PlayerSayInfo;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.math.filter.Particle;
import de.beltatra.robocup.math.filter.ParticleFilter;
import de.beltatra.robocup.particle.DynamicObjectInfoDetails;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.MessageFactory;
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
import java.util.LinkedList;
import java.util.Set;

public class ParticleFilterBallFact extends AbstractFact {

    private static final long serialVersionUID = 1L;

    /**
     * Maximum distance between the estimated ball position and a fixed ball
     * position for the estimate to be snapped onto it
     */
    private static final double DISPLACEMENT_THRESHOLD = 5;

    /**
     * How many cycles without seen can simulation predict on if no action
     * exists which explains why the ball was unseen
     */
    private static final int EXTRAPOLATE_MAX_AGE = 5;
    
    /**
     * Information about ball positions where it stays still in specific play
     * modes
     */
    private EnumMap<ControllerNumbers.PLAY_MODE, Set<Vektor>> ballFixedPositionMap = new EnumMap<ControllerNumbers.PLAY_MODE, Set<Vektor>>(
            ControllerNumbers.PLAY_MODE.class);
    /**
     * Filled lazily on the first isBallStill call; a mode mapped to true makes the sense-body
     * handler skip extrapolation. It includes goal-kick modes, which ballNoVelMap lacks, and lacks
     * the penalty-ready modes, which ballNoVelMap has.
     */
    private EnumMap<ControllerNumbers.PLAY_MODE, Boolean> ballStillMap = new EnumMap<ControllerNumbers.PLAY_MODE, Boolean>(
            ControllerNumbers.PLAY_MODE.class);
    /**
     * Filled lazily on the first ballHasNoVelocity call; in these modes updateFinal forces the
     * ball speed to zero.
     */
    private EnumMap<ControllerNumbers.PLAY_MODE, Boolean> ballNoVelMap = new EnumMap<ControllerNumbers.PLAY_MODE, Boolean>(
            ControllerNumbers.PLAY_MODE.class);

    /**
     * Speed is inferred from two consecutive seen positions only when the filter's position lies
     * within this distance of the agent.
     */
    private static final double MAX_INFER_SPEED_DIST = 20;

    /**
     * Null until update(InitInfo) runs; every other handler uses it without a null check.
     */
    private ParticleFilter filter;
    /**
     * Scratch vector shared by several methods. Its content carries no meaning from one call to
     * the next.
     */
    private final Vektor dummy = new Vektor();
    /**
     * Scratch ball that holds each decoded teammate report while it is advanced one cycle.
     */
    private final Ball dummyBall = Ball.getDummyInstance();

    /**
     * Holds the damped, reversed speed set after a collision in the sense-body handler.
     */
    private Vektor afterCollisionSpeed = new Vektor(); 
    
    /**
     * Set on every sense body from isBallCollide. While it is true, the visual handler does not
     * infer speed from positions and the say handler ignores messages.
     */
    private boolean collisionFlag = false;

    /**
     * Indexed by the raw ball's age minus one in the visual handler. A position jump larger than
     * the entry for that age is taken as real motion, and the table rises with age. The guard
     * there admits ages up to 19, matching the twenty entries.
     */
    private double[] maxNoise = new double[]{
    	    	        0.14845427693457539,
    	    	        0.36848620928465897,
    	    	        0.613745934635412,
    	    	        0.8794641588858888,
    	    	        1.159120157811358,
    	    	        1.4423810692831587,
    	    	        1.733140419589569,
    	    	        2.022906525585704,
    	    	        2.3193248143919165,
    	    	        2.600527857775839,
    	    	        2.8846032034636626,
    	    	        3.1609106220141436,
    	    	        3.4267575323883563,
    	    	        3.6964199545064913,
    	    	        3.949885599170455,
    	    	        4.197115452062309,
    	    	        4.429419039761466,
    	    	        4.667507300642339,
    	    	        4.884714377326697,
    	    	        5.100508142286028};
    
    public ParticleFilterBallFact(WorldModel world) {
        super(world);
    }

    @Override
    protected void initFact() {
        // Each memo starts as a dummy ball of type UNKNOWN, so getBallRef returns an object before
        // any percept arrives.
        getWorld().setBall(BallModel.BALL_MEMO.CURRENT,
                Ball.getDummyInstance(), Info.INFO_TYPE.UNKNOWN);
        getWorld().setBall(BallModel.BALL_MEMO.LAST_SEEN,
                Ball.getDummyInstance(), Info.INFO_TYPE.UNKNOWN);
        getWorld().setBall(BallModel.BALL_MEMO.RAW_SEEN,
                Ball.getDummyInstance(), Info.INFO_TYPE.UNKNOWN);

        // Registers the info types this fact consumes; each has a matching update overload below,
        // and THINK is the one handled by updateFinal.
        setRequiredInfo(Info.INFO_TYPE.INIT);
        setRequiredInfo(Info.INFO_TYPE.VISUAL);
        setRequiredInfo(Info.INFO_TYPE.SENSE_BODY);
        setRequiredInfo(Info.INFO_TYPE.PLAYER_SAY);
        setRequiredInfo(Info.INFO_TYPE.THINK);
    }

    @Override
    public void update(InitInfo info) {
    	
        // A new filter replaces any earlier one, so every particle starts fresh from the config.
        filter = new ParticleFilter(getWorld().getConfig());
    }

    @Override
    public void update(final SenseBodyInfo info) {
        // Recorded before any early return, so the visual and say handlers of the same cycle see
        // this cycle's flag even in still modes.
        collisionFlag = info.isBallCollide();

        ControllerNumbers.PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
        
        // In still modes nothing is extrapolated; updateFinal pins speed and position instead.
        if(isBallStill(mode))
            return;

        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        Ball ballRaw = getWorld().getBallRef(BallModel.BALL_MEMO.RAW_SEEN);
        
        Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);

        // only extrapolate while no other player can kick the ball and the estimate is recent
        if (ballIsKickable() || ball.getAge(time) > EXTRAPOLATE_MAX_AGE) {
            return;
        }
        
        // If the agent's own last action touched the ball, both CURRENT and RAW_SEEN are predicted
        // from that action. The filter is re-seeded with the prediction, and the return below
        // skips the plain extrapolation.
        boolean predict = false;

        Action lastAction = getWorld()
                .getActionRef(ActionModel.ACTION_MEMO.LAST);
        if (lastAction != null) {
            switch (lastAction.getType()) {
            case KICK:
            case TACKLE:
            case CATCH_BALL:
                predict = true;
                Player lastSelf = getWorld().getPlayerRef(
                        PlayerModel.PLAYER_MEMO.LAST_SELF);
                ball.setWriteEnabled(true);
                ball.predictThisAfterAction(lastSelf, lastAction, getWorld().getConfig());

                ballRaw.setWriteEnabled(true);
                ballRaw.predictThisAfterAction(lastSelf, lastAction, getWorld().getConfig());

                filter.setPositions(ball.getPosition());
                filter.setSpeeds(ball.getSpeed());
                break;
            }
        }
        if (predict) {
            return;
        }
        
        // Advances the filter one cycle with the ball decay, and separately advances the raw seen
        // ball one cycle.
        filter.extrapolate(getWorld().getConfig().BALL_DECAY());

        ballRaw.setWriteEnabled(true);
        ballRaw.extrapolate(1, getWorld().getConfig());

        // The filter's best particle becomes the CURRENT ball's position and speed.
        Particle particle = filter.getHypothesis();

        ball.setWriteEnabled(true);
        ball.getPosition().copy(particle.getPosition());
        ball.getSpeed().copy(particle.getSpeed());

        // On a collision the speed is reversed and damped to a tenth, e.g. (2, 0) becomes (-0.2,
        // 0). The filter takes this speed so the next extrapolation continues from it.
        if(info.isBallCollide()){
            ball.getSpeed().multThis(-0.1);
            ballRaw.getSpeed().multThis(-0.1);
            
            afterCollisionSpeed.copy(ball.getSpeed());
            filter.setSpeeds(ball.getSpeed());
            System.err.println(getTime() + " " + getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).getNumber() + " ballcollision.");
        }

        // A speed age of exactly 1 marks this cycle as the last seen cycle.
        if(ball.getSpeedAge(time) == 1){
            ball.setLastSeenCycle(time.getIndex());
        }
        
        checkSpeed(ball);

        // Both balls are stored with the sense-body info type.
        getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
        getWorld().setBall(BallModel.BALL_MEMO.RAW_SEEN, ballRaw, info.getInfoType());
    }

    
    private void checkSpeed(Ball ball) {
    }

    LinkedList<DynamicObjectInfoDetails> ballInfos = new LinkedList<DynamicObjectInfoDetails>();
    LinkedList<Player> players = new LinkedList<Player>();
    
    boolean error = false;
    
    static int fileCount = 0;
    
    /**
     * Converts the seen distance and direction changes of the ball into a
     * global velocity.
     */
    public void calculateVelocity(Player self,
			BallInfo ballInfo, Vektor velocity) {
		// Without a ballInfo or its speed data the output is emptied, so callers always get a
		// defined vector.
		if (ballInfo == null || !ballInfo.hasSpeed()) {
			velocity.setEmpty();
		} else {

			// Polar changes become a Cartesian speed relative to the head: v = dr·(cos φ, sin φ) +
			// r·dφ·(−sin φ, cos φ). For example, r = 10, φ = 0, dr = 0 and dφ = 1° give dφ ≈
			// 0.01745 rad and v ≈ (0, 0.1745).
			double r = ballInfo.getDistance();
			double phi_rad = Math.toRadians(ballInfo.getDirection());
			double d_r = ballInfo.getDistChange();
			double d_phi_rad = Math.toRadians(ballInfo.getDirChange());

			double e_rx = Math.cos(phi_rad);
			double e_ry = Math.sin(phi_rad);

			double v_rx = d_r * e_rx - d_phi_rad * r * e_ry;
			double v_ry = d_r * e_ry + d_phi_rad * r * e_rx;

			velocity.setVektorXY(v_rx, v_ry);
			// Rotating by the head direction turns the relative speed into field coordinates.
			// Adding the agent's own speed is needed because the seen changes are measured
			// relative to the moving observer.
			velocity.rotate(self.getHeadDir());
			velocity.addToThis(self.getSpeed());
		}

		return;
	}

    @Override
    public void update(final VisualInfo info) {
        
    	// Null when the ball is absent from this visual percept.
    	DynamicObjectInfoDetails ballInfo = ((SeenDynamicObjects)getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS)).getBallDetails();
        
        if(ballInfo != null){
        	Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        	// A global position computed from the percept and the agent's own pose.
        	Vektor position = ballInfo.getPosition(getWorld().getConfig(), self);
        	Ball seen = getWorld().getBallRef(BallModel.BALL_MEMO.RAW_SEEN);
        	seen.setWriteEnabled(true);
        	
        	// If the percept carries distance and direction changes, the raw speed comes from
        	// calculateVelocity. Otherwise a jump from the old raw position beyond maxNoise[age −
        	// 1] sets the speed to the whole displacement. For example, at age 2 the second entry,
        	// about 0.37, applies.
        	if(info.getBall().hasSpeed()){
        		Vektor result = new Vektor();
        		calculateVelocity(self, info.getBall(), result);
        		seen.getSpeed().copy(result);
        	} else {
        		int age = seen.getAge(getWorld().getTimeRef(TimeModel.TIME.CURRENT));
        		
        		if(age < 20 && seen.getPosition().getDistance(position) > maxNoise[age - 1]){
    	        	seen.setSpeed(seen.getPosition().getVektorTo(position));
        		}
        	}
        	
        	// The position is overwritten only after the speed step, because that step needs the
        	// old position.
        	seen.getPosition().copy(position);
            getWorld().setBall(BallModel.BALL_MEMO.RAW_SEEN, seen, Info.INFO_TYPE.VISUAL_SEEN);
        }
        
        final Player self = getWorld().getPlayerRef(
                PlayerModel.PLAYER_MEMO.SELF);
        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        
        if (ballInfo != null) {
        	checkSpeed(self, ballInfo, filter.getHypothesis().getSpeed());
        	// Read before the filter update, so the sense-body collision of this cycle decides
        	// whether speed may be inferred below.
        	boolean noCollision = !collisionFlag;

            // The filter incorporates the observation and re-weights its particles around it.
            filter.update(self, ballInfo, getWorld().getConfig());

            checkSpeed(self, ballInfo, filter.getHypothesis().getSpeed());
            
            Particle particle = filter.getHypothesis();

            checkSpeed(self, ballInfo, particle.getSpeed());
            
            // With no speed in the percept, speed is inferred from the last seen ball to the new
            // hypothesis. This needs the last sighting to be exactly one cycle old and the ball
            // within MAX_INFER_SPEED_DIST of the agent.
            if (!ballInfo.hasSpeed() && noCollision) {
                Ball lastBall = getWorld().getBallRef(
                        BallModel.BALL_MEMO.LAST_SEEN);
                int age = getWorld().getAge(BallModel.BALL_MEMO.LAST_SEEN,
                        Info.INFO_TYPE.VISUAL);

                if (age == 1 && self.getDistance(particle.getPosition()) < MAX_INFER_SPEED_DIST  ) {
                    lastBall.getVektorTo(particle.getPosition(), dummy);
                    // The displacement is capped at the maximum ball speed and then decayed once.
                    // For example, a displacement of 2.0 with a cap of 3.0 and a decay of 0.94
                    // gives 1.88.
                    dummy.setLength(Math.min(dummy.getLength(), getWorld()
                            .getConfig().BALL_SPEED_MAX()));
                    dummy.multThis(getWorld().getConfig().BALL_DECAY());
                    filter.setSpeeds(dummy);
                    checkSpeed(self, ballInfo, dummy);
                    particle.getSpeed().copy(dummy);
                }
            }

            ball.setWriteEnabled(true);
            // Percepts with speed stamp the speed cycle; position-only percepts stamp the last
            // seen cycle.
            if(ballInfo.hasSpeed()){
                ball.setLastSeenSpeedCycle(getTime().getIndex());
            } else {
                ball.setLastSeenCycle(getTime().getIndex());
            }
            ball.getPosition().copy(particle.getPosition());
            ball.getSpeed().copy(particle.getSpeed());
            
            checkSpeed(ball);
            
            getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball,
                    info.getInfoType());

            // LAST_SEEN becomes a copy of CURRENT, which the next visual cycle uses for its age
            // check and its displacement.
            Ball last = getWorld().getBallRef(BallModel.BALL_MEMO.LAST_SEEN);
            last.setWriteEnabled(true);
            last.copy(ball);
            getWorld().setBall(BallModel.BALL_MEMO.LAST_SEEN, last,
                    info.getInfoType());

        } else {

            // The ball is unseen, so the estimate is moved to where it could not have been seen.
            // Both corrections below can apply, and the second works on the result of the first.
            boolean update = false;

            // An estimate inside the visible distance is moved outward along the agent-to-ball
            // ray, and its speed is zeroed. For example, a visible distance of 3 with sizes 0.085
            // and 0.3 puts it 3.385 away.
            if (self.getDistance(ball) < getWorld().getConfig().VISIBLE_DISTANCE()) {
                self.getVektorTo(ball.getPosition(), dummy);
                dummy.setLength(getWorld().getConfig().VISIBLE_DISTANCE()
                        + getWorld().getConfig().BALL_SIZE() + getWorld().getConfig().PLAYER_SIZE());
                dummy.addToThis(self.getPosition());

                ball.setWriteEnabled(true);
                ball.getPosition().copy(dummy);
                dummy.reset();
                ball.getSpeed().reset();
                update = true;
            }

            // An estimate inside the view cone is rotated about the agent to just past the cone
            // edge, with a 3 degree margin. For example, at +10° relative with a view width of 90
            // the rotation is −10 + 45 + 3 = 38°, and at −10° it is −38°.
            if (Math.abs(self.getAngleRel(ball, Player.RELATIVE.TO_HEAD)) < self
                    .getViewWidth() / 2) {

                double angle = self.getAngleRel(ball, Player.RELATIVE.TO_HEAD);
                self.getVektorTo(ball.getPosition(), dummy);
                if (angle >= 0) {
                    dummy.rotate(-angle + self.getViewWidth() / 2 + 3);
                    dummy.addToThis(self.getPosition());
                } else {
                    dummy.rotate(-angle - (self.getViewWidth() / 2) - 3);
                    dummy.addToThis(self.getPosition());
                }

                ball.setWriteEnabled(true);
                ball.getPosition().copy(dummy);
                dummy.reset();
                ball.getSpeed().reset();
                update = true;
            }
            // The filter is re-seeded only when an estimate was moved, so an unseen ball outside
            // both regions keeps its particles.
            if (update) {
                filter.setPositions(ball.getPosition());
                filter.setSpeeds(ball.getSpeed());

                checkSpeed(ball);
                
                getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball,
                        info.getInfoType());
            }
        }
    }

    private void checkSpeed(final Player perceiver, DynamicObjectInfoDetails ballInfo,
			Vektor speed) {
	}

	@Override
    public void update(PlayerSayInfo info) {
        // Messages are ignored in collision cycles, so a teammate's report cannot override the
        // local collision handling.
        if(collisionFlag)
            return;
        MessageFactory factory = (MessageFactory) getWorld().getObjectRef(
                ObjectModel.OBJECT_MEMO.MESSAGE_FACTORY_PLAYER);

        LinkedList<MessageFactory.MESSAGES> types = factory.getMessageTypes();
        // Every ball-carrying message in the batch is decoded by its index. Each one is advanced
        // one cycle before use, and a later one can overwrite an earlier one.
        for (int i = 0; i < types.size(); i++) {
            MessageFactory.MESSAGES mess = types.get(i);
            if (mess == MessageFactory.MESSAGES.COMPLETE_BALL
                    || mess == MessageFactory.MESSAGES.KICKED_BALL) {
                factory.decodeMessageNumber(i);

                dummyBall.getPosition().copy(factory.getPosition());
                dummyBall.getSpeed().copy(factory.getSpeed());
                dummyBall.extrapolate(1, getWorld().getConfig());

                Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
                Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
                Player self = getWorld().getPlayerRef(
                        PlayerModel.PLAYER_MEMO.SELF);

                // A report is taken if the own estimate is more than 1 cycle old, or at least 1
                // cycle old with the ball farther than 25. The same rule applies to the speed age.
                // For example, age 1 at distance 30 accepts the report, while age 1 at distance 10
                // rejects it unless the speed age exceeds 1.
                boolean update = (ball.getAge(time) > 0 && self
                        .getDistance(ball) > 25);
                update = update || ball.getAge(time) > 1;
                update = update || (ball.getSpeedAge(time) > 0 && self.getDistance(ball) > 25);
                update = update || ball.getSpeedAge(time) > 1;

                if (update) {
                    ball.setWriteEnabled(true);
                    ball.getPosition().copy(dummyBall.getPosition());
                    ball.getSpeed().copy(dummyBall.getSpeed());
                    ball.setLastSeenCycle(time.getIndex());
                    
                    checkSpeed(ball);
                    
                    getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball,
                            info.getInfoType());
                    // The filter is re-seeded with the accepted report, so later extrapolation
                    // starts from it.
                    filter.setPositions(dummyBall.getPosition());
                    filter.setSpeeds(dummyBall.getSpeed());
                }
            }
        }
    }

    @Override
    public void updateFinal() {

        ControllerNumbers.PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
        // In no-velocity modes both the filter and CURRENT get zero speed. The position is snapped
        // only when a fixed spot lies near the filter's hypothesis.
        if (ballHasNoVelocity(mode)) {
            dummy.reset();
            filter.setSpeeds(dummy);
            
            Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
            ball.setWriteEnabled(true);
            ball.getSpeed().copy(dummy);
            
            Vektor fixedPos = ballHasFixedPos(mode, filter.getHypothesis().getPosition());
            if(fixedPos != null){
                ball.setPosition(fixedPos);
            }
            
            getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball,
                    Info.INFO_TYPE.THINK);
        }
    }

    /**
     * True if any player other than the agent can kick the CURRENT ball; an empty player list
     * gives false.
     */
    private boolean ballIsKickable() {
        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);

        LockableLinkedList<Player> all = getWorld().getPlayerListRef(
                PlayerModel.PLAYERLIST_MEMO.ALL);

        for (Player p : all) {
            if (!p.equals(self) && p.canKick(ball, getWorld().getConfig())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The map is filled on the first call. Modes missing from it count as not still.
     */
    private boolean isBallStill(ControllerNumbers.PLAY_MODE play_mode) {

        if (ballStillMap.isEmpty()) {
            ballStillMap.put(ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.FOUL_CHARGE_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.FOUL_CHARGE_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.FREE_KICK_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.FREE_KICK_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.GOAL_KICK_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.GOAL_KICK_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.GOAL_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.GOAL_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.GOALIE_FREE_KICK_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.GOALIE_FREE_KICK_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.INDIRECT_FREE_KICK_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.INDIRECT_FREE_KICK_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.KICK_IN_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.KICK_IN_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.OFFSIDE_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.OFFSIDE_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.PENALTY_MISS_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.PENALTY_MISS_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SCORE_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SCORE_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OTHER, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OWN, true);
            ballStillMap.put(ControllerNumbers.PLAY_MODE.TIME_OVER, true);
        }

        Boolean b = ballStillMap.get(play_mode);

        return b == null ? false : b.booleanValue();
    }

    /**
     * Builds the map on the first call: the center for kick-off modes, four corner-kick spots, and
     * two penalty spots. It returns the spot nearest the estimate among those strictly closer than
     * DISPLACEMENT_THRESHOLD, or null. For example, (9, 1) is about 1.41 from (10, 0) and snaps
     * there, while (4, 0) is 6 and 14 away and gives null.
     */
    private Vektor ballHasFixedPos(ControllerNumbers.PLAY_MODE mode, Vektor estimatedBallPosition) {
        if (ballFixedPositionMap.isEmpty()) {

            Set<Vektor> center = Collections.singleton(Vektor.CENTER.cloned());
            Set<Vektor> corners = new LinkedHashSet<Vektor>();

            getWorld().getFlagRef(FieldModel.FLAG_MEMO.CORNER_OWN_LEFT).getPosition();
            
            // The corner spots are the world model's own vector objects, and the snapping code
            // passes them to Ball.setPosition.
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_LEFT_OTHER));
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_LEFT_OWN));
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_RIGHT_OTHER));
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_RIGHT_OWN));
            
            Set<Vektor> penaltySetup = new LinkedHashSet<Vektor>();
            // Penalty spots at x = ±10 on the middle line, shared by the penalty-ready and
            // penalty-setup modes.
            penaltySetup.add(new Vektor(
                    Vektor.VektorType.XY, 10.0, 0));
            penaltySetup.add(new Vektor(
                    Vektor.VektorType.XY, -10.0, 0));

            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF, center);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OTHER, corners);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OWN, corners);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OTHER, center);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OWN, center);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.PENALTY_READY_OTHER,
                    penaltySetup);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.PENALTY_READY_OWN, penaltySetup);
            ballFixedPositionMap
                    .put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OTHER, penaltySetup);
            ballFixedPositionMap
                    .put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OWN, penaltySetup);
        }

        Set<Vektor> positions = ballFixedPositionMap.get(mode);
        // Modes without fixed spots return null, so updateFinal only zeroes the speed.
        if (positions == null || positions.isEmpty()) {
            return null;
        }

        double minDist = Double.MAX_VALUE;
        Vektor closest = null;

        // Ties keep the first spot found, because the comparison is strict.
        for (Vektor pos : positions) {
            double dist = estimatedBallPosition.getDistance(pos);

            if (dist >= DISPLACEMENT_THRESHOLD) {
                continue;
            }

            if (dist < minDist) {
                minDist = dist;
                closest = pos;
            }
        }

        return closest;
    }

    /**
     * The map is filled on the first call. Modes missing from it keep the filter's velocity.
     */
    private boolean ballHasNoVelocity(ControllerNumbers.PLAY_MODE play_mode) {

        if (ballNoVelMap.isEmpty()) {
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.FOUL_CHARGE_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.FOUL_CHARGE_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.FREE_KICK_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.FREE_KICK_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.GOAL_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.GOAL_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.GOALIE_FREE_KICK_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.GOALIE_FREE_KICK_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.INDIRECT_FREE_KICK_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.INDIRECT_FREE_KICK_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.KICK_IN_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.KICK_IN_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.OFFSIDE_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.OFFSIDE_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_MISS_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_MISS_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_READY_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_READY_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SCORE_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SCORE_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OTHER, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OWN, true);
            ballNoVelMap.put(ControllerNumbers.PLAY_MODE.TIME_OVER, true);
        }
        Boolean b = ballNoVelMap.get(play_mode);

        return b == null ? false : b.booleanValue();
    }

    
}
