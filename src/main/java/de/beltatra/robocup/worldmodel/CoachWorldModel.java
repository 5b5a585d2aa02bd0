package de.beltatra.robocup.worldmodel;

/**
 * interface for models like BasicPlayer World Model but for coach
 *
 */

public interface CoachWorldModel extends IModel {
    /**
     * A single-constant enum, so the coach world has exactly one memo.
     */
    enum COACH_WORLD{
        COACH_WORLD
    }
}
