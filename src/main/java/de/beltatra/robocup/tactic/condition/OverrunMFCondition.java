package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.LinkedList;

/**
 * Fals ein Mittelfeldspieler hinter dem Ball ist, muss ein Verteidiger aktiv sein. Diese Bedingung ermittelt, ob
 * ein Verteidiger aktiv werden muss und liefert true.
 *
 *
 */
public class OverrunMFCondition extends Condition {

    public static double wait=0.0;

    @Override
    protected boolean computeCondition() {

        boolean overrun=false;

        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        LinkedList<Player> team = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
        for(Player t : team){
            if(Team.ROLE.ALL_MIDFIELD.contains(getWorld().getRoleOfPlayer(t))) {
                // Strictly greater x counts as past the ball; one such midfielder is enough.
                if(t.getPosition().getX()>ball.getPosition().getX()){
                 overrun=true;
                }
            }
        }

        // False when the team has no midfielders or the list is empty.
        return overrun;
    }

    @Override
    public String getDebugString() {
        return null;
    }
}
