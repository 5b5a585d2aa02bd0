/*
 * Man-to-man marking: each participating own player is given one opponent and moves to a point
 * between the ball and that opponent's predicted position. setPlayergroup fills the participating
 * roles; until it is called, thinkStep only reports a low benefit. thinkStep collects the own
 * players for those roles, ranks the opponents by a mix of ball distance and goal distance, and
 * trims that list. With one participant it takes the top opponent; with more, it pairs own players
 * with opponents by distance through the FlowMatcher. successBenefit is raised during opponent
 * kick-ins and free kicks.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.FlowMatcher;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Mann-zu-Mann-Deckung: ordnet den teilnehmenden eigenen Spielern per Matching je einen Gegenspieler zu.
 */
public class DefenseAllManToManMarkingBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;
	/**
	 * With interval 1 and offset 0, cycle % 1 - 0 is always 0, so the assignment is recomputed
	 * every cycle.
	 */
	private static final int CALCULATION_INTERVAL = 1;
	private static final int CALCULATION_OFFSET = 0;
	
	public enum PlayerGroup{
		DEFENDER,
		MIDFIELD,
		DEFENDER_AND_MIDFIELD,
		DEFENDER_OUTER,
		MIDFIELD_AND_DEFENDER_OUTER
	}

	private double benefit = 0.0;
	/**
	 * Opponent chosen in the last thinkStep; while it is non-null and self cannot kick,
	 * successProbability is positive.
	 */
	private Player targetOpponent = null;
	private Player self;
	private FlowMatcher<Player, Player> matcher;
	/**
	 * Roles taking part in marking; null until setPlayergroup is called.
	 */
	private Team.ROLE[] participants;

	@Override
	public void init() {
		this.self = super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// init must run before thinkStep, which uses self and the matcher.
		this.matcher = new FlowMatcher<Player, Player>(22);
		debug = "";
	}

	/**
	 * DEFENDER_AND_MIDFIELD joins the defender subroles followed by the midfield subroles.
	 * MIDFIELD_AND_DEFENDER_OUTER appends the left and right outer defenders after the midfield
	 * subroles.
	 */
	public void setPlayergroup(PlayerGroup playerGroup){
		switch(playerGroup){
			case DEFENDER:
				participants = Team.ROLE.DEFENDER.getSubroles(); 			break;
			case DEFENDER_OUTER:
				participants = new Team.ROLE[]{Team.ROLE.LEFT_DEFENDER, Team.ROLE.RIGHT_DEFENDER}; 			break;
			case DEFENDER_AND_MIDFIELD:
				participants = new Team.ROLE[Team.ROLE.DEFENDER.getSubroles().length + Team.ROLE.MIDFIELD.getSubroles().length]; 			
				System.arraycopy(Team.ROLE.DEFENDER.getSubroles(), 0, participants, 0, Team.ROLE.DEFENDER.getSubroles().length);
				System.arraycopy(Team.ROLE.MIDFIELD.getSubroles(), 0, participants, Team.ROLE.DEFENDER.getSubroles().length, Team.ROLE.MIDFIELD.getSubroles().length);
				break;
			case MIDFIELD:
				participants = Team.ROLE.ALL_MIDFIELD_IN_ONE.getSubroles();	break;
			case MIDFIELD_AND_DEFENDER_OUTER:
				participants = new Team.ROLE[Team.ROLE.ALL_MIDFIELD_IN_ONE.getSubroles().length + 2];
				System.arraycopy(Team.ROLE.ALL_MIDFIELD_IN_ONE.getSubroles(), 0, participants, 0, Team.ROLE.ALL_MIDFIELD_IN_ONE.getSubroles().length);
				participants[participants.length - 2] = Team.ROLE.LEFT_DEFENDER;
				participants[participants.length - 1] = Team.ROLE.RIGHT_DEFENDER;
		}
	}
	
	@Override
	public double successBenefit() {
		ControllerNumbers.PLAY_MODE pm = super.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
		if(pm == ControllerNumbers.PLAY_MODE.KICK_IN_OTHER || pm == ControllerNumbers.PLAY_MODE.FREE_KICK_OTHER){
			
			// A factor of 5 capped at 1: benefit 0.25 becomes 1.0, and 0.03 becomes 0.15.
			return Math.min(this.benefit * 5, 1.0);
		}
		return this.benefit;
	}

	@Override
	public double successProbability() {
		if(this.targetOpponent != null){
			if(!self.canKick(super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), super.getWorld().getConfig())){
				// Jersey number 4 gives 0.99904, a small tie-break between markers of different
				// opponents.
				return 0.999 + (this.targetOpponent.getNumber() / 100000.0);
			}
		}
		return 0.0;
	}

	@Override
	protected boolean thinkStep() {
		if(this.participants == null) {
			this.benefit = 0.01;
			return false;
		}
		// The loop stops at this player's role. Reaching the last role without a match means this
		// player does not take part, and the benefit is 0.02.
		for(Team.ROLE role : participants){
			if(role == super.getWorld().getRoleOfPlayer(self)){
				break;
			}
			if(role == participants[participants.length - 1]){
				this.benefit = 0.02;
				return false;
			}
		}
		final Ball ball = super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT); 
		if(this.targetOpponent == null || super.getWorld().getTimeRef(TimeModel.TIME.CURRENT).getCycle() % CALCULATION_INTERVAL - CALCULATION_OFFSET == 0){
			LinkedList<Player> ownPlayers = new LinkedList<Player>();
			LinkedList<Player> otherPlayers = new LinkedList<Player>();
			for(Team.ROLE role : this.participants){
				// A role without a player throws and is skipped. The contains check keeps each
				// player in the list only once.
				try{
					Player player = super.getWorld().getPlayerByRole(role, TeamModel.TEAM_MEMO.OWN);
					if(!ownPlayers.contains(player)){
						ownPlayers.add(player);
					}
				}catch(RuntimeException e){
					// Do nothing - there are more participants than actual own players in there..
				}
			}
			otherPlayers.addAll(super.getWorld().getPlayerListCopy(PlayerModel.PLAYERLIST_MEMO.OPPONENTS, null));
			// The opposing goalie is never a marking target.
			otherPlayers.remove(super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.OTHER_GOALIE));
			
			Collections.sort(otherPlayers, new Comparator<Player>() {
				@Override
				public int compare(Player o1, Player o2) {
					// The key mixes 0.6 of the ball distance and 0.4 of the own-goal distance. For
					// ball distances 10 and 12 with goal distances 30 and 25, this gives 18.0
					// against 17.2, so the second one sorts first.
					return Double.compare(0.6 * Math.abs(o1.getDistance(ball)) + 0.4 * Math.abs(o1.getDistance(FieldMarks.GOAL_POS_OWN)), 0.6 * Math.abs(o2.getDistance(ball)) + 0.4 * Math.abs(o2.getDistance(FieldMarks.GOAL_POS_OWN)));
				}
			});
			
			// The top-ranked opponent is dropped when it can kick the ball.
			if(otherPlayers.size() > 0 && otherPlayers.getFirst().canKick(super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), super.getWorld().getConfig())){
				otherPlayers.removeFirst();
			}
			
			// Both loops remove only from the front of the ranking and stop at the first opponent
			// that fails the test, so such opponents ranked further down stay in the list.
			if(super.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.KICK_IN_OTHER){
				//Gegnerspieler in Ballnähe nicht beachten
				while(otherPlayers.size() > 0 && otherPlayers.getFirst().canKick(super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), super.getWorld().getConfig())){
					otherPlayers.removeFirst();
				}
				
				// nimmt keine Gegnerspieler, die näher als OFFSIDE_KICK_MARGIN am Ball sind
				while(otherPlayers.size() > 0 && (otherPlayers.getFirst().getDistance(ball) < super.getWorld().getConfig().OFFSIDE_KICK_MARGIN())){
					otherPlayers.removeFirst();
				}
			}
			if(ownPlayers.size() == 1){
				// A single participant takes the best-ranked opponent, or null when none is left.
				this.targetOpponent = otherPlayers.isEmpty() ? null : otherPlayers.getFirst();
			}else{
				// With 4 own players and 7 opponents, the 3 worst-ranked opponents are removed.
				while(otherPlayers.size() > ownPlayers.size()){ // Remove the least dangerous opponent players
					otherPlayers.removeLast();
				}
				
				// The matcher is rebuilt on each computation: reset, then one edge for every
				// own/opponent pair, weighted by their distance.
				this.matcher.reset();
				for(Player own : ownPlayers){
					for(Player other : otherPlayers){
						this.matcher.addEdge(own, other, own.getDistance(other.getPosition()));
					}
				}
				try{
					this.matcher.computeMatch();
				}catch(ArrayIndexOutOfBoundsException e){
					// The list sizes are printed and the exception is rethrown, so the failure
					// still propagates.
					System.err.println("ownPlayers:\t" + ownPlayers.size());
					System.err.println("otherPlayers:\t" + otherPlayers.size());
					throw e;
				}
				this.targetOpponent = this.matcher.getMatchFor(self);
			}
			// Benefit 0.04 when no opponent is assigned, for example when the matcher gives self
			// no partner.
			if(this.targetOpponent == null){
				this.benefit = 0.04;
				return false;
			}
		}
		
		// The point lies at ratio 0.9 from the ball toward the opponent's getFuturePos(2, 0.0).
		Vektor targetPos = ball.getPosition().getVektorBetween(targetOpponent.getFuturePos(2, 0.0), 0.9);
		double distance = targetOpponent.getDistance(self.getPosition());
		if(self.getStamina() <= 4000.0){
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.KEEP_RECOVERY);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.STAMINA_STABLE);
		}else{
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.NONE);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.NO_LIMIT);
		}
		// Within 1 of the opponent no new action is issued, and the benefit is 0.03.
		if(distance < 1.0){
			this.benefit = 0.03;
		}else{
			mainAction = super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).calculateToReachPoint(targetPos).getReachAction();
			// The benefit falls with distance: d = 1 gives 0.5, and d = 10 gives 0.5 / 1.995,
			// about 0.25.
			this.benefit =  Math.min(1.0, 0.5 / Math.pow(distance, 0.3));
		}
		
		return false;
	}

}
