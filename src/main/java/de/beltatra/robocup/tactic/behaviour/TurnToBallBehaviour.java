/*
 * Turns the body toward the current ball by its body-relative angle. successBenefit is the
 * magnitude of that angle divided by 180, so a ball straight ahead scores 0 and one at 90 degrees
 * to either side scores 0.5. successProbability is fixed at 1, and thinkStep always returns false.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;

public class TurnToBallBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = -7358307904154598217L;

	public TurnToBallBehaviour() {
		super();
	}

	@Override
	public void init() {

	}

	@Override
	public double successBenefit() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		return Math.abs(player.getAngleRel(this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), Player.RELATIVE.TO_BODY)) / 180.0;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		double angle = player.getAngleRel(this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), Player.RELATIVE.TO_BODY);
		mainAction = new TurnAction(angle);
		return false;
	}

}
