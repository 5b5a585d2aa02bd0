package de.beltatra.robocup.actionfactories;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.MoveAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class MovementActionFactory {
	/**
	 * Shared static scratch objects: these methods must not run concurrently or reentrantly.
	 */
	private final static Vektor dummyVektor = Vektor.getDummyInstance();
	private final static StraightLine dummyLine = StraightLine.getDummyInstance();
	private final static Circle dummyCircle = Circle.getDummyInstance();
	private final static Player driftPlayer = Player.getDummyInstance();
	
	private static final double TURN_DEGREES_THRESHOLD = 5;
	
	
	
	
	public static Action goTo(final Player player, final Circle targetArea, Configuration config, StaminaAnalyser stam, ControllerNumbers.STAMINA_USAGE usage){
		ControllerNumbers.STAMINA_BORDER border = ControllerNumbers.STAMINA_BORDER.KEEP_RECOVERY;
		final double maxPower;
		// Without a stamina analyser, dash power is capped at 100.
		if (stam==null)
			maxPower = 100;
		else
			maxPower = stam.getMaxStaminaUsage(border, usage);
		
		driftPlayer.copy(player);
		
		final double power = Math.min(maxPower, player.getPowerForDash(targetArea.getCenter(), config));
		// Aims at the centre shifted back by the player's speed, offsetting one cycle of drift.
		final double angleToCenter = player.getAngleRel(targetArea.getCenter().add(player.getSpeed().mult(-1)), Player.RELATIVE.TO_BODY);
		final double turnAngleCenter = player.getAngleForTurn(angleToCenter, config);
		final double tangentAngle = targetArea.getTangentAngle(player.getPosition());
		// Turns only when the centre lies outside the tangent angle and the turn exceeds 5
		// degrees; smaller corrections are dashed through.
		if (Math.abs(angleToCenter) >= Math.abs(tangentAngle) && Math.abs(turnAngleCenter)>TURN_DEGREES_THRESHOLD)
			return new TurnAction(turnAngleCenter);			
		//if the amount of dashes to center > amount of dashes to a secant and the angle right the player turns to the secant
		else {
			// A line along the current body direction; if it hits the circle, dash counts decide
			// whether to turn.
			dummyLine.setStraightLine(player.getPosition(), player.getBodyDir());
			final LinkedList<Vektor> intersectionPoints = targetArea.getIntersectionPoints(dummyLine);
			if (!intersectionPoints.isEmpty()) {
				final Vektor nearestIntersection = Collections.min(intersectionPoints, new Comparator<Vektor>() {
					public int compare(Vektor o1, Vektor o2) {
						// signum cast to int gives -1, 0 or 1, as the comparator requires.
						return (int) Math.signum(player.getDistance(o1) - player.getDistance(o2));
					}
				});
				// Dash counts are ceil(distance / max speed), e.g. 7.5 / 1.05 gives 8.
				double minDashes = Math.ceil(player.getPosition().getDistance(targetArea.getCenter())/player.getPConf(config).PLAYER_SPEED_MAX);
				double minSecantDashes = Math.ceil(player.getDistance(nearestIntersection)/player.getPConf(config).PLAYER_SPEED_MAX);
				if (minDashes < minSecantDashes&&Math.abs(turnAngleCenter)>TURN_DEGREES_THRESHOLD) {
					return new TurnAction(turnAngleCenter);
				}
			}
		}
			
		return new DashAction(power);
		
	}

	//TODO: optimize this (inaccurate around 180°)
	public static double getTurnArg(double a, Player p, Configuration conf){
		// The turn argument needed for an actual turn a, e.g. inertia 5 and speed 0.2 give factor
		// 2, so 30 degrees needs 60.
		return a*(1+p.getPConf(conf).INERTIA_MOMENT*p.getSpeed().getLength());
	}

	public static double getTurnFromArg(double a, Player p, Configuration conf){
		// Inverse of getTurnArg: the actual turn produced by argument a.
		return a/(1+p.getPConf(conf).INERTIA_MOMENT*p.getSpeed().getLength());
	}
	
	public static double getTurnFromArg(double a, Vektor speed, double inertia){
		return a/(1+inertia*speed.getLength());
	}
	
	public static MoveAction move(Vektor pos){
		// Math.rint rounds halves to even, e.g. 2.5 gives 2 and 3.5 gives 4.
		return new MoveAction((int)Math.rint(pos.getX()), (int)Math.rint(pos.getY()));
	}
	
	
	/**
	 * Moves the player onto the given Point as precisely as possible.
	 * 
	 * @param point
	 *            the targetposition of the player
	 * @return an action object suitable for sending
	 */
	public static Action moveToPos(Vektor point, ReachabilityAnalyser ra) {
		return ra.calculateToReachPoint(point).getReachAction();

	}
	
	
	/**
	 * Returns a TurnAction pointing the players backside to the given point.
	 * 
	 * @param player
	 *           the player doing the turn
	 * @param point
	 *            the targetposition of the player
	 * @return an TurnAction object suitable for sending
	 */
	
	public static TurnAction turnBackToPoint(Player player, Vektor point, Configuration conf) {
		// Adding 180 makes the back, not the front, face the point.
		double turnAngle = player.getAngleForTurn(
				Vektor.normalize(
						player.getAngleRel(point,
								Player.RELATIVE.TO_BODY) + 180), conf);
		return new TurnAction(turnAngle);
	}
	
	/**
	 * Returns a TurnAction pointing the players body to the given point.
	 * 
	 * @param point
	 *            the targetposition of the player
	 * @return an action object suitable for sending
	 */
	public static TurnAction turnBodyToPoint(Player player, Vektor point, Configuration conf) {
		//TODO: fix messages
		if (player.getPosition().containsNaN())
		{
			throw new IllegalArgumentException("player.position contains NaN: "+player.getPosition());
		}
		if (player.getSpeed().containsNaN())
			throw new IllegalArgumentException("player.speed contains NaN: "+player.getSpeed());
		if (Vektor.isNaN(player.getBodyDir()))
			throw new IllegalArgumentException("player.bodyDir contains NaN: "+player.getBodyDir());
		if (point.containsNaN())
			throw new IllegalArgumentException("point contains NaN: "+point);
		double desiredAngle = player.getAngleRel(point, Player.RELATIVE.TO_BODY);
		if (Double.isNaN(desiredAngle)||Double.isInfinite(desiredAngle))
		{
			(new Exception("desiredAngle "+desiredAngle)).printStackTrace();
		}
		double turnAngle = player.getAngleForTurn(desiredAngle, conf);
		return new TurnAction(turnAngle);
	}
	
	/**
	 * Returns a TurnAction pointing the players body to the given point,
	 * compensating for one cycle of the player's own movement.
	 * 
	 * 
	 * @param point
	 *            the targetposition of the player
	 *            @param delay
	 *            currently unused
	 * @return
	 */
	public static TurnAction turnBodyToPoint(Player player, Vektor point, int delay, Configuration conf) {
		// Aims at the point minus the player's speed, compensating one cycle of own movement;
		// delay is not used.
		dummyVektor.copy(player.getSpeed());
		dummyVektor.multThis(1.0);
		dummyVektor.multThis(-1);
		dummyVektor.addToThis(point);
		return turnBodyToPoint(player,dummyVektor, conf);
	}
}
