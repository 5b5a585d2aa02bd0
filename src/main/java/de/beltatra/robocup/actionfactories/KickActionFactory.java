package de.beltatra.robocup.actionfactories;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.graph.astar.ReachPlan;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

public class KickActionFactory {

	/** kicks the ball so that the ball has a certain speed, or returns null if not possible with one kick */
	public static KickAction accelerateBallToVelocity(Player p, Ball b, Vektor velocityToReach, Configuration conf) {
		// The needed acceleration is the target velocity minus the current ball velocity, e.g.
		// ball (1,0) to reach (0,2) needs (-1,2).
		Vektor ballSpeed = b.getSpeed();
		Vektor neededAcceleration = Vektor.getDummyInstance();
		neededAcceleration.setX(velocityToReach.getX()-ballSpeed.getX());
		neededAcceleration.setY(velocityToReach.getY()-ballSpeed.getY());
		
		// Gap between the edges of player and ball; the kick is possible only within the kickable
		// margin.
		double distance = p.getDistance(b) - p.getPConf(conf).PLAYER_SIZE - conf.BALL_SIZE();
		if (distance > p.getPConf(conf).KICKABLE_MARGIN) 
			return null;
		
		// Power is the acceleration length divided by the effective kick power rate at this ball
		// position.
		double necessaryPower = neededAcceleration.getLength()/ p.getActualKickPowerRate(b, conf) ;
		if (Double.isNaN(necessaryPower)) {
			System.out.println(" KickActionFactory: accelerateBall. KICKPOWER IS NAN! " + p + " " + b);
		}
		// The 0.01 allowance accepts power that exceeds the maximum only by rounding.
		if (necessaryPower > conf.MAXPOWER()+0.01)
			return null;
		
		// The kick direction is relative to the body direction.
		return new KickAction(necessaryPower, Vektor.normalize(neededAcceleration.getAngle()-p.getBodyDir()));
	}
	
	/** calculates the relative movement of the ball in reference to its start point after a specified number of cycles */
	static double calculateRelativeBallMovement(int cycles, Configuration conf) {
		// Sums decay^i for i < cycles: the distance a ball kicked at speed 1 covers, e.g. decay
		// 0.94 over 3 cycles gives 2.8236. Zero or negative cycles give 0.
		double decay = conf.BALL_DECAY();
		double way = 0.0;
		for (int i = 0; i < cycles; i++) {
			way += Math.pow(decay, i);
		}
		return way;
	}

	/** freeze the ball, returning a KickAction */
	public static KickAction freezeBall(Player p, Ball b, Configuration conf) {
		// Freezing means reaching velocity zero.
		return KickActionFactory.accelerateBallToVelocity(p, b, Vektor.CENTER, conf);
	}
	/** freeze and decelerate the ball, returning a KickAction */
	public static KickAction freezeOrDecelerateBall(Player p, Ball b, Configuration conf) {
		KickAction freeze = freezeBall(p, b, conf);
		if (freeze != null)
			return freeze;
		// Fallback is a full-power kick against the ball's motion, relative to the body.
		return new KickAction(100, Vektor.normalize(b.getSpeed().getAngle()-p.getBodyDir()-180.0));
	}
	
	
	/**
	 * let the ball pass close to the body
	 * 
	 * @param angle relative to body
	 */
	public static Action kickCloseToBody(Player p, Ball b, double angle, double distance, Configuration conf) {
		Action action = null;
		
		// Works on a clone so extrapolation leaves p unchanged; the target is next to where the
		// body will be after one cycle.
		Player p1 = p.cloned();
		p1.extrapolate(1, conf);
		
				
		Vektor bestPosAbs = p1.getPosition().add(new Vektor(Vektor.VektorType.POLAR, distance, p1.getBodyDir()+angle));
		action = KickActionFactory.kickInTime(p, b, bestPosAbs, 1, 0, conf);
		if (action != null)
			return action;
		System.out.println("not possible");
		Vektor nextBallPos = b.getPosition().cloned();
		nextBallPos.addToThis(b.getSpeed());
		double angleToBall = p1.getAngleAbs(nextBallPos, Player.RELATIVE.TO_BODY);
		// Otherwise a full-power kick opposite to the bearing of the ball's next position from the
		// predicted player.
		action = new KickAction(100, Vektor.normalize(180.0+angleToBall));
		
		return action;
	}
	
	/**
	 * kick the ball with maximum speed to a specified destination
	 * 
	 * @param p ther player doing the kick
	 * @param b the ball
	 * @param posToKickTo the target of the ball
	 * @return an action object suitable for sending
	 */
	public static KickAction kickFastest(Player p, Ball b, Vektor posToKickTo, Configuration conf) {
		// Null means the ball is out of reach.
		Vektor maxBallAccel = p.getMaxBallAccelVektor(b, posToKickTo, conf);
		if (maxBallAccel == null) { // here, the ball is out of reach
			return null;
		} else { // kick with full strength
			KickAction action = accelerateBallToVelocity(p, b, maxBallAccel, conf);
			if (action == null) {
				System.out.println("ERROR kickFastest. action null, " + maxBallAccel);
			}
			return action;
		}
	}
	

	/**
	 * kick the ball to a certain position exatly on time
	 * 
	 * @param p the player doing the kick
	 * @param b the ball
	 * @param lastPos the target position for the ball
	 * @param cycles the number of cycles that should be needed to reach the given position
	 * @return an action object suitable for sending
	 */
	public static KickAction kickInTime(Player p, Ball b, Vektor lastPos, int cycles, double error, Configuration conf) {
		if (lastPos == null) {
			return null;
		}
		if (cycles < 0) { // too late!
			return null;
		}
		
		// Straight-line distance from the ball's current position to the target.
		double way = lastPos.getDistance(b.getPosition());
		Vektor maxBallAccel = p.getMaxBallAccelVektor(b, lastPos, conf);

		if (maxBallAccel == null || maxBallAccel.getLength() == 0.0) { // can not kick
			return null;
		}
		
		// can reach in time?
		double reachableDistance = calculateRelativeBallMovement(cycles, conf)*maxBallAccel.getLength(); 
		if (reachableDistance < way-error) {
			return null;
		}
		
		// slow enough to stop exatly ?
		double scale = Math.min(1, way / reachableDistance);
		Vektor neededVelocity = new Vektor(Vektor.VektorType.XY, maxBallAccel.getX()*scale, maxBallAccel.getY()*scale);
		return KickActionFactory.accelerateBallToVelocity(p, b, neededVelocity, conf);
		
	}
	
	/**
	 * kick a ball to a given player, taking into account the way the ball needs
	 * to travel and the ball acceleration, and the stopping position of the
	 * ball if slower than maxAccel
	 * 
	 * the maxAccel has preference to an exact known stopping point thus the
	 * ball will not stop exatly before teammate but only "close" if it was faster than maxAccel
	 * 
	 * @param p
	 *            the player doing the kick
	 * @param b
	 *            the ball
	 * @param mate
	 *            the player to pass to
	 * @param maxCycles
	 *            the maximum number of cycles the ball shall need
	 */
	public static KickAction kickToPlayer(Player p, Ball b, Player mate, int maxCycles, Configuration conf) {
		Vektor maxBallAccel = p.getMaxBallAccelVektor(b, mate.getPosition(), conf);
		if (maxBallAccel == null) { // way too far
			return null;
		}
		
		// now optimize how long it will take.
		double distance = b.getDistance(mate); 
		double wayDone = 0.0;
		double maxAccel = maxBallAccel.getLength();
		int cycles = 1;
		// Simulates a maximum-speed ball, decaying each cycle, until it passes the mate's body
		// edge.
		while (cycles <= maxCycles) {
			wayDone += maxAccel;
			if (wayDone > distance - mate.getPConf(conf).PLAYER_SIZE) {
				break;
			}
			maxAccel *= conf.BALL_DECAY();
			cycles++;
		}
		
		// can no reach a point near enough?
		if (cycles > maxCycles) {
			return null;
		}
		// Passes are allowed to stop within 0.4 of the mate's position.
		return kickInTime(p, b, mate.getPosition(), cycles, 0.4, conf);
	}
	

	/**
	 * Calculates a pass to the teammate that the teammate can reach after
	 * turning to the target and dashing forward, without any opponent being
	 * able to reach the ball on its way first.
	 * 
	 * If it's a possible pass, returns the required KickAction..
	 * 
	 * @param self
	 *            the player doing the kick
	 * @param ball
	 *            the ball
	 * @param mate
	 *            the player to pass to
	 * @param opponents
	 *            the opponents that might intercept the ball
	 * @param target
	 *            the point the teammate turns to before dashing
	 * @param planner
	 *            used to check whether an opponent can reach the ball
	 * @return the pass, or null if none was found
	 */
	public static KickAction calcReachingPass(Player self, Ball ball, Player mate, List<Player> opponents, Configuration conf, Vektor target, AStarReachabilityAnalyser planner) {
		// Reused for each candidate pass; copy(ball) below restores the real ball state.
		Ball flightDummy = Ball.getDummyInstance();
		KickAction bestPass = null;
		
		// 1. is there any point near the player to pass to which we could turn to
		// and shoot into without crossing an opponent?
		final int MAX_DASHES = 14;
		
		Player dashForwardDummy = mate.cloned();

		//turn it only if it possible and needed
		int delay;
		// If the mate's state contains NaN, no turn is computed: two cycles of drift, body set to
		// face the target, and delay 3 instead of 2.
		if (mate.getPosition().containsNaN()||mate.getSpeed().containsNaN()||Vektor.isNaN(mate.getBodyDir())) {
			//do nothing thus only delay is increased
			dashForwardDummy.extrapolate(2, conf);
			dashForwardDummy.setBodyDir(dashForwardDummy.getAngleTo(target));
			delay = 3;
		} else {
			TurnAction turn = MovementActionFactory.turnBodyToPoint(dashForwardDummy, target, conf);
			
			// A turn is used only when its angle is finite.
			if (turn != null && !Double.isNaN(turn.getAngle())&&!Double.isInfinite(turn.getAngle())) {
				delay = 2;
				dashForwardDummy.predictThisAfterAction(turn, conf);
			} else {
				//do nothing thus only delay is increased
				dashForwardDummy.extrapolate(2, conf);
				dashForwardDummy.setBodyDir(dashForwardDummy.getAngleTo(target));
				delay = 3;
			}
		}
		

		//TODO: Why does mate need turn and dash???
		
		// we know the first turn action, so we assume they come in one cycle
		// any dash will come in future - therefore we increase our number of
		// passFreeCycles 2 early so
		DashAction forward = new DashAction(60.0, 0.0);
		int cycles; 
		// Every iteration adds one dash at power 60 and tries a pass limited to `cycles` cycles.
		for (cycles = delay; cycles < MAX_DASHES; cycles++) {
			// ok, time to dash afterwards 1 cycle
			dashForwardDummy.predictThisAfterAction(forward, conf);
			
			// ok, could now we kick to ideal point? and would it be free?
			KickAction currentPass = KickActionFactory.kickToPlayer(self, ball, dashForwardDummy, cycles, conf);
			if (currentPass != null) {
				// follow the ball along its path and check whether an opponent gets there first
				flightDummy.copy(ball);
				flightDummy.predictThisAfterAction(self, currentPass, conf);
				boolean interceptedByOpponent = false;
				
				// Each ball position before arrival is checked; an opponent intercepts if its plan
				// needs at most `i` actions besides the first.
				for (int i = 1; i < cycles; i++) {
					for (Player opp : opponents){
						ReachPlan plan = planner.computePlan(opp, flightDummy.getPosition(), i);
						if (plan != null && plan.getActions().size()-1 <= i){
							interceptedByOpponent = true;
							break;
						}
					}
					if (interceptedByOpponent)
						break;
					flightDummy.extrapolate(1, conf);
				}

				// yes its free - update it (the direction of the passed ball might have changed)
				if (!interceptedByOpponent)
					bestPass = currentPass;
			}
		}

		return bestPass;	
	}
}
