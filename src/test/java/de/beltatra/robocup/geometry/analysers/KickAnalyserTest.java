package de.beltatra.robocup.geometry.analysers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedList;

import org.junit.Test;

import de.beltatra.robocup.geometry.analysers.kickanalyser.KickAnalyser;
import de.beltatra.robocup.geometry.analysers.kickanalyser.KickSet;
import de.beltatra.robocup.start.FakeServer;
import de.beltatra.robocup.start.PlayerWorld;
import de.beltatra.robocup.worldmodel.KickModel;

/**
 * The kick analyser that the player's world builds for the ball at its feet.
 */
public class KickAnalyserTest {

	/** Filling a kick set sorts only the kicks it adds, not again those sorted before. */
	@Test
	public void fillingAKickSetSortsOnlyTheAddedKicks() throws Exception {
		final PlayerWorld p = new PlayerWorld("player.xml");
		p.join("l", 9);
		p.feed("(hear 0 referee play_on)");
		for (int i = 0; i < 3; i++) {
			p.feed(FakeServer.senseBody(i), FakeServer.see(i, 30, 0, 0, 30.5, 0), "(think)");
		}
		final KickAnalyser analyser = p.world.getKickAnalyserRef(KickModel.KICK_MEMO.CURRENT_KICK);
		final int owner = analyser.getNextId();
		final int set = analyser.requestKicks(owner);
		final KickSet kicks = analyser.getKickSet(set);
		for (int step = 0; step < 5; step++) {
			analyser.thinkStep(owner, set);
		}
		final EnumMap<KickSet.BALLPOS_TYPE, Integer> sorted = new EnumMap<KickSet.BALLPOS_TYPE, Integer>(KickSet.BALLPOS_TYPE.class);
		for (KickSet.BALLPOS_TYPE type : KickSet.BALLPOS_TYPE.values()) {
			sorted.put(type, kicks.getAllBalls(type, owner).size());
		}
		assertTrue(sorted.get(KickSet.BALLPOS_TYPE.DRIBBLE_KICK) > 0);
		// the added kicks are not evaluated yet, so no sorted list grows
		analyser.fillKickSets(new LinkedList<Integer>(Collections.singleton(set)), owner);
		for (KickSet.BALLPOS_TYPE type : KickSet.BALLPOS_TYPE.values()) {
			if (type != KickSet.BALLPOS_TYPE.UNINTERCEPTED) {
				assertEquals(type.toString(), sorted.get(type).intValue(), kicks.getAllBalls(type, owner).size());
			}
		}
	}
}
