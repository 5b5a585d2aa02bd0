/*
 * Places a non-goalie player at a vertex of a bounded Voronoi diagram whose sites are all other
 * players and the ball. The player goes to the vertex nearest a formation spot. That spot is its
 * offensive start position shifted by the ball's x, minus 10 during the other team's kick-in and
 * plus 15 otherwise, and by the ball's y clamped to [-10, 10]. A Voronoi vertex lies at equal
 * distance from at least three sites, which places the player in a gap between them. The goalie
 * gets benefit 0 and no action.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Bounds;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.voronoi.BoundedVoronoiVertices;
import de.beltatra.robocup.math.graph.voronoi.HalfEdgeVertex;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.LinkedList;

public class KickInOtherPositioningBehaviour extends AbstractBehaviour {
    private static final long serialVersionUID = 4303155327524021679L;
    /**
     * The diagram is clipped to x in [-52.5, 52.5] and y in [-34, 34], and it is recomputed into
     * this same object on every think step.
     */
    private final BoundedVoronoiVertices diagram = new BoundedVoronoiVertices(new Bounds(-52.5, 52.5, -34, 34));

    /**
     * Get the formation position according to the players number, shifted by the ball position.
     * 
     * @return the desired position
     */
    Vektor getRelPlayerFormationPosition() {
        final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        // For numbers outside 1 to 11, formation stays the dummy instance, not null, so the null
        // check below only catches a null from the world model.
        Vektor formation = Vektor.getDummyInstance();
        switch (player.getNumber()) {
        case 1:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
            break;
        case 2:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
            break;
        case 3:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
            break;
        case 4:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
            break;
        case 5:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
            break;
        case 6:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
            break;
        case 7:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
            break;
        case 8:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
            break;
        case 9:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
            break;
        case 10:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
            break;
        case 11:
            formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
            break;
        default:
            break;
        }
        if (formation == null)
            return null;

        final Vektor ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition();

        // A compareTo result of 0 means the current play mode is KICK_IN_OTHER.
        if (getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT)
                .compareTo(ControllerNumbers.PLAY_MODE.KICK_IN_OTHER) == 0)
            return formation.add(new Vektor(Vektor.VektorType.XY, ball.getX() - 10, ball.getY() > 10 ? 10 : ball
                    .getY() < -10 ? -10 : ball.getY()));

        // For example, with the ball at (30, -25) the offset is (45, -10) here, or (20, -10)
        // during the other team's kick-in.
        return formation.add(new Vektor(Vektor.VektorType.XY, 15 + ball.getX(), ball.getY() > 10 ? 10 : ball.getY() < -10 ? -10
                : ball.getY()));
    }

    @Override
    public void init() {
    }

    @Override
    public double successBenefit() {
        final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        // goalie should go to goal, so set benefit to 0
        if (getWorld().getPlayerByRole(Team.ROLE.GOALIE, TeamModel.TEAM_MEMO.OWN).getNumber() == player.getNumber())

            return 0.0;
        return 0.25;
    }

    @Override
    public double successProbability() {
        return 1.0;
    }

    @Override
    protected boolean thinkStep() {
        final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        // The goalie returns without setting an action, which matches its zero benefit.
        if (player.isGoalie())
            return false;

        final LinkedList<Vektor> sites = new LinkedList<Vektor>();
        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        for (final Player p : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL)) {
            // This player's own position is left out, so the vertices depend only on the other
            // players and the ball.
            if (!player.equals(p)) {
                sites.add(p.getPosition());
            }
        }
        sites.add(ball.getPosition());

        diagram.calculate(sites);

        final Vektor desiredPosition = getRelPlayerFormationPosition();

        // pick the Voronoi vertex closest to the desired position
        Vektor targetPosition = null;
        // The raw vertex objects are cast to HalfEdgeVertex and used directly as positions. If the
        // diagram has no vertices, targetPosition stays null and is passed to getReachAction as
        // null.
        for (final Object obj : diagram.getSource().getDiagram().getVertices()) {
            final HalfEdgeVertex v = (HalfEdgeVertex) obj;
            if (targetPosition == null) {
                targetPosition = v;
            } else {
                // Only a strictly closer vertex replaces the current choice, so on a tie the first
                // vertex in iteration order wins.
                if (v.getDistance(desiredPosition) < targetPosition.getDistance(desiredPosition)) {
                    targetPosition = v;
                }
            }

        }

        mainAction = getReachAction(targetPosition);

        return false;
    }
}
