/*
 * Resolves a configured player memo to a player, asks the world for that player's role and tests
 * it against a configured role.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team.ROLE;

public class RoleIsCondition extends Condition {

    private PLAYER_MEMO player = null;
    private ROLE role = null;

    @Override
    protected boolean computeCondition() {
        Player player = getWorld().getPlayerRef(getPlayer());
        ROLE playerRole = getWorld().getRoleOfPlayer(player);
        // Uses the configured role's contains method rather than equality, so the match depends on
        // how ROLE defines containment.
        return getRole().contains(playerRole);
    }

    @Override
    public String getDebugString() {
        // Renders the memo, then two equals signs, then the role.
        return player.toString() + "==" + role.toString();
    }

    public PLAYER_MEMO getPlayer() {
        return player;
    }

    public ROLE getRole() {
        return role;
    }
    public void setPlayer(PLAYER_MEMO player) {
        this.player = player;
    }
    public void setRole(ROLE role) {
        this.role = role;
    }
}
