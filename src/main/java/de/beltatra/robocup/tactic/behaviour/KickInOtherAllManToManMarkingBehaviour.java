/*
 * During the other team's kick-in, counts the opponents within 20 of the ball and takes the same
 * number of teammates nearest the ball. For opponents it skips the one nearest the ball and takes
 * the next ones. Both groups are sorted by x and paired in that order, and this player walks at
 * dash power 30 toward its paired opponent, or toward a point beside the ball when that move would
 * end too close. The helper methods share the fields list, theChoosenOne, bestDist and
 * PLAYERTOCOVER, so the mates must be copied out of list before getNearestOpp refills it. The
 * goalie gets benefit 1.0, but thinkStep does nothing for it.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Man-to-man marking of the opponents near the ball during the other team's kick-in.
 * 
 */
public class KickInOtherAllManToManMarkingBehaviour extends AbstractBehaviour {
    /**
     * Orders players by x only. Because the TreeSets use this comparator, two players with equal x
     * count as the same element, and only one of them is kept.
     */
    private static final Comparator<Player> POS_CMP = new Comparator<Player>() {
        @Override
        public int compare(Player p1, Player p2) {
            return Double.compare(p1.getPosition().getX(), p2.getPosition().getX());
        }
    };

    /**
     * These sets are cleared and refilled each cycle, and the pairing loop removes one opponent
     * per mate.
     */
    final SortedSet<Player> mates = new TreeSet<Player>(POS_CMP);
    final SortedSet<Player> opp = new TreeSet<Player>(POS_CMP);

    private static final long serialVersionUID = 5506397202139909788L;

    double bestDist = Double.MAX_VALUE;

    /**
     * Holds the last pick of a selection pass. If no unlisted player is closer than 300, this
     * keeps the previous pick, and that player is added again.
     */
    Player theChoosenOne = Player.getDummyInstance();

    Player myMan = Player.getDummyInstance();

    LinkedList<Player> list = new LinkedList<Player>();

    /**
     * Recomputed on every think step as the number of opponents within MANNDECKUNGSRADIUS of the
     * ball.
     */
    int PLAYERTOCOVER = 4;
    double opBallDist = 0;

    final int MANNDECKUNGSRADIUS = 20;

    /**
     * get the n (defined in PlayerToCover) nearest teammates in a linked List
     */
    void getNearestMates() {

        final LinkedList<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);

        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);

        list.clear();

        // Each pass scans the whole team and adds the nearest teammate not yet listed, so list
        // ends up ordered by distance to the ball.
        while (list.size() < PLAYERTOCOVER) {
            bestDist = 300;
            for (final Player t : team) {
                if (!list.contains(t)) {
                    if (t.getDistance(ball) < bestDist) {
                        theChoosenOne = t;
                        bestDist = t.getDistance(ball);
                    }
                }
            }
            list.add(theChoosenOne);
        }
    }

    /**
     * get the n (defined in PlayerToCover) nearest opponents in a linked List
     */
    void getNearestOpp() {
        final LinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        list.clear();

        // One extra opponent is collected so that the nearest one can be dropped below, leaving
        // PLAYERTOCOVER entries.
        while (list.size() < PLAYERTOCOVER + 1) {
            bestDist = 300;
            for (final Player o : opponents) {
                if (!list.contains(o)) {
                    if (o.getDistance(ball) < bestDist) {
                        theChoosenOne = o;
                        bestDist = o.getDistance(ball);
                    }
                }
            }
            list.add(theChoosenOne);
        }
        list.removeFirst(); // the opponent nearest to the ball is not marked

    }

    @Override
    public void init() {
        mates.clear();
        opp.clear();
    }

    @Override
    public double successBenefit() {

        final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        // For a non-goalie, a ball 10 away and an own goal 42 away give 1 / (1 + 52/104) = 0.667;
        // the benefit shrinks as either distance grows.
        return getWorld().getRoleOfPlayer(player).equals(Team.ROLE.GOALIE) ? 1.0 : 1.0 / (1.0 + ball.getDistance(player)
                / 104.0 + player.getDistance(getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OWN)) / 104.0);
    }

    @Override
    public double successProbability() {
        return 1.0;
    }

    @Override
    protected boolean thinkStep() {

        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        final Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);

        if (self.isGoalie()) {
            return false;
        }

        final LinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);

        PLAYERTOCOVER = 0;

        for (final Player o : opponents) {
            final double distance = o.getDistance(ball.getPosition());
            if (distance < MANNDECKUNGSRADIUS) {
                PLAYERTOCOVER++;
            }
        }

        if (PLAYERTOCOVER > 0)
        // only if there are opponents within the marking radius
        {
            // This block only runs when at least one opponent is inside the radius.
            getNearestMates();
            for (final Player m : list) {
                mates.add(m);
            }

            getNearestOpp();
            for (final Player o : list) {
                opp.add(o);

            }

            // pair mates and opponents in the order of their x position:

            for (final Player m : mates) {
                if (opp.isEmpty()) {
                    break;
                }

                // myMan is set only when this player is among the chosen mates; otherwise it keeps
                // its earlier value, which starts as the dummy player.
                if (m.getNumber() == self.getNumber()) {

                    myMan = opp.first();

                }

                // Each mate takes the opponent with the smallest remaining x, so the k-th mate by
                // x is paired with the k-th opponent by x.
                opp.remove(opp.first());

            }

            // mark the own man unless that would bring this player within 9.15 of the ball

            if (self.predictPlayerAfterAction(this.getReachAction(myMan.getPosition()), getWorld().getConfig())
                    .getPosition().getDistance(ball.getPosition()) > 0.25 * 36.6) {
                // The distance check above uses the player's position predicted after one step of
                // this same reach action.
                this.mainAction = this.getReachAction(myMan.getPosition());
                if (mainAction instanceof DashAction) {

                    final DashAction action = (DashAction) mainAction;
                    // Dash power is capped at 30 here; a reach action that is not a dash, such as
                    // a turn, is left unchanged.
                    action.setPower(30.0);
                    this.mainAction = action;
                }

            } else

            {
                // Fallback target: 0.5 * 30 = 15 in +y from the ball, on the same side whatever
                // the ball's y is.
                this.mainAction = this.getReachAction(new Vektor(Vektor.VektorType.XY, ball.getPosition().getX(),
                        ball.getPosition().getY() + 0.5 * 30.0));
                if (mainAction instanceof DashAction) {

                    final DashAction action = (DashAction) mainAction;
                    action.setPower(30.0);
                    this.mainAction = action;
                }
            }

        }

        return false;
    }

}
