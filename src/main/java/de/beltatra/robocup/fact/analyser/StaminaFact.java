/*
 * Keeps one StaminaAnalyser per observed player memo. computeAnalyser reuses the stored analyser
 * or makes a new one, initialises it with the player, config and current cycle number, and stores
 * it under the memo. initFact already runs this for every observed memo, tagged UNKNOWN, so
 * analysers exist before the first THINK. updateFinal recomputes for existing players in each
 * final pass.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.fact.player.AbstractPlayerFact;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

public class StaminaFact extends AbstractPlayerFact {

    private static final long serialVersionUID = 1L;

    public StaminaFact(final WorldModel world) {
        super(world);
    }

    private StaminaAnalyser computeAnalyser(final PlayerModel.PLAYER_MEMO pmem, final Info.INFO_TYPE iType) {
        final Player p = getWorld().getPlayerRef(pmem);
        // A missing player yields null, and nothing is stored for that memo.
        if (p == null) {
            return null;
        }

        StaminaAnalyser sta = getWorld().getStaminaAnalyserRef(pmem);
        if (sta == null) {
            sta = new StaminaAnalyser();
        }
        sta.init(p, getWorld().getConfig(), getWorld().getTimeRef(TimeModel.TIME.CURRENT).getCycle());

        getWorld().setStaminaAnalyser(pmem, sta, iType);

        return sta;
    }

    @Override
    protected void initFact() {
        setRequiredInfo(Info.INFO_TYPE.THINK);
        // Unlike updateFinal, this call does not check exists(), so analysers are also set up for
        // players not yet present.
        for (final PlayerModel.PLAYER_MEMO pmem : getObservedMemos()) {
            computeAnalyser(pmem, Info.INFO_TYPE.UNKNOWN);
        }
    }

    @Override
    public void updateFinal() {
        for (final PlayerModel.PLAYER_MEMO pmem : getObservedMemos()) {
            final Player p = getWorld().getPlayerRef(pmem);
            // Only existing players are refreshed; others keep their last analyser.
            if (p.exists()) {
                computeAnalyser(pmem, Info.INFO_TYPE.THINK);
            }
        }

    }
}
