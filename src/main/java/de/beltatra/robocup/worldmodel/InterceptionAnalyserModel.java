/*
 * Stores and reads interception analysers by memo key, with each write tagged by its info type;
 * there are two keys, KNOWN and ABS.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.info.Info;

/**
 * Model for interception analysers.
 */
public interface InterceptionAnalyserModel extends IModel
{

    public InterceptionAnalyser getInterceptionAnalyserRef(
        INTERCEPTION_ANALYSER_MEMO memo);

    public void setInterceptionAnalyser(
        INTERCEPTION_ANALYSER_MEMO memo,
        InterceptionAnalyser interceptionAnalyser,
        Info.INFO_TYPE infoType);

    public static enum INTERCEPTION_ANALYSER_MEMO
    {
        KNOWN,
        ABS;
    }
}
