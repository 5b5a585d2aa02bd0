package de.beltatra.robocup.actionfactories;

import de.beltatra.robocup.action.TackleAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class TackleActionFactory {

	
	/** tackles the ball so that the ball has a certain speed, or returns null if not possible */
	//TODO simulate flag and force kick if even powerrate before 10 cycles is too slow
	public static TackleAction accelerateBallToVelocity(Player p, Ball b, Vektor velocityToReach, Configuration conf) {
		Vektor ballSpeed = b.getSpeed();
		Vektor necessaryAcceleration = Vektor.getDummyInstance();
		necessaryAcceleration.setX(velocityToReach.getX()-ballSpeed.getX());
		necessaryAcceleration.setY(velocityToReach.getY()-ballSpeed.getY());
		
		// Null when the tackle cannot succeed from here.
		if (p.tackleSuccessProbability(false, b.getPosition(), conf) <= 0.0) 
			return null;
		
		// Uses the kick power rate to estimate the required tackle power.
		double necessaryPower = necessaryAcceleration.getLength()/ p.getActualKickPowerRate(b, conf) ;
		if (Double.isNaN(necessaryPower)) {
			System.out.println(" TackleActionFactory: accelerateBall. POWER IS NAN! " + p + " " + b);
		}
		// The 0.01 allowance accepts power that exceeds the maximum only by rounding.
		if (necessaryPower > conf.MAX_TACKLE_POWER()+0.01)
			return null;
			
		// Only a body-relative direction and false reach the action; the power serves only the
		// limit check above.
		return new TackleAction(Vektor.normalize(necessaryAcceleration.getAngle()-p.getBodyDir()), false);
	}

	/**
	 * tackle the ball with maximum speed to a specified destination
	 * 
	 * @param p ther player doing the kick
	 * @param b the ball
	 * @param posToTackleTo the target of the ball
	 * @return an action object suitable for sending
	 */
	public static TackleAction tackleFastest(Player p, Ball b, Vektor posToTackleTo, Configuration conf) {
		Vektor maxBallAccel = p.getMaxBallAccelVektor(b, posToTackleTo, conf);
		if (maxBallAccel == null) { // here, the ball is out of reach
			return null;
		} else { // kick with full strength
			
			TackleAction action = accelerateBallToVelocity(p, b, maxBallAccel, conf);
			if (action == null) {
				System.out.println("ERROR tackleFastest. action null, " + maxBallAccel);
			}
			return action;
		}
	}

	/**
	 * tackle the ball to a certain position exatly on time
	 * 
	 * @param p the player doing the kick
	 * @param b the ball
	 * @param lastPos the target position for the ball
	 * @param cycles the number of cycles that should be needed to reach the given position
	 * @return an action object suitable for sending
	 */
	public static TackleAction tackleInTime(Player p, Ball b, Vektor lastPos, int cycles, double error, Configuration conf) {
		if (lastPos == null) {
			return null;
		}
		if (cycles < 0) { // too late!
			return null;
		}
		
		double way = lastPos.getDistance(b.getPosition());
		Vektor maxBallAccel = p.getMaxBallAccelVektor(b, lastPos, conf);

		if (maxBallAccel == null || maxBallAccel.getLength() == 0.0) { // can not kick
			return null;
		}
		
		// can reach in time?
		double reachableDistance = KickActionFactory.calculateRelativeBallMovement(cycles, conf)*maxBallAccel.getLength(); 
		if (reachableDistance < way-error) {
			return null;
		}
		
		// slow enough to stop exatly ?
		Vektor neededVelocity = new Vektor(Vektor.VektorType.XY, maxBallAccel.getX()*way/reachableDistance, maxBallAccel.getY()*way/reachableDistance);
		return accelerateBallToVelocity(p, b, neededVelocity, conf);
		
	}
	
}
