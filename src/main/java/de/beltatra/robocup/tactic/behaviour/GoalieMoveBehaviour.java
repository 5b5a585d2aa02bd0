/*
 * Chooses the goalkeeper's movement each cycle. thinkStep loads the current ball and the own
 * player into fields, then either turns toward the ball or takes bestAction's result as
 * mainAction. bestAction picks a main position: the ball, or the opponent who reaches it first
 * when that opponent can already kick it. It finds the goal-line point that bisects the goal as
 * seen from there. Depending on where the opponents and the goalie stand, it then retreats home,
 * steps onto the line toward the main position, blocks a predicted shot, or shadows the opponent
 * nearest the ball. bestAction rewrites the benefit field along the way, and successBenefit
 * reports it.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class GoalieMoveBehaviour extends AbstractBehaviour{	
	/**
	 * Starts at 0.25; bestAction resets it to 0.5 on entry and lowers it to 0.2 or 0.15 in special
	 * cases, while thinkStep's turn branch leaves it as it was.
	 */
	private double benefit = 0.25;
	
	
	/**
	 * With yBorder and the goal line at x -52.5, this bounds the zone in front of the own goal
	 * that the deepest opponent must be in for the defending branch to run.
	 */
	private final double xBorder = -30.0;
	private final double yBorder = 33.16; 
	
	private Player self;
	private Vektor meBall;
	private Ball ball;
	
	private Vektor pointInGoal;
	private double alphaAng;
	/**
	 * In degrees: it is converted to radians for the on-the-line test on alpha, and compared
	 * directly with the post-angle sums of the shot check.
	 */
	private final double tolerance = 4;

	@Override
	protected boolean thinkStep() {
		ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		meBall = self.getVektorTo(ball);
		// The goalie only turns to the ball when the ball is more than 30 from the own goal and
		// the goalie stands within 1 of the origin on both axes.
		if(ball.getPosition().getDistance(FieldMarks.GOAL_POS_OWN) > 30
				&& Math.abs(self.getPosition().getY()) < 1	&& Math.abs(self.getPosition().getX()) < 1) {
			mainAction = new TurnAction(self.getAngleRel(ball, Player.RELATIVE.TO_BODY));
		} else {
			mainAction = bestAction();
		}
		
		debug = "test";
		return false;
	}
	
	/**
	 * Returns null when the analyser lists no fastest player; the caller then stores that null as
	 * mainAction.
	 */
	private Action bestAction() {
		benefit = 0.5;
		InterceptionAnalyser interception = getInterception();
		
		Player interceptPl = (interception.getFastestPlayersToBall().isEmpty() == false)
			? interception.getFastestPlayersToBall().getFirst() : null;
	    Vektor ip = interception.getFastestInterceptionPoint();
	
	    if(interceptPl == null) {
	    	return null;
	    }
	    
	   	Vektor mainPosition;
	   	
	   	// The main position is the ball unless an opponent reaches it first and already stands
	   	// within kick distance, in which case that opponent is defended.
	   	if(interceptPl.isFriend() || interceptPl.getDistance(ball) > interceptPl.getKickDistance(getWorld().getConfig())) {
	   		mainPosition = ball.getPosition();
	   	} else {
	   		mainPosition = interceptPl.getPosition();
	   	} 
		
		pointInGoal = getPointInGoalRel(mainPosition);
		
		Vektor myPos = self.getPosition();
		double myPos_X = myPos.getX();
		double myPos_Y = myPos.getY();
		
		double meToMainPos = self.getDistance(mainPosition);
		double mainPosToGoal = mainPosition.getDistance(pointInGoal);
		double meToGoal = self.getDistance(pointInGoal);
		
		double alpha, betta;
		// alpha is the angle at the main position between the goalie and the goal point, in
		// radians; below 90 degrees the goalie is on the goal side of it.
		alpha = getAngle(meToMainPos, mainPosToGoal, meToGoal);
		
		Player lastDefPl = findLastTeammatePlayer();
		
		if(lastDefPl != null && interception != null  
			&& lastDefPl.getPosition().getX()-2 > ip.getX() 
			&& interceptPl.isFriend() == false && Math.abs(ip.getY()) < 12) {
			
			benefit = 0.2;
			Vektor v = self.getVektorTo(mainPosition);
			Vektor defPos = pointInGoal.add(v.mult(0.9));
			
			mainAction = getReachAction(defPos);
		}
		
		
		Vektor home = new Vektor(Vektor.VektorType.XY, -50, 0);
		Player gegner = findFirstOpponentPlayer();
		
		// With no known opponent these stay 0, which fails the zone test and sends control to the
		// shadowing branch.
		double opp_X = 0;
		double opp_Y = 0;
		
		if(gegner != null) {
			opp_X = gegner.getPosition().getX();
			opp_Y = gegner.getPosition().getY();
		} 
		
		ReachabilityAnalyser.ResultSet resultHome = getReachSet(home);
		
		if(opp_X > -52.5 && opp_X < xBorder
				&& Math.abs(opp_Y) <= yBorder) {	
			
			if(interceptPl.isFriend()) {
				mainAction = resultHome.getReachAction();
			}
			
			
			Vektor defendPoint = calcDefendPoint(pointInGoal, mainPosition, tolerance);
			ReachabilityAnalyser.ResultSet resultDefendPoint = getReachSet(defendPoint);
			
			
			// True only when alpha exceeds 90 degrees (or is NaN) and the ball is out of kick
			// range: the goalie stands beyond the main position, so it retreats home.
			if((0 <= alpha && alpha <= Math.PI/2 || 
					!(self.getDistance(ball) >  self.getKickDistance(getWorld().getConfig()))) == false) {
				
				benefit = 0.2;
				return resultHome.getReachAction();
			}	else { 
					// 4 degrees is about 0.07 radians; within it the goalie is already on the line
					// and only needs the right distance or heading.
					boolean onTheLine = (0 <= alpha && alpha < Math.PI / 180 * tolerance);
			
					if(onTheLine) {
						// Within 7 of the main position the goalie turns sideways rather than
						// walking, so a later dash carries it across the shot line.
						if(meToMainPos <= 7) {
							return findTurnAction(mainPosition, defendPoint);
						} else {
							return resultDefendPoint.getReachAction();
						}
					}
					
				
				Vektor ballPos = ball.getPosition();
					
				Vektor leftPost = FieldMarks.GOAL_POST_OWN_LEFT;
				Vektor rightPost = FieldMarks.GOAL_POST_OWN_RIGHT;
										
				if(ballPos == mainPosition) {
					// Predicts the ball 3 cycles ahead with the configured decay to get its
					// direction of travel.
					Vektor futureBallPos = ball.getFuturePos(3, getWorld().getConfig().BALL_DECAY());
					
					Vektor ballDir = ballPos.getVektorTo(futureBallPos);
					
					Vektor ballLeftPost = ball.getVektorTo(leftPost);
					Vektor ballRightPost = ball.getVektorTo(rightPost);
					
					double angLeftToRight = ballLeftPost.getAngleBetween(ballRightPost);
			    	double angLeftToDir = ballLeftPost.getAngleBetween(ballDir);
			    	double angRightToDir = ballRightPost.getAngleBetween(ballDir);
			    	boolean insTor = false;
			    	
					// The ball heads between the posts when its angles to them add up to the angle
					// between the posts within 4 degrees; e.g. 20 + 15 against 36 counts as on
					// target.
					if(Math.abs(angLeftToRight - (angLeftToDir + angRightToDir)) < tolerance) {
						insTor = true;
					} 
					
					if(insTor) {
						Vektor defPoint = calcDefendPoint(futureBallPos, ballPos, 1); 
						
						// Tests defPoint. Below -51.5 only the benefit drops, and
						// control falls through to the default defend point.
						if(defPoint.getX() < -51.5) {
							benefit = 0.15;
						} else {
							return mainAction = getReachAction(defPoint);
						}
					}
				}
				
				else {
					
					// betta is the angle at the goal point between the main position and the
					// goalie; above 90 degrees the goalie stands behind the goal point as seen
					// from the main position.
					betta = getAngle(mainPosToGoal, meToGoal, meToMainPos);
					
					if((0 <= betta && betta <= Math.PI/2) == false) {
						benefit = 0.2;
						Player kicker = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER);
						
						boolean left = (kicker.getPosition().getY() <= 0); 
						
						Vektor v = pointInGoal.getVektorTo(kicker.getPosition());
						Vektor w = (left) ? pointInGoal.getVektorTo(leftPost) : pointInGoal.getVektorTo(rightPost);	
						
						double angVW = v.getAngleBetween(w);
						// Scales v so the new position lies exactly 1 from the line through the
						// goal point and the chosen post: with angVW 30 degrees the offset along v
						// has length 1/sin 30 = 2.
						double k = 1/(Math.sin(Math.toRadians(angVW))*v.getLength());
						
						Vektor newPosition = pointInGoal.add(v.mult(k));
						return getReachAction(newPosition);
					}
				}
				
				Vektor defendLinePoint = calcDefendPoint(pointInGoal, mainPosition, tolerance);				
				return getReachAction(defendLinePoint);
			}
		} else {
			Player oppPl = findOpponent();
			Player lastOppPl = findFirstOpponentPlayer();
			
			// lastOppPl exists whenever oppPl does, as both come from the same list.
			if (oppPl != null && oppPl.getPosition().getX() > xBorder
					&& lastOppPl.getPosition().getX() > xBorder) {
				Vektor oppPlPoint = oppPl.getPosition();
				
				Vektor meToOppPl = self.getVektorTo(oppPlPoint);
				Vektor myNewPos = pointInGoal.add(meToOppPl.mult(0.3));
				
				Action a = getReachAction(myNewPos);
				
				// When the target lies further upfield, the goalie dashes at 40 power, or only
				// turns to the ball once within 2. When moving back, it dashes at 70. A backward
				// dash of the analyser stays backward.
				if(myPos.getX() < myNewPos.getX()) {
					if(myPos.getDistance(myNewPos) < 2) {
						return new TurnAction(self.getAngleRel(ball.getPosition(), Player.RELATIVE.TO_BODY));
					} else {
						if(a instanceof DashAction) {
							a = new DashAction(Math.signum(((DashAction) a).getPower()) * 40, ((DashAction) a).getDirection());
						}
						return a;
					}
				}
				else {
					if(a instanceof DashAction) {
						a = new DashAction(Math.signum(((DashAction) a).getPower()) * 70, ((DashAction) a).getDirection());
					}
					return a;
				}
			}
			
			
			// Inside a 2 by 2 box around home the goalie just faces the ball.
			if( -50.5 <= myPos_X 
					&&  myPos_X <=  -48.5
					&& -1 <= myPos_Y  && myPos_Y <= 1 ) {
				
				return new TurnAction(self.getAngleRel(ball.getPosition(), Player.RELATIVE.TO_BODY));
			}
			
			return getReachAction(home);
		}
	}

	/**
	 * Returns pointInGoal plus (1 - faktor) of the vector to mainPoint: faktor 0.9 on a 20-long
	 * line gives a point 2 out from the goal.
	 */
	private Vektor calcDefendPoint(Vektor pointInGoal, Vektor mainPoint, double lineTolerance) {
		double meToMainPoint = self.getDistance(mainPoint);
		double mainPointToGoal = mainPoint.getDistance(pointInGoal);
		double meToGoal = self.getDistance(pointInGoal);
		
		double alpha = getAngle(meToMainPoint, mainPointToGoal, meToGoal);
		
		boolean attackLeft = (mainPoint.getY() <= 0);
		Vektor line = pointInGoal.getVektorTo(mainPoint);
		
		double attackAng;
		if(attackLeft) {
			Vektor goalLine = pointInGoal.getVektorTo(FieldMarks.GOAL_POST_OWN_LEFT);
			attackAng = line.getAngleBetween(goalLine);
		} else {
			Vektor goalLine = pointInGoal.getVektorTo(FieldMarks.GOAL_POST_OWN_RIGHT);
			attackAng = line.getAngleBetween(goalLine);
		}
		
		double faktor;
		// A line under 17.5 degrees from the goal line toward the post, with the main point more
		// than 15 away, marks a wide-angle attack; the goalie stays close at faktor 0.9.
		if(attackAng < 17.5 && pointInGoal.getDistance(mainPoint) > 15) {
			faktor = 0.9;
			benefit = 0.2;
		} else {
			boolean onTheLine = (0 <= alpha && alpha < Math.PI / 180 * lineTolerance);
			
			if(onTheLine) {
				faktor = findFaktor(meToMainPoint, mainPointToGoal);
			} else {
				// projection of the own position onto the line from the main point to the goal
				faktor = (meToMainPoint*meToMainPoint + mainPointToGoal*mainPointToGoal - meToGoal*meToGoal)
						/ (2*mainPointToGoal*mainPointToGoal);
			}
		}
		
		// With the projection faktor, which is measured from mainPoint, the result is the foot of
		// the perpendicular from the goalie onto the line.
		Vektor v = pointInGoal.getVektorTo(mainPoint).mult(1 - faktor);
		return pointInGoal.add(v);
	}
	
	/**
	 * 0.1 up to 8, linear from 0.2 at 8 to 0.9 at 30, then 0.9; e.g. 19 gives 0.2 + 11 * 0.7 / 22
	 * = 0.55.
	 */
	private double findFaktor(double meToBall, double mainPointToGoal) {
		double faktor;
		if(mainPointToGoal < 30) {
			if(mainPointToGoal <= 8) {
				faktor = 0.1;
			} else {
				faktor = lineFunktion(new Vektor(Vektor.VektorType.XY, 30, 0.9),
						new Vektor(Vektor.VektorType.XY, 8, 0.2), mainPointToGoal);
			}
		} else {
			faktor = 0.9;
		}
		return faktor;
	}
	
	/**
	 * Returns the opponent with the lowest x, or null for an empty list; ties keep the earlier
	 * player.
	 */
	private Player findFirstOpponentPlayer() {
		Player oppPl = null;
		for(Player pl : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)) {
			if(oppPl == null) {
				oppPl = pl;
			}
			if(oppPl.getPosition().getX() > pl.getPosition().getX()) {
				oppPl = pl;
			}
		}
		return oppPl;
	}
	
	private Player findLastTeammatePlayer() {
		Player tmPl = null;
		for(Player pl : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES)) {
			if(pl.isGoalie() == false) {
				if(tmPl == null) {
					tmPl = pl;
				}
				if(tmPl.getPosition().getX() > pl.getPosition().getX()) {
					tmPl = pl;
				}
			}
		}
		return tmPl;
	}
	
	/**
	 * Returns the opponent nearest the current ball, or null when none is known.
	 */
	private Player findOpponent() {
		Player op = null;
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		for(Player pl : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)) {
			if(op == null) {
				op = pl;
			}
			if(op.getDistance(ball) > pl.getDistance(ball)) {
				op = pl;
			}
		}
		return op;
	}
	
	/**
	 * The goalie-to-ball vector is rotated by -90 degrees when the left post is nearer the main
	 * position, +90 otherwise. Once the body is within 5 degrees of that heading and the reach
	 * action is a turn, the goalie dashes at full power at the turn's angle.
	 */
	private Action findTurnAction(Vektor mainPos, Vektor defendPoint) {
		double mainPosToLeftPost = mainPos.getDistance(FieldMarks.GOAL_POST_OWN_LEFT);
		double mainPosToRightPost = mainPos.getDistance(FieldMarks.GOAL_POST_OWN_RIGHT);
		
		boolean left = mainPosToLeftPost < mainPosToRightPost;
		
		Vektor direction = meBall;
		Action toDefendPoint = getReachAction(defendPoint);
		
		double rotation;
		if(left) {
			rotation = -90;
		} else {
			rotation = 90;
		}
		direction.rotate(rotation);
		
		Vektor v = self.getPosition().add(direction);
		double turnAngle = self.getAngleRel(v, Player.RELATIVE.TO_BODY);
		
		if(Math.abs(turnAngle) < 5 && toDefendPoint instanceof TurnAction) {
			return new DashAction(100, ((TurnAction) toDefendPoint).getAngle());
		}
		return new TurnAction(MovementActionFactory.getTurnArg(turnAngle, self, getWorld().getConfig()));
	}
	
	// law of cosines: angle opposite to side g
	private double getAngle(double a, double b, double g) {
		// Returns radians in 0 to pi; a zero a or b gives NaN, and every range test on NaN fails.
		return Math.acos((b*b + a*a - g*g) / (2*a*b));
	}
	
	// point on the goal line hit by the bisector of the angle under which the goal is seen from mainPos
	private Vektor getPointInGoalRel(Vektor mainPos) {
		Vektor leftPost = FieldMarks.GOAL_POST_OWN_LEFT;
		Vektor rightPost = FieldMarks.GOAL_POST_OWN_RIGHT;
		
		Vektor lineLeftPostToMainPos = leftPost.getVektorTo(mainPos);
		Vektor lineRightPostToMainPos = rightPost.getVektorTo(mainPos);
		Vektor goal = leftPost.getVektorTo(rightPost);
		
		double a = lineLeftPostToMainPos.getLength();
		double b = lineRightPostToMainPos.getLength();
		double g = goal.getLength();
		
		alphaAng = getAngle(a, b, g);
		
		// l is the bisector length; k, the distance from the left post along the goal line, equals
		// g * a / (a + b), so a = b gives the goal centre.
		double l = 2*a*b*Math.cos(0.5*alphaAng) / (a + b);
		double k = Math.sqrt(a*a + l*l - 2*a*l*Math.cos(0.5*alphaAng));
		
		// Adds k to the left post's y, so the right post is taken to lie at larger y on the same
		// x.
		return new Vektor(Vektor.VektorType.XY, leftPost.getX(), leftPost.getY() + k);
	}
	
	@Override
	public void init() {
		
	}
	
	private double lineFunktion(Vektor one, Vektor two, double x) {
		double a = (one.getY() - two.getY()) / (one.getX() - two.getX());
		double b = one.getY() - one.getX()*a;
		return a*x + b;
	}
	
	@Override
	public double successBenefit() {
		// Within 3 of the ball the benefit is 0, whatever the last decision was.
		if(self.getDistance(ball) < 3) {
			return 0;
		}
		return benefit;
	}
	
	@Override
	public double successProbability() {
		return 1;
	}
}
