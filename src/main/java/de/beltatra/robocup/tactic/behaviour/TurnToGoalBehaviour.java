/*
 * Turns the body toward the opponent goal position by its body-relative angle. successBenefit is 0
 * whenever the ball is kickable; otherwise it is that angle's magnitude over 180, so a goal 45
 * degrees off to the side scores 0.25. successProbability is 1, and thinkStep issues the turn and
 * returns false.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;

public class TurnToGoalBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 7888112939953841011L;

	public TurnToGoalBehaviour() {
		super();
	}

	@Override
	public void init() {

	}

	@Override
	public double successBenefit() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		if (player.canKick(this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), this.getWorld().getConfig())) {
			return 0;
		}
		return Math.abs(player.getAngleRel(FieldMarks.GOAL_POS_OTHER, Player.RELATIVE.TO_BODY) / 180.0);
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		this.mainAction = new TurnAction(player.getAngleRel(FieldMarks.GOAL_POS_OTHER, Player.RELATIVE.TO_BODY));
		return false;
	}

}
