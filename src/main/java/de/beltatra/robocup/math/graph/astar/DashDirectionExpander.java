/*
 * Expands an A* search node into successors, one for each dash direction that points within 70
 * degrees of the reach target, and gives each successor a copied player advanced by that dash. The
 * set of dashes is built once in the constructor from the configured angle step. In getSuccessors
 * a stamina check can lower the dash power. Near the start of a path a backward dash is also added
 * when the target lies behind the player. A node counts as a goal once the player is closer to the
 * target than the effective reach distance.
 */
package de.beltatra.robocup.math.graph.astar;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;
import java.util.List;

public class DashDirectionExpander extends AStarNodeExpander{
	
	/**
	 * Holds full-power dashes at 0 and 180 degrees, plus the positive and negative direction of
	 * every multiple of the angle step that lies strictly between them.
	 */
	private final List<DashAction> dashes = new LinkedList<DashAction>();	
	private final DashAction maxBack = new DashAction(-100);
	
	public DashDirectionExpander(AStarPlanner planner) {
		super(planner);
		initActions();
	}

	private void initActions() {
		dashes.add(new DashAction(100,0));
		dashes.add(new DashAction(100,180));		
		
		// With a step of 45, 180/45 = 4, so i runs from 1 to 3 and adds ±45, ±90 and ±135. With a
		// step of 50 the bound is 3.6, so ±150 is still included.
		for(int i = 1; i < 180.0/getConfig().DASH_ANGLE_STEP(); i++){		
			dashes.add(new DashAction(100,i*getConfig().DASH_ANGLE_STEP()));
			dashes.add(new DashAction(100,-(i*getConfig().DASH_ANGLE_STEP())));
		}
	}

	@Override
	public void getSuccessors(List<PlayerActionNode> successors,Path<PlayerActionNode> path, PlayerActionNode node) {

		double angle = node.getPlayer().getAngleRel(getReachTarget(path), Player.RELATIVE.TO_BODY);
		double maxAffordablePower = 100;
		// Only friendly players are capped: if a full dash would bring stamina to or below the
		// recovery-decrease threshold, power drops to the player's maximum stamina increase minus
		// 10.
		if(node.getPlayer().isFriend()){
			if(node.getPlayer().getStamina()-(100+1) <= getConfig().STAMINA_MAX()*getConfig().RECOVER_DEC_THR()){
				maxAffordablePower = node.getPlayer().getPConf(getConfig()).STAMINA_INC_MAX-10;
			}
		}
		for(DashAction dash : dashes){
			double angleDiff = Math.abs(Vektor.normalize(angle - dash.getDirection()));
			if(angleDiff <= 70){
				if(maxAffordablePower < Math.abs(dash.getPower())){
					// Reassigning the loop variable leaves the shared entry in dashes at full
					// power for later expansions.
					dash = new DashAction(Math.signum(dash.getPower())*maxAffordablePower, dash.getDirection());
				}

				Player p = getPlayerFactory().freshObject();
				p.copy(node.getPlayer());
				p.predictThisAfterAction(dash, getConfig());
				PlayerActionNode suc = getNodeFactory().freshObject();
				suc.setPlayer(p);
				suc.setAction(dash);
				successors.add(suc);
			}
		}
		double angleDiff = Math.abs(Vektor.normalize(angle+180));
		// The target is within 90 degrees of straight behind; for example, an angle of 150
		// normalizes 330 to -30, giving 30. Only paths shorter than three steps get this extra
		// option.
		if(path.length() < 3 && angleDiff < 90){
			DashAction dash = maxBack;
			if(maxAffordablePower < Math.abs(dash.getPower())){
				dash = new DashAction(Math.signum(dash.getPower())*maxAffordablePower, dash.getDirection());
			}
			Player p = getPlayerFactory().freshObject();
			p.copy(node.getPlayer());
			p.predictThisAfterAction(dash, getConfig());
			PlayerActionNode suc = getNodeFactory().freshObject();
			suc.setPlayer(p);
			suc.setAction(dash);
			successors.add(suc);
		}
	}

	@Override
	protected boolean isGoal(Path<PlayerActionNode> path, PlayerActionNode node) {
		return getEffectiveReachDist() > node.getPlayer().getDistance(getReachTarget(path));
	}
}
