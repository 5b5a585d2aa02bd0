/*
 * Places the goalie during an own free kick at one of two spots, (-37, -19) and (-37, 19), chosen
 * by the summed y of opponents in the own half. While the standard count exceeds half of
 * DROP_BALL_TIME it mostly waits with NoAction; after that it moves to the spot on the side the
 * sum points to. Later checks in thinkStep can overwrite the action set by earlier ones.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.NoAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

public class FreeKickOwnGoalieBehaviour extends AbstractBehaviour {

	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;
	
	Player self;
	int timeLeft;
	double dropBallTime;
	
	@Override
	public void init() {
		this.self= getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);

	}

	@Override
	public double successBenefit() {
		if(!self.isGoalie())
			return 0;
		return 1;
	}

	@Override
	public double successProbability() {
		if(!self.isGoalie())
			return 0;
		return 1;
	}

	@Override
	protected boolean thinkStep() {
		this.timeLeft=getWorld().getIntValue(IntegerModel.INT_MEMO.STANDARD_COUNT);
		this.dropBallTime=getWorld().getConfig().DROP_BALL_TIME();
		List<Player> opponents=getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		// Sum of y coordinates of opponents with x below 0; opponents at y 20 and 15 give 35, past
		// the 30 threshold.
		double opp=0;
		for(Player p : opponents)
			if(p.getPosition().getX() < 0)
				opp+=p.getPosition().getY();
		
		Vektor x1=new Vektor(Vektor.VektorType.XY,-37,-19);
		Vektor x2=new Vektor(Vektor.VektorType.XY,-37,19);
		
		// With the sum above 30 while standing at x2, the goalie moves across to x1 once the count
		// drops to half of DROP_BALL_TIME or below.
		if(opp>30 && self.getDistance(x2)<=1){
			if(timeLeft>dropBallTime/2.0)
				mainAction=NoAction.getInstance();
			else
				mainAction=MovementActionFactory.move(x1);
		}
		
		if(opp<-30 && self.getDistance(x1)<=1){
			if(timeLeft>dropBallTime/2.0)
				mainAction=NoAction.getInstance();
			else
				mainAction=MovementActionFactory.move(x2);
		}
		
		if(opp<0 && self.getDistance(x2)<=1)
			if(timeLeft>dropBallTime/2.0)
				mainAction=NoAction.getInstance();
		
		if(opp>0 && self.getDistance(x1)<=1)
			if(timeLeft>dropBallTime/2.0)
				mainAction=NoAction.getInstance();
		
		// Away from both spots, a positive sum targets x1 and a zero or negative sum targets x2.
		if(self.getDistance(x1) > 1 && self.getDistance(x2) > 1){
			if(opp>0)
				if(timeLeft>dropBallTime/2.0)
					mainAction=NoAction.getInstance();
				else
					mainAction=MovementActionFactory.move(x1);
			else
				if(timeLeft>dropBallTime/2.0)
					mainAction=NoAction.getInstance();
				else
					mainAction=MovementActionFactory.move(x2);
		}
		
		
		return false;
	}

}
