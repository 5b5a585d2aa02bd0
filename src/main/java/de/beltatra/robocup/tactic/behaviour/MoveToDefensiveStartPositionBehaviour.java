/*
 * Picks the player's stored defensive start position by shirt number, shifts a copy of it 20 units
 * toward negative x, and sets a move action to that point while the player is still farther than
 * BORDER away. thinkStep sets benefit and mainAction; successBenefit reports that benefit, and
 * successProbability is always 1.0.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldmodel.VektorModel.VEKTOR_MEMO;
import de.beltatra.robocup.worldobjects.Player;

/**
 * Behaviour to move an player of our team to its defensive start position before the start.
 */
public class MoveToDefensiveStartPositionBehaviour extends AbstractBehaviour {
	

	private static final long serialVersionUID = 1L;
	
	/**
	 * Written by every thinkStep: 0.8 while the player is far from the target, else 0.0.
	 */
	private double benefit;
	
	private static double BORDER = 20.0;

	@Override
	public void init() {
	}

	@Override
	public double successBenefit() {
		return benefit;
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		Player self = super.getWorld().getPlayerRef(PLAYER_MEMO.SELF);
		Vektor target = null;
		
		// Only numbers 1 to 11 set a target, and target is dereferenced below, so the shirt number
		// must lie in that range.
		switch (self.getNumber()) {
			case 1:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 7:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 8:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 9:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				target = getWorld().getVektorRef(VEKTOR_MEMO.DEFENSIVE_START_POSITION_PLAYER_11);
				break;
			default: break;
		}
		
		target = target.cloned(); // do not mess with memory
		// The shift works on the copy, so a stored x of -10 gives a target x of -30.
		target.setX(target.getX() - 20.0);	
		
		// At distance 25 the benefit is 0.8 with a fresh move action; at 15 it is 0.0 and
		// mainAction is not reassigned.
		if (self.getPosition().getDistance(target) > BORDER) {
			this.benefit = 0.8;
			this.mainAction = MovementActionFactory.moveToPos(target, super.getWorld().getReachabilityAnalyserRef(PLAYER_MEMO.SELF));
		} else {
			this.benefit = 0.0;
		}
		return false;  // beendet nicht das Denken bis Ziel erreicht ist.
	}

}
