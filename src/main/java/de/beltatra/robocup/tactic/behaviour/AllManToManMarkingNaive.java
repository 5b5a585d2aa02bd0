/*
 * Each cycle, the agent marks the opposing player whose number equals its own, heading for a
 * circle of radius 5 around where that opponent will be one cycle later. If that opponent is not
 * known, it sets a do-nothing action instead. hasMarkingPosition lifts both scores from 0.1 to 1
 * once a target was found, and only init resets it.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.NoAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldobjects.Player;

/**
 * Mark certain opponents. Naive means, we don't have a plan who is assigned
 * to which opponent, we require that the agent with corresponding number has
 * been assigned.
 *
 */
public class AllManToManMarkingNaive extends AbstractBehaviour {

	/**
	 * Reused every cycle; thinkStep overwrites radius and center before each use.
	 */
	private final Circle markArea = Circle.getDummyInstance();

	private boolean hasMarkingPosition;

	public AllManToManMarkingNaive() {
		hasMarkingPosition = false;
	}

	@Override
	public void init() {
		hasMarkingPosition = false;
	}

	@Override
	public double successBenefit() {
		return hasMarkingPosition ? 1 : 0.1;
	}

	@Override
	public double successProbability() {
		return hasMarkingPosition ? 1 : 0.1;
	}

	@Override
	protected boolean thinkStep() {
		final Configuration conf = getConfig();
		final Player self = getSelf();
		// Pairing is purely by number, so agent 7 always marks opponent 7.
		final PlayerModel.PLAYER_MEMO oppMemo = PlayerModel.PLAYER_MEMO.PLAYER(self.getNumber(), TeamModel.TEAM_MEMO.OTHER);
		final Player opponentToMark = getWorld().getPlayerRef(oppMemo);

		addDebugInformation("target", opponentToMark);
		addAdditionalInfo(new AgentTreeNode("target: " + opponentToMark));

		// This path leaves hasMarkingPosition as it was, so an earlier success still reports 1
		// here.
		if (!opponentToMark.exists()) {
			setMainAction(NoAction.getInstance());
			return false;
		}

		hasMarkingPosition = true;
		markArea.setRadius(5);
		// Extrapolates one cycle ahead with the opponent's own decay, so the circle follows where
		// the target is moving.
		markArea.setCenter(opponentToMark.getFuturePos(1, opponentToMark.getPConf(conf).PLAYER_DECAY));
		mainAction = MovementActionFactory.goTo(self, markArea, conf, null, ControllerNumbers.STAMINA_USAGE.CAN_DASH_ALL_GAME);
		return false;
	}

}
