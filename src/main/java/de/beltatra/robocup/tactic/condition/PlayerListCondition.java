/*
 * Base for conditions over several players: it holds a list of player memos and resolves them
 * through the world into a list of players.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldobjects.Player;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class PlayerListCondition extends Condition {

    private final ArrayList<PLAYER_MEMO> playerMemos = new ArrayList<PLAYER_MEMO>();
    private final LinkedList<Player> player = new LinkedList<Player>();

    protected List<Player> getPlayerList() {
        // The same list object is cleared and refilled on every call, so a list returned earlier
        // changes as well. Memos that resolve to null are dropped, so the result can be shorter
        // than the memo list.
        player.clear();
        for (PLAYER_MEMO pmemo : getPlayerMemos()) {
            Player p = getWorld().getPlayerRef(pmemo);
            if (p!=null)
                player.add(p);
        }
        return player;
    }

    public ArrayList<PLAYER_MEMO> getPlayerMemos() {
        return playerMemos;
    }

    public void setPlayerMemos(ArrayList<PLAYER_MEMO> playerMemos) {
        // Copies the entries into the final list instead of replacing it.
        this.playerMemos.clear();
        this.playerMemos.addAll(playerMemos);
    }
}
