/*
 * Each cycle, the agent heads for the point nearest to it on a segment from the defended goal
 * bisector toward the interception point. It falls back to the ball position when that point is
 * missing, NaN or empty. The A* planner from the world model turns the goal circle into the next
 * action. If no usable plan toward the segment exists, it heads for the interception point itself
 * instead. When even that plan is null, the main action is left unchanged.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.LineSegment;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.graph.astar.ReachPlan;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Player;

/** Moves a player onto the line between the defended goal bisector and the interception point
 *
 */
public class AttackOpponentBehaviour extends AbstractBehaviour {
	
	
	private static final long serialVersionUID = 1L;

	@Override
	public void init() {}

	@Override
	public double successBenefit() {
		return 0.6;
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
			
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Vektor goalBisectorPos = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFEND_GOAL_BISECTOR);
		Vektor interceptionPoint = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT);
		if (interceptionPoint == null || interceptionPoint.containsNaN() || interceptionPoint.isEmpty()) {
			interceptionPoint = getBall().getPosition(); 
			addDebugInformation("ip is ball", interceptionPoint);
		} else {
			addDebugInformation("ip", interceptionPoint);
		}
		
		Circle c = Circle.getDummyInstance();
		
		
		// The segment starts a quarter of the way from the bisector, e.g. bisector (-50,0) and
		// point (-10,20) give a start of (-40,5).
		LineSegment line =	new LineSegment(goalBisectorPos.mult(0.75).add(interceptionPoint.mult(0.25)), interceptionPoint);
		// The radius is at least twice the player size, so the goal circle never shrinks below the
		// kick distance.
		c.set(line.getClosestPointOnLineSegment(getSelf().getPosition()), Math.max(2*this.getConfig().PLAYER_SIZE(),  self.getKickDistance(getConfig())));
		
		AStarReachabilityAnalyser ra = (AStarReachabilityAnalyser) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER);
		ReachPlan plan = null;
		// Without intersection points, plan stays null and the fallback below runs.
		if (!line.getIntersectionPoints(c).isEmpty())  {
			plan = ra.computePlan(this.getSelf(), c.getCenter(), c.getRadius(), 100);
		}
		
		
		// A plan whose next action is NOACTION counts as failed, which sends the agent toward the
		// ball.
		if (plan != null && plan.getNextAction().getType() != Action.ACTION_TYPE.NOACTION) {
			addDebugInformation("moving", "to line");
		} else {
			// Slightly under the kick distance, so reaching the circle leaves the point just
			// inside kick range.
			c.set(interceptionPoint, self.getKickDistance(getConfig())-0.01);
			plan = ra.computePlan(this.getSelf(), c.getCenter(), c.getRadius(), 100);
			addDebugInformation("moving", "to ball");
		}
		if (plan != null) {
			setMainAction(plan.getNextAction());
		}
		return false;
	}


}
