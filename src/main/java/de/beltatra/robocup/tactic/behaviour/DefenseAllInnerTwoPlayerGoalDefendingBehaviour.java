/*
 * Places an inner defender or inner defensive midfielder in front of the own goal and produces a
 * move or turn action for it. thinkStep takes a base point on the role's side of the goal and
 * pulls the player straight back when it is more than 20 from the goal centre. It then moves the
 * point beside a goalie who stays central, and pulls it toward a dangerous opponent on the
 * player's side, or on either side once the partner defender has moved wide. successBenefit and
 * successProbability only report the fields thinkStep leaves behind, so init must run first and
 * thinkStep must run before each read.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Verteidigt das eigene Tor, wobei beim Mann-zu-Mann-Decking darauf geachtet wird keinen zu grossen Bereich abzudecken.
 */
public class DefenseAllInnerTwoPlayerGoalDefendingBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 1L;
	/**
	 * Added to the x of the point beside the goalie, so the defender stands 3 units further out
	 * from the own goal line.
	 */
	private static double GO_OUT_DISTANCE = 3.0;
	/**
	 * Default fraction of the way from the anchor point toward the marked opponent; thinkStep
	 * raises it to 0.9 in the closer-marking cases.
	 */
	private static double DANGEROUS_PLAYER_VECTOR_RATIO = 0.5;
	/**
	 * Opponents more than 25 from the own goal centre are dropped before a player to mark is
	 * chosen.
	 */
	private static double DANGEROUS_PLAYER_RADIUS = 25.0;
	private double benefit = 0.0;
	private double probability;
	private Player self;
	private Ball ball;
	/**
	 * While this player is within 2 of the opponent held here, that opponent replaces the search
	 * over all opponents; once further away, it is cleared.
	 */
	private Player opponentToMark;

	/**
	 * Index 0 (y -5) serves the left roles and index 1 (y 5) the right roles; the sign of y later
	 * picks the goal post and the corner.
	 */
	private static final Vektor[] GOAL_DEFENDING_POSITIONS = {
		new Vektor(Vektor.VektorType.XY, -46.0, -5.0),
		new Vektor(Vektor.VektorType.XY, -46.0, 5.0)
	};

	@Override
	public void init() {
		// thinkStep and both success methods read self and ball, so init has to run before any of
		// them.
		this.self = super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		this.ball = super.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
	}

	@Override
	public double successBenefit() {
		return this.benefit;
	}

	@Override
	public double successProbability() {
		// Whenever this player can kick the ball the probability is 0, so this behaviour does not
		// compete while the player has the ball.
		if (self.canKick(ball, super.getWorld().getConfig())) {
			return 0;
		}
		return this.probability;
	}

	@Override
	protected boolean thinkStep() {
		Player goaly = super.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.OWN_GOALIE);
		Team.ROLE role = super.getWorld().getRoleOfPlayer(self);
		Vektor target;
		Player otherDefender = null;
		this.benefit = 0.4;
		this.probability = 1.0;
		char side;
		switch (role) {
		case IN_LEFT_DEFENDER:
			target = GOAL_DEFENDING_POSITIONS[0];
			otherDefender = super.getWorld().getPlayerByRole(Team.ROLE.IN_RIGHT_DEFENDER, TeamModel.TEAM_MEMO.OWN);
			side = 'l';
			break;
		case IN_RIGHT_DEFENDER:
			target = GOAL_DEFENDING_POSITIONS[1];
			otherDefender = super.getWorld().getPlayerByRole(Team.ROLE.IN_LEFT_DEFENDER, TeamModel.TEAM_MEMO.OWN);
			side = 'r';
			break;
		case IN_LEFT_DEF_MIDFIELD:
			target = GOAL_DEFENDING_POSITIONS[0];
			otherDefender = super.getWorld().getPlayerByRole(Team.ROLE.IN_RIGHT_DEF_MIDFIELD, TeamModel.TEAM_MEMO.OWN);
			side = 'l';
			break;
		case IN_RIGHT_DEF_MIDFIELD:
			target = GOAL_DEFENDING_POSITIONS[1];
			otherDefender = super.getWorld().getPlayerByRole(Team.ROLE.IN_LEFT_DEF_MIDFIELD, TeamModel.TEAM_MEMO.OWN);
			side = 'r';
			break;
		// Roles other than the four inner ones get benefit 0.01 and no target.
		default:
			this.benefit = 0.01;
			return false;
		}

		// More than 20 from the goal centre, the player runs back with no stamina limit and skips
		// all marking.
		if (self.getDistance(FieldMarks.GOAL_POS_OWN) > 20.0) {
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.NONE);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.NO_LIMIT);
			this.mainAction = MovementActionFactory.moveToPos(FieldMarks.GOAL_POS_OWN, super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
			this.benefit = 0.5;
			return false;
		}
		// Stamina is only saved when it is 4000 or less and the ball is at a larger x than the
		// player.
		if (self.getStamina() <= 4000 && ball.getPosition().getX() > self.getPosition().getX()) {
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.KEEP_RECOVERY);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.STAMINA_STABLE);
		} else {
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaBorder(ControllerNumbers.STAMINA_BORDER.NONE);
			super.getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF).getConfiguration().setStaminaUsage(ControllerNumbers.STAMINA_USAGE.NO_LIMIT);
		}

		// With the goalie central (|y| below 4) and within 10 of the goal, the target moves
		// between the goalie and this side's post; benefit 0.321 or 0.322 records which post.
		if (Math.abs(goaly.getPosition().getY()) < 4.0 && goaly.getDistance(FieldMarks.GOAL_POS_OWN) < 10.0) {
			if (target.getY() < 0.0) {
				// Ist oben
				target = goaly.getPosition().getVektorBetween(FieldMarks.GOAL_POST_OWN_LEFT);
				this.benefit = 0.321;
			} else {
				// Ist unten
				target = goaly.getPosition().getVektorBetween(FieldMarks.GOAL_POST_OWN_RIGHT);
				this.benefit = 0.322;
			}
			target.addToThisX(GO_OUT_DISTANCE); // gibt dem Torhüter etwas Spielraum
		}
		double goToPlayerRatio = DANGEROUS_PLAYER_VECTOR_RATIO;

		
		if (opponentToMark != null) {
			if (self.getDistance(opponentToMark) > 2.0) { //is weg
				opponentToMark = null;
			} else {
				goToPlayerRatio = 0.9;
				target = FieldMarks.GOAL_POS_OWN.getVektorBetween(FieldMarks.GOAL_POST_OWN_LEFT, goaly.getPosition().getY() > 0.0 ? 0.5 : 0.8);
				target = target.getVektorBetween(opponentToMark.getPosition(), goToPlayerRatio);
				this.probability = 0.999 + (opponentToMark.getNumber() / 100000.0);
				this.benefit = 0.34;
			}
		} else {
			// The opponents are copied into a new list, so sorting and trimming leave the world's
			// list untouched.
			final LinkedList<Player> opponents = new LinkedList<Player>();
			opponents.addAll(super.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS));
			
			Collections.sort(opponents, new Comparator<Player>() {
				@Override
				public int compare(Player o1, Player o2) {
					// Opponents are ordered by their exact distance to the own goal, nearest first.
					return Double.compare(Math.abs(o1.getDistance(FieldMarks.GOAL_POS_OWN)), Math.abs(o2.getDistance(FieldMarks.GOAL_POS_OWN)));
				}
			});
			
			// Because the list is sorted nearest first, cutting from the end until the last
			// opponent is within 25 leaves exactly those inside the radius.
			while(opponents.size() > 0 && opponents.getLast().getDistance(FieldMarks.GOAL_POS_OWN) > DANGEROUS_PLAYER_RADIUS){
				opponents.removeLast();
			}
			
			Iterator<Player> iter = opponents.iterator();
			boolean hasChoosenOpponent = false;
			
			boolean matchBothSides = false;
			
			// the other defender has moved far out to his side, so this one covers both sides
			if(side == 'l' && (otherDefender.getPosition().getY() > 9.0) || side == 'r' && otherDefender.getPosition().getY() < -9.0) {
				matchBothSides = true;
			}
			
			// Opponents are walked nearest first. The first one that fits this side sets the
			// target, and a later one replaces it only if it can kick the ball. goToPlayerRatio is
			// not reset inside the loop, so once it is 0.9 it stays 0.9. If no opponent fits,
			// target keeps its earlier value.
			while (iter.hasNext()) {
				Player opponent = iter.next();
				// once an opponent is chosen, only an opponent who can kick the ball replaces him
				if(hasChoosenOpponent && !opponent.canKick(ball, super.getWorld().getConfig())) continue; 
				// few dangerous opponents or one who can kick the ball: move closer to him
				if(opponents.size() < 3 || opponent.canKick(ball, super.getWorld().getConfig())){ 
					goToPlayerRatio = 0.9;
				}
					
				if (matchBothSides) {
					target = FieldMarks.GOAL_POS_OWN.getVektorBetween(FieldMarks.GOAL_POS_OWN, goaly.getPosition().getY() > 0.0 ? 0.5 : 0.8);
					target = target.getVektorBetween(opponent.getPosition(), goToPlayerRatio);
					// Jersey number 7 gives 0.99907, so markers of different opponents get
					// slightly different probabilities.
					this.probability = 0.999 + (opponent.getNumber() / 100000.0);
					this.benefit = 0.331;
					hasChoosenOpponent = true;
					
				} else if (opponent.getPosition().getY() < 0.0 && side == 'l') { 
					// The left side takes opponents with y below 0. The anchor lies between the
					// goal centre and the left post, at ratio 0.5 when the goalie is at y above 0
					// and at 0.8 otherwise.
					target = FieldMarks.GOAL_POS_OWN.getVektorBetween(FieldMarks.GOAL_POST_OWN_LEFT, goaly.getPosition().getY() > 0.0 ? 0.5 : 0.8);
					target = target.getVektorBetween(opponent.getPosition(), goToPlayerRatio);
					this.probability = 0.999 + (opponent.getNumber() / 100000.0);
					this.benefit = 0.332;
					hasChoosenOpponent = true;
				} else if (opponent.getPosition().getY() > 0.0 && side == 'r') {
					// An opponent exactly at y 0 fits neither side unless matchBothSides is set.
					target = FieldMarks.GOAL_POS_OWN.getVektorBetween(FieldMarks.GOAL_POST_OWN_RIGHT, goaly.getPosition().getY() < 0.0 ? 0.5 : 0.8);
					target = target.getVektorBetween(opponent.getPosition(), goToPlayerRatio);
					this.probability = 0.999 + (opponent.getNumber() / 100000.0);
					this.benefit = 0.333;
					hasChoosenOpponent = true;
				}
			}
		}

		// Within 0.2 of the target the player does not move; it only turns toward a corner.
		if (self.getDistance(target) < 0.2) {
			char dir = ' ';
			// dir stays blank when target y is 0 and the ball's direction is within 30 degrees of
			// neither 270 nor 90; then no turn is issued.
			if (target.getY() < 0.0 || Math.abs(ball.getSpeed().getAngle() - 270.0) < 30.0) {
				dir = 'l';
			} else if (target.getY() > 0.0 || Math.abs(ball.getSpeed().getAngle() - 90.0) < 30.0) {
				dir = 'r';
			}
			
			// A turn is only issued when the body is more than 10 degrees off the corner.
			if(dir == 'l' && Math.abs(self.getAngleRel(FieldMarks.CORNER_OWN_LEFT, Player.RELATIVE.TO_BODY)) > 10.0){
				this.mainAction = MovementActionFactory.turnBodyToPoint(self, FieldMarks.CORNER_OWN_LEFT, super.getWorld().getConfig());
				this.benefit = 0.311;
				return false;
			}
			if(dir == 'r' && Math.abs(self.getAngleRel(FieldMarks.CORNER_OWN_RIGHT, Player.RELATIVE.TO_BODY)) > 10.0){
				this.mainAction = MovementActionFactory.turnBodyToPoint(self, FieldMarks.CORNER_OWN_RIGHT, super.getWorld().getConfig());
				this.benefit = 0.312;
				return false;
			}
			// Already in place and facing correctly: benefit 0.313 is set, and this branch assigns
			// no new mainAction.
			this.benefit = 0.313;
			return false;
		}

		this.mainAction = MovementActionFactory.moveToPos(target, getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF));
		this.benefit = 0.35;
		// A dash toward larger x, away from the own goal at x -46, is weakened, for example from
		// power 100 to 75.
		if(this.mainAction instanceof DashAction && self.getPosition().getX() < target.getX()){
			((DashAction)this.mainAction).setPower(((DashAction)this.mainAction).getPower() * 0.75);
		}
		// A player who can kick the ball halves the benefit, from 0.35 to 0.175.
		if(self.canKick(ball, super.getWorld().getConfig())){
			System.out.println(self.getNumber() + " can kick");
			this.benefit /= 2.0;
		}
		
		return false;
	}

}
