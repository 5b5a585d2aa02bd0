/*
 * Tests whether the world's current play mode, read through a configurable memo, is covered by any
 * play mode in a configured list. The same list is also rendered as a space-separated debug
 * string.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.worldmodel.PlayModeModel.PLAY_MODE_MEMO;

import java.util.ArrayList;

public class PlayModeIsCondition extends Condition{

    private PLAY_MODE_MEMO playModeMemo = null;
    private ArrayList<PLAY_MODE> playModes = new ArrayList<PLAY_MODE>();

    @Override
    protected boolean computeCondition() {
        PLAY_MODE current = getWorld().getPlayMode(getPlayModeMemo());
        // Matching uses each entry's contains method rather than equality; an empty list never
        // matches, so the condition is false.
        for (PLAY_MODE pmode : getPlayModes()) {
            if (pmode.contains(current)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDebugString() {
        StringBuffer str = new StringBuffer();
        // Each mode is followed by one space, so the string always ends with a trailing blank when
        // the list is non-empty.
        for (PLAY_MODE mode : playModes) {
            str.append(mode);
            str.append(" ");
        }
        return str.toString();
    }
    public PLAY_MODE_MEMO getPlayModeMemo() {
        return playModeMemo;
    }
    public ArrayList<PLAY_MODE> getPlayModes() {
        return playModes;
    }

    public void setPlayModeMemo(PLAY_MODE_MEMO playModeMemo) {
        this.playModeMemo = playModeMemo;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list change what the
     * condition checks.
     */
    public void setPlayModes(ArrayList<PLAY_MODE> playModes) {
        this.playModes = playModes;
    }

}
