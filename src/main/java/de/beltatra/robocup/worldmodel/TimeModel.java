/*
 * Declares access to one Time per TIME key, with a getter that fills a given Time, a plain getter,
 * and a setter tagged with an Info type.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.info.Info;

public interface TimeModel extends IModel {

    Time getTimeCopy(TIME time, Time to);

    Time getTimeRef(TIME time);

    void setTime(TIME time, Time value, Info.INFO_TYPE type);

    enum TIME {
        CURRENT,
        LAST_BALL,
        LAST_FULLSTATE_MSG,
        LAST_MOVE_POSSIBLE
    }
}
