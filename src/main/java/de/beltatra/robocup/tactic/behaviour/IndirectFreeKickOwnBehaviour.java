/*
 * Runs an own indirect free kick with the two outfield teammates nearest the ball: the nearest
 * kicks, the second runs to a receiving spot. thinkStep derives that spot from the ball and the
 * deepest opponent and keeps it onside. It then fills the role list and sets mainAction according
 * to the own player's role.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class IndirectFreeKickOwnBehaviour extends AbstractBehaviour {
	double nearestDist = Double.MAX_VALUE;
	double secondNearestDist = Double.MAX_VALUE;
	double x = 0;

	private static final long serialVersionUID = -3206468955473196655L;

	LinkedList<Player> fastest = new LinkedList<Player>();
	
	/**
	 * Returns the largest amount by which an opponent's x exceeds the ball's x, or 0 when none is
	 * upfield; it also stores this in field x.
	 */
	double getXDistBallToLast() {
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		x = 0;
		for (Player p : getWorld().getPlayerListRef(	PlayerModel.PLAYERLIST_MEMO.OPPONENTS)) {
			if((p.getPosition().getX()-ball.getPosition().getX()) > x) {
				x = (p.getPosition().getX()-ball.getPosition().getX());
			}
		}
		return x;
	}

	@Override
	public void init() {
		
	}

	/**
	 * Returns -1 for a position below x 0, with fewer than two opponents, or with at least two
	 * opponents upfield of it. Otherwise it gives the x to stay behind: the second-highest
	 * opponent x if the last kicker is behind it, else the ball's x.
	 */
	private float positionIsOffside(Vektor position) {
		Player lastKicker = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		float result = -1;
		if (position.getX() >= 0) {
			List<Player> opponents = getWorld().getPlayerListRef(
					PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
			int opponentsInFrontOfMe = 0;
			float[] opponentXPositions = new float[opponents.size()];
			int i = 0;
			for (Player opponent : opponents) {
				opponentXPositions[i] = (float) opponent.getPosition().getX();
				i++;
				if (position.getX() < opponent.getPosition().getX()) {
					opponentsInFrontOfMe++;
					
				}
			}

			Arrays.sort(opponentXPositions);
			if (opponentXPositions.length >= 2 && opponentsInFrontOfMe < 2) {
				float offsideXBorder = opponentXPositions[opponentXPositions.length-2];
				if (lastKicker!=null && lastKicker.getPosition().getX() < offsideXBorder) {
					result = opponentXPositions[opponentXPositions.length - 2];

				} else {
					result = (float)ball.getPosition().getX();
				}
			}
		}
		return result;
	}

	/**
	 * dist2 holds the nearest distance and dist1 the second. A new nearest goes to index 0 and a
	 * new second to index 1, so distances 5, 3, 4 end up ordered 3, 4, 5.
	 */
	void setFastestTwoPlayer() {
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		double dist1 = Double.MAX_VALUE;
		double dist2 = Double.MAX_VALUE;
		for (Player p : getWorld().getPlayerListRef(	PlayerModel.PLAYERLIST_MEMO.TEAMMATES)) {
			if(p.isGoalie()) continue;
			if (p.getDistance(ball) < dist1) {
				if (p.getDistance(ball) < dist2) {
					dist1 = dist2;
					dist2 = p.getDistance(ball);
					fastest.add(0, p);
				} else {
					dist1 = p.getDistance(ball);
					fastest.add(1, p);
				}
			}
		}
	}

	@Override
	public double successBenefit() {
		return 1;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {

		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		
		// The spot lies a third of the way toward the deepest opponent and 5 toward y 0; a ball at
		// y 0 shifts to +5.
		Vektor pos = new Vektor (Vektor.VektorType.XY,  ball.getPosition().getX()+getXDistBallToLast()/3, ball.getPosition().getY()>0?ball.getPosition().getY()-5:ball.getPosition().getY()+5);
		float nextOnsideX = positionIsOffside(pos);
		if (nextOnsideX!=-1) {
			pos.setX(nextOnsideX - 1);
		}
		

		// The list persists across cycles, so roles are fixed on the first cycle that finds two
		// players.
		if (fastest.size() < 2) {
			setFastestTwoPlayer();
		}
		
		if (fastest.get(0).getNumber() == self.getNumber()) {
			if (self.canKick(ball, getWorld().getConfig())) {
				// The kicker waits until the receiver is within 1 of the spot; until then
				// mainAction is not set here.
				if (fastest.get(1).getDistance(pos) <= 1) {
					mainAction = KickActionFactory.kickFastest(self, ball, pos,
							getWorld().getConfig());
				}
			} else {

				mainAction = getReachAction(ball.getPosition());
			}
		} 
		// Checked on its own, so the receiver always gets a move action toward the spot.
		if (fastest.get(1).getNumber() == self.getNumber()) {
			mainAction = MovementActionFactory.moveToPos(pos, super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
			}

		return false;
	}

}
