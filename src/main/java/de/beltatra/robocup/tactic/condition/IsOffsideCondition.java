package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

public class IsOffsideCondition extends Condition {
    

    @Override
    protected boolean computeCondition() {
        Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        Player lastKicker = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER);
        // Printed on every evaluation. A missing last kicker prints as null and does not stop the
        // check.
        System.out.println("My Number: "+me.getNumber()+"   Last Kicker's Number: "+(lastKicker==null?null:lastKicker.getNumber()));
        // Wir bekommen keinen Abseits-Pfiff, wenn wir selbst den Ball gekickt haben
        if (me==lastKicker)
        	return false;
        Vektor me_pos = me.getPosition();
        // Wir bekommen keinen Abseits-Pfiff, wenn wir in der eigenen Hälfte stehen
        if (me_pos.getX()<0)
        	return false;
        List<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
        for (Player opponent:opponents) {
        	// Wenn ein gegnerischer Feldspieler näher an seinem Tor steht als wir,
        	// bekommen wir keinen Pfiff; der Torwart zählt dabei nicht
        	if (opponent.isGoalie())
        		continue;
        	// The opponents' goal is taken to lie at positive x. An opponent exactly level with
        	// self does not make self onside.
        	if (opponent.getPosition().getX()>me_pos.getX())
        		return false;
        }
        // Also true when the list is empty or holds only the goalie.
        return true;
    }    

    @Override
    public String getDebugString() {
        return "";
    }

}
