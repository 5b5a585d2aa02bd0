package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.LinkedList;
import java.util.List;

/**
 * Basisklasse fuer Facts, die eine Liste beobachteter Spieler-Gedaechtnisspeicher verwalten.
 */
public abstract class AbstractPlayerFact extends AbstractFact {

	// Player, die innerhalb des Gedaechtnispintervallzeitraums beobachtet wurden
	protected PlayerModel.PLAYER_MEMO[] memo = null;

	/**
	 * Meine Liste aus Gedaechtnisspeichern
	 */
	private final LinkedList<PlayerModel.PLAYER_MEMO> memos = new LinkedList<PlayerModel.PLAYER_MEMO>();

	public AbstractPlayerFact(final WorldModel world) {
		super(world);
	}

	// liefert alle beobachteten Speicher zu Rueckennummer und Team
	protected List<PlayerModel.PLAYER_MEMO> getObservedMemo(final int num, final TeamModel.TEAM_MEMO team) {
		// The same list is cleared and refilled on every call, so a list returned earlier changes
		// on the next call. Callers copy it if they keep it.
		memos.clear();
		// setMemo must run first; iterating a null array throws NullPointerException.
		for (final PlayerModel.PLAYER_MEMO pmem : memo) {
			if ((pmem.getNumber() == num) && (pmem.getTeam() == team)) {
				memos.add(pmem);
			}
		}
		return memos;
	}

	public PlayerModel.PLAYER_MEMO[] getObservedMemos() {
		return memo;
	}

	public void setMemo(final List<PlayerModel.PLAYER_MEMO> memos) {
		memo = new PlayerModel.PLAYER_MEMO[memos.size()];
		for (int i = 0; i < memos.size(); i++) {
			memo[i] = memos.get(i);
		}
	}
}
