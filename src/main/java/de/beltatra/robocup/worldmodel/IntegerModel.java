/*
 * Defines reads and writes of integer entries keyed by INT_MEMO, where each write carries the info
 * type that produced it.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;

/**
 * Model for integer values.
 * Since ints can't be refs, there is only getIntValue and no additional getCopy version
 *
 */
public interface IntegerModel extends IModel
{
    public int getIntValue(final INT_MEMO memo);

    public void setIntValue(final INT_MEMO memo, final int intValue, final Info.INFO_TYPE infoType);

    public static enum INT_MEMO
    {
        OWN_NUMBER,
        OWN_GOALIE_NUMBER,
        OTHER_GOALIE_NUMBER,
        SCORE_OWN,
        SCORE_OTHER,
        SCORE_LEFT,
        SCORE_RIGHT,
        STRIKER_NUMBER,
        STANDARD_COUNT,
        GOALIE_MOVE_COUNT,
        INTERCEPTION_TIME;

        /**
         * Scans the constants for an exact, case-sensitive name match, so "OWN_NUMBER" gives
         * OWN_NUMBER. A null or unknown name gives null, where valueOf would throw.
         */
        public static INT_MEMO getMemo(final String name)
        {
            if (name == null) return null;

            for( INT_MEMO im : INT_MEMO.values() )
            {
                if( im.toString().equals(name) )
                {
                    return im;
                }
            }
            return null;
        }
    }
}
