package de.beltatra.robocup.tactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.beltatra.robocup.action.InitAction;
import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.tactic.behaviour.AbstractBehaviour;
import de.beltatra.robocup.tactic.tree.Node;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldmodel.AssociativeWorldModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;
import de.beltatra.robocup.worldobjects.Team.ROLE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * The player tactic of player-tactic.xml: which behaviours its tree offers in a situation (play
 * mode, goalie or field player, ball at the foot), as TacticTree collects them each cycle.
 */
public class PlayerTacticXmlTest {

	private static final List<ROLE> FORMATION = Arrays.asList(ROLE.GOALIE, ROLE.LEFT_DEFENDER,
			ROLE.IN_LEFT_DEFENDER, ROLE.IN_RIGHT_DEFENDER, ROLE.RIGHT_DEFENDER, ROLE.LEFT_OFF_MIDFIELD,
			ROLE.IN_LEFT_DEF_MIDFIELD, ROLE.IN_RIGHT_DEF_MIDFIELD, ROLE.RIGHT_OFF_MIDFIELD,
			ROLE.IN_LEFT_ATTACKER, ROLE.IN_RIGHT_ATTACKER);

	private final AssociativeWorldModel world = new AssociativeWorldModel(WorldModel.WM_TYPE.PLAYER);

	private final Node root;

	public PlayerTacticXmlTest() {
		world.setTime(TimeModel.TIME.CURRENT, new Time(7, 0, 7), Info.INFO_TYPE.SENSE_BODY);
		final XmlBeanFactory factory = new XmlBeanFactory(new ClassPathResource("player-tactic.xml"));
		factory.registerSingleton("world", world);
		factory.registerSingleton("initAction", new InitAction(InitAction.PLAYER, "Test"));
		factory.preInstantiateSingletons();
		assertTrue(factory.getBean("tactic") instanceof PlayerTactic);
		root = (Node) factory.getBean("tacticRoot");
		final Team team = new Team("Test");
		team.setRoleAssignment(FORMATION);
		world.setTeam(TeamModel.TEAM_MEMO.OWN, team, Info.INFO_TYPE.INIT);
		world.setFlag(FieldModel.FLAG_MEMO.PENALTY_OWN_LEFT, new Flag(xy(-36, -20.16)), Info.INFO_TYPE.INIT);
	}

	private static Vektor xy(double x, double y) {
		return new Vektor(Vektor.VektorType.XY, x, y);
	}

	/** As {@link #options(boolean, int, Vektor, Vektor, PLAY_MODE)}, number 1 started as goalie. */
	private Set<String> options(int number, Vektor pos, Vektor ball, PLAY_MODE mode) {
		return options(number == 1, number, pos, ball, mode);
	}

	/**
	 * Puts the own player (the only one seen) at pos, the ball and the interception point at ball,
	 * and sets the play mode; returns the simple names of the behaviours the tree offers.
	 */
	private Set<String> options(boolean goalie, int number, Vektor pos, Vektor ball, PLAY_MODE mode) {
		final Player self = Player.getDummyInstance();
		self.setNumber(number);
		self.setFriend(true);
		self.setGoalie(goalie);
		self.setExists(true);
		self.setStamina(8000);
		self.setPosition(pos);
		final PlayerModel.PLAYER_MEMO memo = PlayerModel.PLAYER_MEMO.PLAYER(number, TeamModel.TEAM_MEMO.OWN);
		world.setPlayer(memo, self, Info.INFO_TYPE.VISUAL);
		world.setGroundMemo(PlayerModel.PLAYER_MEMO.SELF, memo);
		final LockableLinkedList<Player> mates = new LockableLinkedList<Player>();
		mates.add(self);
		world.setPlayerList(PlayerModel.PLAYERLIST_MEMO.TEAMMATES, mates, Info.INFO_TYPE.VISUAL);
		world.setPlayerList(PlayerModel.PLAYERLIST_MEMO.ALL, mates, Info.INFO_TYPE.VISUAL);
		world.setPlayerList(PlayerModel.PLAYERLIST_MEMO.OPPONENTS, new LockableLinkedList<Player>(), Info.INFO_TYPE.VISUAL);
		final Ball b = Ball.getDummyInstance();
		b.setPosition(ball);
		world.setBall(BallModel.BALL_MEMO.CURRENT, b, Info.INFO_TYPE.VISUAL);
		world.setVektor(VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT, ball, Info.INFO_TYPE.THINK);
		final InterceptionAnalyser known = new InterceptionAnalyser();
		known.setFastestInterceptionPoint(ball);
		world.setInterceptionAnalyser(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.KNOWN, known, Info.INFO_TYPE.THINK);
		world.setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, mode, Info.INFO_TYPE.REFEREE_MESSAGE);
		return collect();
	}

	private Set<String> collect() {
		final List<AbstractBehaviour> behaviours = new ArrayList<AbstractBehaviour>();
		root.options(behaviours);
		final Set<String> names = new TreeSet<String>();
		for (AbstractBehaviour b : behaviours) {
			names.add(b.getName());
		}
		// always offered, rated 0
		assertTrue(names.remove("SendStaminaBehaviour"));
		return names;
	}

	private static Set<String> set(String... names) {
		return new TreeSet<String>(Arrays.asList(names));
	}

	@Test
	public void beforeKickOffEveryPlayerOnlyMovesToItsStartPosition() {
		final Set<String> start = set("StartPositionPositioningBehaviour");
		assertEquals(start, options(1, xy(-50, 0), xy(0, 0), PLAY_MODE.BEFORE_KICK_OFF));
		assertEquals(start, options(7, xy(-10, 5), xy(0, 0), PLAY_MODE.BEFORE_KICK_OFF));
		// after a goal against us we kick off: the same, while after our goal the field players
		// run back to their defensive positions (move is allowed in both)
		assertEquals(start, options(7, xy(20, 5), xy(0, 0), PLAY_MODE.GOAL_OTHER));
		assertEquals(set("MoveToDefensiveStartPositionBehaviour", "TurnToBallBehaviour", "TurnToGoalBehaviour"),
				options(7, xy(20, 5), xy(0, 0), PLAY_MODE.GOAL_OWN));
		assertEquals(start, options(1, xy(-50, 0), xy(0, 0), PLAY_MODE.GOAL_OWN));
	}

	@Test
	public void kickOffIsTakenByFieldPlayersOfBothSides() {
		final Set<String> kickOff = set("StartPositionPositioningBehaviour", "KickOffBehaviour");
		assertEquals(kickOff, options(10, xy(-1, 0), xy(0, 0), PLAY_MODE.KICK_OFF_OWN));
		assertEquals(kickOff, options(10, xy(-10, 0), xy(0, 0), PLAY_MODE.KICK_OFF_OTHER));
		assertEquals(set("StartPositionPositioningBehaviour"), options(1, xy(-50, 0), xy(0, 0), PLAY_MODE.KICK_OFF_OWN));
		// the goalie is the agent started as goalie, not shirt number 1 (the first to join)
		assertEquals(kickOff, options(false, 1, xy(-1, 0), xy(0, 0), PLAY_MODE.KICK_OFF_OWN));
		assertEquals(set("StartPositionPositioningBehaviour"), options(true, 2, xy(-50, 0), xy(0, 0), PLAY_MODE.KICK_OFF_OWN));
	}

	@Test
	public void inPlayOnTheBallDecidesBetweenKickingChasingAndPositioning() {
		final Set<String> withBall = set("BallPassBehaviour2", "BallDribbleBehaviour", "BallKickAdvanceBehaviour",
				"KickBallBehaviour");
		// ball at the foot (within 1.085): pass, dribble, kick; clear only in the own penalty area
		assertEquals(withBall, options(10, xy(10, 0), xy(10.5, 0), PLAY_MODE.PLAY_ON));
		withBall.add("BallClearBehaviour");
		assertEquals(withBall, options(3, xy(-45, -5), xy(-45, -4), PLAY_MODE.PLAY_ON));
		// 1.2 from the ball is not at the foot: the attacker nearest the ball goes for it
		final Set<String> chase = options(10, xy(10, 0), xy(11.2, 0), PLAY_MODE.PLAY_ON);
		assertTrue(chase.containsAll(set("GoToBallBehaviour", "InterceptBallBehaviour", "GoToBehaviour")));
		assertTrue(!chase.contains("BallPassBehaviour2"));
		// far from the ball an attacker only positions itself for the attack
		assertEquals(set("OffensiveMoveBehaviour", "PlayOnOffenseAllMoveBehaviour", "PlayOnBothAllMoveBehaviour",
				"PositioningBehaviour", "RechargeStaminaBehaviour"), options(10, xy(10, 0), xy(-30, 20), PLAY_MODE.PLAY_ON));
		// unless it is the own player fastest to the ball (ATTACKER of FastestToBallFact)
		world.setGroundMemo(PlayerModel.PLAYER_MEMO.ATTACKER, PlayerModel.PLAYER_MEMO.PLAYER(10, TeamModel.TEAM_MEMO.OWN));
		assertTrue(options(10, xy(10, 0), xy(-30, 20), PLAY_MODE.PLAY_ON).contains("GoToBallBehaviour"));
	}

	@Test
	public void theGoalieCatchesAndKeepsGoalInPlayOn() {
		assertEquals(set("GoalieCatchBallBehaviour", "PlayOnOffenseGoalieMoveBehaviour", "GoalieMoveBehaviour",
				"GoalieBisectorPositionBehaviour"), options(1, xy(-50, 0), xy(-30, 0), PLAY_MODE.PLAY_ON));
		// a ball in the own penalty area taken within 10 of it: the goalie also goes to the ball
		assertTrue(options(1, xy(-48, 3), xy(-42, -2), PLAY_MODE.PLAY_ON).contains("GoToBallBehaviour"));
		assertTrue(!options(1, xy(-50, 0), xy(-38, 10), PLAY_MODE.PLAY_ON).contains("GoToBallBehaviour"));
		// in the opponents' set plays it only keeps goal
		assertEquals(set("GoalieMoveBehaviour", "GoalieBisectorPositionBehaviour"),
				options(1, xy(-50, 0), xy(-30, 34), PLAY_MODE.KICK_IN_OTHER));
	}

	/**
	 * The goalie with the ball at its foot in an own set play: only holder is offered until the
	 * play mode is older than wait cycles, then pass, clear and kick forward.
	 */
	private void assertHeldThenKicked(String holder, PLAY_MODE mode, int wait) {
		assertEquals(set(holder), options(1, xy(-47, 9), xy(-47, 9.5), mode));
		world.setTime(TimeModel.TIME.CURRENT, new Time(7 + wait, 0, 7 + wait), Info.INFO_TYPE.SENSE_BODY);
		assertEquals(set(holder), collect());
		world.setTime(TimeModel.TIME.CURRENT, new Time(8 + wait, 0, 8 + wait), Info.INFO_TYPE.SENSE_BODY);
		assertEquals(set("BallPassBehaviour2", "BallClearBehaviour", "BallKickAdvanceBehaviour"), collect());
	}

	@Test
	public void ownGoalieFreeKickWaitsSixtyCyclesBeforeKicking() {
		assertHeldThenKicked("FreeKickOwnGoalieBehaviour", PLAY_MODE.GOALIE_FREE_KICK_OWN, 60);
	}

	@Test
	public void ownGoalKickIsHeldForHalfTheDropBallTimeThenKicked() {
		// GoalKickOwnBehaviour holds while more than half the drop ball time (200) is left; after
		// that nothing rated above the kicks may keep the ball
		assertHeldThenKicked("GoalKickOwnBehaviour", PLAY_MODE.GOAL_KICK_OWN, 100);
		// not yet at the ball then: the goalie still goes to it
		world.setTime(TimeModel.TIME.CURRENT, new Time(7, 0, 7), Info.INFO_TYPE.SENSE_BODY);
		options(1, xy(-44, 5), xy(-47, 9.16), PLAY_MODE.GOAL_KICK_OWN);
		world.setTime(TimeModel.TIME.CURRENT, new Time(108, 0, 108), Info.INFO_TYPE.SENSE_BODY);
		assertEquals(set("GoalKickOwnBehaviour"), collect());
	}

	@Test
	public void setPlaysAreTakenBySidesAsTheRefereeGivesThem() {
		assertEquals(set("CornerKickOwnBehaviour", "CornerKickOwnFreeRunBehaviour"),
				options(7, xy(40, -30), xy(52.5, -34), PLAY_MODE.CORNER_KICK_OWN));
		assertEquals(set("DefenseAllInnerTwoPlayerGoalDefendingBehaviour", "RechargeStaminaBehaviour"),
				options(3, xy(-45, -5), xy(-52.5, -34), PLAY_MODE.CORNER_KICK_OTHER));
		// an offside of the other team is our free kick: the nearest goes to the ball, the others
		// take free positions; our offside is their free kick
		assertEquals(set("GoToBallBehaviour", "FreeKickOwnAllPositioningBehaviour"),
				options(10, xy(15, 0), xy(20, 0), PLAY_MODE.OFFSIDE_OTHER));
		assertEquals(set("FreeKickOwnAllPositioningBehaviour", "DefenseAllManToManMarkingBehaviour",
				"RechargeStaminaBehaviour"), options(10, xy(15, 0), xy(20, 0), PLAY_MODE.OFFSIDE_OWN));
		assertEquals(set("KickInOwnBehaviour", "KickInOwnAssistentBehaviour", "OffensiveMoveBehaviour"),
				options(6, xy(0, -30), xy(5, -34), PLAY_MODE.KICK_IN_OWN));
		assertEquals(set("GoalKickOtherPositioningBehaviour", "RechargeStaminaBehaviour"),
				options(7, xy(20, 0), xy(47, 9), PLAY_MODE.GOAL_KICK_OTHER));
	}

	@Test
	public void onlyTheStrikerTakesTheOwnPenaltyAndTheGoalieDefendsTheOther() {
		world.setIntValue(IntegerModel.INT_MEMO.STRIKER_NUMBER, 10, Info.INFO_TYPE.INIT);
		assertEquals(set("PenaltyPositioningBehaviour", "PenaltyBallScoreBehaviour", "PenaltyKickToGoalBehaviour",
				"InterceptBallBehaviourPenalty"), options(10, xy(40, 0), xy(41.5, 0), PLAY_MODE.PENALTY_READY_OWN));
		assertEquals(set(), options(9, xy(0, 0), xy(41.5, 0), PLAY_MODE.PENALTY_READY_OWN));
		assertEquals(set("GoalieCatchBallBehaviour", "InterceptBallBehaviourPenalty", "PenaltyTakenOtherLineDefendBehaviour"),
				options(1, xy(-52, 0), xy(-40, 0), PLAY_MODE.PENALTY_TAKEN_OTHER));
		assertEquals(set("GoalieCatchBallBehaviour", "InterceptBallBehaviourPenalty", "PenaltyTakenOtherLineDefendBehaviour",
				"PenaltyTakenOtherGoalieKickBallBehaviour"), options(1, xy(-50, 0), xy(-49.5, 0), PLAY_MODE.PENALTY_TAKEN_OTHER));
	}
}
