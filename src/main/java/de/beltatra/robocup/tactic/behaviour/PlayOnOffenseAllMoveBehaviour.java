/*
 * Moves a player to the positioning manager's best offensive spot for its role, taken relative to
 * the fastest known interception point. init caches the positioning manager, the own player, team,
 * the OFFSIDE_OTHER area and the ball, then records a kicking teammate as ball owner. While that
 * owner is within 6 of the player, benefit and probability both report 1.1; otherwise they return
 * their private fields, which this class never assigns and so stay 0. thinkStep builds the move
 * through MovementActionFactory.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.positions.PositioningManager;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.List;

public class PlayOnOffenseAllMoveBehaviour extends AbstractBehaviour {
	
	private double successBenefit;
	private double successProbability;

	
	private Player ballOwner;
	private Ball ball;
	private Player me;
	
	PositioningManager pm; 
	Team team;
	Vektor moveTo;
	
	Area offside;

	@Override
	public void init() {
		this.pm = ((PositioningManager)getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.POSITIONING));
		this.me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		this.team = getWorld().getTeamRef(TeamModel.TEAM_MEMO.OWN);
		this.offside = getWorld().getAreaRef(AreaModel.AREA.OFFSIDE_OTHER);
		this.ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		calculateCurrentBallOwner();
	}

	/**
	 * Runs only from init, so the owner reflects the ball situation at that moment rather than
	 * each cycle.
	 */
	private void calculateCurrentBallOwner() {
		this.ballOwner = null;
		List<Player> teammates = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		// Takes the first teammate in list order that can kick; if that one is this player, the
		// owner becomes null even when another teammate could also kick.
		for (Player teammate : teammates) {
			if (teammate.canKick(this.ball, getWorld().getConfig())) {
				this.ballOwner = teammate;
				break;
			}
		}		
		if (this.ballOwner != null && this.ballOwner.equals(this.me)) {
			this.ballOwner = null;
		}
	}
	
	@Override
	public double successBenefit() {
		// 1.1 is above every benefit and probability returned by the other behaviours in this
		// package.
		if ((this.ballOwner != null) && this.me.getDistance(this.ballOwner.getPosition()) < 6) {
			return 1.1f;
		}
		return successBenefit;
	}

	@Override
	public double successProbability() {
		if ((this.ballOwner != null) && this.me.getDistance(this.ballOwner.getPosition()) < 6) {
			return 1.1f;
		}
		return successProbability;
	}


	
	@Override
	protected boolean thinkStep() {
		// Re-read every cycle, so a positioning manager replaced in the world model after init is
		// still used.
		this.pm = ((PositioningManager)getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.POSITIONING));
		Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		
		Team.ROLE playerRole = getWorld().getRoleOfPlayer(player);
		
		// The fastest interception point of the KNOWN analyser anchors the offensive position.
		Vektor ip = getWorld().getInterceptionAnalyserRef(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.KNOWN).getFastestInterceptionPoint();
		moveTo = pm.getBestOffensivePosition(playerRole, ip);
		
		checkPlayer(playerRole);

		mainAction = MovementActionFactory.moveToPos(moveTo, getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));	
		
		return false;
	}
	
	private void checkPlayer(Team.ROLE playerRole) {
		if (playerRole == Team.ROLE.DEFENDER) {
			defender();
		}
		if (playerRole == Team.ROLE.MIDFIELD) {
			midfielder();
		}
		if (playerRole == Team.ROLE.ATTACKER) {
			attacker();
		}
	}
	
	private void defender() {
		
	}
	
	private void midfielder() {
		
	}
	
	private void attacker() {
	
	}
	
	private void checkForOffside() {
		while (offside.inArea(this.moveTo)) {
			this.moveTo.setX(this.moveTo.getX() - 1);
		}
	}
}
