/*
 * True when the memo-selected player's number equals the striker number the world stores as an
 * integer value.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.IntegerModel.INT_MEMO;

public class PlayerIsStrikerCondition extends PlayerCondition
{
    @Override
    protected boolean computeCondition() {
        int strikerNum = getWorld().getIntValue(INT_MEMO.STRIKER_NUMBER);
        return getPlayer().getNumber()==strikerNum;
    }

    @Override
    public String getDebugString() {
        return null;
    }

}
