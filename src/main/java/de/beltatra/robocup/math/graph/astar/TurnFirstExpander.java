/*
 * Expands an A* node into exactly one successor. It turns toward the target when the target is
 * behind the player or too far off the body line, and otherwise dashes forward. For long first
 * legs it widens the effective reach distance by an offset that is stored in the expander and
 * reused by later expansions. A node is a goal when it is within the planner's effective reach
 * distance.
 */
package de.beltatra.robocup.math.graph.astar;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

public class TurnFirstExpander extends AStarNodeExpander{
	
	/**
	 * Set only while expanding a path of length one, so the value stays in force for every later
	 * node of the same search.
	 */
	private double distOffset = 0;
	private final DashAction dash_forward = new DashAction(100.0, 0.0);
	
	public TurnFirstExpander(AStarPlanner planner) {
		super(planner);
	}
	
	@Override
	public double getEffectiveReachDist(){
		return super.getEffectiveReachDist() + distOffset;
	}

	@Override
	public void getSuccessors(List<PlayerActionNode> successors,Path<PlayerActionNode> path, PlayerActionNode node) {
	
		Player p = node.getPlayer();
		
		Vektor target = getReachTarget(path);
		if(path.length() == 1){
			double dist = p.getDistance(target);
			// A target 20 away gives an offset of 0.3; at a distance of 7 or less no offset is
			// added.
			if(dist > 7){
				distOffset = dist*0.015;
			} else {
				distOffset = 0;
			}
		}
		
		Vektor turnTarget = getReachTarget(path,true);
		double angle = p.getAngleRel(turnTarget, Player.RELATIVE.TO_BODY);
		double dist = p.getDistance(turnTarget);
		
		// b is the sideways distance of the turn target from the body line; a target 10 away at 30
		// degrees gives b = 5.
		double b = Math.sin(Math.toRadians(Math.abs(angle)) ) * dist;
		
		b -= distOffset;
		
		Player nextPlayer = getPlayerFactory().freshObject();
		nextPlayer.copy(p);
		Action action;
		// Turns when the target is behind, or when the sideways miss, reduced by the offset, still
		// exceeds the reach distance.
		if(Math.abs(angle) > 90 || b > getEffectiveReachDist()){
			double turnAngle = p.getAngleForTurn(angle, getConfig());
			TurnAction t = getActionFactory().freshObject();
			t.setAngle(turnAngle);
			action = t;
		} else {
			DashAction dash = dash_forward;
			
			// Close to the target, the dash power is computed to fit the remaining distance; a
			// full-power result reuses the shared forward dash.
			if(getRemainingReachDist(path,node) < getEffectiveReachDist()){
				dash = new DashAction(nextPlayer.getPowerForDash(target, getConfig()), dash.getDirection());
				if(dash.getPower() == 100){
					dash = dash_forward;
				}
			}
			
			double maxAffordablePower = 100;
			if(p.isFriend()){
				// Same stamina cap as in the direction expander, but the test subtracts 100 rather
				// than 101 from stamina.
				if(node.getPlayer().getStamina()-100 <= getConfig().STAMINA_MAX()*getConfig().RECOVER_DEC_THR()){
					maxAffordablePower = node.getPlayer().getPConf(getConfig()).STAMINA_INC_MAX-10;
				}
			}
			
			dash = dash.getPower() <= maxAffordablePower ? dash : new DashAction(maxAffordablePower,dash.getDirection());
			action = dash;
		}
		nextPlayer.predictThisAfterAction(action, getConfig());

		
		
		PlayerActionNode nextNode = getNodeFactory().freshObject();
		nextNode.setPlayer(nextPlayer);
		nextNode.setAction(action);
		successors.add(nextNode);
	}

	@Override
	protected boolean isGoal(Path<PlayerActionNode> path, PlayerActionNode node) {
		//TODO: Vorh. Winkel der letzten Knotenpunkte beachten! (dann evtl. nur Endknoten prüfen)
		double remainingDistance = node.getPlayer().getDistance(getReachTarget(path));
		// Compares against the planner's reach distance, not this expander's offset-widened value.
		if(remainingDistance < getPlanner().getEffectiveReachDist()){
			return true;
		}
		return false;
	}

}
