/*
 * Sends a field player to mark one opponent while the other team takes a goal kick. Each think
 * step sets PLAYERTOCOVER by counting opponents near the ball and outside a box around
 * GOAL_POS_OTHER. getNearestMates and getNearestOpp then both refill the shared list field, and
 * their results are copied into the sorted sets mates and opp. The two sets are paired rank by
 * rank, and the opponent paired with self becomes myMan, the target of the move.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

public class GoalKickOtherBothAllManToManMarkingBahaviour extends AbstractBehaviour {
  private static final long serialVersionUID = 2237061695654860921L;

  /**
   * Orders players by the product x times y of their position. TreeSet treats equal keys as one
   * element, so a player at (10, 2) and one at (-5, -4) both have key 20 and share a single entry;
   * the second add is dropped.
   */
  private static final Comparator<Player> POS_CMP = new Comparator<Player>() {
    public int compare(final Player p1, final Player p2) {
      return Double.compare(p1.getPosition().getY() * p1.getPosition().getX(), p2.getPosition().getY()
          * p2.getPosition().getX());
    }
  };

  final SortedSet<Player> mates = new TreeSet<Player>(POS_CMP);
  final SortedSet<Player> opp = new TreeSet<Player>(POS_CMP);

  /**
   * Box from GOAL_POS_OTHER minus (15, 19) to GOAL_POS_OTHER plus (15, 19), 30 by 38 in size and
   * centred on that position; getNearestOpp skips opponents inside it.
   */
  Rectangle strafraum = new Rectangle(FieldMarks.GOAL_POS_OTHER.sub(new Vektor(Vektor.VektorType.XY, 15, 19)),
      FieldMarks.GOAL_POS_OTHER.add(new Vektor(Vektor.VektorType.XY, 15, 19)));

  double bestDist = Double.MAX_VALUE;
  Player theChoosenOne = Player.getDummyInstance();
  Player myMan = Player.getDummyInstance();
  LinkedList<Player> list = new LinkedList<Player>();
  int PLAYERTOCOVER = 4;
  double opBallDist = 0;

  /**
   * Fills list with up to PLAYERTOCOVER teammates numbered above 5, nearest to the ball first, within
   * 300 of it. Each pass adds one entry; the loop stops early when no teammate qualifies.
   */
  void getNearestMates() {
    final LinkedList<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
    Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
    list.clear();
    while (list.size() < PLAYERTOCOVER) {
      bestDist = 300;
      theChoosenOne = null;
      for (Player t : team) {
        if (!list.contains(t) && t.getNumber() > 5 && t.getDistance(ball) < bestDist) {
          theChoosenOne = t;
          bestDist = t.getDistance(ball);
        }
      }
      if (theChoosenOne == null) {
        break;
      }
      list.add(theChoosenOne);
    }
  }

  /**
   * Fills list with exactly PLAYERTOCOVER + 1 entries. Each pass adds the not yet listed opponent
   * nearest the ball that is outside strafraum and within 300 of it. When none qualifies, a dummy
   * player is added instead, so the loop never stops early.
   */
  void getNearestOpp() {
    final LinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
    Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
    list.clear();
    while (list.size() < PLAYERTOCOVER + 1) {
      bestDist = 300;
      Player theChoosenOne = Player.getDummyInstance();
      for (Player o : opponents) {
        if (!list.contains(o)) {
          if (!strafraum.inArea(o.getPosition()) && o.getDistance(ball) < bestDist) {
            theChoosenOne = o;
            bestDist = o.getDistance(ball);
          }
        }
      }
      list.add(theChoosenOne);
    }

  }

  @Override
  public void init() {
    mates.clear();
    opp.clear();
  }

  @Override
  public double successBenefit() {
    return 1.0;
  }

  @Override
  public double successProbability() {
    return 1.0;
  }

  @Override
  protected boolean thinkStep() {

    final ReachabilityAnalyser ra = getWorld().getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO.SELF);
    final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
    Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
    if (self.isGoalie()) {
      return false;
    }
    final LinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
    Rectangle strafraum = new Rectangle(FieldMarks.GOAL_POS_OTHER.sub(new Vektor(Vektor.VektorType.XY, 15, 19)),
        FieldMarks.GOAL_POS_OTHER.add(new Vektor(Vektor.VektorType.XY, 15, 19)));

    PLAYERTOCOVER = 0;
    for (Player o : opponents) {
      // An opponent counts when it is closer than 35 to the ball and outside the box, so
      // PLAYERTOCOVER ends between 0 and the number of known opponents.
      if (o.getDistance(ball.getPosition()) < 35 && !strafraum.inArea(o.getPosition())) {
        PLAYERTOCOVER++;
      }
    }

    // With nobody to cover, mainAction is not set in this step.
    if (PLAYERTOCOVER > 0) {
      getNearestMates();
      for (Player m : list) {
        mates.add(m);
      }
      getNearestOpp();
      for (Player o : list) {
        opp.add(o);
      }

      // pair mates and opponents in the order given by POS_CMP
      for (Player m : mates) {
        if (opp.isEmpty()) {
          break;
        }
        // Each pass removes the first opponent, so the i-th mate in POS_CMP order gets the i-th
        // opponent. With mates ranked [7, 9, 6] and opponents [A, B, C, D], player 9 gets B. If
        // self is not among mates, myMan keeps its previous value, which is initially a dummy.
        if (m.getNumber() == self.getNumber()) {
          myMan = opp.first();

        }
        opp.remove(opp.first());
      }
      // keep 9.15 away from the ball
      if (self.predictPlayerAfterAction(getReachAction(myMan.getPosition()), getWorld().getConfig()).getPosition()
          .getDistance(ball.getPosition()) > 9.15) {
        mainAction = getReachAction(myMan.getPosition());
        mainAction = MovementActionFactory.moveToPos(myMan.getPosition(), ra);

      } else {
        // The target is the ball shifted 15 along y; for a ball at (40, 10) this is the point (40,
        // 25).
        mainAction = getReachAction(new Vektor(Vektor.VektorType.XY, ball.getPosition().getX(), ball.getPosition().getY() + 15));
      }
    }

    return false;
  }
}
