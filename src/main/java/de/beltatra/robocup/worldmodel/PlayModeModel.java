/*
 * Reads and writes controller play modes in one of four slots, CURRENT, LAST, LEFT and RIGHT, each
 * set together with the info type that caused it.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.info.Info;

/**
 * Model for play modes.
 */
public interface PlayModeModel extends IModel
{
    public ControllerNumbers.PLAY_MODE getPlayMode(final PLAY_MODE_MEMO memo);

    public void setPlayMode(final PLAY_MODE_MEMO memo, final ControllerNumbers.PLAY_MODE pm, final Info.INFO_TYPE infoType);

    public static enum PLAY_MODE_MEMO
    {
        CURRENT,
        LAST,
        LEFT,
        RIGHT
    }
}
