package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.NoAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.math.graph.astar.ReachPlan;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

/**
 * Dribbles toward the opponent goal. Think step n tries targets n*2 away from the ball, each
 * turned by a random offset of up to 20 degrees. It takes the first kick that no opponent is
 * judged to reach first.
 */
public class BallDribbleBehaviourNew extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;
	private Vektor goalOther;
	private List<Player> opponents;
	private Vektor dribbleTarget = Vektor.getDummyInstance();
	private Player dummyFutureSelf = Player.getDummyInstance();
	private Ball dummyFutureBall = Ball.getDummyInstance();
	private int thinkstep;
	
	int MAX_TOTAL_TRIALS = 50;
	double MAX_ANGLE_DIFF = 20;
	double DISTANCE_STEP = 2;
	
	@Override
	public void init() {
		thinkstep = 0;
		goalOther = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER).getPosition();
		opponents = getWorld().getPlayerListRef(
				PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
	}

	@Override
	public double successBenefit() {
		return 0.9;
	}

	@Override
	public double successProbability() {
		return 0.9;
	}

	@Override
	protected boolean thinkStep() {
		thinkstep ++;
		Ball ball = getBall();
		Configuration conf = getConfig();
		Player self = getSelf();
		AStarReachabilityAnalyser asr = (AStarReachabilityAnalyser) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER);
		
		if (!self.canKick(ball, conf)) {
			addDebugInformation("cancelled", "cant kick");
			return false;
		}
		
		//how many trials shall we do?
		double goalDist = self.getDistance(goalOther);
		// Fewer trials as the goal gets farther: 30 away gives floor(50/15)=3; 120 away gives
		// floor(50/60)=0, which is raised to 1. Under 2 away the divisor is clamped to 1, so 50
		// trials run.
		int numTrials = (int) Math.floor(MAX_TOTAL_TRIALS / Math.max(1, Math.floor(goalDist/DISTANCE_STEP)));
		numTrials = Math.max(1, numTrials);
		
		//how far shall the dribbling go?
		double distance = thinkstep * DISTANCE_STEP;
		
		//many trials with directions with distance
		kick_trial:
		for (int j=0; j < numTrials ; j++) {
			// Uniform offset in [-20, 20) degrees around the ball-to-goal direction.
			double randomDelta = -MAX_ANGLE_DIFF + (Math.random() * 2 * MAX_ANGLE_DIFF);
			
			//the randomized dribble target
			dribbleTarget.subFromThis(goalOther, ball.getPosition());
			// Order matters. First take the direction from ball to goal, then set length and
			// rotated angle, then add the ball position back.
			dribbleTarget.setVektor(distance, dribbleTarget.getAngle() + randomDelta);
			dribbleTarget.addToThis(ball.getPosition());
			
			//predict where we can go in one cycle
			dummyFutureSelf.copy(self);
			// The reach plan starts from where self will be after one idle cycle.
			dummyFutureSelf.predictThisAfterAction(NoAction.getInstance(), conf);
			
			
			//compute reach time
			int ownReachtime = -1;
			
			//compute reach plan
			ReachPlan reachPlan = asr.computePlan(
					dummyFutureSelf, 
					dribbleTarget, 
					-1);
			if (reachPlan == null) {
				addDebugInformation("no reach plan: " , dummyFutureSelf.getPosition() + "->" + dribbleTarget);
			} else {
				//set reach time
				//if we are near to the ball, still the reach time is 0, so we have to add 1
				ownReachtime = 1 + (int) Math.ceil(reachPlan.getReachTime() * 1.2);

				KickAction dribble = KickActionFactory.kickInTime(
						self, 
						ball, 
						dribbleTarget, 
						ownReachtime,
						0,
						conf);
				//do nothing if the dribble ball ends up in the own player
				if (dribble != null) {

					//predict where the ball will go
					dummyFutureBall.copy(ball);
					dummyFutureBall.predictThisAfterAction(self, dribble, conf);
					// Rejects kicks whose predicted ball ends within ball plus player size of the
					// predicted self.
					if (dummyFutureBall.getDistance(dummyFutureSelf) < conf.BALL_SIZE() + conf.PLAYER_SIZE()) {
						addDebugInformation(thinkstep +" FAIL " + dribbleTarget, "collision");
						continue;
					}

					//check whether an opponent can reach the target in the same or less time
					boolean intercepted = false;
					for(Player opponent : opponents) {
						// Opponents are credited one cycle of max speed: (d - v)/v. Own time is
						// straight distance over own max speed, not ownReachtime. Ties count as
						// intercepted. Example: opponent 10 away at speed 1 gives 9, self 8 away
						// gives 8, so the kick is kept.
						if(((opponent.getDistance(dribbleTarget)-opponent.getPConf(conf).getEffectiveMaxSpeed()) / opponent.getPConf(conf).getEffectiveMaxSpeed()) <= (self.getDistance(dribbleTarget) / self.getPConf(conf).getEffectiveMaxSpeed())) {
							intercepted = true;
							break;
						}
					}
					addDebugInformation(thinkstep + (intercepted?" FAIL":" OK") +" time to target " + dribbleTarget, ownReachtime);
					if (intercepted) {
						continue kick_trial;
					} else {
						// The first unintercepted trial wins and later trials are skipped.
						setMainAction(dribble);
						break;
					}
				}
			}
		}
		
		// Keep thinking while the next step's distance is short of the goal. For goal 7 away:
		// steps 1 and 2 continue (4 and 6), step 3 stops (8).
		return (thinkstep+1) * DISTANCE_STEP < goalDist;
	}
}
