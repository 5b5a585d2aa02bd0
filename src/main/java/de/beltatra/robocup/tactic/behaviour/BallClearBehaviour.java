package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.TackleAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Line;
import de.beltatra.robocup.worldobjects.Player;

/** Special scenario behaviours */
public class BallClearBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 6237829881257778692L;
	
	private Player self;
	private Ball ball;

	@Override
	public void init() {
		self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
	}

	@Override
	public double successBenefit() {
		return 0.01;
	}

	@Override
	public double successProbability() {
		return 0.01;
	}

	private final Ball ballExtra = Ball.getDummyInstance();
	private final StraightLine trajectory = StraightLine.getDummyInstance();

	/** Look for dangerous situations and save the team */
	@Override
	protected boolean thinkStep() {

		KickAction bestClear = null;

		Vektor goalOwnL = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN_LEFT).getPosition();
		Vektor goalOwnR = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN_RIGHT).getPosition();

		Ball ball = getBall();

		// Tolerance is the absolute direction of the ball's velocity plus 5 degrees. Both own goal
		// posts must lie within it.
		double spdAngle = Math.abs(ball.getSpeed().getAngle()) + 5;
		// Stays Integer.MAX_VALUE when the extrapolated ball never leaves the field within 60
		// cycles.
		int ballOutTime = Integer.MAX_VALUE;
		double maxSpeedResult = Double.NEGATIVE_INFINITY;
		boolean goalImminent = false;

		// check if the ball could fly into the goal
		if (Math.abs(ball.getAngleTo(goalOwnL)) <= spdAngle && Math.abs(ball.getAngleTo(goalOwnR)) <= spdAngle) {

			// calculate the point on the line where the ball is heading
			Vektor outPoint = getOutPoint(ball);

			// No crossing with the own goal line means there is nothing to defend.
			if (outPoint == null) { // probably moving in wrong direction
				return false;
			}
			// The crossing counts as inside the goal when its y lies within 7.01 of zero.
			boolean inGoal = Math.abs(outPoint.getY()) <= 7.01;
			goalImminent = true;

			Area field = getWorld().getAreaRef(AreaModel.AREA.FIELD);
			ballExtra.copy(ball);
			// The ball is extrapolated one cycle at a time for up to 60 cycles. The loop stops at
			// the first outside cycle, which ballOutTime keeps.
			for (int i = 0; i < 60; i++) {
				if (!field.inArea(ballExtra.getPosition())) {
					ballOutTime = i;
					break;
				}
				ballExtra.extrapolate(1, getConfig());
			}

			addDebugInformation("dangerous ball", (inGoal ? "in goal @ +" : "near goal @ +") + ballOutTime);
		}

		Area penaltyArea = getWorld().getAreaRef(AreaModel.AREA.PENALTY_OWN);
		// Clears only when the ball is kickable and either a goal is imminent or the ball is
		// inside the own penalty area.
		if (self.canKick(ball, getConfig()) && (goalImminent || penaltyArea.inArea(ball.getPosition()))) {
			// Ball is in penalty area OR flying into our goal - clear it
			Flag[] flags = { getWorld().getFlagRef(FieldModel.FLAG_MEMO.CORNER_OWN_LEFT), getWorld().getFlagRef(FieldModel.FLAG_MEMO.CORNER_OWN_RIGHT) };
			// try a fastest clearing kick towards each own corner
			for (Flag flag : flags) {
				// Each corner starts from a fresh copy of the current ball. A later non-null kick
				// replaces an earlier one only when it gives a faster ball.
				ballExtra.copy(ball);
				KickAction clearKick = KickActionFactory.kickFastest(self, this.ball, flag.getPosition(), this.getWorld().getConfig());
				ballExtra.predictThisAfterAction(self, clearKick, getConfig());
				if (clearKick != null && ballExtra.getSpeed().getLength() > maxSpeedResult) {
					maxSpeedResult = ballExtra.getSpeed().getLength();
					bestClear = clearKick;
				}
			}
			// bestClear is still null when neither corner produced a kick.
			this.setMainAction(bestClear);
		}

		boolean interceptable = true;
		if ((goalImminent && !interceptable || !self.isGoalie() && getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.BALL_POSESSION) == TeamModel.TEAM_MEMO.OTHER) && self.tackleSuccessProbability(false, ball.getPosition(), getConfig()) > 0.9) {
			// dangerous situation - and I can clear the ball - trying to find a gap

			new TackleAction(0, false);
			TackleAction gap = new TackleAction(0, false);
			int signum = 1;
			// alternate tackle directions to both sides
			for (int i = 0; i < 175; i += 5) {
				ballExtra.copy(ball);
				gap.setDirection(signum * i);
				ballExtra.predictBallAfterAction(self, gap, getConfig());
				trajectory.setStraightLine(ball.getPosition(), ball.getSpeed().getAngle());
				ballExtra.getSpeed().getAngle();
				signum *= -1;
			}
		}

		return false;
	}


	private Vektor getOutPoint(Ball ballToCheck) {
		trajectory.setStraightLine(this.ball.getPosition(), this.ball.getSpeed().getAngle());
		Line line = getWorld().getLineRef(FieldModel.LINE_MEMO.LINE_OWN);

		return line.getLineSegment().getIntersectionPoint(trajectory);
	}

}
