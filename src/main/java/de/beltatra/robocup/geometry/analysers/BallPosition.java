/*
 * Follows one simulated kick cycle by cycle and records what happens to the ball. extrapolate
 * moves the ball b forward while firstBall keeps the ball as it was at the kick. Analysers report
 * outcomes through the updateAssessment methods, which set the pass, goal, clear and lost flags
 * and the interception margins. generateInterceptionPoint then turns that state into an
 * InterceptionPoint taken from an InterceptionAnalyser. Instances can be reused through reset or
 * duplicated through copy and copyToThis.
 */
package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.kickanalyser.debugging.DebuggingBallPosition;
import de.beltatra.robocup.geometry.positions.InterceptionPoint;
import de.beltatra.robocup.objectfactories.BallFactory;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Player;

public class BallPosition 
{
	private double rememberedAssessment=0;

	private BallFactory balls = null;
	private Configuration config;

	private Flag goal_other;

	private Flag corner_own_left;

	private InterceptionPoint interceptionPoint;

	static final double OPTIMALBALLDISTANCE = 30;

	static final double OPTIMALENEMYDISTANCE = 30;

	static final double OPTIMALDISTANCETOTEAMATE = 10;

	private Player kicker;

	private Action kick;

	private int cycles;

	private Ball firstBall;

	private Ball b;

	private Vektor interceptedPosition = null;

	private int timesIntercepted = 0;

	private Player firstInterceptingTeammate = null;
	private Player closestEnemy;
	/**
	 * Stays -1 until a teammate interception is reported, then holds the cycle count at that
	 * report.
	 */
	private int firstInterceptionTime = -1;
	private int ownInterceptTime = 1000;

	/**
	 * Keeps the smallest opponent margin reported so far; 1000 means no opponent threat yet.
	 */
	private double flightInterceptSecurity = 1000;
	private double oppInterceptSecurity = 1000;
	private double ownInterceptSecurity = 0;

	private boolean isGoalShot = false;
	private boolean isPass = false;
	private boolean ballIsLost = false;
	private boolean isClearKick = false;
	private int ballAge;
	private int areaAge;
	private int interceptorAge;
	private boolean debug=false;

	public BallPosition(BallFactory balls, Ball b, Action kick, Player kicker, Configuration config, Flag goal_other, Flag corner_own_left) {
		this.balls = balls;
		this.config = config;
		this.goal_other = goal_other;
		this.corner_own_left = corner_own_left;
		this.kick = kick;
		this.firstBall = balls.createBall(b);
		this.kicker = kicker;
		this.b = b;
		// The kick itself counts as cycle 1, and each extrapolate call adds one.
		this.cycles = 1;
	}

	public BallPosition copy() {
		// The new instance gets a ball freshly created by the factory from b rather than b itself,
		// and firstBall is then set back to this instance's start ball.
		BallPosition ret = new BallPosition(this.balls, balls.createBall(b), this.kick, this.kicker, this.config, goal_other , corner_own_left);
		ret.firstBall = this.firstBall;
		ret.cycles = this.cycles;
		ret.interceptedPosition = this.interceptedPosition == null ? null : this.interceptedPosition.cloned();
		ret.firstInterceptingTeammate = this.firstInterceptingTeammate;
		ret.closestEnemy = this.closestEnemy;
		ret.firstInterceptionTime = this.firstInterceptionTime;
		ret.isGoalShot = this.isGoalShot;
		ret.isPass = this.isPass;
		ret.ballIsLost = this.ballIsLost;
		ret.isClearKick = this.isClearKick;
		ret.timesIntercepted=this.timesIntercepted;
		ret.ownInterceptSecurity=this.ownInterceptSecurity;
		ret.flightInterceptSecurity=this.flightInterceptSecurity;
		ret.oppInterceptSecurity=this.oppInterceptSecurity;
		
		ret.ownInterceptSecurity = this.ownInterceptSecurity;
		ret.interceptionPoint = this.interceptionPoint;
		return ret;
	}
	



	public void copyToThis(BallPosition ballToCopy)
	{
		this.balls = ballToCopy.balls;
		this.kick = ballToCopy.kick;
		this.firstBall = ballToCopy.firstBall;
		this.kicker = ballToCopy.kicker;
		// Only the ball is rebuilt through the factory; interceptedPosition and interceptionPoint
		// are assigned as references shared with ballToCopy.
		this.b = ballToCopy.balls.createBall(ballToCopy.b);
		this.cycles = ballToCopy.cycles;
		this.interceptedPosition = ballToCopy.interceptedPosition;
		this.timesIntercepted = ballToCopy.timesIntercepted;
		this.firstInterceptingTeammate = ballToCopy.firstInterceptingTeammate;
		this.closestEnemy = ballToCopy.closestEnemy;
		this.firstInterceptionTime = ballToCopy.firstInterceptionTime;
		this.isGoalShot = ballToCopy.isGoalShot;
		this.isPass = ballToCopy.isPass;
		this.ballIsLost = ballToCopy.ballIsLost;
		this.isClearKick = ballToCopy.isClearKick;
		this.ownInterceptTime = ballToCopy.ownInterceptTime;
		this.flightInterceptSecurity = ballToCopy.flightInterceptSecurity;
		this.oppInterceptSecurity=ballToCopy.oppInterceptSecurity;
		this.ownInterceptSecurity = ballToCopy.ownInterceptSecurity;
		this.interceptionPoint = ballToCopy.interceptionPoint;
		
	}

	public DebuggingBallPosition createDebuggingInstance() {
		double positionX;
		double positionY;
		// An interception or end position, once recorded, is shown in place of the current ball
		// position.
		if (interceptedPosition != null) {
			positionX = interceptedPosition.getX();
			positionY = interceptedPosition.getY();
		} else {
			positionX = b.getPosition().getX();
			positionY = b.getPosition().getY();
		}
		return new DebuggingBallPosition(positionX, positionY, rememberedAssessment);
	}


	public void evaluate(int cyclesToReach) {
	}


	public void extrapolate() {
		// cycles must stay in step with the ball, because the interception margins compare
		// reported times against it.
		cycles++;
		b.extrapolate(1, config);
	}


	public void generateInterceptionPoint(InterceptionAnalyser ianalyser)
	{
		interceptionPoint = ianalyser.addNewKickIP();

		//not enough unused InterceptionPoints available
		if (interceptionPoint==null)
		{
			System.out.println("no new IP: " + ianalyser.getNumberOfInterceptionPoints());
			// Each kick needs its own point, so a full analyser stops the whole analysis.
			throw new RuntimeException("analyser full");
		}

		// While the ball is lost, isClearKick, isGoalShot, isIntercepted and isDribble all return
		// false, so a lost ball always reaches the isLost check at the end.
		if (isClearKick())				//ball leaves the field
		{
			ianalyser.makeOutInterceptionPoint(interceptionPoint, getInterceptedPosition(), flightInterceptSecurity,
					cycles, ballAge, areaAge, 0, kick);
		}
		else {
			// A goal shot does not rule out the interception branch below, so one point can be
			// filled by both calls if a teammate interception was also reported.
			if (isGoalShot())				//Schuss auf das gegnerische Tor 
			{
				ianalyser.makeGoalInterceptionPoint(interceptionPoint, getInterceptedPosition(), firstBall.getPosition(),
						flightInterceptSecurity, cycles, ballAge, areaAge, 0, kick);
			}

			if(isIntercepted() || isDribble()) {
				ianalyser.makeInterceptionPoint(InterceptionAnalyser.BALL_POSSESSION.TEAM1, interceptionPoint, getInterceptedPosition(), getInterceptingTeammate(), firstBall.getPosition(),
						flightInterceptSecurity, cycles, oppInterceptSecurity, ownInterceptSecurity, cycles, ballAge, areaAge,
						interceptorAge, kick);
			}
			else {
				if(isLost()) {
					// getInterceptionPoint then returns null for a lost ball.
					interceptionPoint = null;
				}
			}
		}
	}

	public Action getAction() {
		return kick;
	}

	public Ball getBall() {
		return b;
	}

	public Vektor getInterceptedPosition() {
		return interceptedPosition;
	}

	public Player getInterceptingTeammate() {
		return firstInterceptingTeammate;
	}

	public InterceptionPoint getInterceptionPoint() { return interceptionPoint; }

	public double getRememberedAssessment() { return this.rememberedAssessment;}

	public int getTimeToIntercept() {
		return firstInterceptionTime;
	}

	public boolean isClearKick() {
		return (!ballIsLost && isClearKick);
	}

	public boolean isDribble() {
		// Dribble and pass differ only in whether the intercepting teammate is the kicker; when
		// isPass is false the && stops before getNumber is called.
		return (!ballIsLost && isPass && (firstInterceptingTeammate.getNumber()==kicker.getNumber()));
	}

	public boolean isGoalShot() {
		return (!ballIsLost && isGoalShot);
	}

	public boolean isIntercepted() {    // == state PASSED !!!
		return (!ballIsLost && isPass && (firstInterceptingTeammate.getNumber()!=kicker.getNumber()));
	}

	public boolean isKick() {
		return kick.getType().equals(Action.ACTION_TYPE.KICK);
	}

	public boolean isLost() {
		return ballIsLost;
	}

	public boolean isTackle() {
		return kick.getType().equals(Action.ACTION_TYPE.TACKLE);
	}

	public void rememberAssessment(double assessment)
	{
		this.rememberedAssessment = assessment;
	}



	public void reset(BallFactory balls, Ball b, Action kick, Player kicker, Configuration config, Flag goal_other, Flag corner_own_left) {
		this.balls = balls;
		this.config = config;
		this.goal_other = goal_other;
		this.corner_own_left = corner_own_left;
		this.kick = kick;
		this.firstBall = balls.createBall(b);
		this.kicker = kicker;
		this.b = b;
		this.cycles = 1;

		// Restores the defaults for a kick with no events yet, with large margins that mean no
		// threat, so a reused instance can model a new kick.
		interceptedPosition = null;
		timesIntercepted = 0;
		firstInterceptingTeammate = null;
		closestEnemy = null;
		firstInterceptionTime = -1;
		isGoalShot = false;
		isPass = false;
		ballIsLost = false;
		isClearKick = false;
		ownInterceptTime = 1000;
		flightInterceptSecurity = 1000;
		oppInterceptSecurity = 1001;
		ownInterceptSecurity = 1000;
		interceptionPoint = null;
		areaAge = 0;
		interceptorAge = 0;
		ballAge = 0;
	}

	public void setAreaAge(int areaAge) {
		this.areaAge=areaAge;
	}

	public void setBallAge(int ballAge) {
		this.ballAge=ballAge;
	}

	public void setDebug(boolean debug) {
		this.debug=debug;
	}


	public void setInterceptorAge(int age) {
		this.interceptorAge=age;
	}

	public int timesIntercepted() {
		return timesIntercepted;
	}

	/**
	 * Marks the kick as sending the ball off the field at pos; isClearKick() still returns false
	 * once the ball is lost.
	 */
	public void updateAssessmentBecauseBallLeavesField(Vektor pos) {
		interceptedPosition = pos;
		isClearKick = true;
	}

	public void updateAssessmentBecauseEnemyCanIntercept(double interceptionTime)
	{
		// Margin in cycles between the ball arriving and the opponent getting there, e.g.
		// interceptionTime 8 at cycles 5 gives 8-5-1 = 2.
		oppInterceptSecurity = interceptionTime - cycles -1;
		if (oppInterceptSecurity<flightInterceptSecurity)
		{
			flightInterceptSecurity = oppInterceptSecurity;
		}
		// Loss needs a clear lead for the opponent: at cycles 5, time 2 marks the ball lost, while
		// time 3 does not, though it gives a margin of 3-5-1 = -3.
		if (interceptionTime < cycles-2)
		{
			ballIsLost=true;
		}
		if(debug)
		{
			System.out.println("oppInterceptSec: "+oppInterceptSecurity);
			System.out.println("flightInterceptSec: "+flightInterceptSecurity);
			System.out.println("ballLost: "+ballIsLost);
		}
	}

	/**
	 * Setting ballIsLost is enough, because every outcome check returns false while it is set.
	 */
	public void updateAssessmentBecauseOfBallInOwnGoal() {
		ballIsLost=true;
	}

	public void updateAssessmentBecauseOfGoal() {
		// Treats the ball position at this cycle as where the goal shot ends.
		interceptedPosition = b.getPosition();
		isGoalShot = true;
	}

	public void updateAssessmentBecauseTeammateCanIntercept(Player teammate, double interceptionTime, Player closestEnemy) {
		this.closestEnemy=closestEnemy;
		this.interceptedPosition = b.getPosition();
		this.firstInterceptingTeammate = teammate;
		this.firstInterceptionTime = cycles;
		// Margin by which the teammate arrives before the ball, e.g. cycles 6 and interceptionTime
		// 4 give 2.9999.
		ownInterceptSecurity=(cycles-interceptionTime)+0.9999;
		ownInterceptTime = (int) interceptionTime;
		if(debug) System.out.println("own intercept sec: "+ownInterceptSecurity);

		// Each report overwrites the teammate, position and time, so the latest report wins, while
		// timesIntercepted counts every report.
		timesIntercepted++;
		isPass = true;
	}

	public void updateAssessmentBecauseNoOneCanIntercept() {
		// Only the goal flag is cleared; the pass, clear and lost flags and the recorded position
		// stay as they are.
		isGoalShot = false;
	}

}
