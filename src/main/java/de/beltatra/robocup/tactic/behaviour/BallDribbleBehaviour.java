package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.PConf;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

/** Class for a dribble behaviour */
public class BallDribbleBehaviour extends AbstractBehaviour {
	/**
	 * Areas definition
	 */
	private enum AREA {
		/**
		 * Six 60-degree sectors, measured from the direction to finalTarget. Straight ahead has
		 * the highest benefit, the diagonals less, and the rear three only 0.3.
		 */
		A0(0, 0.7), A60(60, 0.5), A120(120, 0.3), A180(180, 0.3), A240(240, 0.3), A300(300, 0.5);

		private final double angle; // in deg
		private final double benefit; // 0=none, 1=high

		AREA(double a, double b) {
			angle = a;
			benefit = b;
		}

		double getAngle() {
			return angle;
		}

		double getBenefit() {
			return benefit;
		}
	}

	/**
	 * Opponents closer than 15 block the path ahead. 130 is the full cone, so 65 degrees to each
	 * side.
	 */
	private final double freeAheadThreshold = 15; // distance
	private final double freeAheadAngle = 130; // angle

	private Vektor target = null;
	private double benefit = 0.0;
	private Vektor finalTarget;

	private static final long serialVersionUID = 1L;

	private Vektor calcFinalTarget() {
		Vektor me_pos = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).getPosition();
		// Attack the goal when past x = 25 or when goalIsFree. With y between -10 and 10 the aim
		// is the goal centre, otherwise the nearer post.
		if (me_pos.getX() > 25 || goalIsFree() == true) {
			// in this part of the field the team attacks the other goal
			double me_y = me_pos.getY();
			if (me_y < -10) {
				return this.getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER_LEFT).getPosition();
			} else if (me_y > 10) {
				return this.getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER_RIGHT).getPosition();
			} else {
				return this.getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER).getPosition();
			}
		}
		// in this part of the field the team tries to dribble to the other half
		else if (me_pos.getY() < 0)
			return new Vektor(Vektor.VektorType.XY, 40, -25);
		else
			return new Vektor(Vektor.VektorType.XY, 40, 25);
	}

	@SuppressWarnings("boxing")
	private boolean containsOpponents(AREA area) {
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		List<Player> opponents = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		for (Player opponent : opponents) {
			double angleToOppo = me.getAngleTo(opponent);
			double angleToGoal = me.getAngleTo(finalTarget);

			// if opponent is near then target is not free
			if (BallPassBehaviour.approxEqual(Vektor.normalize(angleToOppo - angleToGoal - area.getAngle()), 0, 30)) {
				double distance = me.getDistance(opponent);
				if (distance < freeAheadThreshold / 2)
					return true;
			}

			// if opponent is near then target is not free
			if (BallPassBehaviour.approxEqual(Vektor.normalize(angleToOppo - angleToGoal - area.getAngle()), 0, 80)) {
				double distance = me.getDistance(opponent);
				if (distance < 3)
					return true;
			}

		}
		return false;
	}

	private void determineTarget() {
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		double me_y = me.getPosition().getY();
		AREA[] areas;
		// Straight ahead is always tried first. The order of the side sectors depends on the sign
		// of this player's y.
		if (me_y < 0) {
			areas = new AREA[] { AREA.A0, AREA.A60, AREA.A300, AREA.A120, AREA.A180, AREA.A240 };
		} else {
			areas = new AREA[] { AREA.A0, AREA.A300, AREA.A60, AREA.A240, AREA.A180, AREA.A120 };
		}
		// The first free sector whose 10-unit target stays in bounds wins. If every sector is
		// blocked, target and benefit keep the values from an earlier cycle, and target is null
		// before any success (thinkStep then sets no action).
		for (int i = 0; i < areas.length; i++) {
			if (!containsOpponents(areas[i])) {
				target = me.getPosition()
						.add(new Vektor(Vektor.VektorType.POLAR, 10, me.getAngleTo(finalTarget) + areas[i].getAngle()));
				benefit = areas[i].getBenefit();
				// A target beyond the y of BOUND_RIGHT_OWN_10 or the x of the other goal falls
				// back to the player's own position with benefit 0, and the search continues.
				if (Math.abs(target.getY()) > this.getWorld().getFlagRef(FieldModel.FLAG_MEMO.BOUND_RIGHT_OWN_10).getPosition().getY()
						|| Math.abs(target.getX()) > this.getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER).getPosition().getX()) {
					target = me.getPosition();
					benefit = 0;
				} else
					break;
			}
		}
	}

	private void dribbleFast() {
		Configuration config = this.getWorld().getConfig();
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		PConf pconf = me.getPConf(config);
		Ball ball = this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Ball nextBall = ball.cloned();
		nextBall.extrapolate(1, config);
		Action moveAction = getReachAction(target);
		Player nextMe = me.predictPlayerAfterAction(moveAction, config);

		// check if we can move, kick ball and run there in one cycle
		// if not then just move
		if (me.canKick(ball, config) && (!nextMe.canKick(nextBall, 0.1, config) || isCloseEnough(me, ball) == true)) {
			// The kick point lies just outside kick range towards the target. For example, size
			// 0.3 and margin 0.7 put it 1.5 ahead. A ball 1.5 from that point gets speed 0.5 +
			// 1.5/3 = 1.0.
			Vektor target_kick = me.getPosition().add(new Vektor(Vektor.VektorType.POLAR, pconf.PLAYER_SIZE + pconf.KICKABLE_MARGIN + 0.5, me.getAngleTo(target)));
			double kickableDistance = 0.5 + ball.getDistance(target_kick) / 3;
			Vektor speed = new Vektor(Vektor.VektorType.POLAR, kickableDistance, ball.getAngleTo(target));
			mainAction = KickActionFactory.accelerateBallToVelocity(me, ball, speed, config);
			// if no action is found
			if (mainAction == null) {
				// A zero-length velocity asks the kick to stop the ball.
				speed = new Vektor(Vektor.VektorType.POLAR, 0, me.getAngleTo(ball)); // move ball to player to not kick ball in
																				// opp directions
				mainAction = KickActionFactory.accelerateBallToVelocity(me, ball, speed, config);
			}
			// still no action: fall back to a dummy kick
			if (mainAction == null) {
				// This last-resort kick carries benefit 0.1 so other behaviours can outrank it.
				mainAction = new KickAction(20, 0); // dummyKick
				benefit = 0.1;
			}
		} else {
			mainAction = moveAction;
		}
	}

	private void dribbleSave() {
		Configuration config = this.getWorld().getConfig();
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		PConf pconf = me.getPConf(config);
		Ball ball = this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Vektor target_walk = target;
		Ball nextBall = ball.cloned();
		nextBall.extrapolate(1, config);
		Action moveAction = getReachAction(target_walk);
		Player nextMe = me.predictPlayerAfterAction(moveAction, config);

		// kick only if the ball is kickable now but would not be after moving
		if (!nextMe.canKick(nextBall, 0.1, config) && me.canKick(ball, 0, config)) {
			// The kick point is one kickable margin ahead towards the target. The requested speed
			// equals the distance, so the ball covers it in one cycle before decay.
			Vektor target_kick = me.getPosition().add(new Vektor(Vektor.VektorType.POLAR, pconf.KICKABLE_MARGIN * 1, me.getAngleTo(target_walk)));
			double kickableDistance = ball.getDistance(target_kick);
			Vektor speed = new Vektor(Vektor.VektorType.POLAR, kickableDistance, ball.getAngleTo(target_kick));
			mainAction = KickActionFactory.accelerateBallToVelocity(me, ball, speed, config);
			// if no action is found
			if (mainAction == null) {
				// kick toward target, if at the next cycle we are not able move there and kick
				mainAction = KickActionFactory.kickFastest(me, ball, target_kick, config);
			}
			if (mainAction == null) {
				// if action is still not found, use a dummy kick
				// benefit of this action should be very very low
				mainAction = new KickAction(20, 0); // dummyKick
				benefit = 0.1;
			}
		} else {
			mainAction = moveAction;
		}
	}

	private boolean goalIsFree() {
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Vektor goalOther = this.getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER).getPosition();
		List<Player> opponents = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		for (Player opponent : opponents) {
			if (!opponent.isGoalie())
				if (BallPassBehaviour.approxEqual(me.getAngleTo(goalOther), opponent.getAngleTo(goalOther), 60))
					if (opponent.getDistance(goalOther) < me.getDistance(goalOther))
						return false;
		}

		return true;
	}

	@Override
	public void init() {
	}

	/**
	 * False only when the ball is beyond half the kickable margin and lies within 45 degrees of
	 * the target direction.
	 */
	private boolean isCloseEnough(Player me, Ball ball) {
		double distToBall = me.getDistance(ball);
		if (distToBall > me.getPConf(this.getWorld().getConfig()).KICKABLE_MARGIN / 2) {
			if (BallPassBehaviour.approxEqual(me.getAngleTo(ball), me.getAngleTo(target), 45))
				return false;
		}
		return true;
	}

	/**
	 * A fast dribble needs a target that is not behind in x, a relative body angle of at most 5
	 * degrees, and no opponent within 15 inside the 65-degree half-cone.
	 */
	private boolean isFreeAhead() {
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		if (target == null) {
			benefit = 0.0;
			return false;
		}
		if (Math.abs(me.getAngleRel(target, Player.RELATIVE.TO_BODY)) > 5) {
			return false;
		}

		if (target.getX() < me.getPosition().getX()) {
			return false;
		}
		List<Player> opponents = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		for (Player opponent : opponents) {
			double distance = opponent.getDistance(me);
			if (distance < freeAheadThreshold) {
				double angleTo = me.getAngleTo(opponent);
				double angleTo1 = me.getAngleTo(target);
				if (BallPassBehaviour.approxEqual(angleTo, angleTo1, freeAheadAngle / 2)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean StaminaIsOk() {
		Player me = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		double stam = me.getStamina();
		// A fast dribble requires stamina above a quarter of the maximum.
		if (stam <= this.getWorld().getConfig().STAMINA_MAX() * 0.25) {
			return false;
		}
		return true;
	}

	@Override
	public double successBenefit() {

		Player self = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);

		if (mainAction == null)
			return 0.0;
		// Penalties stack on the chosen sector benefit. For example, 0.7 for a number ≤ 5 at x ≥ 0
		// drops to 0.4, and two opponents within 2 drop it to 0.2. A result at or below 0 becomes
		// 0.15.
		double result = benefit;
		if (self.getNumber() <= 5) {
			if (self.getPosition().getX() >= 0)
				result -= 0.3;
		}
		if (self.getStamina() <= this.getWorld().getConfig().STAMINA_MAX() * 0.15)
			result -= 0.3;
		double count = 0;
		for (Player op : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)) {
			if (op.getDistance(self) < 2)
				result -= 0.1;
			if (op.getDistance(self) < 10) {
				count = count + 1;
			}
		}
		if (count > 3) {
			result -= 0.1;
		}
		if (result <= 0.000)
			result = 0.15;

		return result;
	}

	@Override
	public double successProbability() {
		// TODO: find a probability for success
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		// finalTarget must be set first because containsOpponents and determineTarget use it.
		// determineTarget must run before isFreeAhead reads target.
		finalTarget = calcFinalTarget();
		determineTarget();
		// every sector blocked before any target was found: nowhere to dribble, no action
		if (target == null)
			return false;
		if (StaminaIsOk() == true && isFreeAhead() == true)
			dribbleFast();
		else
			dribbleSave();
		return false;
	}

}
