/*
 * Estimates whether the own team played the ball last and stores the estimate in IS_BACKPASS. A
 * heard KICKED_BALL message sets it to true. A play mode change sets it from the standard
 * situation that has just ended. In cycles without such a change, updateFinal lets the first
 * teammate other than self who can kick the ball decide, and after that any opponent who can. A
 * play mode message that enters a standard situation for either side also clears LAST_KICKER.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.PlayModeInfo;
import de.beltatra.robocup.info.PlayerSayInfo;
import de.beltatra.robocup.info.RefereeInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.util.MessageFactory;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;

/**
 * Schaetzt anhand von Spielmodus, Zurufen und schussbereiten Spielern, ob zuletzt das eigene Team den Ball
 * gespielt hat, und setzt danach IS_BACKPASS.
 */
public class LastKickerFact extends AbstractPlayerFact {

	/**
	 * Konstruktor.
	 * 
	 * @param world
	 */
	public LastKickerFact(final WorldModel world) {
		super(world);
	}

	/**
	 * (@inheritDoc)
	 * 
	 * @see de.beltatra.robocup.fact.AbstractFact#initFact()
	 */
	@Override
	protected void initFact() {
		setRequiredInfo(Info.INFO_TYPE.REFEREE_MESSAGE);
		setRequiredInfo(Info.INFO_TYPE.PLAYMODE);
		setRequiredInfo(Info.INFO_TYPE.THINK);
		setRequiredInfo(Info.INFO_TYPE.PLAYER_SAY);
	}

	@Override
	public void update(final PlayModeInfo info) {
		// Auf Standard Spielmodus checken und LAST_KICKER auf null setzen
		final ControllerNumbers.PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
		// Reads the current play mode from the world model rather than from the info, and matches
		// standard situations for both sides.
		if (ControllerNumbers.PLAY_MODE.META_STANDARD_OWN.contains(mode)
			|| ControllerNumbers.PLAY_MODE.META_STANDARD_OTHER.contains(mode)) {
			getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.LAST_KICKER, null);
		}
	}

	@Override
	public void update(final VisualInfo info) {
	}

	@Override
	public void update(final PlayerSayInfo info) {
		// Message types are read from the shared player message factory in the world model, not
		// from the info object itself.
		final MessageFactory mesFac =
			(MessageFactory) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.MESSAGE_FACTORY_PLAYER);

		final LinkedList<MessageFactory.MESSAGES> messages = mesFac.getMessageTypes();
		for (int i = 0; i < messages.size(); i++) {
			final MessageFactory.MESSAGES type = messages.get(i);
			// Each KICKED_BALL message sets IS_BACKPASS to true with the aural info type; all
			// other message types leave the flag unchanged.
			if (type == MessageFactory.MESSAGES.KICKED_BALL) {
				getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.IS_BACKPASS, true, Info.INFO_TYPE.AURAL);
				mesFac.decodeMessageNumber(i);
				mesFac.getPosition();
				mesFac.getSpeed();
			}
		}
	}

	@Override
	public void updateFinal() {
		final ControllerNumbers.PLAY_MODE lastPM = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.LAST);
		// A mode change returns early, so the kick checks run only in cycles without a change. A
		// change that leaves a non-standard mode does not alter the flag.
		if (getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) != lastPM) {
			// PlayMode hat sich geaendert: Ballbesitz aus dem vorherigen Standard ableiten
			if (ControllerNumbers.PLAY_MODE.META_STANDARD_OWN.contains(lastPM)) {
				getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.IS_BACKPASS, true, Info.INFO_TYPE.THINK);
			} else if (ControllerNumbers.PLAY_MODE.META_STANDARD_OTHER.contains(lastPM)) {
				getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.IS_BACKPASS, false, Info.INFO_TYPE.THINK);
			}
			return;
		}

		final Configuration conf = getWorld().getConfig();
		final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);

		// Teammates are checked before opponents, so if both a teammate and an opponent can kick,
		// the result is true. Self is excluded, and if nobody can kick, the value from an earlier
		// cycle stays.
		for (final Player teammate : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES)) {
			if (teammate == getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF) || !teammate.canKick(ball, conf)) {
				continue;
			}
			getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.IS_BACKPASS, true, Info.INFO_TYPE.THINK);
			return;
		}

		for (final Player opponent : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)) {
			if (opponent.canKick(ball, conf)) {
				getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.IS_BACKPASS, false, Info.INFO_TYPE.THINK);
				return;
			}
		}
	}

	@Override
	public void update(final RefereeInfo info) {
	}
}
