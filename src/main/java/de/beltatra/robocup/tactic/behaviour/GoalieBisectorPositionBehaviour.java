/*
 * Moves the player onto a segment ending at the interception point, aiming for the spot on it
 * closest to its own position. An A* plan from REACHABILITY_PLANNER supplies the next action.
 * Small turns are swapped for dashes, and the player turns side-on when BALL_POSESSION is not the
 * own team and interception is one step away. Without a plan, MovementActionFactory.goTo is used,
 * and the neck follows the ball one cycle ahead.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.actionfactories.TurnNeckActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.LineSegment;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.graph.astar.ReachPlan;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class GoalieBisectorPositionBehaviour extends AbstractBehaviour {

  @Override
  public void init() {}

  @Override
  public double successBenefit() {
    return 0.1;
  }

  @Override
  public double successProbability() {
    return 0.1;
  }

  @Override
  protected boolean thinkStep() {
    final Vektor goalBisectorPos = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.DEFEND_GOAL_BISECTOR);
    Vektor interceptionPoint = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT);
    // Falls back to the ball's current position when no usable interception point is stored.
    if (interceptionPoint == null || interceptionPoint.containsNaN() || interceptionPoint.isEmpty()) {
      interceptionPoint = this.getBall().getPosition();
      this.addDebugInformation("ip is ball", interceptionPoint);
    } else {
      addDebugInformation("ip", interceptionPoint);
    }

    Area field = getWorld().getAreaRef(AreaModel.AREA.FIELD);

    // Gives up without setting an action only when the point is both outside the field and at
    // negative x. A point outside the field at positive x is still used.
    if (!field.inArea(interceptionPoint) && interceptionPoint.getX() < 0) {
      return false;
    }

    goalBisectorPos.getVektorTo(interceptionPoint);
    Circle c = Circle.getDummyInstance();

    // target lies on the segment from a quarter of the way out of the goal bisector towards the interception point
    LineSegment line = new LineSegment(goalBisectorPos.mult(0.75).add(interceptionPoint.mult(0.25)), interceptionPoint);
    // The target circle is centred on the segment point nearest to self, with a radius of three
    // player sizes. For example, with the bisector point at (-50, 0) and the interception point at
    // (-30, 10), the segment starts at (-45, 2.5).
    c.set(line.getClosestPointOnLineSegment(this.getSelf().getPosition()), 3 * this.getConfig().PLAYER_SIZE());
    AStarReachabilityAnalyser ra = (AStarReachabilityAnalyser) this.getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER);

    ReachPlan plan = ra.computePlan(this.getSelf(), c.getCenter(), c.getRadius(), 100);
    if (plan != null) {
      Action nextAction = plan.getNextAction();
      // A planned turn of less than 25 degrees either way is dropped in favour of a dash at power
      // 100 along the current heading.
      if (nextAction.getType() == Action.ACTION_TYPE.TURN && Math.abs(((TurnAction) nextAction).getAngle()) < 25) {
        this.addDebugInformation("skippint turn (angle<25): ", nextAction);
        this.setMainAction(new DashAction(100));
      } else {
        getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.FASTEST_TO_BALL);
        // When BALL_POSESSION is not the own team and INTERCEPTION_TIME is 1, the player turns 90
        // degrees past the interception point's bearing. It uses +90 at y < 0 and -90 otherwise,
        // converted by getAngleForTurn.
        if (getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.BALL_POSESSION) != TeamModel.TEAM_MEMO.OWN && getWorld().getIntValue(IntegerModel.INT_MEMO.INTERCEPTION_TIME) == 1) {
          double desiredTurn = this.getSelf().getAngleRel(interceptionPoint, Player.RELATIVE.TO_BODY);
          double turnAngle;
          if (this.getSelf().getPosition().getY() < 0) {
            turnAngle = this.getSelf().getAngleForTurn(desiredTurn + 90, this.getConfig());
            this.addDebugInformation("turning to cover goal", desiredTurn + 90);
          } else {
            turnAngle = this.getSelf().getAngleForTurn(desiredTurn - 90, this.getConfig());
            this.addDebugInformation("turning to cover goal", desiredTurn - 90);
          }
          this.setMainAction(new TurnAction(turnAngle));
        } else {
          this.setMainAction(nextAction);
        }

      }
    } else {
      // Without a plan, goTo heads for the same circle with the CAN_DASH_ALL_GAME stamina setting.
      this.addDebugInformation("no plan", "using goTo");
      Action goTo = MovementActionFactory.goTo(this.getSelf(), c, this.getConfig(), null, ControllerNumbers.STAMINA_USAGE.CAN_DASH_ALL_GAME);
      this.setMainAction(goTo);
    }

    return false;
  }

  /**
   * Runs the base neck logic first, then sets the neck action itself. The neck is aimed at the
   * ball position extrapolated one cycle from ball.cloned(), taking into account the main action
   * already chosen and the current view width.
   */
  @Override
  public void calculateTurnNeckAction() {
    super.calculateTurnNeckAction();
    Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
    Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
    Configuration config = getWorld().getConfig();
    getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.FASTEST_TO_BALL_OTHER);

    Ball nextBall = ball.cloned();
    nextBall.extrapolate(1, getConfig());

    setTurnNeckAction(TurnNeckActionFactory.turnNeckToObject(self, this.getMainAction(), self.getViewWidth(), nextBall.getPosition(), config));
  }

}
