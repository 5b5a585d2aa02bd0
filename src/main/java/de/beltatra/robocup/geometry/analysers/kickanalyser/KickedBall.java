/*
 * Simulates a ball after a kick or tackle, one cycle at a time, and tracks how safely it travels
 * past interceptors. Set one action with setKick or setTackle. initBall then places the ball one
 * cycle after that action, separates it from nextKicker if the two overlap, and sets the
 * goal-or-out outcome from the first movement. Each extrapolate moves the ball forward one cycle.
 * Between steps, the update methods fold in the fastest opponent or teammate reach time, and the
 * results can be read per InterceptionPoint type. reset keeps the reusable ball objects but
 * empties them.
 */
package de.beltatra.robocup.geometry.analysers.kickanalyser;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.TackleAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.geometry.positions.InterceptionPoint;
import de.beltatra.robocup.util.producer.Producable;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;

/**
 * Simulation of a kick by predicting the positions of the ball cycle by cycle after kicking
 */
public class KickedBall implements Serializable, Producable<KickedBall> {

	private static final long serialVersionUID = 1520867237816807092L;
		
	/**
	 * Predicting one cycle after another, this is the current cycle
	 */	
	private int cycle;
	
	/**
	 * Scratch vector; initBall uses it for the midpoint between ball and nextKicker.
	 */
	private final Vektor dummyVektor;
	/**
	 * Ball of the current predicted cycle and of the cycle before
	 */
	private final Ball ball, lastBall;
	
	private boolean isAlive;
	private Configuration conf;
	private Action.ACTION_TYPE actionType;	
	private KickAction kick;
	private TackleAction tackle;
	/**
	 * Set only in initBall from the first-cycle direction, and null again after reset.
	 */
	private InterceptionPoint.IP_TYPE leavesField;


	/**
	 * Time differences between the ball's arrival and the interceptors' reach times
	 */
	private double flightSecurityOwn, oppTargetSecurityOwn, flightSecurityOpp, oppTargetSecurityOpp;
	
	/**
	 * number of cycles in which the ball could be intercepted
	 */
	private int oppReachCycles, reachCycles, ownReachCycles;
	
	private double speed;
	
	private final StraightLine dummyLine;
	private StaminaAnalyser sta;
	
	/**
	 * Every security value starts at 100, so the first reach time passed to an update method
	 * always replaces it through Math.min unless that time is larger still.
	 */
	public KickedBall() {			
		this.kick = null;
		this.tackle = null;
		this.actionType = null;
		this.ball = Ball.getDummyInstance();
		this.lastBall = Ball.getDummyInstance();
		this.cycle = 0;
		this.dummyVektor = Vektor.getDummyInstance();		
		this.isAlive = true;
		this.conf = null;
		this.leavesField = null;
		this.flightSecurityOwn = 100;
		this.oppTargetSecurityOwn = 100;
		this.flightSecurityOpp = 100;
		this.oppTargetSecurityOpp = 100;
		this.reachCycles = this.oppReachCycles = this.ownReachCycles = 0;
		this.speed = 0;
		this.dummyLine = new StraightLine(0, 0);
		this.sta = null;
	}
		
	/**
	 * lastBall is copied before the step so it keeps the previous cycle's position. initBall sets
	 * cycle to 1, so after one extrapolate the cycle is 2.
	 */
	public void extrapolate() {
        this.lastBall.copy(this.ball);
        this.ball.extrapolate(1, this.conf);
		this.speed = this.ball.getSpeed().getLength();
        this.cycle++;
	}
	
	/**
	 * Throws when neither setKick nor setTackle has been called since construction or reset.
	 */
	public Action getBallAction() {
		if(this.actionType == Action.ACTION_TYPE.KICK) return this.kick;
		else if(this.actionType == Action.ACTION_TYPE.TACKLE) return this.tackle;
		else throw new RuntimeException();
	}
	
	public int getCycle() {
		return this.cycle;
	}
	
	
	/**
	 * The own-side types (dribble, pass, out, into the other goal) read the value fed by opponent
	 * reach times. INTO_OWN_GOAL and OPPONENT read the value fed by teammate reach times. Any
	 * other type returns -1.
	 */
	public double getFlightInterceptSecurity(InterceptionPoint.IP_TYPE type) {
		switch (type) {
		case DRIBBLE: case DRIBBLE_COLLIDE: case INTO_OTHER_GOAL: case OUT: case PASS: return this.flightSecurityOwn;
		case INTO_OWN_GOAL: case OPPONENT: return this.flightSecurityOpp;
		}
		return -1;
	}
	
	public int getInterceptedCycles() {
		return this.reachCycles;
	}
	
	/**
	 * position before the last extrapolation
	 */
	public Vektor getLastPosition() {
		return this.lastBall.getPosition();
	}
	
	/**
	 * how long before the ball arrives
	 * @param reachTime how long would interceptor take to reach the point
	 */
	public double getNegativeSecurityFromReachTime(double reachTime) {
		return KickedBall.getNegativeSecurityFromReachTime(reachTime, this.cycle);
	}

	public int getOppInterceptedCycles() {
		return this.oppReachCycles;
	}
	
	public double getOppTargetSecurity(InterceptionPoint.IP_TYPE type) {
		switch (type) {
		case DRIBBLE: case DRIBBLE_COLLIDE:case INTO_OTHER_GOAL: case OUT: case PASS:	 return this.oppTargetSecurityOwn;
		case INTO_OWN_GOAL: case OPPONENT: return this.oppTargetSecurityOpp;
		}
		return -1;
	}
	
	public Vektor getPosition() {
		return this.ball.getPosition();
	}
	
	/**
	 * how long after the ball arrives 
	 * @param reachTime how long would interceptor take to reach the point
	 */
	public double getPositiveSecurityFromReachTime(double reachTime) {
		return KickedBall.getPositiveSecurityFromReachTime(reachTime, this.cycle);
	}
	
	/**
	 * For reachTime 5 and cycles 3 this returns 5-3-1 = 1, and the positive form returns 3-5+1 =
	 * -1. The two are always each other's negation.
	 */
	public static double getNegativeSecurityFromReachTime(double reachTime, double cycles) {
		return reachTime - cycles - 1;
	}
	
	public static double getPositiveSecurityFromReachTime(double reachTime, double cycles) {
		return cycles - reachTime + 1;
	}

	public double getSpeed() {
		return this.speed;
	}

	public int getTeamInterceptedCycles() {
		return this.ownReachCycles;
	}	
	
	/**
	 * initializes a ball after it has been kicked and not yet extrapolated
	 * returns true if immediate kick hit the player
	 */
	public boolean initBall(Ball ball, Player kicker, Player nextKicker, ReachabilityAnalyser ra, Configuration conf, StaminaAnalyser sta) {
		this.conf = conf;
		
		// The ball objects and nextKicker are made writable before they are copied into or moved.
		this.ball.setWriteEnabled(true);
		this.lastBall.setWriteEnabled(true);
		nextKicker.setWriteEnabled(true);	
		this.ball.getPosition().setWriteEnabled(true);
		this.ball.getSpeed().setWriteEnabled(true);
		this.lastBall.getPosition().setWriteEnabled(true);
		this.lastBall.getSpeed().setWriteEnabled(true);
		nextKicker.getPosition().setWriteEnabled(true);
		nextKicker.getSpeed().setWriteEnabled(true);
		
		this.sta = sta;
		
		// Both copies start at the ball before the action. This way lastBall holds the pre-kick
		// position, and the direction line below uses it.
		this.ball.copy(ball);
		this.lastBall.copy(ball);
		nextKicker.predictThisAfterAction(this.actionType == Action.ACTION_TYPE.KICK ? this.kick : this.tackle, conf);		

		this.ball.predictThisAfterAction(kicker, this.actionType == Action.ACTION_TYPE.KICK ? this.kick : this.tackle, conf);
		
		
		this.cycle = 1;
		boolean coll = false;
		// A collision means the centres are closer than the ball size plus the player size taken
		// from the kicker's player configuration.
		if(this.ball.getDistance(nextKicker) < this.conf.BALL_SIZE() + this.conf.getPConf(kicker.getPConfId()).PLAYER_SIZE) {
			coll = true;
			
			this.dummyVektor.copy(nextKicker.getPosition());
			this.dummyVektor.addToThis(this.ball.getPosition());
			this.dummyVektor.divThis(2);
			
			// Each body is moved half the combined size plus 0.0001 from the midpoint. With sizes
			// 0.1 and 0.3 the shift is 0.2001, so the centres end 0.4002 apart and no longer
			// collide.
			double shift = (this.conf.BALL_SIZE() + this.conf.getPConf(kicker.getPConfId()).PLAYER_SIZE) / 2 + 0.0001d;
			
			// The ball is placed at +shift and the player at -shift along the angle from
			// nextKicker to the ball, so both sit on one line on opposite sides of the midpoint.
			double angle = nextKicker.getAngleTo(this.ball);
			
			this.ball.getPosition().setVektor(shift, angle);
			this.ball.getPosition().addToThis(this.dummyVektor);
			nextKicker.getPosition().setVektor(-shift, angle);
			nextKicker.getPosition().addToThis(this.dummyVektor);
			// Both speeds are reversed and cut to a tenth; for example, a speed of (1, 0) becomes
			// (-0.1, 0).
			this.ball.getSpeed().multThis(-0.1d);			
			nextKicker.getSpeed().multThis(-0.1d);
		}
		// The reachability analyser starts from nextKicker's state after the action and any
		// collision.
		ra.initForNewCycle(nextKicker, this.conf.getMovementAnalyser(kicker.getPConfId()), sta);
		
		// where the ball's direction line crosses the goal lines
		this.dummyLine.setStraightLine(this.getLastPosition(), this.getPosition());
		// For motion toward +x, the line is evaluated at x = 52.5: y = 3 gives INTO_OTHER_GOAL,
		// and y = 20 gives OUT. With no x movement the result is always OUT.
		if(this.getLastPosition().getX() < this.getPosition().getX()) {
			double y = this.dummyLine.getYValueForPointWithXValue(52.5);
			if(Math.abs(y) <= 7.01) this.leavesField = InterceptionPoint.IP_TYPE.INTO_OTHER_GOAL;
			else this.leavesField = InterceptionPoint.IP_TYPE.OUT;
		}
		else if(this.getLastPosition().getX() > this.getPosition().getX()) {
			double y = this.dummyLine.getYValueForPointWithXValue(-52.5);
			if(Math.abs(y) <= 7.01) this.leavesField = InterceptionPoint.IP_TYPE.INTO_OWN_GOAL;
			else this.leavesField = InterceptionPoint.IP_TYPE.OUT;
		}
		else {
			this.leavesField = InterceptionPoint.IP_TYPE.OUT;
		}
		
		// Speed is stored here so getSpeed is valid before the first extrapolate.
		this.speed = this.ball.getSpeed().getLength();
		return coll;
	}
	
	public boolean isAlive() {
		return this.isAlive;
	}
	
	public KickedBall newInstance() {
		return new KickedBall();
	}

	/**
	 * conf and sta are dropped, so initBall must run again before extrapolate. dummyLine and
	 * dummyVektor are left as they are because initBall overwrites them before use.
	 */
	public void reset() {
		this.kick = null;
		this.tackle = null;
		this.actionType = null;
		this.cycle = 0;
		this.ball.getPosition().setEmpty();
		this.ball.getSpeed().setEmpty();
		this.lastBall.getPosition().setEmpty();
		this.lastBall.getSpeed().setEmpty();
		this.isAlive = true;
		this.conf = null;
		this.leavesField = null;
		this.flightSecurityOwn = 100;
		this.oppTargetSecurityOwn = 100;
		this.flightSecurityOpp = 100;
		this.oppTargetSecurityOpp = 100;
		this.reachCycles = this.oppReachCycles = this.ownReachCycles = 0;
		this.speed = 0;
		this.sta = null;
	}	
	
	/**
	 * This is the only place that clears isAlive; reset sets it back to true.
	 */
	public void setFinished() {
		this.isAlive = false;
	}
	
	/**
	 * Only one action is allowed per use; a second setKick or setTackle throws until reset clears
	 * actionType.
	 */
	public void setKick(KickAction kick) {
		if(this.actionType != null) throw new RuntimeException("action already set");
		this.kick = kick;
		this.actionType = Action.ACTION_TYPE.KICK;
	}
	
	public void setTackle(TackleAction tackle) {
		if(this.actionType != null) throw new RuntimeException("action already set");
		this.tackle = tackle;
		this.actionType = Action.ACTION_TYPE.TACKLE;
	}

	/**
	 * Updates the securities with the best time an opponent needs to reach the ball's position in this cycle
	 */
	public void updateOnOpponentsReachTime(double bestReach) {
		double sec = this.getNegativeSecurityFromReachTime(bestReach);
		this.flightSecurityOwn = Math.min(this.flightSecurityOwn, sec);
		this.oppTargetSecurityOwn = sec;
		if(bestReach < this.cycle+1) {
			this.oppReachCycles++;
			this.reachCycles++;
		}
	}	

	/**
	 * Updates the securities with the best time a teammate needs to reach the ball's position in this cycle
	 */
	public void updateOnTeammatesReachTime(double bestReach) {
		double sec = this.getNegativeSecurityFromReachTime(bestReach);
		this.flightSecurityOpp = Math.min(this.flightSecurityOpp, sec);
		this.oppTargetSecurityOpp = sec;
		if(bestReach < this.cycle+1) {
			this.ownReachCycles++;
			this.reachCycles++;
		}
	}	
	
	/**
	 * Returns false before initBall, because leavesField is null until then.
	 */
	public boolean willLeaveInOppGoal() {
		return this.leavesField == InterceptionPoint.IP_TYPE.INTO_OTHER_GOAL;
	}

	public boolean willLeaveInOwnGoal() {
		return this.leavesField == InterceptionPoint.IP_TYPE.INTO_OWN_GOAL;
	}
}
