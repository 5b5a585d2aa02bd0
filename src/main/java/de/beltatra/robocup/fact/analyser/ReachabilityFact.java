/*
 * Maintains one ReachabilityAnalyser per observed player memo. computeAnalyser reuses the stored
 * analyser or makes a new one. It then sets it up for the new cycle with the movement model for
 * the player's type id and the stamina analyser the world holds for the same memo, stores it, and
 * checks that it matches the player. Full player-types info discards and rebuilds every observed
 * analyser. The final pass recomputes only for existing players and prints any failure instead of
 * propagating it.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.constants.MovementAnalyser;
import de.beltatra.robocup.fact.player.AbstractPlayerFact;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.PlayerTypesInfo;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

public class ReachabilityFact extends AbstractPlayerFact {

    private static final long serialVersionUID = 1L;

    public ReachabilityFact(final WorldModel world) {
        super(world);
    }

    private ReachabilityAnalyser computeAnalyser(final PlayerModel.PLAYER_MEMO pmem, final Info.INFO_TYPE iType) {
        final Player p = getWorld().getPlayerRef(pmem);
        if (p == null) {
            return null;
        }

        ReachabilityAnalyser ra = getWorld().getReachabilityAnalyserRef(pmem);
        if (ra == null) {
            ra = new ReachabilityAnalyser(getWorld().getConfig());
        }

        final MovementAnalyser ma = getWorld().getConfig().getMovementAnalyser(p.getPConfId());
        // On failure the memo is printed to identify the player, and the exception is rethrown
        // unchanged.
        try {
            ra.initForNewCycle(p, ma, getWorld().getStaminaAnalyserRef(pmem));
        } catch (final RuntimeException e) {
            System.err.println("Memo: " + pmem);
            throw e;
        }
        getWorld().setReachabilityAnalyser(pmem, ra, iType);

        // Checks the stored analyser against a fresh player lookup. A mismatch throws; updateFinal
        // catches this, but update(PlayerTypesInfo) does not.
        if (!ra.matches(getWorld().getPlayerRef(pmem))) {
            throw new RuntimeException("ReachabilityAnalyser does not match for: " + pmem);
        }
        return ra;
    }

    @Override
    protected void initFact() {
        setRequiredInfo(Info.INFO_TYPE.THINK);
        setRequiredInfo(Info.INFO_TYPE.PLAYER_TYPES);
    }

    @Override
    public void update(final PlayerTypesInfo info) {
        // compute all reachability analysers
        if (info.playerTypesFull()) {
            for (final PlayerModel.PLAYER_MEMO pmem : getObservedMemos()) {
                getWorld().setReachabilityAnalyser(pmem, null, info.getInfoType());
                computeAnalyser(pmem, info.getInfoType());
            }
        }
    }

    @Override
    public void updateFinal() {
        for (final PlayerModel.PLAYER_MEMO pmem : getObservedMemos()) {
            final Player p = getWorld().getPlayerRef(pmem);
            // Players that do not exist are skipped, and their previous analyser is left in place.
            if (p.exists()) {
                try {
                    computeAnalyser(pmem, Info.INFO_TYPE.THINK);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
