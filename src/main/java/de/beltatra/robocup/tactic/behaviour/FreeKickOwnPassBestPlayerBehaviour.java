/*
 * Decides an own free kick pass for the kicker: without the ball in kick range it reports
 * probability 0, and while the standard count is at least half of DROP_BALL_TIME it only turns
 * toward the ball and reports probability 1. Past that point it collects full-power kicks to every
 * other teammate. The helper methods share the dist and yDist fields as scratch space.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.analysers.BallPosition;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;

public class FreeKickOwnPassBestPlayerBehaviour extends AbstractBehaviour {
	private static final long serialVersionUID = 5524573400842726995L;
	Player bestplayer=null;
	StraightLine l = StraightLine.getDummyInstance();
	/**
	 * Scratch array; slot 0 is also overwritten by getDistToNearestMate, so the result of
	 * getMaxYDistToOpponents depends on call order.
	 */
	double[] yDist = new double[3];
	double dist, dist2;
	double bestDist = 0;
	Player TheChoosenOne = Player.getDummyInstance();

	private double prob;
	boolean shoot = true;
	int counter = 0;

	/**
	 * Records the teammate nearest the intercepted ball position in TheChoosenOne and returns
	 * intercept x minus that teammate's x, e.g. intercept x 10 and teammate x 7 give 3; with no
	 * teammates the previous TheChoosenOne is used.
	 */
	double getDistToNearestMate(BallPosition bpos) {
		LinkedList<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		dist = Double.MAX_VALUE;
		for (Player p : team) {
			yDist[0] = bpos.getInterceptedPosition()
					.getDistance(p.getPosition());
			if (yDist[0] < dist) {
				dist = yDist[0];
				TheChoosenOne = p;
			}
		}
		return bpos.getInterceptedPosition().getX()
				- TheChoosenOne.getPosition().getX();
	}

	double getMaxYDistToOpponents(BallPosition bpos) {
		LinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		for (Player p : opponents) {
			dist = Math.abs(bpos.getInterceptedPosition().getY())
					- Math.abs(p.getPosition().getY());
			yDist[0] = dist < yDist[0]
					? (yDist[1] = dist < yDist[1] ? (yDist[2] = dist < yDist[2] ? dist : yDist[2]) : yDist[1])
					: yDist[0];
		}
		// The result is the mean of the three yDist slots.
		dist = (yDist[0] + yDist[1] + yDist[2]) / yDist.length;
		return dist;
	}

	@Override
	public void init() {
	}

	@Override
	public double successBenefit() {
		Ball b = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		// Benefit grows with the ball's distance from the opponent goal divided by 105; a ball
		// 52.5 m away gives 0.5.
		return b.getDistance(FieldMarks.GOAL_POS_OTHER) / 105;
	}

	@Override
	public double successProbability() {
		return prob;
	}

	@Override
	protected boolean thinkStep() {
		// only kick if drop time is nearly up

		double dropBallTime = getWorld().getConfig().DROP_BALL_TIME();
		int leftTime = getWorld().getIntValue(IntegerModel.INT_MEMO.STANDARD_COUNT);
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		LinkedList<KickAction> kicks2 = new LinkedList<>();

		LinkedList<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);

		if (!self.canKick(ball, getWorld().getConfig())) {
			prob = 0;
			return false;
		}

		// The >= means the kick phase starts only once the count is below half; with
		// DROP_BALL_TIME 200 the player still only turns at count 100.
		if (leftTime >= dropBallTime / 2.0) {

			mainAction = new TurnAction(self.getAngleTo(ball));
			prob = 1;
			return false;

		}

		for (Player p : team) {
			if (!p.equals(self)) {
				KickAction kick = KickActionFactory.kickToPlayer(self, ball, p, 100, getWorld().getConfig());
				if (kick != null) {
					kicks2.add(kick);
				}
			}
		}
		throw new RuntimeException("NOT IMPLEMENTED ... services removed!");
	}
}
