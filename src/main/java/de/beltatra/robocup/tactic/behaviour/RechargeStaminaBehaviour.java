/*
 * Sends the player back to a formation point chosen by shirt number and, once it is close, turns
 * its body toward the ball. During the opponent's corner kick the point comes from the world
 * model's offensive start positions; in every other play mode it comes from the defensive ones.
 * successBenefit grows as stamina falls, and successProbability is fixed at 1, so stamina is the
 * only input that changes either score. thinkStep sets mainAction on every call and always returns
 * false.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Player;

public class RechargeStaminaBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 8958812358281991261L;

	public RechargeStaminaBehaviour() {
		super();
	}

	@Override
	public void init() {

	}

	@Override
	public double successBenefit() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// Benefit is 1/(1+stamina). With stamina 0 it is 1.0, and with stamina 3999 it is 1/4000 =
		// 0.00025, so the score rises as the player tires.
		return 1.0 / (1.0 + player.getStamina());
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// The dummy vector stays the target when the shirt number is outside 1..11, because both
		// default branches leave it unchanged.
		Vektor desiredPosition = Vektor.getDummyInstance();
		// Only the opponent's corner kick selects the offensive set. All other play modes,
		// including the player's own corner kick, use the defensive set below.
		if (this.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.CORNER_KICK_OTHER) {
			switch (player.getNumber()) {
			case 1:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 7:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 8:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 9:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
				break;
			default:
				break;
			}
		} else {
			// The defensive mapping is not one-to-one. Shirts 6, 7 and 8 take defensive points 08,
			// 06 and 07, while every other shirt takes the point with its own number.
			switch (player.getNumber()) {
			case 1:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 7:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 8:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 9:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				desiredPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_11);
				break;
			default:
				break;
			}
		}
		// The 5-unit threshold is inclusive, so at exactly 5 units the player turns toward the
		// ball instead of moving. This check looks SELF up in the world again rather than reusing
		// player.
		if (this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).getDistance(desiredPosition) <= 5) {
			this.mainAction = new TurnAction(player.getAngleRel(this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), Player.RELATIVE.TO_BODY));
			return false;
		}
		// Beyond 5 units, the inherited getReachAction builds the action that moves toward the
		// chosen point.
		this.mainAction = this.getReachAction(desiredPosition);
		return false;
	}

}
