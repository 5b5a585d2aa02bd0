package de.beltatra.robocup.worldobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.CatchAction;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.CatchActionFactory;
import de.beltatra.robocup.actionfactories.KickActionFactory;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.actionfactories.TackleActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers.STAMINA_BORDER;
import de.beltatra.robocup.constants.ControllerNumbers.STAMINA_USAGE;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;

/**
 * Player and ball under the soccer server's rules with the Configuration defaults, through the
 * action factories that use them. Player at (0,0) facing along +x unless stated.
 */
public class PlayerTest {

	private static final double EPS = 1e-6;
	private final Configuration conf = new Configuration(null, null);

	private static Vektor xy(double x, double y) {
		return new Vektor(Vektor.VektorType.XY, x, y);
	}

	private static Ball ball(double x, double y, double vx, double vy) {
		Ball b = Ball.getDummyInstance();
		b.setPosition(xy(x, y));
		b.setSpeed(xy(vx, vy));
		return b;
	}

	@Test
	public void freezeKickStopsTheBallInThePrediction() {
		Player p = Player.getDummyInstance();
		Ball b = ball(0.5, 0, 1, 0);
		// rate 0.027 * (1 - 0.25 * 0.115 / 0.7) = 0.0258911; needed acceleration 1
		assertEquals(0.02589107, p.getActualKickPowerRate(b, conf), 1e-8);
		KickAction kick = KickActionFactory.freezeBall(p, b, conf);
		assertEquals(38.623353, kick.getPower(), EPS);
		assertEquals(180, Math.abs(kick.getDirection()), EPS);
		b.predictThisAfterAction(p, kick, conf);
		assertEquals(0, b.getSpeed().getLength(), EPS);
		assertEquals(0.5, b.getPosition().getX(), EPS);
	}

	@Test
	public void fastestKickReachesTheLargestSpeedTowardsTheTarget() {
		Player p = Player.getDummyInstance();
		// at rest: one full kick gives 100 * 0.0258911
		Vektor v = p.getMaxBallAccelVektor(ball(0.5, 0, 0, 0), xy(10, 0), conf);
		assertEquals(2.589107, v.getX(), EPS);
		// a ball moving across the kick line keeps only sqrt(2.589107^2 - 1^2) along it
		Ball crossing = ball(0.5, 0, 0, 1);
		v = p.getMaxBallAccelVektor(crossing, xy(10, 0), conf);
		assertEquals(2.388195, v.getX(), EPS);
		assertEquals(0, v.getY(), EPS);
		KickAction kick = KickActionFactory.kickFastest(p, crossing, xy(10, 0), conf);
		crossing.predictThisAfterAction(p, kick, conf);
		assertEquals(0.5 + 2.388195, crossing.getPosition().getX(), EPS);
		assertEquals(0, crossing.getPosition().getY(), EPS);
		assertEquals(2.388195 * 0.94, crossing.getSpeed().getX(), EPS);
		// 1.2 m away is beyond 0.3 + 0.7 + 0.085
		assertNull(p.getMaxBallAccelVektor(ball(1.2, 0, 0, 0), xy(10, 0), conf));
		assertNull(KickActionFactory.kickFastest(p, ball(1.2, 0, 0, 0), xy(10, 0), conf));
	}

	@Test
	public void passFromBetweenBallAndMateReachesTheMate() {
		// as at kick-off the kicker stands between the ball (0.5 ahead) and the mate behind
		Player p = Player.getDummyInstance();
		Player mate = Player.getDummyInstance();
		mate.setPosition(xy(-7.5, 0));
		// 8 from the ball: 2.589107 * (1 + 0.94 + 0.94^2 + 0.94^3) = 9.461089 passes 8 - 0.3 in 4
		// cycles; the ball needs 8 / 9.461089 of the full speed: power 84.557
		KickAction pass = KickActionFactory.kickToPlayer(p, ball(0.5, 0, 0, 0), mate, 10, conf);
		assertEquals(84.557, pass.getPower(), 1e-3);
		assertEquals(180, Math.abs(pass.getDirection()), EPS);
		// 7.5 from the ball: 3 cycles give 7.310606, short by less than 0.4, so at full power
		mate.setPosition(xy(-7, 0));
		assertEquals(100, KickActionFactory.kickToPlayer(p, ball(0.5, 0, 0, 0), mate, 10, conf).getPower(), EPS);
	}

	@Test
	public void reachingPassLeadsTheMateWhoDashesToTheTarget() {
		Player p = Player.getDummyInstance();
		Player mate = Player.getDummyInstance();
		mate.setPosition(xy(10, 0));
		mate.setBodyDir(90);
		KickAction pass = KickActionFactory.calcReachingPass(p, ball(0.5, 0, 0, 0), mate, new LinkedList<Player>(),
				conf, xy(10, 20), null);
		// the mate at (10, 0) turns to the target and dashes: the ball goes ahead of him, not to (10, 0)
		assertEquals(35.595, pass.getDirection(), 1e-3);
	}

	@Test
	public void tackleAndCatchAreas() {
		Player p = Player.getDummyInstance();
		// 1 - (1/2)^6 - (0.5/1.25)^6
		assertEquals(0.980279, p.tackleSuccessProbability(xy(1, 0.5), conf), EPS);
		// behind the player with tackle_back_dist 0, or beyond tackle_dist 2
		assertEquals(0, p.tackleSuccessProbability(xy(-0.5, 0), conf), EPS);
		assertEquals(0, p.tackleSuccessProbability(xy(2.1, 0), conf), EPS);
		assertNull(TackleActionFactory.accelerateBallToVelocity(p, ball(-0.5, 0, 0, 0), xy(1, 0), conf));
		// catchable up to the corner of the 1.2 x 1 area: sqrt(1.2^2 + 0.5^2) = 1.3
		assertEquals(1.3, p.getCatchableDistance(conf), EPS);
		CatchAction c = CatchActionFactory.catchBall(p, ball(1, 0.5, 0, 0), conf);
		// 26.565051 - 22.61986: the ball in the corner of the area
		assertEquals("(catch 3.945)", c.toString());
		assertNull(CatchActionFactory.catchBall(p, ball(1.3, 0.5, 0, 0), conf));
		Ball caught = ball(1, 0.5, 0.5, 0);
		assertTrue(p.canCatch(caught, conf, 1.0));
		caught.predictThisAfterAction(p, c, conf);
		assertEquals(0, caught.getSpeed().getLength(), EPS);
		assertEquals(0, caught.getPosition().getLength(), EPS);
	}

	@Test
	public void goToDashesOrTurnsLikeTheServer() {
		Player p = Player.getDummyInstance();
		// far target ahead: full power; 0.3 m ahead: 0.3 / (0.006 * 1.0) = 50
		Action a = MovementActionFactory.goTo(p, new Circle(xy(10, 0), 1), conf, null, STAMINA_USAGE.NO_LIMIT);
		assertEquals(100, ((DashAction) a).getPower(), EPS);
		a = MovementActionFactory.goTo(p, new Circle(xy(0.3, 0), 0.1), conf, null, STAMINA_USAGE.NO_LIMIT);
		assertEquals(50, ((DashAction) a).getPower(), EPS);
		// target to the left at speed 0.1: turn moment 90 * (1 + 5 * 0.1) = 135 (after the drift
		// correction the angle is atan2(10, -0.1))
		p.setSpeed(xy(0.1, 0));
		a = MovementActionFactory.goTo(p, new Circle(xy(0, 10), 1), conf, null, STAMINA_USAGE.NO_LIMIT);
		assertEquals((90 + Math.toDegrees(Math.atan(0.01))) * 1.5, ((TurnAction) a).getAngle(), EPS);
		assertEquals(2, p.getNumTurns(180, conf)); // 180 / 1.5 = 120, then 180 / 1.2 = 150
	}

	@Test
	public void predictedDashTurnAndStamina() {
		Player p = Player.getDummyInstance();
		// dash 100: accel 0.6, move, decay 0.4; stamina 8000 - 100 + 45 recovered
		p.predictThisAfterAction(new DashAction(100), conf);
		assertEquals(0.6, p.getPosition().getX(), EPS);
		assertEquals(0.24, p.getSpeed().getX(), EPS);
		assertEquals(7945, p.getStamina(), EPS);
		assertEquals(130600 - 45, p.getStaminaCapacity(), EPS);
		// sideways dash: side_dash_rate 0.4
		Player side = Player.getDummyInstance().predictPlayerAfterAction(new DashAction(100, 90), conf);
		assertEquals(0.24, side.getPosition().getY(), EPS);
		// backward dash costs double: 8000 - 200 + 45
		Player back = Player.getDummyInstance().predictPlayerAfterAction(new DashAction(-100), conf);
		assertEquals(-0.6, back.getPosition().getX(), EPS);
		assertEquals(7845, back.getStamina(), EPS);
		// turn 90 at speed 0.5: 90 / (1 + 5 * 0.5)
		Player turner = Player.getDummyInstance();
		turner.setSpeed(xy(0.5, 0));
		turner.predictThisAfterAction(new TurnAction(90), conf);
		assertEquals(90 / 3.5, turner.getBodyDir(), EPS);
		assertEquals(0.5, turner.getPosition().getX(), EPS);
		// tired player: stamina below 0.3 * 8000 lowers recovery and effort
		Player tired = Player.getDummyInstance();
		tired.setStamina(2000);
		tired.predictThisAfterAction(new DashAction(100), conf);
		assertEquals(0.998, tired.getRecovery(), EPS);
		assertEquals(0.995, tired.getEffort(), EPS);
		assertEquals(1900 + 0.998 * 45, tired.getStamina(), EPS);
	}

	@Test
	public void staminaAnalyserOfADefaultPlayer() {
		StaminaAnalyser sta = new StaminaAnalyser();
		sta.init(Player.getDummyInstance(), conf, 0);
		// recovery 45 per cycle keeps stamina stable; full dashes lose 55 per cycle above
		// 8000 * 0.3 + 1 = 2401: 1 + (5599 - 100) / 55 = 100 dashes
		assertEquals(45, sta.getMaxStaminaUsage(STAMINA_BORDER.KEEP_RECOVERY, STAMINA_USAGE.STAMINA_STABLE), EPS);
		assertEquals(100, sta.getMaxDashes(STAMINA_BORDER.KEEP_RECOVERY, STAMINA_USAGE.NO_LIMIT));
		assertEquals(2401, sta.getStaminaBorder(STAMINA_BORDER.KEEP_RECOVERY), EPS);
	}

	@Test
	public void staminaAnalyserUnderTheBorderAllowsNoDash() {
		Player tired = Player.getDummyInstance();
		tired.setStamina(2000);
		StaminaAnalyser sta = new StaminaAnalyser();
		sta.init(tired, conf, 0);
		// 2000 is 401 below the KEEP_RECOVERY border 2401: no dash power at all, not -401
		assertEquals(0, sta.getMaxStaminaUsage(STAMINA_BORDER.KEEP_RECOVERY, STAMINA_USAGE.NO_LIMIT), EPS);
		assertEquals(0, sta.getMaxDashes(STAMINA_BORDER.KEEP_RECOVERY, STAMINA_USAGE.NO_LIMIT));
	}

}
