/*
 * Chooses one teammate to pass to and builds the kick. init takes references to self, ball,
 * teammates and opponents and starts an empty candidate list. thinkStep then filters teammates
 * through getPlayerPassable, which uses blockTest to drop mates behind an opponent cone, and
 * scores each candidate with newRate. It asks KickActionFactory for a kick to the best one. The
 * best score becomes successBenefit, which stays at -1 until some candidate rates above 0.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.geometry.Triangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;
import java.util.List;

public class BallPassBehaviour extends AbstractBehaviour {

	/**
	 * Checks the approximate equality of two doubles.
	 *
	 * @param a
	 * @param b
	 * @param delta mustn't be negative
	 * @return |a-b| <= delta
	 */
	public static boolean approxEqual(double a, double b, double delta) {
		// The smaller value is subtracted from the larger, so the difference is never negative; a
		// delta of 0 demands exact equality.
		if (delta < 0) {
			throw new IllegalArgumentException("delta mustn't be negative.");
		} else {
			return a > b ? a - b <= delta : b - a <= delta;
		}
	}

	/**
	 * newRate takes 0.65 off a receiver closer than this.
	 */
	private final double PASS_MIN_DISTANCE = 4;
	private final double PASS_MAX_DISTANCE = 100;
	private final double KICK_ANYWAY_THRESHOLD = 0;
	/**
	 * This is the full cone width in degrees; blockTest allows half of it, 22.5, on either side.
	 */
	private final double CONE_ANGLE = 45;
	/**
	 * An opponent may be this much farther from the passer than the receiver is and still block.
	 */
	private final double CONE_EXTENSION = 0.5;
	/**
	 * Base ratings: the row is the passer's shirt number minus one and the column is the
	 * receiver's number minus one, so numbers must lie in 1..11. The diagonal is 0, and column 0
	 * holds 0.1 everywhere except the diagonal.
	 */
	private final double[][] passMatrix = {
		{0.0, 1.0, 1.0, 1.0, 1.0, 0.9, 0.8, 0.8, 0.9, 0.5, 0.5},
		{0.1, 0.0, 0.3, 0.2, 0.1, 0.8, 0.6, 0.5, 0.4, 0.4, 0.4},
		{0.1, 0.8, 0.0, 0.6, 0.2, 0.8, 0.7, 0.7, 0.6, 0.5, 0.5},
		{0.1, 0.2, 0.6, 0.0, 0.8, 0.6, 0.7, 0.7, 0.8, 0.5, 0.5},
		{0.1, 0.1, 0.2, 0.3, 0.0, 0.4, 0.5, 0.6, 0.7, 0.4, 0.4},
		{0.1, 0.4, 0.4, 0.3, 0.2, 0.0, 0.8, 0.7, 0.6, 0.9, 0.9},
		{0.1, 0.4, 0.5, 0.4, 0.4, 0.8, 0.0, 0.5, 0.6, 0.9, 0.9},
		{0.1, 0.4, 0.4, 0.5, 0.5, 0.6, 0.5, 0.0, 0.8, 0.9, 0.9},
		{0.1, 0.2, 0.3, 0.5, 0.5, 0.6, 0.7, 0.8, 0.0, 0.9, 0.9},
		{0.1, 0.2, 0.2, 0.2, 0.2, 0.7, 0.6, 0.6, 0.5, 0.0, 0.8},
		{0.1, 0.2, 0.2, 0.2, 0.2, 0.5, 0.6, 0.6, 0.7, 0.8, 0.0}
	};
	private Vektor target;
	private Player blockingOpponent;
	private double benefit;
	private static final long serialVersionUID = 1L;
	private Player self;
	private Player bestToPass;
	private Ball ball;
	private List<Player> team;
	private List<Player> opponents;
	private List<Player> matesToPassTo;

	/**
	 * An opponent blocks when it is about as far from the passer as the receiver, nearer the
	 * receiver than the passer is, and at a similar angle toward the passer as the receiver.
	 */
	private boolean blockTest(Player mate) {
		double distanceAB = self.getDistance(mate);
		double angleBA = mate.getAngleTo(self);
		for (Player p : opponents) {
			if (p.getDistance(self) < distanceAB + CONE_EXTENSION && p.getDistance(mate) < distanceAB) {
				// The modulo and the min fold the gap into 0..180: angles of 10 and 350 give 340,
				// folded to 20, which is within 22.5, so the pass is blocked.
				double angleDiff = Math.abs(p.getAngleTo(self) - angleBA) % 360;
				if (approxEqual(Math.min(angleDiff, 360 - angleDiff), 0, CONE_ANGLE / 2)) {// winkelbreite
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds each unblocked non-goalie teammate other than self. Mates with negative x are always
	 * added, as are mates level with or behind the passer in x. A mate ahead of the passer is
	 * added only when at least two opponents have a larger x.
	 */
	private void getPlayerPassable(List<Player> teamMates) {
		double selfX = self.getPosition().getX();
			for (Player p : teamMates) {
			if (p != self && !p.isGoalie() && !blockTest(p)) {
				if (p.getPosition().getX() < 0) {
					matesToPassTo.add(p);
				} else if (p.getPosition().getX() > selfX) {
					int count = 0;
					for (Player e : opponents) {
						if (p.getPosition().getX() < e.getPosition().getX()) {
							count++;
						}
						if (count >= 2) {
							matesToPassTo.add(p);
							break;
						}
					}
				} else {
					matesToPassTo.add(p);
				}
			}
		}
	}

	@Override
	public void init() {
		benefit = -1;
		mainAction = null;
		self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		matesToPassTo = new LinkedList<Player>();
	}

	/**
	 * Example: a matrix value of 0.8, plus 0.1 when the nearest opponent is outside the
	 * mate-to-goal-posts triangle, minus 0.2 for a backward pass, gives 0.7.
	 */
	private double newRate(Player mate) {
		double rate = 0.0;
		// The search for the opponent nearest the mate starts from the other goalie and switches
		// to any opponent that is strictly closer.
		Player nextOp = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.OTHER_GOALIE);
		for (Player p : opponents) {
			if (p.getPosition().getDistance(mate.getPosition()) < nextOp.getPosition().getDistance(mate.getPosition())) {
				nextOp = p;
			}
		}
		rate = passMatrix[self.getNumber() - 1][mate.getNumber() - 1];
		Triangle mateToGoal = new Triangle(mate.getPosition(), 
				getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER_LEFT).getPosition(),
				getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER_RIGHT).getPosition());
		if (nextOp != null && !nextOp.getPosition().isBetweenPointsFrom(mateToGoal)) {
			rate = rate + 0.1;
		}
		if (mate.getPosition().getX() < self.getPosition().getX()) {
			rate = rate - 0.2;
		}
		// A teammate who made the last kick is rated lower, so the ball is less likely to go
		// straight back to them.
		if (mate.getNumber() == getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER).getNumber() && getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER).isFriend()) {
			rate = rate - 0.2;
		}
		if (mate.getDistance(self) < PASS_MIN_DISTANCE) {
			rate = rate - 0.65;
		}
		return rate;
	}

	@Override
	public double successBenefit() {

		return benefit;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		getPlayerPassable(team);
		if (matesToPassTo.isEmpty()) {
			return false;
		} else {
			// bestRate starts at 0, so only positive rates are chosen; on equal rates the earlier
			// mate in the list is kept.
			double bestRate = 0.0;
			for (Player p : matesToPassTo) {
				double rate = newRate(p);
				if (rate > bestRate) {
					bestToPass = p;
					benefit = rate;
					bestRate = rate;
				}
				addDebugInformation("found pass mate. ", p.getNumber());
			}
		}
		// A runtime error in the kick calculation is logged, and mainAction keeps the null that
		// init set.
		try {
			mainAction = KickActionFactory.kickToPlayer(self, ball, bestToPass, 20, getWorld().getConfig());
			addDebugInformation("kick calculation success", mainAction != null);
		} catch(RuntimeException e) {
			e.printStackTrace();
			addDebugInformation("exception in kick calculation ", e);
		}
		return false;
	}
}
