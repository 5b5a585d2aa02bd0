/*
 * Evaluates a goalie free kick pass: when the ball is kickable it gathers full-power kicks toward
 * teammates between x -36 and -10 who have no opponent within 5 m. Benefit is 1 only for the
 * goalie, and successProbability reports the prob value thinkStep leaves. init caches self, ball
 * and the current cycle, so it has to run before the other methods.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;

public class FreeKickOwnBestPassForGoalieBehaviour extends AbstractBehaviour {
	private static final long serialVersionUID = 1L;
	private double prob;
	
	



	Player self;
	Ball ball;
	int time;
	


	/**
	 * Returns the opponent nearest to p by linear scan, or null when the opponent list is empty.
	 */
	private Player findOpponentFor(Player p){
		Player opponent=null;
		LinkedList<Player> opponents=getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		for(Player o : opponents){
			if(opponent == null)
				opponent=o;
			else if(p.getDistance(o)<p.getDistance(opponent))
					opponent=o;
		}
		return opponent;
	}

	@Override
	public void init() {
		self=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		ball=getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		time= getWorld().getTimeRef(TimeModel.TIME.CURRENT).getCycle();

	}

	@Override
	public double successBenefit() {
		if(self.isGoalie())return 1.0;
		return 0;
	}

	@Override
	public double successProbability() {
		return prob;
	}

	@Override
	protected boolean thinkStep() {
		// No kick possible means probability 0 for this step.
		if(!self.canKick(ball, super.getWorld().getConfig())){
			prob=0;
			return false;
		}else{
			
			LinkedList<KickAction> kicks=new LinkedList<KickAction>();
			LinkedList<Player> team=getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
			
			KickAction kick;
			for(Player p : team){
				if(!p.equals(self)){
					// Only teammates strictly between x -36 and -10 qualify, and one whose nearest
					// opponent is closer than 5 m is skipped.
					if(-36<p.getPosition().getX() && p.getPosition().getX() <-10){
						Player oppPlayer=findOpponentFor(p);
						if(p.getDistance(oppPlayer)<5)
							continue;
						kick=KickActionFactory.kickToPlayer(self, ball, p, 100, getWorld().getConfig());
						if(kick!=null){
							kicks.add(kick);
						}
					}
				}
			}
			throw new RuntimeException("NOT IMPLEMENTED ... services removed!");			
		}
	}


}
