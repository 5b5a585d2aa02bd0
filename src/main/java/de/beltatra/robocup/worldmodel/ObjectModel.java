/*
 * Stores arbitrary objects by OBJECT_MEMO key, read back either as a reference or copied into a
 * container the caller supplies, and set together with the info type that produced them. The
 * values are untyped Objects, so callers must cast what they read.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;

/**
 * Model for container objects like Maps, Lists ...
 *
 * Stores objects based on the memo enum, so callers are responsible for
 * these objects themselves.
 *
 */
public interface ObjectModel extends IModel
{
    public Object getObjectCopy(final OBJECT_MEMO memo, final Object container);

    public Object getObjectRef(final OBJECT_MEMO memo);

    public void setObject(final OBJECT_MEMO memo, final Object value, final Info.INFO_TYPE infoType);

    public static enum OBJECT_MEMO
    {
        VIEW_MODEL,
        MESSAGE_FACTORY_COACH,
        MESSAGE_FACTORY_PLAYER,
        POSITIONING,
        ACTION_POLICIES,
        VIEW_ANALYSER,
        PARTICLE_FILTER,
        FIELD_MARKS,
        SEEN_DYNAMIC_OBJECTS,
        SEEN_DYNAMIC_OBJECTS_ABS,
        REACHABILITY_PLANNER,
        VIEW_SECTORS,
        BALL_POSESSION,
        FIELD_SECTOR_AGES;


        /**
         * Uses the same lookup as INT_MEMO.getMemo: an exact, case-sensitive match on the constant
         * name. A null or unknown name returns null instead of throwing as valueOf does.
         */
        public static OBJECT_MEMO getMemo(final String name)
        {
            if (name == null) return null;

            for( OBJECT_MEMO im : OBJECT_MEMO.values() )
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
