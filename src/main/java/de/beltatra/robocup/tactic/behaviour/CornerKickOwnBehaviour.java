package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Triangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;

public class CornerKickOwnBehaviour extends AbstractBehaviour {
	private static final long serialVersionUID = 8727434213556322807L;
	/**
	 * Static, so every instance shares it. It counts the turns spent waiting with no reachable
	 * target and is set back to 0 after each kick.
	 */
	private static int cycles =0;
	@Override
	public void init() {

	}

	/**
	 * Checks that no opponent is inside the passing area towards the teammate
	 * or close to this player.
	 *
	 * @param teammate
	 * @return true if the teammate can be passed to
	 */
	protected boolean isReachable(Player teammate) {
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);

		// The teammate circle's radius is a third of the teammate's distance to the ball. For
		// example, a teammate 12 from the ball gives radius 4. The own circle's radius is the
		// distance to the teammate.
		double  teammateDist = teammate.getDistance(ball) / 3,
				playerDist  = Math.sqrt(1) * self.getDistance(teammate.getPosition());

		Circle  teammateCircle = new Circle(teammate.getPosition(), teammateDist),
				playerCircle = new Circle(self.getPosition(), playerDist);
		LinkedList<Vektor>	interSectionPoints = playerCircle.getIntersectionPoints(teammateCircle);
		// With fewer than two intersection points no triangle can be built, so the teammate counts
		// as unreachable.
		if (interSectionPoints.size() < 2) return false;
		
		Triangle area = new Triangle(	ball.getPosition(),
				interSectionPoints.get(0),
				interSectionPoints.get(1));

		// From here on the same circle is a radius-2 ring around this player; the triangle was
		// built before the change.
		playerCircle.setRadius(2d); // check if a opponent is comming near the player
		for (Player opponent : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS))
			if (area.inArea(opponent.getPosition())
					|| playerCircle.inArea(opponent.getPosition()))
				return false;
		return true;
	}
	
	/**
	 * Counts opponents strictly closer than 5 to the given player.
	 */
	private double numberPlayerInArea(Player player){
		int counter = 0;
		for (Player opponent : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)){
			if (player.getDistance(opponent) < 5d) counter ++;
		}
		return counter;
	}

	@Override
	public double successBenefit() {
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);	
		double dist = self.getDistance(ball);
		if(self.getNumber() == 11 || self.getNumber() == 10) return 0d; // players 10 and 11 do not take the corner kick
		// A teammate strictly nearer the ball, or equally near with a lower number, makes this
		// player yield. Teammates 10 and 11 count here as well. The tie test is an exact double
		// comparison.
		for(Player teammate:getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES)){
			if(!teammate.equals(self) && self.getNumber() != 11 && self.getNumber() != 10){
				if(teammate.getDistance(ball)==dist){// on equal distance to the ball the lower number takes the kick
					if(self.getNumber() > teammate.getNumber())
						return 0d;
				}  
				else if(teammate.getDistance(ball)<dist){
						return 0d;
					}else continue;
		}
	
	}
		return 1d;
}

	
	@Override
	public double successProbability() {
		return 1d;
	}
	
	@Override
	protected boolean thinkStep() {
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		int timeLeft = getWorld().getIntValue(IntegerModel.INT_MEMO.STANDARD_COUNT);
		double dropBallTime = getWorld().getConfig().DROP_BALL_TIME();
		
		// The spot is one unit farther from the centre than the ball on both axes, so the player
		// stands outside the corner. For example, ball (52.5, -34) gives (53.5, -35).
		Vektor desiredPos = ball.getPosition().cloned();
		desiredPos.setY(desiredPos.getY() + (desiredPos.getY() > 0?1:-1));
		desiredPos.setX(desiredPos.getX() + (desiredPos.getX() > 0?1:-1));
		// While more than three quarters of the drop-ball time is left, the approach dash is
		// capped at power 50.
		if (self.getDistance(desiredPos) > 2d || !self.canKick(ball, getWorld().getConfig())) {
			mainAction = getReachAction(desiredPos);
			if (mainAction instanceof DashAction
					&& timeLeft > dropBallTime * 0.75)
				((DashAction) mainAction).setPower(50d);
			return false;
		}

		if (Math.abs(self.getAngleRel(ball, Player.RELATIVE.TO_BODY)) > 5d) {
			mainAction = new TurnAction(self.getAngleRel(ball, Player.RELATIVE.TO_BODY));
			return false;
		}

		// hopefully we look at the ball, so drop! 
		
		if (timeLeft > dropBallTime / 2d) {
			// let time pass by turning
			mainAction = new TurnAction(self.getAngleAbs(ball, Player.RELATIVE.TO_BODY));
			return false;
		}
		//hier halte ich zwar den Ball, muss ihn aber kicken

		// now find a teammate to kick to
		double score = 0d;
		Player targetPlayer = null;
		for (Player teammate : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES))
			if (teammate != self && !teammate.isGoalie() 
					&& self.getDistance(teammate) <= 20d
					&& this.isReachable(teammate)) {
				// Score = 1 / (1 + goal distance + nearby opponents + pass distance). For example,
				// 30 + 2 + 10 gives 1/43. Since score starts at 0, the first eligible
				// teammate is always taken.
				double currentScore = 1 / (1 
						+ teammate.getDistance(FieldMarks.GOAL_POS_OTHER)
						+ this.numberPlayerInArea(teammate)
						+ self.getDistance(teammate)); 
				if (currentScore > score) {
					score = currentScore;
					targetPlayer = teammate;
				}
			}
		// With no candidate, the player turns in place for up to 175 cycles before using the
		// fallback below.
		if (targetPlayer == null && cycles < 175) {
			//doesn't look good, maybe turn around to drop time
			mainAction = new TurnAction(self.getAngleAbs(ball, Player.RELATIVE.TO_BODY));
			cycles++;
			return false;
		}
		// The fallback ignores goalie, range and reachability and takes the nearest other
		// teammate. Because of >=, a later teammate at equal distance wins. If the list holds only
		// self, targetPlayer stays null.
		if (targetPlayer == null)
			for (Player teammate : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES))
				if (teammate.equals(self)) continue; //none of the other Players are reachable
				else { //try to kick it to any of the other players
					if (targetPlayer == null) { //Setze ersten Spieler als besten auf dem Feld
						targetPlayer = teammate;
					}
					if (self.getDistance(targetPlayer.getPosition()) >= self.getDistance(teammate.getPosition())) { // wenn Spieler in der Liste näher als der aktuelle beste Player -> neuer bester Player
						targetPlayer = teammate;
					}
				}
		mainAction = KickActionFactory.kickToPlayer(self,
				ball, targetPlayer, 20, getWorld().getConfig());
		cycles = 0;
		return false;
	}
	
}
