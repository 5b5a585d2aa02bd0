package de.beltatra.robocup.worldmodel;

/**
 * Generic model for data that can be initialized, e.g. at cycle start.
 */
public interface IModel
{
    /**
     * Resets the model's stored data. HistoryWM calls this from its constructor.
     */
    public abstract void init();
}
