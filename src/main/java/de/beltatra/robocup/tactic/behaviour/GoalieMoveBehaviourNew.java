/*
 * Keeps the goalie on the line from the own goal toward the ball, at most 5 out, and faces the own
 * penalty spot once there. init must run first, since it caches the own player and ball read by
 * thinkStep.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class GoalieMoveBehaviourNew extends AbstractBehaviour {

		private static final long serialVersionUID = 1L;
		
		private double benefit;
		private Vektor target;
		private Player self;
		private Ball ball;
		
		@Override
		public void init() {
			benefit = 0;
			target = new Vektor(Vektor.VektorType.XY, -50, 0);
			
			self = super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
			ball = super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		}
		
		@Override
		public double successBenefit() {
			return benefit;
		}

		@Override
		public double successProbability() {
			return 1;
		}

		@Override
		protected boolean thinkStep() {
			benefit = 0.01;
			// Example: capped distance 5 with the ball 25 from the goal gives ratio 0.2.
			double distance = Math.min(5,self.getDistance(ball.getPosition()));
			double ratio = distance/FieldMarks.GOAL_POS_OWN.getDistance(ball.getPosition());
			target = FieldMarks.GOAL_POS_OWN.getVektorBetween(ball.getPosition(),ratio);
			if(self.getDistance(target) > 0.5	) {
				
				benefit = 0.25;
				mainAction = MovementActionFactory.moveToPos(target, super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
				// 0.24 marks the case where the factory returns no movement action.
				if(mainAction == null) {
					benefit = 0.24;
				}
			} else {
				benefit = 0.2;				
				mainAction = new TurnAction(self.getAngleRel(FieldMarks.PENALTY_SPOT_OWN, Player.RELATIVE.TO_BODY));
			}
			return false;
		}

}
