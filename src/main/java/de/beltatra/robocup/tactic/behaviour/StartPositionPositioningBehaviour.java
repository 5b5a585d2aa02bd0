/*
 * Moves the player to a formation point chosen by shirt number and then orients it. Before
 * kick-off, a left-side team uses the offensive start positions and a right-side team uses the
 * defensive ones; every other play mode uses the offensive positions. Within 2 units of the point,
 * the player faces the centre mark during either side's kick-off and otherwise turns 15 degrees
 * per call. Both scores are a constant 0.01, and thinkStep rewrites mainAction on each call and
 * always returns false.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Player;

public class StartPositionPositioningBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;
	private int lastCycle = -1;
	private int startCycle;
	
	public StartPositionPositioningBehaviour() {
		super();
	}

	@Override
	public void init() {
	}

	@Override
	public double successBenefit() {
		// The low constant benefit and probability do not depend on the world state at all.
		return 0.01;
	}

	@Override
	public double successProbability() {
		return 0.01;
	}

	@Override
	protected boolean thinkStep() {
		// The current time, its sub-cycle and the age of the current play mode are recorded only
		// as debug information and do not affect the chosen action.
		Time now = this.getWorld().getTimeRef(TimeModel.TIME.CURRENT);
		addDebugInformation("time", now + " " + now.getSubCycle());
		addDebugInformation("age", this.getWorld().getAge(PlayModeModel.PLAY_MODE_MEMO.CURRENT, null));
		Player self = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// This stays the dummy vector for shirt numbers outside 1..11, since every default branch
		// leaves it unchanged.
		Vektor initialPosition = Vektor.getDummyInstance();
		// The team side matters only before kick-off. For the left team it selects the offensive
		// points here.
		if (this.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF && this.getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT)) {
			switch (self.getNumber()) {
			case 1:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 7:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 8:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 9:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
				break;
			default:
				break;
			}
		} else if (this.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF && !this.getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT)) {
			switch (self.getNumber()) {
			case 1:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 7:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 8:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 9:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_11);
				break;
			default:
				break;
			}
		} else {
			// Every other play mode, kick-off included, uses the offensive set. A right-side
			// player therefore switches its target from the defensive point to the offensive one
			// as soon as the mode leaves before-kick-off.
			switch (self.getNumber()) {
			case 1:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 7:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 8:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 9:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				initialPosition = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
				break;
			default:
				break;
			}
		}
		// The 2-unit threshold is strict. At 3 units a move is issued, while at exactly 2 units
		// the player stops and orients instead.
		if (self.getDistance(initialPosition) > 2) {
			this.mainAction = MovementActionFactory.move(initialPosition);
		} else if (super.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.KICK_OFF_OWN || super.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.KICK_OFF_OTHER) {
			this.mainAction = MovementActionFactory.turnBodyToPoint(super.getSelf(), FieldMarks.CENTER, super.getWorld().getConfig());
		} else {
			// Outside kick-off the player turns a fixed 15 degrees per call, so 24 calls sweep a
			// full 360 degrees.
			this.mainAction = new TurnAction(15.0);
		}
		return false;
	}

}
