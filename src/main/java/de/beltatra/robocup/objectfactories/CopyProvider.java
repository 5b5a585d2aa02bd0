/*
 * Copies a parsed player snapshot field by field into an existing Player: number, position, speed,
 * body and neck angles, stamina values and goalie status. It then marks the player as existing.
 */
package de.beltatra.robocup.objectfactories;

import de.beltatra.robocup.info.CompletePlayerInfo;
import de.beltatra.robocup.worldobjects.Player;

public class CopyProvider {

    /**
     * This Method fills a Information given into a given Player Object.
     * 
     * @param pInfo
     * @param player
     */
    public static void copyToPlayer(CompletePlayerInfo pInfo, Player player) {
        // If either argument is null, the call does nothing and the player keeps its old values.
        if ((pInfo == null) || (player == null)) {
            return;
        }
        player.setNumber(pInfo.getNumber());
        player.setNumber(pInfo.getNumber());
        // Position and speed are changed in place through the objects their getters return, not
        // replaced.
        player.getPosition().setX(pInfo.getXPos());
        player.getPosition().setY(pInfo.getYPos());
        player.getSpeed().setX(pInfo.getXSpeed());
        player.getSpeed().setY(pInfo.getYSpeed());
        player.setBodyDir(pInfo.getBodyDir());
        player.setNeckAngle(pInfo.getNeckAngle());
        player.setStamina(pInfo.getStamina());
        player.setEffort(pInfo.getEffort());
        player.setRecovery(pInfo.getRecovery());
        player.setGoalie(pInfo.isGoalie());
        player.setExists(true);
    }
}
