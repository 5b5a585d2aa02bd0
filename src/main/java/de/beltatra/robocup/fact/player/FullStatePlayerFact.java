/*
 * Keeps the world model's own and opposing player records in step with full-state server messages.
 * initFact seeds eleven placeholder players per team, a LAST_SELF slot and three shared player
 * lists, then registers for full-state, player-type change, init, coach say and referee messages.
 * An init message binds SELF to the player's own number and decides whether coordinates must be
 * turned. Each full-state message then copies both sides into the fixed player objects and
 * rebuilds the TEAMMATES, OPPONENTS and ALL lists in place. Own player types come from change
 * messages and opponent types from coach define directives, while referee penalty messages flip
 * the turn flag.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.ChangePlayerTypeInfo;
import de.beltatra.robocup.info.CompletePlayerInfo;
import de.beltatra.robocup.info.FullStateInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.OLCoachSayInfo;
import de.beltatra.robocup.info.RefereeInfo;
import de.beltatra.robocup.info.coachlanguage.ActionElement;
import de.beltatra.robocup.info.coachlanguage.DefineDirective;
import de.beltatra.robocup.info.coachlanguage.DefineMessage;
import de.beltatra.robocup.info.coachlanguage.Directive;
import de.beltatra.robocup.info.coachlanguage.TypeConstants;
import de.beltatra.robocup.info.coachlanguage.UnumSet;
import de.beltatra.robocup.objectfactories.CopyProvider;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.LinkedList;

public class FullStatePlayerFact extends AbstractFact {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the first own goalie found in a full-state message; after that OWN_GOALIE and
	 * OWN_GOALIE_NUMBER are not written again for the life of this object, and hasGoalieOpp does
	 * the same for the other side.
	 */
	private boolean hasGoalieOwn = false;
	private boolean hasGoalieOpp = false;
	/**
	 * When true, positions, speeds and body directions from full-state messages are rotated by 180
	 * degrees; init messages set it from isTeamEast and referee penalty messages change it.
	 */
	private boolean turnWM = false;
	/**
	 * Scratch vector reused for every rotation, so the rotation loops allocate no vectors.
	 */
	private final Vektor dummyVektor = new Vektor();

	public FullStatePlayerFact(final WorldModel world) {
		super(world);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.beltatra.robocup.fact.AbstractFact#initFact()
	 */
	@Override
	protected void initFact() {

		// und die Liste vorbelegen fuer beide Teams
		final Player[] teammates = Player.getDummyInstances(11);
		final Player[] opponents = Player.getDummyInstances(11);
		// Slot i holds number i + 1, so the slots cover numbers 1 to 11. Only the opponents are
		// flagged as non-friends here; the teammates keep the dummy's default.
		for (int i = 0; i < 11; i++) {
			opponents[i].setFriend(false);
			teammates[i].setNumber(i + 1);
			opponents[i].setNumber(i + 1);

			getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i + 1, TeamModel.TEAM_MEMO.OWN), teammates[i],
				Info.INFO_TYPE.UNKNOWN);
			getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i + 1, TeamModel.TEAM_MEMO.OTHER), opponents[i],
				Info.INFO_TYPE.UNKNOWN);
		}

		// Initalisieren des unintalisierten LAST_SELF
		final Player lastSelf = Player.getDummyInstance();
		// Gives LAST_SELF an object from the start, because update(FullStateInfo) copies into
		// getPlayerRef(LAST_SELF) rather than storing a new player.
		getWorld().setPlayer(PlayerModel.PLAYER_MEMO.LAST_SELF, lastSelf, Info.INFO_TYPE.UNKNOWN);

		// den LinkedList zuweisen
		final LockableLinkedList<Player> allPlayers = new LockableLinkedList<Player>();
		final LockableLinkedList<Player> team = new LockableLinkedList<Player>();
		final LockableLinkedList<Player> opps = new LockableLinkedList<Player>();
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.ALL, allPlayers, Info.INFO_TYPE.UNKNOWN);
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.TEAMMATES, team, Info.INFO_TYPE.UNKNOWN);
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.OPPONENTS, opps, Info.INFO_TYPE.UNKNOWN);

		setRequiredInfo(Info.INFO_TYPE.FULLSTATE);
		setRequiredInfo(Info.INFO_TYPE.CHANGE_TEAMMATE);
		setRequiredInfo(Info.INFO_TYPE.INIT);
		setRequiredInfo(Info.INFO_TYPE.COACH_CLANG_SAY);
		setRequiredInfo(Info.INFO_TYPE.REFEREE_MESSAGE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.beltatra.robocup.fact.AbstractFact#update(de.beltatra.robocup.info.ChangePlayerTypeInfo)
	 */
	@Override
	public void update(final ChangePlayerTypeInfo info) {
		final int num = info.getPlayerNumber();
		final int type = info.getPlayerType();
		// Only own-team players are changed here. The object is edited by reference and then
		// written back through setPlayer, so the change is recorded with this message's info type.
		final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(num, TeamModel.TEAM_MEMO.OWN));
		player.setWriteEnabled(true);
		player.setPConf(type);

		getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(num, TeamModel.TEAM_MEMO.OWN), player, info.getInfoType());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.beltatra.robocup.fact.AbstractFact#update(de.beltatra.robocup.info.FullStateInfo)
	 */
	@Override
	public void update(final FullStateInfo info) {

		// Must run before any player is overwritten, so that LAST_SELF keeps SELF's state from the
		// previous cycle; write access is opened only for the copy.
		final Player lastSelf = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_SELF);
		lastSelf.setWriteEnabled(true);
		lastSelf.copy(getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF));
		lastSelf.setWriteEnabled(false);

		LinkedList<CompletePlayerInfo> own = info.getLeftPlayers();
		LinkedList<CompletePlayerInfo> other = info.getRightPlayers();
		// spielt das eigene Team rechts, Seiten tauschen
		if (!getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT)) {
			own = info.getRightPlayers();
			other = info.getLeftPlayers();
		}

		// Rotation works in place on the info objects. Turning by 180 degrees negates both
		// coordinates, so a position (10, -5) becomes (-10, 5), and a body direction of 30 becomes
		// the normalized value of 210.
		if (turnWM) {
			for (final CompletePlayerInfo p : own) {
				dummyVektor.setX(p.getXPos());
				dummyVektor.setY(p.getYPos());
				dummyVektor.rotate(180);
				p.setXPos(dummyVektor.getX());
				p.setYPos(dummyVektor.getY());

				dummyVektor.setX(p.getXSpeed());
				dummyVektor.setY(p.getYSpeed());
				dummyVektor.rotate(180);
				p.setXSpeed(dummyVektor.getX());
				p.setYSpeed(dummyVektor.getY());

				p.setBodyDir(Vektor.normalize(p.getBodyDir() + 180));
			}

			for (final CompletePlayerInfo p : other) {
				dummyVektor.setX(p.getXPos());
				dummyVektor.setY(p.getYPos());
				dummyVektor.rotate(180);
				p.setXPos(dummyVektor.getX());
				p.setYPos(dummyVektor.getY());

				dummyVektor.setX(p.getXSpeed());
				dummyVektor.setY(p.getYSpeed());
				dummyVektor.rotate(180);
				p.setXSpeed(dummyVektor.getX());
				p.setYSpeed(dummyVektor.getY());

				p.setBodyDir(Vektor.normalize(p.getBodyDir() + 180));
			}
		}

		// alle Players von beiden Teams auf exist false
		for (int i = 0; i < 11; i++) {
			Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(i + 1, TeamModel.TEAM_MEMO.OWN));
			if (player != null) {
				player.setWriteEnabled(true);
				player.setExists(false);
			}
			player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(i + 1, TeamModel.TEAM_MEMO.OTHER));
			if (player != null) {
				player.setWriteEnabled(true);
				player.setExists(false);
			}
		}

		final LockableLinkedList<Player> teammates = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		teammates.setWriteEnabled(true);
		teammates.clear();
		// ALL is cleared only once here, because both loops below add to it.
		final LockableLinkedList<Player> allPlayers = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
		allPlayers.setWriteEnabled(true);
		allPlayers.clear();
		for (int i = 0; i < own.size(); i++) {
			// Entries with number -1 are skipped because they have no numbered slot to copy into.
			if (own.get(i).getNumber() != -1) {
				final Player player =
					getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(own.get(i).getNumber(), TeamModel.TEAM_MEMO.OWN));
				player.setWriteEnabled(true);
				// The info is copied into the existing slot object, so the list entries and the
				// memo refer to the same player. The friend flag is set after the copy so that it
				// follows the own/other mapping.
				CopyProvider.copyToPlayer(own.get(i), player);
				player.setFriend(true);
				player.setExists(true);
				player.setWriteEnabled(false);
				teammates.setWriteEnabled(true);
				teammates.add(player);
				allPlayers.add(player);
				teammates.setWriteEnabled(false);

				// Binds OWN_GOALIE to the memo of this numbered slot rather than to the object,
				// and stores the goalie's number as well.
				if (!hasGoalieOwn && player.isGoalie()) {
					final PlayerModel.PLAYER_MEMO ground =
						PlayerModel.PLAYER_MEMO.PLAYER(player.getNumber(), TeamModel.TEAM_MEMO.OWN);
					getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.OWN_GOALIE, ground);
					getWorld().setIntValue(IntegerModel.INT_MEMO.OWN_GOALIE_NUMBER, new Integer(player.getNumber()),
						info.getInfoType());
					hasGoalieOwn = true;
				}
				// Writes the player back under its own memo with the full-state info type.
				getWorld().setPlayer(PlayerModel.PLAYER_MEMO.getMemo(player), player, info.getInfoType());
			}
		}
		final LockableLinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		opponents.setWriteEnabled(true);
		opponents.clear();
		// Same steps as the own-team loop, for the opponents: friend is false, and the goalie goes
		// to OTHER_GOALIE.
		for (int i = 0; i < other.size(); i++) {
			if (other.get(i).getNumber() != -1) {
				final Player player = getWorld().getPlayerRef(
					PlayerModel.PLAYER_MEMO.PLAYER(other.get(i).getNumber(), TeamModel.TEAM_MEMO.OTHER));
				player.setWriteEnabled(true);
				CopyProvider.copyToPlayer(other.get(i), player);
				player.setFriend(false);
				player.setExists(true);
				player.setWriteEnabled(false);
				opponents.setWriteEnabled(true);
				opponents.add(player);
				allPlayers.setWriteEnabled(true);
				allPlayers.add(player);
				allPlayers.setWriteEnabled(false);
				opponents.setWriteEnabled(false);

				if (!hasGoalieOpp && player.isGoalie()) {
					final PlayerModel.PLAYER_MEMO ground =
						PlayerModel.PLAYER_MEMO.PLAYER(player.getNumber(), TeamModel.TEAM_MEMO.OTHER);
					getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.OTHER_GOALIE, ground);
					getWorld().setIntValue(IntegerModel.INT_MEMO.OTHER_GOALIE_NUMBER, new Integer(player.getNumber()),
						info.getInfoType());
					hasGoalieOpp = true;
				}
				getWorld().setPlayer(PlayerModel.PLAYER_MEMO.getMemo(player), player, info.getInfoType());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.beltatra.robocup.fact.AbstractFact#update(de.beltatra.robocup.info.InitInfo)
	 */
	@Override
	public void update(final InitInfo info) {
		final int num = info.getNumber();
		turnWM = info.isTeamEast();

		// SELF is grounded to the own-team slot with this number, so it names the same object that
		// full-state messages update.
		final PlayerModel.PLAYER_MEMO ground = PlayerModel.PLAYER_MEMO.PLAYER(num, TeamModel.TEAM_MEMO.OWN);
		getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.SELF, ground);
		getWorld().setIntValue(IntegerModel.INT_MEMO.OWN_NUMBER, num, info.getInfoType());
	}

	@Override
	public void update(final OLCoachSayInfo info) {

		// Only define messages are read. For every do-it directive about the other team, each
		// HTYPE action sets the player type of every listed opponent number; for example, numbers
		// {2, 5} with an HTYPE action of type 3 give opponents 2 and 5 type 3.
		if (info.getMessageType() == TypeConstants.MESSAGETYPE.DEFINE) {
			final LinkedList<DefineMessage> dl = info.getDefineList();
			for (final DefineMessage dm : dl) {
				final DefineDirective dd = dm.getDefineDirective();
				final Directive d = dd.getDirective();
				if (d.isDoIt() && !d.isTeamOur()) {
					final UnumSet us = d.getUnumSet();

					for (final int unum : us.getUnumIntList()) {

						for (final ActionElement ae : d.getActionList()) {
							if (ae.getActionType() == TypeConstants.ACTIONTYPE.HTYPE) {
								final Player player =
									getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(unum, TeamModel.TEAM_MEMO.OTHER));
								player.setWriteEnabled(true);
								player.setPConf(ae.getHtypeInt());

								getWorld().setPlayer(PlayerModel.PLAYER_MEMO.getMemo(player), player, info.getInfoType());
							}
						}
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.beltatra.robocup.fact.AbstractFact#update(de.beltatra.robocup.info
	 * .RefereeInfo)
	 */
	@Override
	public void update(final RefereeInfo info) {
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// SELF is unbound until an init message arrives, so referee messages received before that
		// are ignored.
		if (self == null) {
			return;
		}
		boolean selfGoalie = getWorld().getRoleOfPlayer(self) == Team.ROLE.GOALIE;
		// For a left-side penalty a field player turns and our goalie does not; for a right-side
		// penalty only our goalie turns. Any other referee message leaves turnWM as it was.
		switch (info.getRefereeMessageType()) {
		case PENALTY_ON_FIELD_LEFT:
			turnWM = !selfGoalie; // if it's a goalie penalty or the other team,
									// don't turn
			break;
		case PENALTY_ON_FIELD_RIGHT:
			turnWM = selfGoalie; // if it's our goalie penalty, turn
			break;
		default:
			break;
		}
	}
}
