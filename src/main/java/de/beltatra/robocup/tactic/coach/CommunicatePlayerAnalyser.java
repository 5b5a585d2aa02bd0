/*
 * Coach analyser that, during before-kickoff and standard-situation play modes, tells the players
 * where things are through one freeform say message per call. analyse appends the encoded
 * positions of each existing player and of the ball when they moved more than 2.0 from their last
 * sent position, and the number of each absent player once. It records what it sent in positions
 * and communicatedNonExistent. preCondition must run before analyse because it sets nextMode;
 * outside those modes it also resets the stored positions so that the next active phase resends
 * every object.
 */
package de.beltatra.robocup.tactic.coach;

import de.beltatra.robocup.action.SimpleAction;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.coachlanguage.CoachSayAction;
import de.beltatra.robocup.util.MessageFactory;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Arrays;
import java.util.List;

public class CommunicatePlayerAnalyser extends Analyser {

	final private boolean debugSend = false;

	/**
	 * Last sent positions: own players at number-1 (0-10), opponents at number+10 (11-21), and the
	 * ball at 22. The value (100, 100) marks a slot with nothing sent yet.
	 */
	final private Vektor[] positions = Vektor.getDummyInstances(23);

	/**
	 * Uses the same player indexing and is true once an absent player has been reported, so each
	 * absence is sent only once.
	 */
	final private boolean[] communicatedNonExistent = new boolean[22];

	/**
	 * Answer of shouldCommunicate for objects that have not moved. preCondition sets it false
	 * whenever analyse may run, so then only moved objects are resent.
	 */
	private boolean nextMode = true;

	public CommunicatePlayerAnalyser(final WorldModel world) {
		super(world);
		for (final Vektor v : positions) {
			v.setVektorXY(100.0, 100.0);
		}
		Arrays.fill(communicatedNonExistent, false);
	}

	@Override
	public void analyse() {
		final MessageFactory messageFactory = (MessageFactory) getWorld()
				.getObjectRef(ObjectModel.OBJECT_MEMO.MESSAGE_FACTORY_PLAYER);
		final List<Player> all = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
		final StringBuffer message = new StringBuffer();
		final Player comPlayer = Player.getDummyInstance();
		for (final Player player : all) {
			if (shouldCommunicate(player) && player.exists()) {
				comPlayer.copy(player);
				// Clearing the flag lets this player be reported again if it later disappears.
				communicatedNonExistent[player.isFriend() ? player
						.getNumber() - 1 : player.getNumber() + 10] = false;
				if (comPlayer.isGoalie()) {
					message.append(messageFactory.encodeGoaliePosition(
							comPlayer, 1));
				} else {
					message.append(messageFactory.encodePlayerPosition(
							comPlayer, 1));
				}
				// Stored after encoding, so the next call measures movement from the position that
				// was actually sent.
				positions[(player.getNumber() - 1)
						+ (player.isFriend() ? 0 : 11)].copy(player
						.getPosition());
			}
		}
		// Example: i=14 maps to opponent number 3, and i=5 maps to own number 5.
		for (int i = 1; i < 23; i++) {
			final Player player = getWorld().getPlayerRef(
					PlayerModel.PLAYER_MEMO.PLAYER((i > 11) ? i - 11 : i,
							(i > 11) ? TeamModel.TEAM_MEMO.OTHER : TeamModel.TEAM_MEMO.OWN));
			if (!player.exists() &&
					// TODO only for goalie
					shouldCommunicate(player)) {
				communicatedNonExistent[player.isFriend() ? player.getNumber() - 1
						: player.getNumber() + 10] = true;
				comPlayer.copy(player);
				message.append(messageFactory
						.encodeNonExistingPlayerNum(comPlayer));
			}
		}
		final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		if (shouldCommunicate(ball)) {
			message.append(messageFactory.encodeCompleteBall(ball, 1));
			positions[22].copy(ball.getPosition());
		}
		// Nothing is queued when no object qualified, so a quiet cycle sends no say action.
		if (message.length() > 0) {
			final CoachSayAction coachSayAction = new CoachSayAction();
			coachSayAction.setFreeformMessage(message.toString());
			addAction(new SimpleAction(coachSayAction.toString()));
			if (debugSend) {
				System.out.println(message);
			}
		}
	}

	@Override
	public boolean preCondition() {
		final ControllerNumbers.PLAY_MODE playMode = getWorld().getPlayMode(
				PlayModeModel.PLAY_MODE_MEMO.CURRENT);
		if (ControllerNumbers.PLAY_MODE.META_BEFORE_KICKOFF.contains(playMode)
				|| ControllerNumbers.PLAY_MODE.META_STANDARD_OWN.contains(playMode)
				|| ControllerNumbers.PLAY_MODE.META_STANDARD_OTHER.contains(playMode)) {
			nextMode = false;
			return true;
		}
		nextMode = true;
		for (final Vektor v : positions) {
			v.setVektorXY(100.0, 100.0);
		}
		return false;
	}

	private boolean shouldCommunicate(final Ball ball) {
		if (ball.getDistance(positions[22]) > 2.0) {
			return true;
		}
		return nextMode;
	}

	/**
	 * Example: opponent number 3 uses index 13 in both positions and communicatedNonExistent.
	 */
	private boolean shouldCommunicate(final Player player) {
		int index = player.getNumber() - 1;
		if (!player.isFriend()) {
			index += 11;
		}
		if (!player.exists()) {
			if (!communicatedNonExistent[player.isFriend() ? player.getNumber() - 1
					: player.getNumber() + 10]) {
				return true;
			}
			return false;
		}
		if (player.getDistance(positions[index]) > 2.0) {
			return true;
		}
		return nextMode;
	}
}
