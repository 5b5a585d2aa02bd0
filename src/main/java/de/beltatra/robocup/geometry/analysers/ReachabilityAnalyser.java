package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.NoAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.MovementAnalyser;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.RCMath;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldobjects.Player;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Analyse in which time a specific point can be reached. Because of the amount of calculations need to be done, this
 * class holds many values which doesn't need to be changed during the cycle and a method can be called reuse a
 * ResultSet storry old values.
 */
public class ReachabilityAnalyser implements NodeVisualizer, Serializable {

	private static final long		serialVersionUID								= 1L;

	public class ReachabilityConfiguration implements Serializable {
		private static final long		serialVersionUID	= 1L;
		private double					radius				= -1;
		private int						targetTime			= -1;
		private ControllerNumbers.STAMINA_BORDER	staminaBorder		= null;
		private ControllerNumbers.STAMINA_USAGE		staminaUsage		= null;
		private double					defaultRadius		= -1;

		public ReachabilityConfiguration() {
			reset();
		}

		/**
		 * @param con configuration whose values are copied into this one
		 */
		public void copy(final ReachabilityConfiguration con) {
			defaultRadius = con.defaultRadius;
			radius = con.radius;
			staminaBorder = con.staminaBorder;
			staminaUsage = con.staminaUsage;
			targetTime = con.targetTime;
		}

		/**
		 * check for equality of attributes radius, staminaBorder, staminaUsage, targetTime and defaultRadius
		 *
		 * @param con other config to check against
		 * @return true if all attributes are equal
		 */
		public boolean equals(final ReachabilityConfiguration con) {
			// This overloads rather than overrides Object.equals. Calls through Object, and
			// collections, do not use it.
			if (radius != con.radius) {
				return false;
			}
			if (staminaBorder != con.staminaBorder) {
				return false;
			}
			if (staminaUsage != con.staminaUsage) {
				return false;
			}
			if (targetTime != con.targetTime) {
				return false;
			}
			if (defaultRadius != con.defaultRadius) {
				return false;
			}
			return true;
		}

		/**
		 * @return the radius
		 */
		public double getRadius() {
			return radius;
		}

		/**
		 * @return the staminaBorder
		 */
		public ControllerNumbers.STAMINA_BORDER getStaminaBorder() {
			return staminaBorder;
		}

		/**
		 * @return the staminaUsage
		 */
		public ControllerNumbers.STAMINA_USAGE getStaminaUsage() {
			return staminaUsage;
		}

		/**
		 * @return the targetTime
		 */
		public int getTargetTime() {
			return targetTime;
		}

		private void reset() {
			// Only radius goes back to the default. defaultRadius itself is kept.
			radius = defaultRadius;
			targetTime = -1;
			staminaBorder = ControllerNumbers.STAMINA_BORDER.KEEP_RECOVERY;
			staminaUsage = ControllerNumbers.STAMINA_USAGE.NO_LIMIT;
		}

		/**
		 * @param defaultRadius radius will be set to this value undo settings
		 */
		private void setDefaultRadius(final double defaultRadius) {
			if (defaultRadius <0) {
				throw new IllegalArgumentException("DefaultRadius must be bigger than 0: " + defaultRadius);
			}
			if (debug) {
				System.out.println("set default radius: " + defaultRadius);
			}
			this.defaultRadius = defaultRadius;
		}

		/**
		 * set other radius than the default
		 *
		 * @param radius to reach
		 */
		public void setRadius(final double radius) {
			if (radius < 0) {
				throw new IllegalArgumentException("Radius must be bigger than 0: " + radius);
			}
			this.radius = radius;
		}

		/**
		 * @param staminaBorder use or keep a stamina until a specific border
		 */
		public void setStaminaBorder(final ControllerNumbers.STAMINA_BORDER staminaBorder) {
			if (staminaBorder == null) {
				throw new NullPointerException();
			}
			this.staminaBorder = staminaBorder;
		}

		/**
		 * sets the stamina usage limit.
		 *
		 * @param staminaUsage up to a specific limit
		 */
		public void setStaminaUsage(final ControllerNumbers.STAMINA_USAGE staminaUsage) {
			if (staminaUsage == null) {
				throw new NullPointerException();
			}
			this.staminaUsage = staminaUsage;
		}

		/**
		 * set the cycle in which the point should be reached
		 *
		 * @param targetTime to reach the point
		 */
		public void setTargetTime(final int targetTime) {
			// -1 means no target time. reset restores it, and this setter cannot set it.
			if (targetTime <0 || targetTime >=MAX_DASHES) {
				throw new IllegalArgumentException("targetTime must be between than 0 and " + (MAX_DASHES-1) + ": " + targetTime);
			}
			this.targetTime = targetTime;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "" + radius + "m (" + defaultRadius + "m) border: " + staminaBorder + " usage: " + staminaUsage + " time: " + targetTime;
		}
	}

	public class ResultSet implements Serializable, NodeVisualizer {
		private static final long				serialVersionUID	= 1L;
		private Action							reachAction;
		private double							reachTime;
		private final DashAction				dash				= new DashAction(0, 0);
		private final TurnAction				turn				= new TurnAction(0);
		private final Vektor					destination			= Vektor.getDummyInstance();
		private final ReachabilityConfiguration	con					= new ReachabilityConfiguration();
		private boolean							initialised			= false;

		/**
		 * @return the reachAction
		 */
		public Action getReachAction() {
			return reachAction;
		}

		/**
		 * @return the reachTime
		 */
		public double getReachTime() {
			return reachTime;
		}

		/**
		 * Only the destination is compared, not the configuration used.
		 */
		private boolean isValid(final Vektor destination) {
			if (!initialised) {
				if (debug) {
					System.out.println("not initialised");
				}
				return false;
			}
			if (!this.destination.equals(destination)) {
				if (debug) {
					System.out.println("other destination: " + this.destination + " --- " + destination);
				}
				return false;
			}
			return true;
		}

		private void reset() {
			reachAction = null;
			reachTime = -1;
			destination.reset();
			con.reset();
			initialised = false;
		}

		private void set(final Action reachAction, final double reachTime, final Vektor destination) {
			if (reachAction == null) {
				throw new NullPointerException();
			}
			if (debug) {
				System.out.println("set result: " + reachAction + " " + reachTime);
			}
			initialised = true;
			// The action is copied into this result set's own dash or turn, so later reuse of the
			// analyser's action objects does not change a stored result.
			if (reachAction.getType()==Action.ACTION_TYPE.DASH) {
				final DashAction dash = (DashAction) reachAction;
				this.dash.setDirection(dash.getDirection());
				this.dash.setPower(dash.getPower());
				this.reachAction=this.dash;
			} else if (reachAction.getType()==Action.ACTION_TYPE.TURN) {
				final TurnAction turn = (TurnAction) reachAction;
				this.turn.setAngle(turn.getAngle());
				this.reachAction=this.turn;
			} else if (reachAction.getType() == Action.ACTION_TYPE.NOACTION) {
				this.reachAction = NoAction.getInstance();
			} else {
				throw new RuntimeException("illegal Action: " + reachAction);
			}
			this.reachTime = reachTime;
			this.destination.copy(destination);
		};

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "" + reachAction + " in " + reachTime;
		}

		/**
		 * get a representing node for showing this object
		 */
		@Override
		public AgentTreeNode getNode(final String name) {
			final AgentTreeNode node = new AgentTreeNode(name);
			node.add(new DefaultMutableTreeNode("destination: " + destination));
			node.add(new DefaultMutableTreeNode("radius: " + con.getRadius()));
			node.add(new DefaultMutableTreeNode("targetTime: " + con.getTargetTime()));
			node.add(new DefaultMutableTreeNode("reachTime: " + reachTime));
			node.add(new DefaultMutableTreeNode("reachAction: " + reachAction));
			return node;
		}
	}

	private final ReachabilityConfiguration	con									= new ReachabilityConfiguration();

	private static final int				MAX_DASHES							= 150;

	private static final double				MIN_ANGLE_WIDTH						= 4;

	private static final double				EPS									= 1e-11;

	private int								maxDrift							= 6;													// don't have to calculate all driftPositions

	private double							bodyDir								= 0;												// body direction at simulation begin

	/** Decays for calculation drifting after drift positions */
	private final double[]					decay								= new double[10];

	private double							inertia								= 0;

	private double							effort								= 0;

	private double							effort_change						= 0;

	private final Vektor					speed								= Vektor.getDummyInstance();		// player speed at simulationBegin

	private final Configuration				config;

	/** Cumulative turn angle reachable after i turn cycles */
	private final double[]					turns								= new double[5];

	// analysing data
	/** positions the player drifts to without any action, index is the cycle */
	private final Vektor[]					driftPositions						= Vektor.getDummyInstances(11);

	private final double[][]				dashes;

	private final Vektor					dummyVektor							= Vektor.getDummyInstance();

	private final MovementAnalyser			ma									= new MovementAnalyser();

	private StaminaAnalyser					sta									= null;

	private boolean							initialised							= false;

	private final int						dashAngles;

	/** The action which could reach the point next cycle. This values are used in calculateToReachPoint. When the destination cannot be reached in targetTime, de recommended action for reaching it is returned. */
	private final DashAction				dash								= new DashAction(0, 0);
	private final TurnAction				turn								= new TurnAction(0);

	private Action							reachAction;

	// common values for calculation of ProjectPoints etc.
	/** The driftPosition where target cycle is reached */
	private Vektor							driftPos							= null;

	/** Absolute angle to dest from driftPos */
	private double							absAngle							= 0;

	/** Turn needed to bring the body direction towards the destination */
	private double							optimalTurnFW						= 0;

	private final double[]					optimalTurn;

	/** Direction for each dash */
	private final double[]					dashAngle;

	/** Distance from driftPos to destination */
	private double							obDist								= 0;

	/** Additional direction for getting behind the ball by ray method */
	private double							extraAngle							= 0;

	/** min turn for being behind the ball */
	private double							neededTurn1							= 0;

	/** max turn for being behind the ball */
	private double							neededTurn2							= 0;

	/** absoulte angle for being behind the ball absAngle - extraAngle */
	private double							absNeeded1							= 0;

	/** absoulte angle for being behind the ball absAngle + extraAngle */
	private double							absNeeded2							= 0;

	// storing and caching
	/** how many turns are needed for bringing the player before the ball (for each direction) */
	private final int[]						optTurnCycles;

	/** how many turns are needed for bringing the player behind the ball (for each direction) */
	private final int[]						neededTurnCycles;

	/** min Turn needed for being behind the ball for each direction */
	private final double[]					bestNeededTurn;

	/** as long as this is true, the drift calculation is done */
	private boolean							drifting							= true;

	private final int[][]					directionOrders;

	private boolean							debug								= false;

	private boolean							debugDash							= false;

	private boolean							debugSort							= false;

	/** this contains the computed values of the analysation */
	private final ResultSet					resultSet							= new ResultSet();

	/** depends on stamina at the start of the analysation */
	private double							powFW								= 0;

	/** depends on stamina at the start of the analysation */
	private double							powBW								= 0;

	private int[]							actualDirectionOrder				= null;

	/** index for bestOrderIndex: Maybe some directions are needed only for short turnAngles, when the powers don't change, this directions will be skipped, begin always at the last bestOrderIndex until a new player arrives ;-) */
	private int								bestOrderIndex						= 0;

	private final Player					p									= Player.getDummyInstance();

	/**
	 * @param conf
	 */
	public ReachabilityAnalyser(final Configuration conf) {
		config = conf;
		// The division is truncated, so DASH_ANGLE_STEP has to divide 360 for the directions to
		// close the circle.
		dashAngles = (int) (360/conf.DASH_ANGLE_STEP());

		dashes = new double[dashAngles][MAX_DASHES];
		optimalTurn = new double[dashAngles];
		dashAngle = new double[dashAngles];
		optTurnCycles = new int[dashAngles];
		neededTurnCycles = new int[dashAngles];
		bestNeededTurn = new double[dashAngles];
		// Two orders per dash direction, one for each half-step bucket of the forward turn.
		directionOrders = new int[dashAngles*2][dashAngles];

		for (int i = 0; i < dashAngles; i++) {
			// Directions from -180 upward. Example: a step of 45 gives -180, -135, ..., 135.
			dashAngle[i] = i * config.DASH_ANGLE_STEP() - 180;
		}
	}

	private int calculateDashes(final int cycles, final double radius, final Vektor destination) {
		if (debugDash) {
			System.out.println("calcDash " + cycles + " rad: " + radius);
		}
		double bestDist = Double.MAX_VALUE;
		// Resumes at the last best order position. calculateDriftAngles resets it to 0 whenever it
		// runs. After drifting stops, directions before the last best one are not tried again.
		for (int orderIndex = bestOrderIndex; orderIndex < dashAngles; orderIndex++) {
			if (debugDash) {
				System.out.println("i: " + orderIndex);
			}
			final int dashIndex = actualDirectionOrder[orderIndex];

			// -1 marks the end of the directions kept by sortDirections.
			if (dashIndex==-1) {
				break;
			}
			final int neededCycles = neededTurnCycles[dashIndex];
			final int optimalCycles = optTurnCycles[dashIndex];

			if (debugDash) {
				System.out.println("nr: " + orderIndex + " dashIndex: " + dashIndex + " needed: " + neededCycles + " optimal: " + optimalCycles + " cycles: " + cycles + " obDist: " + obDist);
			}

			// Tries every turn count between the turns needed to get behind the ball and the turns
			// for a full alignment. The loop is empty when even the needed turns exceed the
			// available cycles.
			for (int turns = neededCycles; turns <= optimalCycles && turns <= cycles; turns++) {
				if (debugDash) {
					System.out.println("turns: " + turns);
				}
				// turns needed: needed + turns * verticalTurnAngle
				// needed turns are given through loop, just add turns
				final double angleDiff = turns == optimalCycles ? 0 : Math.abs(optimalTurn[dashIndex]) - getTurnForCycles(turns);
				if (debugDash) {
					System.out.println("angleDiff: " + angleDiff);
				}
				if (angleDiff > 90) {
					continue; // destination is not in front of the dash direction after these turns
				}

				final double needDist = Math.cos(Math.toRadians(angleDiff)) * obDist;
				final double sideDist = Math.sin(Math.toRadians(angleDiff)) * obDist;

				if (debugDash) {
					System.out.println("turns: " + turns + " angDiff: " + angleDiff + " needDist: " + needDist + " sideDist: " + sideDist);
				}

				// Dash distance for the cycles left after turning, scaled by the usable power as a
				// fraction of 100. Directions beyond 90 degrees use the backward power.
				final double dashDist = (Math.abs(dashAngle[dashIndex]) > 90 ? powBW / 100 : powFW / 100) * dashes[dashIndex][Math.max(0, cycles - turns)];
				if (debugDash) {
					System.out.println("dashDist(" + cycles + "-" + turns + "): " + dashDist);
				}

				double missDist = needDist - dashDist;
				if (debugDash) {
					System.out.println("missDist: " + missDist);
				}

				if (missDist < 0) {
					if (debugDash) {
						System.out.println("no missDist");
					}
					missDist = 0;
				}

				final double distAfterDash = Math.sqrt(missDist * missDist + sideDist * sideDist);
				if (debugDash) {
					System.out.println("dist: " + distAfterDash);
				}
				if (distAfterDash <= bestDist) {
					bestDist = distAfterDash;
					bestOrderIndex = orderIndex;
					reachAction = getBestAction(turns, angleDiff, dashIndex, needDist, dashes[dashIndex][Math.max(0, cycles - turns)], cycles);

					if (debugDash) {
						System.out.println("new bestDist: " + bestDist);
						System.out.println("new best reach action: " + reachAction);
						System.out.println("order index: " + bestOrderIndex);
					}

					// Returning MAX_DASHES ends the loop in calculateReachPoint, because cycles++
					// then exceeds maxCycles.
					if (distAfterDash < radius || missDist == 0) {
						if (debugDash) {
							System.out.println("new bestValues... index: " + dashIndex + " turns: " + turns + " needDist: " + needDist);
						}
						return reachedDestination(bestDist, cycles, destination);
					}
				}
			}
		}
		// Returns an estimated later cycle. The caller assigns it to its loop variable, so cycles
		// that cannot reach the destination are skipped.
		return getMissingCycles(bestDist, cycles);
	}

	private void calculateDriftAngles(final int cycle, final Vektor destination, final double radius) {
		if (debug) {
			System.out.println("drifting " + cycle + " cyc " + destination + " " + radius + "m");
		}
		bestOrderIndex = 0;
		final int useCycles = Math.min(cycle, maxDrift);
		// From maxDrift on, the player no longer moves noticeably by drift. driftPos stays fixed
		// and the drift angles are not recomputed.
		if (cycle >= maxDrift) {
			drifting = false;
		}

		driftPos = driftPositions[useCycles];
		obDist = driftPos.getDistance(destination);

		if (debug) {
			System.out.println("driftPos: " + driftPos);
			System.out.println("useCycle: " + useCycles);
		}

		absAngle = driftPos.getAngleTo(destination);
		optimalTurnFW = RCMath.round(Vektor.normalize(absAngle - bodyDir), 3);
		for (int i = 0; i < dashAngles; i++) {
			optimalTurn[i] = RCMath.round(Vektor.normalize(optimalTurnFW - dashAngle[i]),3);
		}

		if (radius >= obDist) {
			if (debug) {
				System.out.println("drift into pos");
			}
			// The reach time gets a fractional part that shrinks as the destination lies deeper
			// inside the radius, down to the cycle itself. Example: cycle 2, radius 1, obDist 0.4
			// gives 2.4.
			resultSet.set(NoAction.getInstance(), cycle+Math.max(0, 1-(radius-obDist)), destination);
			return;
		}

		// Half-width, in degrees, of the cone from driftPos that hits the circle of the given
		// radius. asin is defined here because radius < obDist. From 10 m on, the cone is widened
		// to at least MIN_ANGLE_WIDTH.
		extraAngle = Math.toDegrees(Math.asin(radius / obDist));
		if (obDist >= 10) {
			extraAngle = Math.max(extraAngle, MIN_ANGLE_WIDTH);
		}

		absNeeded1 = absAngle - extraAngle;
		absNeeded2 = absAngle + extraAngle;
		neededTurn1 = RCMath.round(Vektor.normalize(absNeeded1 - bodyDir), 3);
		neededTurn2 = RCMath.round(Vektor.normalize(absNeeded2 - bodyDir), 3);

		if (debug) {
			System.out.println("*********************************** ");
			System.out.println("obDist:      " + obDist);
			System.out.println("ang2:        " + extraAngle);
			System.out.println("absNeeded1:  " + absNeeded1);
			System.out.println("absNeeded2:  " + absNeeded2);
			System.out.println("neededTurn1: " + neededTurn1);
			System.out.println("neededTurn2: " + neededTurn2);
			System.out.println("radius: " + radius);
		}

		for (int i = 0; i < dashAngles; i++) {
			final double n1 = Vektor.normalize(neededTurn1 - dashAngle[i]);
			final double n2 = Vektor.normalize(neededTurn2 - dashAngle[i]);

			// A dash direction inside the cone needs no turn at all. Otherwise the smaller of the
			// two edge turns is taken.
			if (Vektor.isAngleBetween(n1, 0, n2)) {
				bestNeededTurn[i] = 0;
			} else {
				bestNeededTurn[i] = Math.min(Math.abs(n1), Math.abs(n2));
			}
			optTurnCycles[i] = p.getNumTurns(Math.abs(optimalTurn[i]), config);
			neededTurnCycles[i] = p.getNumTurns(bestNeededTurn[i], config);
		}


		actualDirectionOrder = directionOrders[getSortIndex()];
	}

	private void calculateReachPoint(final Vektor destination) {
		if (debug) {
			System.out.println("\n\ncycles to reach Point: " + destination);
			System.out.println("con: " + con);
			System.out.println("res con: " + resultSet.con);
		}
		if (destination==null) {
			throw new RuntimeException();
		}

		initCalculation();

		if (destination.containsNaN()) {
			throw new IllegalArgumentException(""+destination);
		}

		int maxCycles = MAX_DASHES-1;
		// Finds the first cycle in which drifting alone brings the player within the radius. No
		// later cycle needs to be searched.
		for (int i = 0; i < driftPositions.length && i <maxDrift; i++) {
			final double dist = driftPositions[i].getDistance(destination);
			if (dist<con.radius) {
				maxCycles = i;
				if (debug) {
					System.out.println("maxCycles = " + i);
					System.out.println("dest: " + destination);
					System.out.println("driftPos: " + driftPositions[i]);
					System.out.println("dist: " + dist);
				}
				// Drifting reaches the destination no later than the target time, so no action is
				// needed.
				if (maxCycles <= con.targetTime) {
					resultSet.set(NoAction.getInstance(), maxCycles + Math.max(0, 1 - (con.radius - dist)), destination);
					if (debug) {
						System.out.println("completed " + resultSet);
					}
					return;
				}
				break;
			}
		}
		// calculate dashes until the targetTime is done
		// for every dash the p.getNumTurns must be asked

		for (int cycles = Math.max(0, con.targetTime); cycles <= maxCycles; cycles++) {
			if (cycles < 0) {
				System.err.println(cycles + " " + con.radius + " " + destination);
				throw new RuntimeException();
			}
			if (debug) {
				System.out.println("\nloop: " + cycles + " cycles");
			}
			// calculate angle for current driftPosition ---- stays until maxDrift is reached
			if (drifting) {
				calculateDriftAngles(cycles, destination, con.radius);
			}

			// calculateDriftAngles may already have stored a drift-only result.
			if (resultSet.initialised) {
				break;
			}
			cycles = calculateDashes(cycles, con.radius, destination);
			if (cycles <0) {
				System.err.println(cycles + " " + con.radius + " " + destination);
				throw new RuntimeException();
			}
		}
		if (!resultSet.initialised) {
			// Nothing reached the destination within the search. The reach time MAX_DASHES marks
			// it unreachable, with the best action found so far.
			resultSet.set(reachAction, MAX_DASHES, destination);
		}
	}

	/**
	 *
	 * @param destination the point to reach
	 * @return the result set holding the reach action and the reach time (beginning from 0 - for this situation)
	 */
	public ResultSet calculateToReachPoint(final Vektor destination) {
		// Every call works on a snapshot of the configuration. Settings made through
		// getConfiguration apply to this single call only, since con is reset afterwards.
		resultSet.reset();
		resultSet.con.copy(con);
		// Any RuntimeException writes this analyser and the destination to a file. The result set
		// is returned anyway, possibly uninitialised.
		try {
			calculateReachPoint(destination);
		}catch(final RuntimeException e) {
			serialize(destination);
		}
		con.reset();
		return resultSet;
	}

	private Action getBestAction(final int turns, final double angleDiff, final int dashIndex, final double needDist, final double dashDist, final int cycles) {
		if (debugDash) {
			System.out.println("--- calc best action from ---");
			System.out.println("turns: " + turns);
			System.out.println("angleDiff: " + angleDiff);
			System.out.println("dashIndex: " + dashIndex);
			System.out.println("needDist: " + needDist);
			System.out.println("dashDist: " + dashDist);
			System.out.println("cycles: " + cycles);
			System.out.println("decay: " + decay[1]);
			System.out.println("dashDist(inc decay): " + dashDist * (1 + decay[1]));
		}
		// just dash action
		if (turns == 0) {
			// getDirection +motion_direction --> backward dash
			boolean bw = false;
			// A direction beyond 90 degrees is expressed as the opposite direction with negative
			// power.
			if (Math.abs(dashAngle[dashIndex]) <= 90) {
				dash.setDirection(dashAngle[dashIndex]);
			} else {
				bw = true;
				dash.setDirection(Vektor.normalize(dashAngle[dashIndex]+180));
			}
			// just wait until the target time is reached
			if (con.targetTime == cycles) {
				// just go the needed distance
				if (!bw) {
					// At the target time, the power is scaled so the distance dashed in the target
					// cycles equals needDist.
					dash.setPower(100 * needDist / dashes[dashIndex][con.targetTime]);
					// bounded dash power
					if (dash.getPower() > powFW) {
						dash.setPower(powFW);
					}
				}else {// backward dash
					dash.setPower(-100 * needDist / dashes[dashIndex][con.targetTime]);
					if (dash.getPower() < -powBW) {
						dash.setPower(-powBW);
					}
				}
				return dash;
			}

			// go full power if motion with full power isn't to much
			if (dashes[dashIndex][1] * (1 + decay[1]) <= needDist) { // suppose that 1 cycle remains
				if (!bw) {
					dash.setPower(powFW);
				}else {
					dash.setPower(-powBW);
				}
				return dash;
			}

			// use only needed Power for state
			if (dashes[dashIndex][1] <= needDist) {
				if (!bw) {
					dash.setPower(100 * needDist / (dashes[dashIndex][1] * (1 + decay[1])));
					// bounded dash power
					if (dash.getPower() > powFW) {
						dash.setPower(powFW);
					}
				}else {// backward dash
					dash.setPower(-100 * needDist / (dashes[dashIndex][1] * (1 + decay[1])));
					if (dash.getPower() < -powBW) {
						dash.setPower(-powBW);
					}
				}
				return dash;
			}

			// needed power is rated on one cycle --> dash in direction to destination
			if (!bw) {
				// Otherwise the power is scaled so a single dash alone covers needDist.
				dash.setPower(100 * needDist / dashes[dashIndex][1]);
				// bounded dash power
				if (dash.getPower() > powFW) {
					dash.setPower(powFW);
				}
			}else {// backward dash
				dash.setPower(-100 * needDist / dashes[dashIndex][1]);
				if (dash.getPower() < -powBW) {
					dash.setPower(-powBW);
				}
			}
			return dash;
		}

		if (debug) {
			System.out.println("bestTurns: " + turns);
			System.out.println("turns: " + Arrays.toString(this.turns));
			System.out.println("optimalTurn: " + optimalTurn[dashIndex]);
		}

		// more than one turn needed: turn as far as possible
		if (turns > 1) {
			// With more than one turn left, the turn is a full 180 degrees toward the optimal
			// side.
			turn.setAngle(Math.signum(optimalTurn[dashIndex]) * 180);
			return turn;
		}

		// only one turn is needed - try to avoid losses by choosing a good turn power
		turn.setAngle(Math.min(180, Math.max(-180, optimalTurn[dashIndex] * (1 + inertia * speed.getLength()))));
		if (debug) {
			System.out.println("Result: " + MovementActionFactory.getTurnFromArg(turn.getAngle(), speed, inertia));
		}
		return turn;
	}

	/**
	 * @return the bodyDir
	 */
	public double getBodyDir() {
		return bodyDir;
	}

	/**
	 * @return the configuration
	 */
	public ReachabilityConfiguration getConfiguration() {
		return con;
	}

	/**
	 * @return the driftPositions
	 */
	public Vektor[] getDriftPositions() {
		return driftPositions;
	}

	private int getMissingCycles(double bestDist, final int cycles) {
		// just return the needed cycles
		int missingCycles = 0;
		if (debugDash) {
			System.out.println("bestDist: " + bestDist);
		}
		if (bestDist == Double.MAX_VALUE) {
			bestDist = obDist;
		}
		bestDist -= con.radius;
		// Removes the radius and one cycle of maximal movement at the usable power before
		// estimating. Example: bestDist 5, radius 1, max speed 1 and power 100 leave 3, so 3
		// missing cycles.
		bestDist -= config.PLAYER_SPEED_MAX() * Math.max(powBW,powFW)/100.;
		bestDist = Math.max(0, bestDist);
		if (debugDash) {
			System.out.println("bestDist without radius and 1 cyc: " + bestDist);
		}
		// Truncates toward zero. Together with the caller's cycles++, the next cycle tried is
		// cycles + missingCycles + 1.
		missingCycles = (int) (bestDist / config.PLAYER_SPEED_MAX());
		if (debugDash) {
			System.out.println("missingCycles: " + missingCycles);
		}
		return cycles + missingCycles;
	}

	/**
	 * @see de.beltatra.robocup.util.debugging.NodeVisualizer#getNode(java.lang.String)
	 */
	@Override
	public AgentTreeNode getNode(final String name) {
		final AgentTreeNode node = new AgentTreeNode(name);
		node.add(new AgentTreeNode("bodydir: " + bodyDir));
		for (int i = 0; i < driftPositions.length; i++) {
			node.add(new AgentTreeNode("driftpos[" + i + "] " + driftPositions[i]));
		}
		for (int i = 0; i < dashes.length; i++) {
			node.add(new AgentTreeNode("dashes[" + i + "] " + Arrays.toString(dashes[i])));
		}
		for (int i = 0; i < turns.length; i++) {
			node.add(new AgentTreeNode("turns[" + i + "] " + turns[i]));
		}
		for (int i = 0; i < decay.length; i++) {
			node.add(new AgentTreeNode("decay[" + i + "] " + decay[i]));
		}

		return node;
	}

	/**
	 * with With this class, the actual configuration should be compared. Further all actual ProjectPoints replies can
	 * be got with this class.
	 *
	 * @param destination of the previously calculation
	 * @return this result for further questions
	 */
	public ResultSet getResultSet(final Vektor destination) {
		if (resultSet.isValid(destination)) {
			return resultSet;
		}
		throw new RuntimeException("The ResultSet isn't valid anymore for destination: " + destination);
	}

	private int getSortIndex() {
		// Maps optimalTurnFW, in [-180, 180], to a half-step bucket in 0..dashAngles*2-1. The
		// clamp keeps +180 from giving an index one past the end. Example: with a step of 45 there
		// are 8 directions, a half step of 22.5 and 16 buckets; a turn of 30 gives (30+180)/22.5 =
		// 9.3, so bucket 9.
		return (int) ((Math.min(optimalTurnFW,179.99999) + 180)/(config.DASH_ANGLE_STEP()/2.));
	}

	private double getTurnForCycles(final int neededTurnCycles) {
		if (neededTurnCycles >= turns.length) {
			return 180;
		}
		return Math.min(turns[neededTurnCycles], 180);
	}

	private void initCalculation() {
		driftPos = null;
		absAngle = 0;
		optimalTurnFW = 0;
		Arrays.fill(optimalTurn, -1000);
		obDist = 0;
		extraAngle = 0;
		neededTurn1 = 0;
		neededTurn2 = 0;
		absNeeded1 = 0;
		absNeeded2 = 0;
		Arrays.fill(optTurnCycles,-1);
		Arrays.fill(neededTurnCycles, -1);
		Arrays.fill(bestNeededTurn, -1000);
		drifting = true;
		// Forward power is capped at 100, and backward power is half the usable stamina. Both must
		// be set before sortDirections, which ranks directions by them.
		powFW = Math.min(100, sta.getMaxStaminaUsage(con.staminaBorder, con.staminaUsage));
		powBW = sta.getMaxStaminaUsage(con.staminaBorder, con.staminaUsage) / 2.;
		sortDirections();
		reachAction = null;
	}

	/**
	 * Initiates the driftPositions for calculation of shortest way to(are DashCycles) a point. Have to be initiated
	 * every cycle.
	 *
	 * @param p player for which the driftPositions should be initiated
	 * @param ma movement analyser used for the dash distances
	 * @param sta stamina analyser used for the usable dash power
	 */
	public void initForNewCycle(final Player p, final MovementAnalyser ma, final StaminaAnalyser sta) {
		this.p.copy(p);
		bodyDir = p.getBodyDir();

		decay[0] = 1;
		decay[1] = p.getPConf(config).PLAYER_DECAY;

		this.ma.copy(ma);

		if (sta==null) {
			throw new NullPointerException();
		}
		this.sta = sta;

		// calculate decays after dashes
		maxDrift = 0;
		final double pSpeedLength = p.getSpeed().getLength();
		// Extends the decay table while a drift step would still exceed 0.01. Example: speed 1 and
		// decay 0.4 give 1, 0.4, 0.16, 0.064, 0.0256, 0.01024, 0.004096, so maxDrift is 6. A
		// resting player gets maxDrift 0.
		for (int i = 1; decay[i - 1] * pSpeedLength > 0.01; i++) {
			decay[i] = decay[i - 1] * p.getPConf(config).PLAYER_DECAY;
			maxDrift = i;
		}

		// init driftPositions
		driftPositions[0].copy(p.getPosition());
		speed.copy(p.getSpeed());

		// set effort
		effort = p.getEffort();
		// Effort falls at or below the decrease threshold and rises at or above the increase
		// threshold. In between it is unchanged.
		effort_change = p.getStamina() <= config.EFFORT_DEC_THR()* config.STAMINA_MAX() ? config.EFFORT_DEC() : p.getStamina() >= config.EFFORT_INC_THR()* config.STAMINA_MAX() ? config.EFFORT_INC() : 0;
		// No change is applied once effort is already at its bound.
		if (effort_change > 0 && effort >= p.getPConf(config).EFFORT_MAX) {
			effort_change = 0;
		}
		if (effort_change < 0 && effort <= p.getPConf(config).EFFORT_MIN) {
			effort_change = 0;
		}

		// The default radius must be set before reset, because reset copies it into radius. It is
		// the catch distance for goalies and the kick distance otherwise.
		con.setDefaultRadius(p.isGoalie() ? p.getCatchDistance(config) : p.getKickDistance(config));
		con.reset();
		resultSet.con.copy(con);
		inertia = p.getPConf(config).INERTIA_MOMENT;
		turns[0] = 0;

		// calculate the turn angles reachable within the given cycles
		for (int i = 1; i < turns.length; i++) {
			// Each turn cycle reaches at most 180/(1 + inertia * speed) degrees at the decayed
			// speed. Example: inertia 5, speed 0.5, decay 0.4 give 51.4, then 51.4 + 90 = 141.4.
			turns[i] = turns[i-1] + 180/(1 + inertia * (speed.getLength() * decay[i - 1]));
		}

		// calculate driftpositions, dashes only have to be generated from its own staying
		// start at 1 for driftPositions (0 was bodyPosition)
		for (int i = 1; i <= maxDrift; i++) {
			// Drift position i is drift position i-1 plus the speed decayed i-1 times.
			driftPositions[i].copy(speed);
			driftPositions[i].multThis(decay[i - 1]);
			driftPositions[i].addToThis(driftPositions[i-1]);
		}

		int easyDashIndex = 0;
		int hardDashIndex = 0;

		// a forward and its opposite backward direction share the same dash distances
		for (int j = 0; j < dashAngles / 2; j++) {
			// init dash for 0 cyc
			dashes[j][0] = 0;

			// calc dashes
			final double ang = dashAngle[j];
			// The direction within 90 degrees of the body is simulated. Its opposite direction
			// reuses the same distances.
			if (Math.abs(ang) < 90) {
				easyDashIndex = j;
				hardDashIndex = j + dashAngles / 2;
			} else {
				easyDashIndex = j + dashAngles / 2;
				hardDashIndex = j;
			}

			for (int i = 1; i < MovementAnalyser.MAX_CYCLES; i++) {
				dashes[easyDashIndex][i] = ma.getMovementAfterDashes(null, i, effort, effort_change, bodyDir, dashAngle[easyDashIndex], 100, dummyVektor).getLength(); // TODO field should be players field (or worst) --- power rate only slight different
				dashes[hardDashIndex][i] = dashes[easyDashIndex][i];
			}

			// linear extrapolation for the rest
			for (int i = MovementAnalyser.MAX_CYCLES; i < MAX_DASHES; i++) {
				final double diff = dashes[easyDashIndex][i - 1] - dashes[easyDashIndex][i - 2];
				dashes[easyDashIndex][i] = dashes[easyDashIndex][i - 1] + diff;
				dashes[hardDashIndex][i] = dashes[easyDashIndex][i];
			}
		}

		initialised = true;
		// print driftpositions
		if (debug) {


			System.out.println("\n\nINIT ANALYSER\n\n");
			System.out.println("maxDrift: " + maxDrift);
			System.out.println("driftPositions: ");
			for (int i = 0; i <= maxDrift; i++) {
				System.out.println(i + ": " + driftPositions[i]);
			}
			System.out.println("decays: ");
			for (int i = 0; i <= maxDrift; i++) {
				System.out.println(i + ": " + decay[i]);
			}
			System.out.println("turns: ");
			for (int i = 0; i < turns.length; i++) {
				System.out.println(i + ": " + turns[i]);
			}
			System.out.println("dashes for direction:");
			System.out.print("direction:");
			for (int j = 0; j < dashAngles; j++) {
				System.out.print("\t" + dashAngle[j]);
			}
			System.out.println("\ncycles:");
			for (int i = 0; i <= 20; i++) {
				System.out.print(i + "\t");
				for (int j = 0; j < dashAngles; j++) {
					System.out.print("\t" + RCMath.round(dashes[j][i],4));
				}
				System.out.println();
			}
			for (int i = 0; i <= 20; i++) {
				System.out.print(i + "\t");
				System.out.print("\t" + RCMath.round(ma.getMovementAfterDashes(null, i, effort, effort_change, bodyDir, dashAngle[2], 100, dummyVektor).getLength(),4));
				System.out.println();
			}


			System.out.println("dpr: " + ma.getDashPowerRate());
			System.out.println("effort: " + effort);
			System.out.println("effort_change: " + effort_change);
			System.out.println("decay: " + Arrays.toString(decay));
		}
	}

	/**
	 * @return the initialised
	 */
	public boolean isInitialised() {
		return initialised;
	}

	/**
	 * @return true if the driftPosition matches the here stored values. Used for internal tests.
	 */
	public boolean matches(final Player player) {
		// Exact comparisons of position and body direction.
		if (!player.getPosition().equals(driftPositions[0])) {
			return false;
		}
		if (bodyDir != player.getBodyDir()) {
			return false;
		}
		return true;
	}

	private int reachedDestination(final double bestDist, final int cycles, final Vektor destination) {
		// Reached only through missDist == 0, meaning the destination lies beyond the dash line
		// but within it. The time is put just before the next cycle.
		if (bestDist > con.radius) {
			resultSet.set(reachAction, cycles + 0.9999999, destination);
		} else {
			resultSet.set(reachAction, cycles + Math.max(0, 0.99999999999 - (con.radius - bestDist)), destination);
		}
		// Ends the caller's cycle loop.
		return MAX_DASHES;
	}

	private void serialize(final Vektor destination) {
		try {
			// Written to the working directory under a name made unique by nanoTime. Write errors
			// are only printed.
			final ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File("reachability_bug_"+System.nanoTime())));
			try {
				oos.writeObject(this);
				oos.writeObject(destination);
				oos.flush();
			} finally {
				oos.close();
			}
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param debug the debug to set
	 */
	public void setDebug(final boolean debug) {
		this.debug = debug;
		debugSort = debug;
		debugDash = debug;
	}

	/**
	 * sorting is really heavy load and so the sortDirections will be done very few times... min 12 times for each
	 * direction is sorted different Ex.: dashAngle: 27.5 -> turn for ballposition: 27.5 -> order starts with dashAngle:
	 * 22.5 and 32.5 then 12.5, 42.5, 2.5
	 */
	private void sortDirections() {
		// fill whole array with -1
		for (final int[] directionOrder : directionOrders) {
			Arrays.fill(directionOrder, -1);
		}

		double angle = -180;
		// Order i is built for the angle one degree below the top of half-step bucket i, -180 +
		// (i+1)*step/2 - 1, using the same buckets as getSortIndex.
		angle += config.DASH_ANGLE_STEP()/2 - 1;
		for (int i = 0; i < dashAngles * 2; i++) {
			if (i>0) {
				angle+=config.DASH_ANGLE_STEP()/2;
			}
			sortDirections(i, angle);
		}
	}

	private void sortDirections(final int index, final double angle) {
		// Index of the dash direction at or just below angle. The clamp at 179.99999 keeps it
		// below dashAngles. Example: with a step of 45, angle 20 gives 200/45 = 4, which is
		// direction 0.
		final int lowerIndex = (int) ((Math.min(angle,179.99999) + 180)/( config.DASH_ANGLE_STEP()));
		if (debugSort) {
			System.out.println("angle: " + angle + " lowerIndex: " + lowerIndex +" das: " + config.DASH_ANGLE_STEP() + " angles: " + dashAngles);
		}
		// choose start direction (one of the 2 alternatives)
		final boolean low = Math.abs(Vektor.normalize(dashAngle[lowerIndex] - angle)) < Math.abs(Vektor.normalize(dashAngle[(lowerIndex+1) % dashAngles]-angle));
		if (debugSort) {
			System.out.println("low: " + low + " dashAngle[lI]: " + dashAngle[lowerIndex] + " dashAngle[lI+1]: " + dashAngle[(lowerIndex+1)%dashAngles]);
		}
		directionOrders[index][0] = low ? lowerIndex : (lowerIndex + 1) % dashAngles;

		if (debugSort) {
			System.out.println("directionOrder[0]: " + directionOrders[index][0]);
		}

		// search for every dash Angle distance the power for this direction
		double maxDashPower = MovementAnalyser.getDirPowerRateForDashAngle(low ? dashAngle[lowerIndex] : dashAngle[(lowerIndex +
				1)%dashAngles], config.SIDE_DASH_RATE(), 1);
		if (debugSort) {
			System.out.println("maxDP: " + maxDashPower);
		}
		maxDashPower *= Math.abs(low ? dashAngle[lowerIndex] : dashAngle[(lowerIndex +
				1)%dashAngles]) > 90 ? powBW / 100 : powFW / 100;
		if (debugSort) {
			System.out.println("maxDP (with pow): " + maxDashPower + " powFW: " + powFW + " powBW: " + powBW);
		}

		int place = 1;

		// process dashes starting from first
		for (int i = 1; i < dashAngles; i++) {
			int dashIndex = -1;
			if (low) { // first 1, then -1, then 2, then -2
				// Walks outward from the start direction, alternating sides, so directions are
				// visited in order of growing angular distance.
				dashIndex = i%2 == 1 ? lowerIndex+1+i/2 : lowerIndex-i/2;

			} else {// first -1, then 1, then -2, then 2
				dashIndex = i%2 == 1 ? lowerIndex-i/2 : lowerIndex+1+i/2;
			}
			if (dashIndex < 0) { // bound dashIndex (if lower than 0 (first array positition) add dashAngle the size ;-)
				dashIndex += dashAngles;
			} else
				if (dashIndex >= dashAngles) { // if >= the array size substract the size from the index
					dashIndex -= dashAngles;
				}

			if (debugSort) {
				System.out.println("dashIndex: " + dashIndex + " for i: " + i);
			}

			double dashPower = MovementAnalyser.getDirPowerRateForDashAngle(dashAngle[dashIndex], config.SIDE_DASH_RATE(), 1);
			dashPower *= Math.abs(dashAngle[dashIndex]) > 90 ? powBW / 100 : powFW / 100;

			if (debugSort) {
				System.out.println("dp (with pow): " + maxDashPower + " powFW: " + powFW + " powBW: " + powBW);
			}

			// A direction is kept only if its power rate beats every direction kept before it, so
			// the order stays strictly increasing in power. Unused slots keep -1, which ends the
			// search in calculateDashes.
			if (dashPower > maxDashPower) {
				maxDashPower = dashPower;
				directionOrders[index][place++]=dashIndex;
				if (debugSort) {
					System.out.println("maxDP: " + maxDashPower + " next dashIndex: " + dashIndex);
				}
			}
		}
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "analyser";
	}

}
