/*
 * Acts only for the player the world model names as receiver. It chases the ball position with a
 * reach action, limits dashes to power 60, and falls back to a turn when no reach action is
 * available. Benefit and probability are both 1.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.worldmodel.PlayerModel;

public class ReceiverBehaviour extends AbstractBehaviour {

	@Override
	public void init() {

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
		// Any other player returns at once without setting a main action.
		if (!this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).equals(this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.RECEIVER))) {
			return false;
		}
		// The value 7 is passed to getReachAction along with the ball position; a null or NOACTION
		// result leads to the turn below.
		Action reachAction = this.getReachAction(this.getBall().getPosition(), 7d);
		if(reachAction == null || reachAction.getType() == Action.ACTION_TYPE.NOACTION){
			this.setMainAction(new TurnAction(-this.getSelf().getBodyDir()));
		} else {
			if(reachAction.getType() == Action.ACTION_TYPE.DASH){
				DashAction dash = (DashAction)reachAction;
				// Dashes above power 60 are rebuilt at 60 with the same direction; weaker dashes
				// and other action types pass unchanged.
				if(dash.getPower()>60){
					reachAction = new DashAction(60, dash.getDirection());
				}
			}
			this.setMainAction(reachAction);
		}
		return false;
	}

}
