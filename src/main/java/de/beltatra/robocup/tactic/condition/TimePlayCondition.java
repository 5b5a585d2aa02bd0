/*
 * True once the current play mode has lasted longer than a configured wait, measured by the
 * world's age for that mode.
 */
package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.PlayModeModel.PLAY_MODE_MEMO;

public class TimePlayCondition extends Condition
{

    private int waitFor;

    @Override
    protected boolean computeCondition() {
        // The comparison is strict: with waitFor 5, an age of 5 fails and an age of 6 passes.
        return getWorld().getAge(PLAY_MODE_MEMO.CURRENT, null) > getWaitFor();
    }

    @Override
    public String getDebugString() {
        return null;
    }

    public void setWaitFor(int waitFor) {
        this.waitFor = waitFor;
    }
    public int getWaitFor() {
        return waitFor;
    }

}
