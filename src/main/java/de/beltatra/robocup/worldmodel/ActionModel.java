/*
 * Stores actions under ACTION_MEMO keys (only LAST exists), readable by reference or into a copy,
 * and written with an info type.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.info.Info;

public interface ActionModel extends IModel {
    public enum ACTION_MEMO {
        LAST
    }

    public Action getActionCopy(ACTION_MEMO mem, Action dest);
    public Action getActionRef(ACTION_MEMO mem);

    public void setAction(ACTION_MEMO mem, Action value, Info.INFO_TYPE Info_Type);
}
