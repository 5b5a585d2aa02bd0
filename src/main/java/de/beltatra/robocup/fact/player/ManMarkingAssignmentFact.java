/*
 * Chooses an opponent for this player to mark while it plays a defensive role and the ball's
 * interception point lies in the own half. Each sense-body message refreshes the role flag and
 * clears MARK_OPPONENT. updateFinal then pairs the team's defenders with an equal number of
 * opponents ordered by distance to the own goal, using squared-distance edge costs in the
 * FlowMatcher. The partner matched to SELF is stored in MARK_OPPONENT.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.math.graph.FlowMatcher;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.comparator.PlayerComparator;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.ArrayList;
import java.util.Collections;

public class ManMarkingAssignmentFact extends AbstractFact {

	private FlowMatcher<Player, Player> matcher = new FlowMatcher<Player, Player>(10);
	private boolean isDefender = false;
	private ArrayList<Player> defender = new ArrayList<Player>(11);
	private ArrayList<Player> attacker = new ArrayList<Player>(11);
	/**
	 * Filler opponents used to pad the attacker list; assign gives any attacker with number -1 a
	 * fixed cost.
	 */
	private Player[] dummyPlayer = Player.getDummyInstances(11);

	/**
	 * Orders players by distance to the own goal, which initFact sets as the comparator's
	 * reference position.
	 */
	private PlayerComparator comparator =
		new PlayerComparator(PlayerComparator.DIMENSION.DISTANCE);

	public ManMarkingAssignmentFact(final WorldModel world) {
		super(world);
	}

	/* (non-Javadoc)
	 * @see de.beltatra.robocup.fact.AbstractFact#initFact()
	 */
	@Override
	protected void initFact() {
		setRequiredInfo(Info.INFO_TYPE.THINK);
		setRequiredInfo(Info.INFO_TYPE.SENSE_BODY);
		getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.MARK_OPPONENT, null);
		comparator.setPosition(FieldMarks.GOAL_POS_OWN);
	}

	/* (non-Javadoc)
	 * @see de.beltatra.robocup.fact.AbstractFact#update(de.beltatra.robocup.info.SenseBodyInfo)
	 */
	@Override
	public void update(final SenseBodyInfo info) {

		final Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		final Team.ROLE role = getWorld().getRoleOfPlayer(self);
		// Defensive midfielders pass this check, but fillDefenders adds only players whose role is
		// DEFENDER.
		isDefender = Team.ROLE.DEFENDER.contains(role) || Team.ROLE.DEFENSIVE_MIDFIELD.contains(role);
		getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.MARK_OPPONENT, null);
	}

	/* (non-Javadoc)
	 * @see de.beltatra.robocup.fact.AbstractFact#updateFinal()
	 */
	@Override
	public void updateFinal() {

		if (isDefender) {
			final Vektor ip = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT);
			// Returns when there is no interception point or it lies in the opponent half (x > 0),
			// leaving MARK_OPPONENT null as cleared in update(SenseBodyInfo).
			if ((ip == null) || ip.isEmpty() || (ip.getX() > 0)) {
				return;
			}
			fillDefenders();
			fillAttackers();
			assign();
		}
	}

	private void fillDefenders() {
		final LockableLinkedList<Player> mates =
			getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		defender.clear();
		for (final Player p : mates) {
			if (Team.ROLE.DEFENDER.contains(getWorld().getRoleOfPlayer(p))) {
				defender.add(p);
			}
		}
	}

	private void fillAttackers() {
		final LockableLinkedList<Player> opps =
			getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		attacker.clear();
		attacker.addAll(opps);
		Collections.sort(attacker, comparator);

		// Trims from the end of the sorted list and then pads with fillers, so the number of
		// attackers always equals the number of defenders; with 4 defenders and 7 opponents 4
		// remain, and with 4 defenders and 2 opponents 2 fillers are added.
		while (attacker.size() > defender.size()) {
			attacker.remove(attacker.size() - 1);
		}

		// mit Dummy-Gegnern auffuellen, bis jeder Verteidiger einen Partner hat
		int i = 0;
		while (attacker.size() < defender.size()) {
			attacker.add(dummyPlayer[i]);
			i++;
		}
	}

	private void assign() {
		matcher.reset();
		for (final Player def : defender) {
			for (final Player att : attacker) {
				// The cost is the squared distance, so a defender 5 away costs 25. A filler costs
				// 1000, the same as a distance of about 31.6, so real opponents nearer than that
				// are preferred.
				double dist = Math.pow(def.getDistance(att), 2);
				if (att.getNumber() == -1) {
					dist = 1000;
				}
				matcher.addEdge(def, att, dist);
			}
		}
		matcher.computeMatch();
		final Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		final Player assigned = matcher.getMatchFor(self);
		// A number greater than 0 excludes fillers; if SELF is matched to a filler or to nothing,
		// MARK_OPPONENT stays null.
		if ((assigned != null) && (assigned.getNumber() > 0)) {
			final PlayerModel.PLAYER_MEMO memo = PlayerModel.PLAYER_MEMO.getMemo(assigned);
			getWorld().setGroundMemo(PlayerModel.PLAYER_MEMO.MARK_OPPONENT, memo);
		}
	}
}
