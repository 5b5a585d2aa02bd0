/*
 * Copies the player's own stamina, stamina capacity and recovery into ReplacePlayerAnalyser's
 * static per-player arrays. The slot is the shirt number minus one, so shirt 1 writes slot 0. Both
 * scores are 0, and thinkStep sets no mainAction and always returns false.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.tactic.coach.ReplacePlayerAnalyser;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;

public class SendStaminaBehaviour extends AbstractBehaviour {
	private static final long serialVersionUID = -3872027188710984437L;

	public SendStaminaBehaviour() {
		super();
	}

	@Override
	public void init() {

	}

	@Override
	public double successBenefit() {
		return 0;
	}

	@Override
	public double successProbability() {
		return 0;
	}

	@Override
	protected boolean thinkStep() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// Each value is written only when it differs from the stored one. A shirt number of 0 or
		// one beyond the arrays' length throws ArrayIndexOutOfBoundsException.
		if (ReplacePlayerAnalyser.stamina[player.getNumber() - 1] != player.getStamina()) {
			ReplacePlayerAnalyser.stamina[player.getNumber() - 1] = player.getStamina();
		}
		if (ReplacePlayerAnalyser.staminaCapacity[player.getNumber() - 1] != player.getStaminaCapacity()) {
			ReplacePlayerAnalyser.staminaCapacity[player.getNumber() - 1] = player.getStaminaCapacity();
		}
		if (ReplacePlayerAnalyser.regenerationRate[player.getNumber() - 1] != player.getRecovery()) {
			ReplacePlayerAnalyser.regenerationRate[player.getNumber() - 1] = player.getRecovery();
		}
		return false;
	}

}
