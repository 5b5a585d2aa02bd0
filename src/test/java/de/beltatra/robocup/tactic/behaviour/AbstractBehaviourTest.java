package de.beltatra.robocup.tactic.behaviour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.start.FakeServer;
import de.beltatra.robocup.start.PlayerWorld;
import de.beltatra.robocup.util.MessageFactory;
import de.beltatra.robocup.worldmodel.AssociativeWorldModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

/**
 * The behaviours of one round share the own player's reachability analyser, which reuses its
 * result object: a reach action handed out must not change with the next query.
 */
public class AbstractBehaviourTest {

	@Test
	public void reachActionsOfOneRoundStayApart() {
		final Configuration conf = new Configuration(null, null);
		final AssociativeWorldModel world = new AssociativeWorldModel(WorldModel.WM_TYPE.PLAYER);
		world.setConfig(conf);
		final Player self = Player.getDummyInstance();
		final StaminaAnalyser sta = new StaminaAnalyser();
		sta.init(self, conf, 0);
		final ReachabilityAnalyser ra = new ReachabilityAnalyser(conf);
		ra.initForNewCycle(self, conf.getMovementAnalyser(self.getPConfId()), sta);
		final PlayerModel.PLAYER_MEMO memo = PlayerModel.PLAYER_MEMO.PLAYER(7, TeamModel.TEAM_MEMO.OWN);
		world.setGroundMemo(PlayerModel.PLAYER_MEMO.SELF, memo);
		world.setReachabilityAnalyser(memo, ra, Info.INFO_TYPE.THINK);
		final AbstractBehaviour behaviour = new GoToBallBehaviour();
		behaviour.setWorld(world);
		// facing +x at (0,0): forward to a point ahead, backward to one behind
		final Action ahead = behaviour.getReachAction(new Vektor(Vektor.VektorType.XY, 10, 0));
		final Action behind = behaviour.getReachAction(new Vektor(Vektor.VektorType.XY, -3, 0), 0.5);
		assertEquals("(dash -100.0 0.0)", behind.toString());
		assertEquals("(dash 100.0 0.0)", ahead.toString());
	}

	/**
	 * A ball only heard of is not a seen ball: else a player says again what it heard, and a ball
	 * long gone goes round the team.
	 */
	@Test
	public void heardBallHasNoSightingAge() throws Exception {
		final PlayerWorld p = new PlayerWorld("player.xml");
		p.join("l", 5);
		final AbstractBehaviour behaviour = new GoToBallBehaviour();
		behaviour.setWorld(p.world);
		final Ball heard = Ball.getDummyInstance();
		heard.getPosition().setVektorXY(-5, 0);
		for (int cycle = 1; cycle <= 3; cycle++) {
			p.feed(FakeServer.senseBody(cycle), FakeServer.see(cycle, -10, 0, 0, -40, 20));
		}
		p.feed("(hear 4 -30 our 3 \"" + new MessageFactory().encodeCompleteBall(heard, 0) + "\")");
		assertEquals(-5, p.world.getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition().getX(), 0.1);
		assertTrue(behaviour.getBallAge() > 1);
		p.feed(FakeServer.senseBody(4), FakeServer.see(4, -10, 0, 0, -5, 0));
		assertEquals(0, behaviour.getBallAge());
	}

	/** On the other team's kick-in, with only the opponents near the ball in sight. */
	@Test
	public void kickInMarkingWithFewerOpponentsThanMates() throws Exception {
		final PlayerWorld p = new PlayerWorld("player.xml");
		p.join("l", 7);
		final String[] players = { "Home 8 2 26", "Home 9 -2 28", "Away 2 3 31", "Away 3 -4 30" };
		for (int i = 0; i < 3; i++) {
			p.feed(FakeServer.senseBody(i), FakeServer.see(i, -5, 20, 90, 0, 34, players), "(think)");
		}
		final KickInOtherAllManToManMarkingBehaviour marking = new KickInOtherAllManToManMarkingBehaviour();
		marking.setWorld(p.world);
		marking.init();
		marking.doThinkStep();
		assertNotNull(marking.getMainAction());
	}

	/** In play on, a player within 6 of the teammate who has the ball moves to its position. */
	@Test
	public void playOnMovesRateHighNextToTheTeammateWithTheBall() throws Exception {
		final PlayerWorld p = new PlayerWorld("player.xml");
		p.join("l", 7);
		p.feed("(hear 0 referee play_on)");
		for (int i = 0; i < 3; i++) {
			p.feed(FakeServer.senseBody(i), FakeServer.see(i, 0, 0, 0, 3.5, 0, "Home 8 3 0"), "(think)");
		}
		for (AbstractBehaviour move : new AbstractBehaviour[] { new PlayOnBothAllMoveBehaviour(),
				new PlayOnDefenseAllMoveBehaviour(), new PlayOnOffenseAllMoveBehaviour() }) {
			move.setWorld(p.world);
			move.init();
			assertEquals(1.1 * 1.1, move.getAssessment(), 1e-6);
		}
	}
}
