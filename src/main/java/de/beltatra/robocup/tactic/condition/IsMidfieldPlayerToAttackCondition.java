package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.LinkedList;

/**
 * Die Mittelfeldspieler, welche noch nicht hinter dem Ball sind, versuchen den Angriff des Gegners zu unterbinden.
 * Der dem Abfangpunkt nächste dieser Spieler wird dazu ermittelt.
 */
public class IsMidfieldPlayerToAttackCondition extends Condition {

	public static double wait=0.0;

	@Override
	protected boolean computeCondition() {

		InterceptionAnalyser ipAn = getWorld().getInterceptionAnalyserRef(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.KNOWN);
		
		// The chosen player is the midfielder not yet past the ball who is nearest this
		// interception point.
		Vektor ip = ipAn.getFastestInterceptionPoint();
        
		// Start bound: teammates farther than 200 from the point are never picked. If none
		// qualifies, dist stays 200 and the final check fails.
		double dist = 200.0;

		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Player theChoosenOne = self;

		LinkedList<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		for(Player t : team){
			if(Team.ROLE.ALL_MIDFIELD.contains(getWorld().getRoleOfPlayer(t))) {				
				// Because of "<=", the later teammate in the list wins a tie.
				if(t.getDistance(ip)<=dist && notoverrun(t)){
					dist=t.getDistance(ip);
					theChoosenOne=t;

				}

			}
		}//end for

		// True only for the chosen midfielder himself, within 15 of the point, and still before
		// the ball.
		if(dist<15.0 && self == theChoosenOne && notoverrun(self))
			return true;
		else
			return false;

	}

	@Override
	public String getDebugString() {

		return "";
	}

	/**
	 * Um zu viel Unordnung auf dem Spielfeld zu verhindern, wenn alle Mittelfeldspieler auf den Angreifer des gegnerischen
	 * Teams hin berechnet werden, nehmen wir nur Mittelfeldspieler, die noch vor dem Ball (kleinere x-Koordinate) stehen.
	 */
	private boolean notoverrun(Player p){
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);

		// Strictly smaller x: a player level with the ball counts as past it.
		if(p.getPosition().getX()<ball.getPosition().getX())
			return true;
		else
			return false;
	}





}
