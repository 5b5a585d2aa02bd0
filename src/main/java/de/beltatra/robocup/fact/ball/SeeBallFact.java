/*
 * Keeps the world model's ball estimate current each cycle from body sensing, vision and a closing
 * think step. The sense-body handler moves the current ball forward one step, or predicts it after
 * the player's own kick, tackle or catch. The visual handler stores the raw sighting, derives a
 * speed and copies the result to the last-seen memo; when the ball is not seen, it pushes the
 * stored estimate out of the region the player could see. updateFinal extrapolates and decays
 * whatever vision left unconfirmed and clears the per-cycle flags. The collision flag passes from
 * the sense-body handler to the visual one, and the seen flags pass from the visual handler to
 * updateFinal, so the three must run in that order within a cycle.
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

public class SeeBallFact extends AbstractFact {

    /**
     * Ball instances handed to the world model in initFact as the initial current and last-seen
     * balls; later updates read the balls back through getBallRef.
     */
    private final Ball ball = Ball.getDummyInstance();
    private final Ball lastBall = Ball.getDummyInstance();
    private Vektor ballspeed=new Vektor();
    /**
     * seen_ball and seen_speed are set by the visual handler, then read and reset to false in
     * updateFinal; the last_ pair holds their values from the previous cycle.
     */
    private boolean seen_ball=false;
    private boolean last_seen_ball=false;
    private boolean seen_speed=false;
    private boolean last_seen_speed=false;
    /**
     * Number of consecutive cycles in which updateFinal found no sighting; it is reset to zero in
     * the first cycle the ball is seen.
     */
    private int ball_not_seen=0;


    /**
     * Radius around a fixed restart spot within which ballHasFixedPos accepts an estimate as lying
     * on that spot.
     */
    private static final double DISPLACEMENT_THRESHOLD = 5;

    /**
     * The sense-body handler moves the ball forward only while its age is at most this many
     * cycles, so an older estimate is left as it is.
     */
    private static final int EXTRAPOLATE_MAX_AGE = 5;
    /**
     * Speed is inferred from two consecutive sightings only when the player is closer to the ball
     * than this.
     */
    private static final double MAX_INFER_SPEED_DIST = 20d;

    /**
     * Three lookup tables keyed by play mode, each filled on the first call of its method; a mode
     * with no entry counts as false or as having no fixed spot.
     */
    private EnumMap<ControllerNumbers.PLAY_MODE, Set<Vektor>> ballFixedPositionMap = new EnumMap<ControllerNumbers.PLAY_MODE, Set<Vektor>>(ControllerNumbers.PLAY_MODE.class);
    private EnumMap<ControllerNumbers.PLAY_MODE, Boolean> ballStillMap = new EnumMap<ControllerNumbers.PLAY_MODE, Boolean>(ControllerNumbers.PLAY_MODE.class);
    private EnumMap<ControllerNumbers.PLAY_MODE, Boolean> ballNoVelMap = new EnumMap<ControllerNumbers.PLAY_MODE, Boolean>(ControllerNumbers.PLAY_MODE.class);

    /**
     * Scratch vector reused by the visual handler; it is reset after each use so no value carries
     * into the next computation.
     */
    private final Vektor dummy = new Vektor();
    private final Ball dummyBall = Ball.getDummyInstance();
    /**
     * Copied from the latest sense-body message and read by the visual handler, which then skips
     * inferring speed from the last two sightings.
     */
    private boolean collisionFlag = false;

    /**
     * Per-age distance limits, rising with age; the visual handler indexes them by age minus one
     * and treats only a position change larger than the limit as movement.
     */
    private double[] maxNoise=new double[]{0.14845427693457539, 0.36848620928465897, 0.613745934635412, 0.8794641588858888, 1.159120157811358,
                                           1.4423810692831587, 1.733140419589569, 2.022906525585704, 2.3193248143919165, 2.600527857775839, 2.8846032034636626,
                                           3.1609106220141436, 3.4267575323883563, 3.6964199545064913, 3.949885599170455, 4.197115452062309, 4.429419039761466,
                                           4.667507300642339, 4.884714377326697, 5.100508142286028};

    public SeeBallFact(WorldModel world) {
        super(world);
    }


    @Override
    public void update(SenseBodyInfo info) {
        // Stored before the still-mode check, so the visual handler gets the collision state even
        // in modes where this handler returns early.
        collisionFlag = info.isBallCollide();
        ControllerNumbers.PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
        // In the set-piece and stoppage modes listed in isBallStill, the ball is not moved at all.
        if (isBallStill(mode))
            return;

        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);

        // The estimate is advanced only when no other player can kick the ball and the estimate is
        // at most five cycles old; otherwise it stays unchanged.
        if (!ballIsKickable() && ball.getAge(time) <= EXTRAPOLATE_MAX_AGE) {
            boolean predict = false;
            Action lastAction = getWorld().getActionRef(ActionModel.ACTION_MEMO.LAST);
            if (lastAction != null) {
                // After the player's own kick, tackle or catch, the ball is predicted from the
                // previous self state and that action, and plain extrapolation is skipped; any
                // other action type falls through to extrapolation.
                switch (lastAction.getType()) {
                    case KICK:
                    case TACKLE:
                    case CATCH_BALL: {
                        predict= true;
                        Player lastSelf = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_SELF);
                        ball.setWriteEnabled(true);
                        ball.predictThisAfterAction(lastSelf, lastAction, getWorld().getConfig());
                        break;
                    }
                }
            }
            if (predict)
                return;

            // One step of the ball's own motion. On a reported collision the speed is then
            // reversed and cut to a tenth, so (1.0, 0.5) becomes (-0.1, -0.05).
            ball.setWriteEnabled(true);
            ball.extrapolate(1, getWorld().getConfig());

                //TODO decide here if thinkinfo or seeninfo

            if (info.isBallCollide())
                ball.getSpeed().multThis(-0.1);

            // When the speed is exactly one cycle old, the last-seen cycle is moved up to the
            // current one.
            if (ball.getSpeedAge(time) == 1) {
                ball.setLastSeenCycle(time.getIndex());
            }

            // Writes the advanced ball back under the sense-body info type.
            getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
        }
    }

    @Override
    public void update(VisualInfo info) {

          // Ball details from the seen dynamic objects; null means the ball was not in this view.
          DynamicObjectInfoDetails ballInfo = ((SeenDynamicObjects)getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS)).getBallDetails();
          if (ballInfo != null) {
              //TODO dont create new vektor
              Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
              // Global ball position computed from the sighting and the current self state.
              Vektor position = ballInfo.getPosition(getWorld().getConfig(), self);
              Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
              ball.setWriteEnabled(true);
              // If the sighting carries speed data, calculateVelocity turns it into a global
              // speed. Otherwise a speed is set only when the stored estimate is 1 to 19 cycles
              // old and the seen position lies farther from it than the noise limit for that age.
              if (info.getBall().hasSpeed()) {
                  Vektor result=new Vektor();
                  calculateVelocity(self, info.getBall(), result);
                  ball.getSpeed().copy(result);
              } else {
                  int age = ball.getAge(getWorld().getTimeRef(TimeModel.TIME.CURRENT));
                  if (age>0 && age<20) {
                      // Example: age 3 uses the limit maxNoise[2], about 0.61; a jump of 1.0 sets
                      // the speed to the whole displacement, while a jump of 0.5 leaves the speed
                      // unchanged.
                      if (ball.getPosition().getDistance(position) > maxNoise[age - 1])
                          ball.setSpeed(ball.getPosition().getVektorTo(position));
                  }
              }
              // The position is overwritten with the sighting only after the speed step, because
              // that step needs the old position for the displacement.
              ball.getPosition().copy(position);
              // Published as the raw seen ball, tagged as a visual sighting, before the refinement
              // steps below.
              getWorld().setBall(BallModel.BALL_MEMO.RAW_SEEN, ball, Info.INFO_TYPE.VISUAL_SEEN);
          }



        Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);

        // ballInfo from above decides between refreshing the estimate and pushing an unseen
        // estimate away.
        if (ballInfo != null) {
            seen_ball = true;
            // Without seen speed and with no collision reported, speed is taken from the last-seen
            // ball to the current position. This happens only if that sighting is exactly one
            // visual cycle old and the ball is nearer than MAX_INFER_SPEED_DIST.
            if (!ballInfo.hasSpeed() && !collisionFlag) {
                Ball lastBall = getWorld().getBallRef(BallModel.BALL_MEMO.LAST_SEEN);
                int age = getWorld().getAge(BallModel.BALL_MEMO.LAST_SEEN, Info.INFO_TYPE.VISUAL);

                if (age == 1 && self.getDistance(ball) < MAX_INFER_SPEED_DIST) {
                    lastBall.getVektorTo(ball.getPosition(), dummy);
                    // The displacement is capped at the configured maximum ball speed and then
                    // scaled by the ball decay; for example, a step of 1.5 with a decay of 0.9
                    // gives a speed of 1.35 when the cap is higher.
                    dummy.setLength(Math.min(dummy.getLength(), getWorld().getConfig().BALL_SPEED_MAX()));
                    dummy.multThis(getWorld().getConfig().BALL_DECAY());
                    ball.setWriteEnabled(true);
                    ball.setSpeed(dummy);
                    seen_speed = true;
                }
            }
            //TODO change some stuff about speed updating here

            ball.setWriteEnabled(true);
            // A sighting with speed stamps only the speed cycle, and one without speed stamps only
            // the position cycle.
            if (ballInfo.hasSpeed()) {
                ball.setLastSeenSpeedCycle(getTime().getIndex());
                seen_speed = true;
            } else {
                ball.setLastSeenCycle(getTime().getIndex());
            }

            getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());

            // The refreshed estimate is copied into the last-seen memo, which the speed inference
            // above compares against in the next cycle.
            Ball last = getWorld().getBallRef(BallModel.BALL_MEMO.LAST_SEEN);
            last.setWriteEnabled(true);
            last.copy(ball);
            getWorld().setBall(BallModel.BALL_MEMO.LAST_SEEN, last, info.getInfoType());
        } else {
            boolean update = false;

            // An unseen estimate lying inside the visible distance is moved outward along the line
            // from the player to that distance plus ball and player size, and its speed is
            // cleared.
            if (self.getDistance(ball) < getWorld().getConfig().VISIBLE_DISTANCE()) {
                self.getVektorTo(ball.getPosition(), dummy);
                // Example: with a visible distance of 3 and sizes of 0.1 and 0.3, a ball estimated
                // 2 ahead ends 3.4 away in the same direction.
                dummy.setLength(getWorld().getConfig().VISIBLE_DISTANCE() + getWorld().getConfig().BALL_SIZE() + getWorld().getConfig().PLAYER_SIZE());
                dummy.addToThis(self.getPosition());
                ball.setWriteEnabled(true);
                ball.getPosition().copy(dummy);
                dummy.reset();
                ball.getSpeed().reset();
                update = true;
            }
            // Reads the position left by the step above, so one estimate can be moved by both
            // steps. An estimate inside the head's view cone is rotated about the player to 3
            // beyond the nearer edge of the cone, keeping its distance.
            if (Math.abs(self.getAngleRel(ball, Player.RELATIVE.TO_HEAD)) < self.getViewWidth() / 2) {
                double angle = self.getAngleRel(ball, Player.RELATIVE.TO_HEAD);
                self.getVektorTo(ball.getPosition(), dummy);
                // Example with a view width of 90: an angle of 20 is rotated by 45 - 20 + 3 = 28
                // to end at 48, and an angle of -20 is rotated by -28 to end at -48.
                if(angle >= 0) {
                    dummy.rotate(self.getViewWidth() / 2 - angle + 3);
                    dummy.addToThis(self.getPosition());
                } else {
                    dummy.rotate(-(self.getViewWidth() / 2) - angle - 3);
                    dummy.addToThis(self.getPosition());
                }
                ball.setWriteEnabled(true);
                ball.getPosition().copy(dummy);
                dummy.reset();
                ball.getSpeed().reset();
                update = true;
            }
            // The estimate is written back only when one of the two corrections moved it.
            if (update) {
                getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
            }
        }
    }


    @Override
    public void updateFinal() {
        // Without a sighting this cycle, the estimate is extrapolated one step as a think result
        // and the not-seen counter grows.
        if(!seen_ball) {
            ball_not_seen++;
            Ball seen = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
            seen.setWriteEnabled(true);
            seen.extrapolate(1, getWorld().getConfig());
            getWorld().setBall(BallModel.BALL_MEMO.CURRENT, seen, Info.INFO_TYPE.THINK);
        }
        else {
            ball_not_seen=0;
            // Debug output of the cycle and both flags, printed only in cycles with a sighting.
            System.out.println(getWorld().getTimeRef(TimeModel.TIME.CURRENT)+" seen "+seen_ball);
            System.out.println(getWorld().getTimeRef(TimeModel.TIME.CURRENT)+" speed "+seen_speed);
        }
        // When no speed was seen, which includes every cycle without a sighting, the speed is
        // decayed once by the ball decay, after any extrapolation above.
        if(!seen_speed) {
            Ball seen = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
            seen.setWriteEnabled(true);
            seen.getSpeed().multThis(getWorld().getConfig().BALL_DECAY());
            getWorld().setBall(BallModel.BALL_MEMO.CURRENT, seen, Info.INFO_TYPE.THINK);
        }
        // The flags are rolled into the last_ pair and cleared, so the next cycle starts as
        // unseen.
        last_seen_ball = seen_ball;
        last_seen_speed = seen_speed;
        seen_ball = false;
        seen_speed = false;
    }

    @Override
    protected void initFact() {
        // Registers the three info types this fact handles, then seeds the current and last-seen
        // memos with this class's own ball instances, tagged as initial data.
        setRequiredInfo(Info.INFO_TYPE.VISUAL);
        setRequiredInfo(Info.INFO_TYPE.SENSE_BODY);
        setRequiredInfo(Info.INFO_TYPE.THINK);

        getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, Info.INFO_TYPE.INIT);
        getWorld().setBall(BallModel.BALL_MEMO.LAST_SEEN, lastBall, Info.INFO_TYPE.INIT);
    }


    // turns the seen distance and direction changes into a global velocity
    public void calculateVelocity(Player self, BallInfo ballInfo, Vektor velocity) {
        // The distance change runs along the sight line, and the direction change times the
        // distance runs across it, both in head-relative coordinates. The result is rotated by the
        // head direction and offset by the player's own speed. Example: distance 10, direction 0,
        // distance change 0.5 and direction change 2 degrees (0.0349 rad) give (0.5, 0.349) before
        // rotation. A null or speedless info empties the vector instead.
        if (ballInfo != null && ballInfo.hasSpeed()) {
            double r = ballInfo.getDistance();
            double phi_rad = Math.toRadians(ballInfo.getDirection());
            double d_r = ballInfo.getDistChange();
            double d_phi_rad = Math.toRadians(ballInfo.getDirChange());

            double e_rx = Math.cos(phi_rad);
            double e_ry = Math.sin(phi_rad);
            double v_rx = d_r * e_rx - d_phi_rad * r * e_ry;
            double v_ry = d_r * e_ry + d_phi_rad * r * e_rx;

            velocity.setVektorXY(v_rx, v_ry);
            velocity.rotate(self.getHeadDir());
            velocity.addToThis(self.getSpeed());
            return;
        }
        velocity.setEmpty();
    }


    /**
     * Fills the table of modes in which the ball is held still on the first call; any mode not
     * listed returns false.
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
     * Returns the mode's fixed spot that is nearest to the estimate and closer than
     * DISPLACEMENT_THRESHOLD, or null when the mode has no spots or none is near enough. Example
     * for the penalty spots: (8, 1) is about 2.24 from (10, 0) and 18 from (-10, 0), so (10, 0) is
     * returned; (4, 0) is 6 from the nearest spot and gives null.
     */
    private Vektor ballHasFixedPos(ControllerNumbers.PLAY_MODE mode, Vektor estimatedBallPosition) {
        if (ballFixedPositionMap.isEmpty()) {
            Set<Vektor> center = Collections.singleton(Vektor.CENTER.cloned());

            // The four corner-kick spots come from the world model's vector memos. One set object
            // serves both corner-kick modes, and one penalty set serves all four penalty modes.
            Set<Vektor> corners = new LinkedHashSet<Vektor>();
            getWorld().getFlagRef(FieldModel.FLAG_MEMO.CORNER_OWN_LEFT).getPosition();
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_LEFT_OTHER));
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_LEFT_OWN));
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_RIGHT_OTHER));
            corners.add(getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.CORNERKICK_RIGHT_OWN));

            Set<Vektor> penaltySetup = new LinkedHashSet<Vektor>();
            penaltySetup.add(new Vektor(Vektor.VektorType.XY, 10.0, 0.0));
            penaltySetup.add(new Vektor(Vektor.VektorType.XY, -10.0, 0.0));

            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF, center);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OTHER, corners);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.CORNER_KICK_OWN, corners);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OTHER, center);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.KICK_OFF_OWN, center);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.PENALTY_READY_OTHER, penaltySetup);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.PENALTY_READY_OWN, penaltySetup);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OTHER, penaltySetup);
            ballFixedPositionMap.put(ControllerNumbers.PLAY_MODE.PENALTY_SETUP_OWN, penaltySetup);
        }
        Set<Vektor> positions = ballFixedPositionMap.get(mode);
        if (positions == null || positions.isEmpty()) {
            return null;
        } else {
            double minDist = Double.MAX_VALUE;
            Vektor closest = null;
            // The strict less-than keeps the first of two equally near spots, in set order.
            for (Vektor pos : positions) {
                double dist = estimatedBallPosition.getDistance(pos);
                if (dist < DISPLACEMENT_THRESHOLD && dist < minDist) {
                    minDist = dist;
                    closest = pos;
                }
            }
            return closest;
        }
    }


    /**
     * Like isBallStill, but this table lists the penalty-ready modes and leaves out the goal-kick
     * modes; unlisted modes return false.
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


    /**
     * True as soon as any player other than self can kick the current ball; an empty player list
     * gives false.
     */
    private boolean ballIsKickable() {
        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        Player self  =  getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        LockableLinkedList<Player> all = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
        for (Player p : all) {
            if (!p.equals(self) && p.canKick(ball, getWorld().getConfig())) {
                return true;
            }
        }
        return false;
    }
}
