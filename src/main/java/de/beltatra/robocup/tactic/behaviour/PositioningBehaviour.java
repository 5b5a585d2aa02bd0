/*
 * Picks a target position for the player, then either turns toward the interception point or moves
 * there. thinkStep branches on fense, which setFense must set before the first think step. Players
 * numbered above 1 use SwarmPositioning and number 1 uses the positioning manager's offensive or
 * defensive spot. The target is then pushed away from a close opponent in offense, moved out of
 * the own offside area, shifted with the ball for midfielders and bounded for defenders. Within
 * 1.5 of the target the player turns to the interception point; otherwise it issues a reach
 * action, capped to dash power 50 in some low-stamina cases.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.fact.position.SwarmPositioning;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.positions.PositioningManager;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.List;

public class PositioningBehaviour extends AbstractBehaviour {
	
	private static final long serialVersionUID = 1L;
	
	public enum Fense{
		OFFENSE,
		DEFENSE
	}
	
	/**
	 * Reused every cycle and re-centred on the target; its 1.5 radius is the tolerance for having
	 * arrived.
	 */
	private Circle circle = new Circle(new Vektor(), 1.5);
	/**
	 * OFFENSE selects the offensive branch; DEFENSE falls into the default branch.
	 */
	private Fense fense;
	
	@Override
	public void init() {
	}

	@Override
	public double successBenefit() {
		return 0.01;
	}

	@Override
	public double successProbability() {
		return 0.01;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected boolean thinkStep() {
		Player self = this.getSelf();
		Vektor ip = this.getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT);
		PositioningManager pm = (PositioningManager)getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.POSITIONING);
		Vektor target;
		Team.ROLE role = this.getWorld().getRoleOfPlayer(self);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		
		switch (fense){
			case OFFENSE:
				if (self.getNumber() > 1){
					target = new SwarmPositioning(this.getWorld(), this.getWorld()).getFinalPosition(PlayerModel.PLAYER_MEMO.SELF);
				} else {
				target = pm.getBestOffensivePosition(role, ip);
				}
				
				// With no known opponent there is none to push away from.
				Player nearestOpponent = getNearestOpponent();
				// Example: an opponent 3 away at smaller x and y pushes the target 2 further in +x
				// and +y, the signs coming from player minus opponent.
				double dist = nearestOpponent == null ? Double.MAX_VALUE : self.getDistance(nearestOpponent.getPosition());
				if (dist < 5){
					target.setX(target.getX() + Math.signum(self.getPosition().getX() - nearestOpponent.getPosition().getX()) * (5 - dist));
					target.setY(target.getY() + Math.signum(self.getPosition().getY() - nearestOpponent.getPosition().getY()) * (5 - dist));
				}				
				break;
				
			default:
				if (self.getNumber() > 1){
					target = new SwarmPositioning(this.getWorld(), this.getWorld()).getFinalPosition(PlayerModel.PLAYER_MEMO.SELF);
				} else {
					target = pm.getBestDefensivePosition(role, ip);
				}
				break;
		}
		// The cast requires OFFSIDE_OWN to be held as a Rectangle; a target inside it is moved to
		// 3 short of the rectangle's small-bound x.
		Rectangle offside = ((Rectangle)getWorld().getAreaRef(AreaModel.AREA.OFFSIDE_OWN));
		if (offside.inArea(target)) {
			target.setX(offside.getSmallBound().getX() - 3);
		}		
		
		
		if (Team.ROLE.ALL_MIDFIELD.contains(role)){
			// Midfielders follow the ball by an eighth of its x: a ball at x = 40 adds 5.
			target.setX(target.getX() + ball.getPosition().getX()/8);
		} 
		
		if (Team.ROLE.DEFENDER.contains(role)){
			// stay at most 1 ahead of the interception point
			if (ip.getX() < target.getX() - 1){
				target.setX(ip.getX() + 1);
			}
			// do not go deeper than x = -48
			if (target.getX() < -48){
				target.setX(-48);
			}
			// on an opponent kick-in
			if (this.getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.KICK_IN_OTHER){
				// defender stays at least as deep as the deepest opponent
				target.setX(Math.min(target.getX(), getNearestToOwnGoalX()));
			}
		}
		
		circle.setCenter(target);

		// Built before the branch so both the arrived case and the no-reach-action case can use
		// it.
		TurnAction turnToIP = MovementActionFactory.turnBodyToPoint(self, ip, this.getWorld().getConfig());
		if(circle.inArea(self.getPosition())){
			this.setMainAction(turnToIP);
			
		} else {
			// The value 2.5 is passed to getReachAction along with the target; a null or NOACTION
			// result falls back to turning.
			Action reachAction = this.getReachAction(target, 2.5);
			if(reachAction == null || reachAction.getType() == Action.ACTION_TYPE.NOACTION){
				this.setMainAction(turnToIP);
			} else {
				if(reachAction.getType() == Action.ACTION_TYPE.DASH){
					// Low stamina means more than STAMINA_INC_MAX below STAMINA_MAX. In that case
					// the dash is replaced by power 50 in the same direction for a defender whose
					// team holds the ball ahead of it, or for a non-defender over 25 from the
					// ball.
					if(self.getStamina() < this.getConfig().STAMINA_MAX() - this.getConfig().STAMINA_INC_MAX()){
						if((Team.ROLE.DEFENDER.contains(role) && this.getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.BALL_POSESSION) == TeamModel.TEAM_MEMO.OWN && ball.getPosition().getX() > self.getPosition().getX()) ||
								(ball.getDistance(self.getPosition()) > 25 && !Team.ROLE.DEFENDER.contains(role))){
							reachAction = new DashAction(50, ((DashAction)reachAction).getDirection());
						}
					}
				}
				this.setMainAction(reachAction);
			}	
		}
		return false;
	}
	
	public void setFense(Fense fense) {
		this.fense = fense;
	}
	
	public Fense getFense() {
		return fense;
	}
	
	
	/**
	 * Linear scan keeping the smallest distance; an empty opponent list yields null, which the
	 * offense branch treats as infinitely far.
	 */
	private Player getNearestOpponent(){
		Player player = null;
		List<Player> list = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		double mindist = Double.MAX_VALUE;
		//get THE Opponent
		for(Player p : list){
			if(getSelf().getDistance(p.getPosition())<mindist){
				mindist  = getSelf().getDistance(p.getPosition());
				player = p;
			}
		}
		return player;
	}
	
	/**
	 * Smallest x among all opponents, goalie included; with none it stays Double.MAX_VALUE, so the
	 * kick-in cap leaves the target unchanged.
	 */
	private double getNearestToOwnGoalX(){
		List<Player> list = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		double nearest =  Double.MAX_VALUE;
		//get THE Opponent
		for(Player p : list){
			if(p.getPosition().getX() < nearest)
				nearest = p.getPosition().getX();
		}
		return nearest;
	}
	

}
