/*
 * Keeps a non-goalie at a waiting spot with x = -3 and y = shirt number minus 6, so shirt 1 waits
 * at (-3, -5) and shirt 11 at (-3, 5). The goalie scores 0 and receives no new action; every other
 * role scores 0.2.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

public class WaitBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 4931750796152836164L;

	private Vektor pos;

	public WaitBehaviour() {
		super();
	}

	@Override
	public void init() {

	}

	@Override
	public double successBenefit() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		if (this.getWorld().getRoleOfPlayer(player) == Team.ROLE.GOALIE) {
			return 0;
		} else {
			return 0.2;
		}
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		Player player = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		if (this.getWorld().getRoleOfPlayer(player) == Team.ROLE.GOALIE) {
			return false;
		}
		// The spot is built on the first non-goalie call and reused afterwards, so it keeps the
		// shirt number seen at that time.
		if (pos == null) {
			pos = new Vektor();
			pos.setX(-3);
			pos.setY(player.getNumber() - 6);
		}
		this.mainAction = this.getReachAction(pos);
		return false;
	}
}
