/*
 * Places defenders and midfielders in a flat line of four that follows the ball. Each player's
 * role selects one of four left-to-right slots and a base benefit. The ball's x decides whether
 * the rear slots, the middle slots or a blend of both are used, and the ball's y is scaled down
 * and added. The target is then clamped to the field, and the player either turns, stays put or
 * moves there, with stamina settings and dash power tuned by direction and play mode. Last, the
 * benefit is raised or lowered by ball possession. init must run first, because it caches self for
 * the other methods.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldobjects.Player;

public class DefenseAllFourInARowDefenceBehaviour extends AbstractBehaviour {
	private static final long serialVersionUID = 1L;
	private static final double REAR_BORDER = -52.5 + 5d;
	private static final double STAMINA_SAVE_MOVE_BORDER = 2d;
	private static final double BENEFIT_DEFENCE = 0.4;
	private static final double BENEFIT_MIDFIELD = 0.3;
	private double benefit = 0d;
	private Player self;
	/**
	 * Ball x at or below -40 uses the rear slots, at or above 10 uses the middle slots, and x
	 * between them blends the two.
	 */
	private static double REAR_PLACE = -40;
	private static double MIDDLE_PLACE = 10;
	private static double BALL_Y_RATIO_REAR = 0.2;
	private static double BALL_Y_RATIO_MIDDLE = 0.6;
	private static double MAX_DASH_POWER = 0.33;
	/**
	 * Slots are indexed 0 to 3 from left (negative y) to right; the role switch in thinkStep picks
	 * the index.
	 */
	private static Vektor[] FOUR_IN_A_ROW_DEFENCE_POSITIONS_REAR = new Vektor[] {
			/* left defence */new Vektor(Vektor.VektorType.XY, -15d, -12d),
			/* inner left defence */new Vektor(Vektor.VektorType.XY, -15d, -4d),
			/* inner right defence */new Vektor(Vektor.VektorType.XY, -15d, 4d),
			/* right defence */new Vektor(Vektor.VektorType.XY, -15d, 12d), };
	private static Vektor[] FOUR_IN_A_ROW_DEFENCE_POSITIONS_MIDDLE = new Vektor[] {
			/* left middle */new Vektor(Vektor.VektorType.XY, -20d, -21d),
			/* inner left middle */new Vektor(Vektor.VektorType.XY, -22d, -7d),
			/* inner right middle */new Vektor(Vektor.VektorType.XY, -22d, 7d),
			/* right middle */new Vektor(Vektor.VektorType.XY, -20d, 21d), };
	@Override
	public void init() {
		this.self = super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
	}
	@Override
	public double successBenefit() {
		return this.benefit;
	}
	@Override
	public double successProbability() {
		// Yields 0 while the ball is kickable, so the line is not held while this player could
		// play the ball.
		if (this.self
				.canKick(
						super.getWorld().getBallRef(
								BallModel.BALL_MEMO.CURRENT), super.getWorld().getConfig()))
			return 0d;
		else
			return 1d;
	}
	@Override
	protected boolean thinkStep() {
		debug = "nix";
		// where is the ball?
		Vektor target = super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT)
				.getPosition().cloned();
		int index;
		// where am I?
		switch (super.getWorld().getRoleOfPlayer(self)) {
		case LEFT_DEFENDER:
			index = 0;
			benefit = BENEFIT_DEFENCE;
			break;
		case IN_LEFT_DEFENDER:
			index = 1;
			benefit = BENEFIT_DEFENCE;
			break;
		case IN_RIGHT_DEFENDER:
			index = 2;
			benefit = BENEFIT_DEFENCE;
			break;
		case RIGHT_DEFENDER:
			index = 3;
			benefit = BENEFIT_DEFENCE;
			break;
		case LEFT_MIDFIELD:
			index = 0;
			benefit = BENEFIT_MIDFIELD;
			break;
		case IN_LEFT_DEF_MIDFIELD:
			index = 1;
			benefit = BENEFIT_MIDFIELD;
			break;
		case IN_RIGHT_DEF_MIDFIELD:
			index = 2;
			benefit = BENEFIT_MIDFIELD;
			break;
		case RIGHT_MIDFIELD:
			index = 3;
			benefit = BENEFIT_MIDFIELD;
			break;
		// Any other role gets a token benefit and no new action.
		default:
			benefit = 0.01;
			return false;
		}
		// Example for the rear case: ball (-45, 20) for a left defender gives y = 20 × 0.2 = 4,
		// plus (-15, -12), so (-60, -8). The clamp below then moves x to -47.5.
		if (target.getX() <= REAR_PLACE) {
			target.setY(target.getY() * BALL_Y_RATIO_REAR);
			target.addToThis(FOUR_IN_A_ROW_DEFENCE_POSITIONS_REAR[index]);
		} else if (REAR_PLACE < target.getX() && target.getX() < MIDDLE_PLACE) {
			// we're 'in between'
			// map target.getX linearly to a y ratio:
			// REAR_PLACE -> BALL_Y_RATIO_REAR
			// MIDDLE_PLACE -> BALL_Y_RATIO_MIDDLE
			// normalize: relPos = (x - REAR_PLACE) / (MIDDLE_PLACE - REAR_PLACE) // 0<=relPos<=1
			double ratio_X = Math.abs(target.getX() - REAR_PLACE)
					/ (Math.abs(MIDDLE_PLACE - REAR_PLACE));
			// Example: ball x = -15 gives ratio_X = 25 / 50 = 0.5 and a y factor of 0.5 × 0.6 +
			// 0.5 × 0.2 = 0.4, so ball y 20 becomes 8.
			target.setY(target.getY()
					* (ratio_X * BALL_Y_RATIO_MIDDLE + (1d - ratio_X)
							* BALL_Y_RATIO_REAR));
			// interpolate the position offset between the rear and middle positions
			Vektor delta = FOUR_IN_A_ROW_DEFENCE_POSITIONS_REAR[index]
					.getVektorBetween(
							FOUR_IN_A_ROW_DEFENCE_POSITIONS_MIDDLE[index],
							ratio_X);
			target.addToThis(delta);
		} else { // MIDDLE_PLACE <= x
			target.setY(target.getY() * BALL_Y_RATIO_MIDDLE);
			target.addToThis(FOUR_IN_A_ROW_DEFENCE_POSITIONS_MIDDLE[index]);
		}

		// Keeps the target at least 5 m in front of the own goal line and adds a little benefit
		// for holding this deep position.
		if (target.getX() < REAR_BORDER) {
			target.setX(REAR_BORDER);
			benefit += 0.05d;
			debug = "back";
		}
		// A target outside the sideline is clamped to ±33. The player then moves by moveToPos and
		// returns at once, so the stamina and turning logic below is skipped.
		if (Math.abs(target.getY()) > 34) {
			target.setY(Math.signum(target.getY()) * 33);
			benefit += 0.006d;
			debug += "out";
			mainAction = MovementActionFactory.moveToPos(target,
					getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
			return false;
		}
		// Within 2 m of the target the player only faces the ball, and the benefit drops by 0.1 so
		// other behaviours can win.
		if (self.getDistance(target) < STAMINA_SAVE_MOVE_BORDER) {
			// keep stamina and save me
			benefit -= 0.1d;
			mainAction = MovementActionFactory.turnBodyToPoint(self, super
					.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition(),
					super.getWorld().getConfig());
			return false;
		}
		// Moving forward uses conservative stamina limits; moving backward toward the own goal
		// removes them.
		if (self.getPosition().getX() < target.getX()) {
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF)
					.getConfiguration()
					.setStaminaBorder(ControllerNumbers.STAMINA_BORDER.KEEP_RECOVERY);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF)
					.getConfiguration()
					.setStaminaUsage(ControllerNumbers.STAMINA_USAGE.WIN_20_STAMINA);
		} else {
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF)
					.getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.NONE);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF)
					.getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.NO_LIMIT);
		}
		// With the player more than 10 m ahead of its target in x, only the x movement is kept.
		if (self.getPosition().getX() > target.getX() + 10) {
			// behind the ball y movement is useless
			target.setY(self.getPosition().getY());
		}
		// A heading off by more than 30 degrees is corrected first; dashing happens only on a
		// later step.
		if (Math.abs(self.getAngleRel(target, Player.RELATIVE.TO_BODY)) > 30d) {
			mainAction = MovementActionFactory.turnBodyToPoint(self, target,
					super.getWorld().getConfig());
			debug = "overwrite";
		} else {
			mainAction = super.getWorld()
					.getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF)
					.calculateToReachPoint(target).getReachAction();
			if (mainAction instanceof DashAction
					&& (self.getPosition().getX() < target.getX() || (super
							.getWorld().getPlayMode(
									PlayModeModel.PLAY_MODE_MEMO.CURRENT) != ControllerNumbers.PLAY_MODE.PLAY_ON))) {
				// dash slower when moving forward or when not in play on
				((DashAction) mainAction).setPower(((DashAction) mainAction)
						.getPower() * MAX_DASH_POWER);
			}
		}
		TeamModel.TEAM_MEMO ballPosession = ((TeamModel.TEAM_MEMO) this.getWorld().getObjectRef(
				ObjectModel.OBJECT_MEMO.BALL_POSESSION));
		boolean ballPosessionOther = (TeamModel.TEAM_MEMO.OTHER.equals(ballPosession));
		// With the opponent in possession during play on and this player ahead of the ball,
		// benefit rises by 1.5, capped at 1; for example, 0.4 becomes 0.6. In every other case it
		// is divided by 1.8, so 0.4 becomes about 0.22.
		if (ballPosessionOther
				&& super.getWorld()
						.getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.PLAY_ON) {
			if (self.getPosition().getX() > super.getWorld()
					.getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition().getX())
				this.benefit = Math.min(1d, 1.5d * this.benefit);
		} else {
			//don't move to fast...
			this.benefit /= 1.8;
		}
		return false;
	}
}
