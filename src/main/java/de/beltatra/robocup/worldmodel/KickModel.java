/*
 * Holds kick analysers under a memo key, read as a copy or as a reference and set with an info
 * type; CURRENT_KICK is the only key.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.geometry.analysers.kickanalyser.KickAnalyser;
import de.beltatra.robocup.info.Info;

/**
 * Model for kick analysers.
 */

public interface KickModel extends IModel
{
    public KickAnalyser getKickAnalyserCopy(KICK_MEMO memo, KickAnalyser container);

    public KickAnalyser getKickAnalyserRef(KICK_MEMO memo);

    public void setKickAnalyser(KICK_MEMO memo, KickAnalyser analyser, Info.INFO_TYPE infoType);

    public static enum KICK_MEMO {
        CURRENT_KICK;
    }
}
