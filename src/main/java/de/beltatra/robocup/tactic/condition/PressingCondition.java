/*
 * True when the player the world returns for SELF equals, by equals, the player it returns for
 * PRESSER.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldobjects.Player;

public class PressingCondition extends Condition {

    @Override
    protected boolean computeCondition() {
        Player self = getWorld().getPlayerRef(PLAYER_MEMO.SELF);
        // If no presser is found, equals receives null and the result is false.
        return self.equals(getWorld().getPlayerRef(PLAYER_MEMO.PRESSER));
    }

    @Override
    public String getDebugString() {
        return null;
    }

}
