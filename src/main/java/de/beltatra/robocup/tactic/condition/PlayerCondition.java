/*
 * Base for conditions about a single player, who is chosen by a memo and looked up through the
 * world.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldobjects.Player;

public abstract class PlayerCondition extends Condition
{
    private PLAYER_MEMO playerMemo = null;

    /**
     * Resolves the memo anew on every call, so the result follows the world's current binding.
     */
    protected Player getPlayer() {
        return getWorld().getPlayerRef(getPlayerMemo());
    }

    public PLAYER_MEMO getPlayerMemo()
    {
        return playerMemo;
    }

    public void setPlayerMemo(PLAYER_MEMO playerMemo)
    {
        this.playerMemo = playerMemo;
    }

}
