package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldobjects.Player;

/**
 * Die ManMarkingCondition ist immer dann erfüllt, wenn die RoleAction::MANMARKING
 * aktiviert werden soll. Bei eigenen Standards ist sie immer erfüllt, solange der
 * Spieler den Ball nicht selbst kicken kann.
 *
 */
public class ManMarkingCondition extends Condition {
    private static final double MAN_MARKING_X_BORDER = -36d;
    private static final double MAN_MARKING_Y_BORDER = 25d;
    @Override
    protected boolean computeCondition() {
        // Without an assigned opponent there is nothing to mark.
        Player assigned = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.MARK_OPPONENT);
        if (assigned==null)
            return false;
        // Being able to kick the ball takes precedence over marking, even in own set plays.
        if (getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).canKick(getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT), getWorld().getConfig()))
            return false;
        // In einem Standard können wir die Manndeckung immer durchführen
        if (ControllerNumbers.PLAY_MODE.META_STANDARD_OWN.contains(getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT)))
            return true;
        // Outside own set plays, marking needs the opponent at x ≤ -36 and |y| ≤ 25. Values
        // exactly on these borders still qualify.
        if (assigned.getPosition().getX()>MAN_MARKING_X_BORDER)
            return false;
        if (Math.abs(assigned.getPosition().getY())>MAN_MARKING_Y_BORDER)
            return false;
        return true;
    }
    @Override
    public String getDebugString() {
        return "";
    }
}
