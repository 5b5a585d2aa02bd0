/*
 * Holds the result of a reach search: the node list, the action of its second node as the next
 * action to take, the step count and the distance still left at the last node.
 */
package de.beltatra.robocup.math.graph.astar;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Vektor;

import java.util.List;

public class ReachPlan {
	private List<PlayerActionNode> actions = null;
	private Action nextAction = null;
	private int reachTime = -1;
	private double finalDistance = -1;
	
	/**
	 * The plan needs at least two nodes, because node 0 is the start state. Three nodes give a
	 * reach time of 2.
	 */
	public void setPlan(List<PlayerActionNode> plan, Vektor target) {
		this.actions = plan;
		this.nextAction = plan.get(1).getAction();
		int size = plan.size();
		this.reachTime = size-1;
		this.finalDistance = plan.get(reachTime).getPlayer().getDistance(target);
	}
	
	public List<PlayerActionNode> getActions(){
		return actions;
	}
	public Action getNextAction(){
		return nextAction;
	}
	public int getReachTime(){
		return reachTime;
	}
	public double getFinalDistance(){
		return finalDistance;
	}

	
}
