/*
 * Keeps an attacker positioned at a larger x than the ball. thinkStep derives a target from the
 * ball position and the player's role, caps the target's x just behind the furthest outfield
 * opponent, and issues a reach action whose dash power is halved. Benefit is a fixed 0.4 with
 * probability 1.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.List;

public class PlayOnDefenseStrikerBehaviour extends AbstractBehaviour{
	
	private static final long serialVersionUID = 1L;
	private static double MAX_DASH_POWER = 0.5;
	
	@Override
	public void init() {
		// NOP
	}

	@Override
	public double successBenefit() {
		return 0.4;
	}

	@Override
	public double successProbability() {
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF); 
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT); 
		
		// Left attackers take a lane 10 toward negative y and right attackers 10 toward positive
		// y; any other role follows the ball's y directly.
		Vektor startPos = new Vektor(Vektor.VektorType.XY, 0, 0);
		
		if (getWorld().getRoleOfPlayer(me) == Team.ROLE.IN_LEFT_ATTACKER) {
			startPos = new Vektor(Vektor.VektorType.XY, 0, -10);
		}
		else if (getWorld().getRoleOfPlayer(me) == Team.ROLE.IN_RIGHT_ATTACKER) {
			startPos = new Vektor(Vektor.VektorType.XY, 0, 10);
		}
		
		double ball_x = ball.getPosition().getX(); 
		double ball_y = ball.getPosition().getY(); 
		double posX, posY; 
		// The lead over the ball depends on depth: a ball at x = -45 gives posX = -25, one at -20
		// gives -10, and one at 5 gives 20.
		if(ball_x < -40)
			posX = ball_x + 20; 
		else if(ball_x < -10)
			posX = ball_x + 10;
		else
			posX = ball_x + 15;
		posY = ball_y + startPos.getY(); 

		// Keeps the target's y within the band -30..30.
		if(posY < -30) 
			posY = -30; 
		else if(posY > 30) 
			posY = 30; 
		
		// lineX ends as the largest x of any non-goalie opponent and is never below 0; the target
		// x is then held at most 2 behind it, so a furthest opponent at 18 caps posX at 16.
		double lineX = 0;		
		List<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		for(Player opponent : opponents) { 
			if(opponent.isGoalie()) 
				continue; 
			if(opponent.getPosition().getX() > lineX) 
				lineX = opponent.getPosition().getX(); 
			if(opponent.getDistance(me.getPosition()) < 10) 
			 ;
		} 

		lineX -= 2; 
		if(posX > lineX) 
			posX = lineX; 

		Vektor destination = new Vektor(Vektor.VektorType.XY, posX, posY); 
		mainAction = getReachAction(destination); 
		// Only dashes are throttled, to half the power the reach action chose; other action types
		// pass through unchanged.
		if(mainAction instanceof DashAction) 
			((DashAction)mainAction).setPower(((DashAction)mainAction).getPower() * MAX_DASH_POWER); 

		
		return false;
	}
	
}
