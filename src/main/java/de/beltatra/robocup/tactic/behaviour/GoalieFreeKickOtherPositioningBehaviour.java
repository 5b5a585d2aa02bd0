/*
 * Positions field players during free kicks: each one heads for its offensive start position,
 * shifted either by the opponents' mean x during an opponent goalie free kick or by the ball's
 * position otherwise. thinkStep dashes toward that point at half the reach power until within the
 * threshold, then idles. The own goalie scores benefit 0 and makes no move.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.NoAction;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

/**
 * Verhalten für das Positionieren der Feldspieler
 * Nutzt Formation
 * 
 */

public class GoalieFreeKickOtherPositioningBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Distance from the target above which thinkStep keeps moving; at or below it the player
	 * stands still.
	 */
	private final double MOVE_TO_TARGET_THRESHOLD = 2.0;
	
	
	/**
	 * Liefert relative Position, zu der sich der Spieler hinbewegen soll
	 * @return Vektor zur Position
	 */
	Vektor getRelPlayerFormationPosition(){
		Player player=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Vektor formation =Vektor.getDummyInstance();
		// Shirt numbers 1 to 11 pick their stored start position; any other number keeps the dummy
		// vector, which is not null, so it passes the null check below.
		switch(player.getNumber()){
			case 1:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
				break;
			case 2:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
				break;
			case 3:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
				break;
			case 4:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
				break;
			case 5:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
				break;
			case 6:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
				break;
			case 7:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
				break;
			case 8:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
				break;
			case 9:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
				break;
			case 10:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
				break;
			case 11:
				formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
				break;
			default:
				break;
		}
	
		if(formation==null){
			return null;
		}
			
		Vektor ball=getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition();
		
		if(getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT).compareTo(ControllerNumbers.PLAY_MODE.GOALIE_FREE_KICK_OTHER)==0){
			// Shift in x only: if the opponents' summed x is 300, the centroid is 30 and the
			// formation point moves 20 along x.
			return	formation.add(new Vektor(Vektor.VektorType.XY, getXSchwerpunkt()-10,0));
		}
		// Otherwise the shift is ball x plus 15, with ball y clamped to the range -10 to 10; a
		// ball at (5, -14) shifts the point by (20, -10).
		return formation.add(new Vektor(Vektor.VektorType.XY, 15+ball.getX(), (ball.getY()>10.0?10.0:(ball.getY()<-10.0?-10.0:ball.getY()))));
	}
	/**
	 * Sums the x of every opponent except the goalie into an int, so each addition is truncated,
	 * then divides by a fixed 10 whatever the number of opponents seen; with fewer visible
	 * opponents the result moves toward 0.
	 */
	int getXSchwerpunkt(){
		int sum=0;
		for (Player p: getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)){
			if(p.isGoalie()) //Gegnerischer Goalie wird ignoriert
				continue;
			sum+=p.getPosition().getX();
		}
		sum/=10;
		return sum;
	}

	@Override
	public void init() {

	}

	@Override
	public double successBenefit() {
		Player player=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// Compares shirt numbers, so only the player whose number matches the own goalie's gets
		// benefit 0.
		if (getWorld().getPlayerByRole(Team.ROLE.GOALIE, TeamModel.TEAM_MEMO.OWN).getNumber()==player.getNumber())
			return 0;
		return 1;
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		Player player=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		if (player.isGoalie())	//Goalie bewegt sich nicht
			return false;		
		
		Vektor desiredPosition=getRelPlayerFormationPosition();
		double distance = player.getDistance(desiredPosition);		
		
		// Position noch nicht erreicht
		if(distance > MOVE_TO_TARGET_THRESHOLD) {
			
			// When the reach action is a dash its power is halved, so the player walks rather than
			// sprints to the free kick position.
			mainAction = getReachAction(desiredPosition);
            if (mainAction instanceof DashAction)
            	((DashAction)mainAction).setPower(((DashAction)mainAction).getPower()*.5);
		}
		else{
			// Within the threshold the player issues NoAction instead of small corrective dashes.
			mainAction=NoAction.getInstance();
		}
		return false;
	}

}
