/*
 * Searches over several think steps for a teammate to pass to. The first step checks that the ball
 * can be kicked and sets the benefit from pressure. It then drops unsuitable mates and sorts the
 * rest so those nearest the opponent goal come first. Each later step tests one receiver: it aims
 * a kick at the mate's position one cycle ahead, then steps the ball forward and stops if an
 * opponent's reach plan gets there first. The pass that holds up becomes the main action, and
 * calculateSayAction broadcasts the ball it produces.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.SayAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.graph.astar.ReachPlan;
import de.beltatra.robocup.util.MessageFactory;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BallPassBehaviour2 extends AbstractBehaviour {

	private Ball dummyBall = Ball.getDummyInstance();
	private StraightLine line = StraightLine.getDummyInstance();
	private Vektor perpendicular = Vektor.getDummyInstance();
	private Vektor perpPoint = Vektor.getDummyInstance();
	/**
	 * This radius around the own goal defines the area that passes must not end in or cross.
	 */
	private double AVOID_RADIUS = 26;
	private Circle avoid = new Circle(new Vektor(), 0);

	/**
	 * Stays -1 until the first step, then 0.15 normally or 0.99 under pressure.
	 */
	private double benefit;

	/**
	 * Stays -1 until a receiver survives the interception test, then becomes 1.
	 */
	private double probability;

	/**
	 * calculateSayAction encodes the ball predicted after this kick; null means nothing is said.
	 */
	private KickAction reachingPass;

	/**
	 * A scratch ball that is reused to simulate the flight of the pass.
	 */
	private final Ball extra = Ball.getDummyInstance();

	@Override
	public void init(){
		reachingPass = null;
		benefit = -1;
		probability = -1;
		// Set to -1 so that the first call increments it to 0 and runs the setup branch.
		thinkStep = -1;
		opponents = null;
		// Receivers are cleared only here, so init must run before each new search.
		receivers.clear();
		receiver = null;
	}

	@Override
	public double successBenefit() {
		return benefit;
	}

	@Override
	public double successProbability() {
		return probability;
	}

	int thinkStep;
	List<Player> opponents;
	List<Player> receivers = new LinkedList<>();
	private Player receiver;


	@Override
	protected boolean thinkStep() {
		thinkStep++;

		Ball ball = getBall();
		Player self = getSelf();
		Flag goalOther = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER);
		Area penalty = getWorld().getAreaRef(AreaModel.AREA.PENALTY_OWN);
		// A ball inside the own penalty area also counts as pressure; under pressure the benefit
		// is 0.99 and backward passes are allowed.
		boolean preassured = getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.PREASSURED) || penalty.inArea(ball.getPosition());

		if (thinkStep == 0) {
			if(!getSelf().canKick(getBall(), getConfig())) {
				addDebugInformation("error", "cannot kick");
				return false;
			}
			dummyBall.copy(getBall());
			dummyBall.extrapolate(1, getConfig());

			List<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
			if (team == null || team.isEmpty()) {
				addDebugInformation("error", "no team");
				return false;
			}

			opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);

			if(!preassured)
				benefit = 0.15;
			else
				benefit = 0.99;

			Vektor goalOwn = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN).getPosition();
			avoid.setCenter(goalOwn);
			avoid.setRadius(AVOID_RADIUS);
			for (Player mate : team) {
				if(mate.getNumber() == self.getNumber()){
					addDebugInformation("exclude p"+mate.getNumber(), "self");
					continue;
				}
				if(mate.isGoalie()){
					addDebugInformation("exclude p"+mate.getNumber(), "goalie");
					continue;
				}
				if(getWorld().getAreaRef(AreaModel.AREA.OFFSIDE_OWN).inArea(mate.getPosition())){
					addDebugInformation("exclude p"+mate.getNumber(), "offside");
					continue;
				}

				// With the ball already inside the circle, a mate closer to the own goal than the
				// ball is dropped, so the ball moves away from the goal.
				if(avoid.inArea(ball.getPosition())){
					if(ball.getDistance(goalOwn) > mate.getDistance(goalOwn)){
						addDebugInformation("exclude p"+mate.getNumber(), "in avoid area, closer to own goal");
						continue;
					}
				}
				else{
					if(avoid.inArea(mate.getPosition())){
						addDebugInformation("exclude p"+mate.getNumber(), "pass into avoid area "+avoid);
						continue;
					}
					else{
						//check if avoid area in trapeze ball-mate
						line.setStraightLine(ball.getPosition(), mate.getPosition());
						// perpPoint is goalOwn moved by the vector to the ball–mate line. The pass
						// is dropped when that point is within AVOID_RADIUS and no farther from
						// the ball than the mate is.
						line.getVektorToLine(goalOwn, perpendicular);
						perpPoint.addToThis(goalOwn, perpendicular);
						if(perpendicular.getLength() < AVOID_RADIUS){
							if(ball.getPosition().getDistance(perpPoint) <= ball.getDistance(mate)){
								addDebugInformation("exclude p"+mate.getNumber(), "pass through avoid area");
								continue;
							}
						}
					}
				}

				// A mate is dropped when kickToPlayer returns null for it.
				if(KickActionFactory.kickToPlayer(self, ball, mate, 20, getConfig()) == null){
					continue;
				}
				receivers.add(mate);
			}

			// Sorted by ascending distance to the opponent goal, so the most advanced mates are
			// tested first.
			Collections.sort(receivers, new Comparator<Player>(){
				@Override
				public int compare(Player o1, Player o2) {
					return Double.compare(o1.getDistance(goalOther), o2.getDistance(goalOther));
				}
			});

			if(receivers.isEmpty()){
				addDebugInformation("problem", "no receivers");
				return false;
			}

			addDebugInformation("receivers", receivers.toString());
			// Returning true lets the later steps test receivers one per call.
			return true;
		}
		else if(thinkStep-1 < receivers.size()){
			Player mate = receivers.get(thinkStep-1);
			addDebugInformation(thinkStep+": checking player", mate.getNumber());

			// Without pressure, a mate more than 5 behind the ball ends the whole search, not only
			// this mate: a ball at x 10 and a mate at x 4 stops here.
			if(!preassured && mate.getPosition().getX()<ball.getPosition().getX() - 5){
				addDebugInformation("does not want to pass backwards", mate.getNumber());
				return false;
			}

			Player futureMate = mate.cloned();
			futureMate.extrapolate(1, getConfig());


			KickAction directPass = KickActionFactory.kickToPlayer(self, ball, futureMate, 20, getConfig());
			if(directPass == null){
				addDebugInformation("no direct pass", mate.getNumber());
				// A null kick skips only this mate; the next call tries the next receiver.
				return true;
			}

			extra.copy(ball);
			extra.predictThisAfterAction(self, directPass, getConfig());

			//simplified: dont check ownReach
			Area field = getWorld().getAreaRef(AreaModel.AREA.FIELD);
			AStarReachabilityAnalyser analyser = (AStarReachabilityAnalyser) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER);
			Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
			// The simulation runs for at most 20 cycles and stops early once the ball leaves the
			// field.
			for(int i = 1; field.inArea(extra.getPosition()) && i <= 20; i++){

				extra.extrapolate(1, getConfig());
				boolean mateReached = false;
				for(Player player : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL)){
					if(player == self)
						continue;
					int age = player.getAge(time);
					// The time budget is i-1-age for friends and i+age for opponents, with 0 as
					// the floor. For example, at i=3 an opponent seen 2 cycles ago gets 5, while a
					// teammate with age 0 gets 2.
					ReachPlan plan = analyser.computePlan(player, extra.getPosition(), Math.max(0, i+(player.isFriend()?-1-age:age)));
					if(plan != null){
						if(!player.isFriend()){
							addDebugInformation("pass to "+mate.getNumber()+" intercepted by "+player.getNumber()+" after "+i, age + " "+player);
							// An interception rejects only this mate; returning true moves on to
							// the next receiver.
							return true;
						}
						mateReached = true;
					}
				}
				// Once a teammate can reach the ball, the remaining cycles are not simulated.
				if(mateReached){
					break;
				}
			}

			addDebugInformation("success", mate.getNumber());
			probability = 1;
			Time now = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
			// receiver is null from init at the first success, so that mate is always taken; the
			// return false that follows ends the search with this pass.
			if(receiver == null || mate.getAge(now) < receiver.getAge(now)){
				addDebugInformation("improved result: ", "pass to "+mate.getNumber());
				reachingPass = directPass;
				receiver = mate;
				setMainAction(directPass);
			}
		}

		addDebugInformation("done", "fail");
		return false;
	}

	/**
	 * Encodes the ball state predicted after the chosen kick with the player message factory and
	 * sets it as the say action.
	 */
	@Override
	public void calculateSayAction(){
		if(reachingPass == null)
			return;
		Ball ballRef = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		MessageFactory mf = (MessageFactory) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.MESSAGE_FACTORY_PLAYER);
		String message = mf.encodeKickedBall(ballRef.predictBallAfterAction(getSelf(), reachingPass, getConfig()));
		setSayAction(new SayAction(message));

	}
}
