package de.beltatra.robocup.geometry.analysers.kickanalyser;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.KickAction;
import de.beltatra.robocup.action.TackleAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.StraightLine;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.Vektor.VektorType;
import de.beltatra.robocup.geometry.analysers.BallPosition;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.kickanalyser.KickSet.BALLPOS_TYPE;
import de.beltatra.robocup.geometry.analysers.kickanalyser.debugging.DebuggingKickAnalyser;
import de.beltatra.robocup.math.propability.AbstractDistribution;
import de.beltatra.robocup.math.propability.UniformDistribution;
import de.beltatra.robocup.objectfactories.BallFactory;
import de.beltatra.robocup.objectfactories.BallPositionFactory;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.util.producer.Producer;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Line;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The Class KickAnalyser is a planning helper. It generates lots of kick
 * possibilities and evaluates the outcome of these kicks. You can use various
 * math distributions to generate a direction and power of the kick.
 * 
 * It also help you to simulate the kicks and checks them against other forces.
 * So your agent has a massive set of kick options plus the consequences.
 */
public class KickAnalyser implements Serializable
{
	public enum KICK_ANALYSER_STATE
	{
		NOT_SET,
		KICKS,
		TACKLES,
		KICKS_AND_TACKLES
	}

	/**
	 * the debug mode outputs informations to the console
	 */
	private boolean debug = false;

	public static boolean shouldSave = true;

	private static final long serialVersionUID = 1L;

	private static int nextId;

	/**
	 * Number of kicks added by fillKickSets
	 */
	private static final int passKicks = 75;

	private static final Vektor dummyVektor = new Vektor();

	private final int numKicksPerActionSet = 50;

	/**
	 * Is multikick enabled
	 */
	private boolean multiKickEnabled = false;

	/**
	 * is multikick activated for the current run?
	 */
	private boolean hasMultiKick = true;

	/**
	 * List of kicks from other player
	 */
	private final LinkedList<Action> otherPlayersActions = new LinkedList<Action>();

	// object pools
	BallPositionFactory ballPositions = null;

	BallFactory balls = null;

	// helpers
	InterceptionAnalyser ianalyser;

	Random rand = new Random(System.nanoTime());

	AbstractDistribution defaultAngleDistribution = new UniformDistribution(-180.0, 180.0);

	AbstractDistribution defaultPowerDistribution = new UniformDistribution(0.0, 100.0);

	BallPosition[] tempPositions = new BallPosition[300];

	int tempPositionCounter;

	// config data
	Configuration config;

	Flag goal_other;

	Flag corner_own_left;

	Flag bound_left;

	Flag bound_right;

	Flag bound_own;

	Flag bound_other;

	// areas
	Area field;

	Area goal_other_area;

	Area goal_own_area;

	// lines
	Line line_other;

	StraightLine goalLine_own;

	StraightLine goalLine_other;

	StraightLine fielLine_up;

	StraightLine fieldLine_down;

	/**
	 * Number of maximum interception
	 */
	private final int maxInterceptionPoints = 5;

	List<Player> enemys;

	ReachabilityAnalyser[] enemyAreas;

	List<Player> interceptors;

	ReachabilityAnalyser[] interceptorAreas;

	// current and next kicker
	Player kicker;

	// next estimated kicker (cache)
	Player nextKicker;

	Ball ball;

	LinkedList<KickSet> kickSets = new LinkedList<KickSet>();

	// prducer
	Producer<KickSet> kickSetProducer = new Producer<KickSet>(new KickSet());

	Producer<KickAction> kickActionProducer = new Producer<KickAction>(new KickAction(0, 0));

	// worldmodel related
	/**
	 * the time this information is "old" from the last sense body
	 */
	private final int[] agesOfPlayers = new int[11];

	private int ballAge;

	KickSet standardKicks;

	// helper
	private final StraightLine ballLine = new StraightLine(0, 0);

	private final Vektor sp_other = new Vektor();

	private final Vektor sp_own = new Vektor();

	/**
	 * KickAnalyser support only very few ways to use obtain information from it. The current usage is: You create
	 * objects in your "fresh" format which is then modified by the analysis and stored inside the kick lists.
	 * 
	 * @param multiKickEnabled
	 */
	public KickAnalyser(InterceptionAnalyser ianalyser, Configuration config, Area field,
			Area goal_other_area,
			Area goal_own_area,
			Flag goal_other,
			Flag corner_own_left,
			Flag bound_left,
			Flag bound_right,
			Flag bound_own,
			Flag bound_other,
			Line line_other,
			boolean multiKickEnabled)
	{
		this.ianalyser = ianalyser;
		this.config = config;

		this.field = field;

		this.goal_other_area = goal_other_area;
		this.goal_own_area = goal_own_area;

		this.goal_other = goal_other;
		this.corner_own_left = corner_own_left;

		this.bound_left = bound_left;
		this.bound_right = bound_right;
		this.bound_own = bound_own;
		this.bound_other = bound_other;

		this.line_other = line_other;

		this.multiKickEnabled = multiKickEnabled;

		// init object pools
		ballPositions = new BallPositionFactory(config, goal_other, corner_own_left);
		balls = new BallFactory();
	}

	/**
	 * Adds the basic tackles and num random tackles to the set of action.
	 * 
	 * @param kickSet
	 * @param ownerID
	 * @param num
	 */
	private void addAllTackles(KickSet kickSet, int ownerID, int num)
	{
		addBasicTackles(kickSet, ownerID);
		AbstractDistribution currentAngleDistribution = kickSet.getAngleDistribution();

		for (int i = 0; i < num; i++)
		{
			if (currentAngleDistribution == null) // debug
			{
				System.err.println("tackle distribution not set . . .used defaulr distribution");
				currentAngleDistribution = defaultAngleDistribution;
			}

			int angle = (int) currentAngleDistribution.generateNewValue();

			// Wrap into [-180, 180]: 200 becomes -160 and -190 becomes 170. An exact -180 or 180
			// is kept.
			while (angle < -180)
			{
				angle += 360;
			}
			while (angle > 180)
			{
				angle -= 360;
			}

			// create the kick to analyse
			TackleAction tackle = new TackleAction(angle);

			// optimizable: not all are valid at all situations
			Ball currentBall = balls.createBall(ball);
			currentBall.predictThisAfterAction(kicker, getAction(tackle), config);
			kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).add(
					ballPositions.createBallPosition(balls, currentBall, tackle, kicker));
		}
	}

	/**
	 * Instead of generating kicks add recorded ones
	 * 
	 * @param kickSet
	 * @param ownerID
	 * @param kicks
	 */
	public void addBallPositions(KickSet kickSet, int ownerID, LinkedList<KickAction> kicks)
	{
		for (KickAction kick : kicks)
		{
			// optimizable: not all are valid at all situations
			Ball currentBall = balls.createBall(ball);
			currentBall.predictThisAfterAction(kicker, kick, config);

			// drop kicks where the ball collides with the kicker
			if (!(currentBall.getPosition().getDistance(nextKicker.getPosition()) < config.BALL_SIZE() +
					config.PLAYER_SIZE()))
			{

				kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).add(
						ballPositions.createBallPosition(balls, currentBall, kick, kicker));
			}
		}
	}

	private void addBasicTackles(KickSet kickSet, int ownerID)
	{
		// A tackle is created every 15 degrees from -180 to 180 inclusive, 25 in all. The end
		// points give the same direction twice.
		for (double angle = -180; angle <= 180; angle += 15)
		{
			// create the kick to analyse
			TackleAction tackle = new TackleAction(angle);

			// optimizable: not all are valid at all situations
			Ball currentBall = balls.createBall(ball);
			currentBall.predictThisAfterAction(kicker, getAction(tackle), config);
			kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).add(
					ballPositions.createBallPosition(balls, currentBall, tackle, kicker));
		}
	}

	/**
	 * add free kicks
	 * 
	 * @param kickSet
	 * @param ownerID
	 * @param num
	 */
	private void addKicks(KickSet kickSet, int ownerID, int num)
	{
		// do we have a default distribution or a set one?
		AbstractDistribution currentAngleDistribution = kickSet.getAngleDistribution();
		// Only the angle distribution is tested for null. A kick set with an angle distribution
		// must also carry a power distribution.
		AbstractDistribution currentPowerDistribution = kickSet.getPowerDistribution();

		for (int i = 0; i < num; i++)
		{
			// On fallback both defaults replace the set's distributions for the rest of the loop.
			if (currentAngleDistribution == null) // debug
			{
				System.err.println("distribution not set . . .used defaulr distribution");
				currentAngleDistribution = defaultAngleDistribution;
				currentPowerDistribution = defaultPowerDistribution;
			}

			// generate the values
			double angle = currentAngleDistribution.generateNewValue();
			double power = currentPowerDistribution.generateNewValue();

			if (debug)
			{
				System.out.println("kick ang: " + angle + " pow: " + power);
			}

			// make clamping
			while (angle < -180)
			{
				angle += 360;
			}
			while (angle > 180)
			{
				angle -= 360;
			}
			// Power is clamped to [0, 100], the range of the default power distribution.
			if (power > 100)
			{
				power = 100;
			}
			if (power < 0)
			{
				power = 0;
			}

			// create the kick to analyse
			KickAction kick = kickActionProducer.freshObject();
			kick.setDirection(angle);
			kick.setPower(power);

			if (debug)
			{
				System.out.println("kick : " + kick);
			}

			// optimizable: not all are valid at all situations
			Ball currentBall = balls.createBall(ball);
			currentBall.predictThisAfterAction(kicker, getAction(kick), config);

			// drop kicks where the ball collides with the kicker
			if (!(currentBall.getPosition().getDistance(nextKicker.getPosition()) < config.BALL_SIZE() +
					config.PLAYER_SIZE()))
			{

				kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).add(
						ballPositions.createBallPosition(balls, currentBall, kick, kicker));
			}
			else
			{
				if (debug)
				{
					System.out.println("filter collided with " + nextKicker);
				}
			}
		}
	}

	/**
	 * add free kicks takes only ONE kick action.
	 * 
	 * @param kickSet
	 * @param ownerID
	 */
	private void addOneKick(KickSet kickSet, int ownerID)
	{
		// do we have a default distribution or a set one?
		AbstractDistribution currentAngleDistribution = kickSet.getAngleDistribution();
		AbstractDistribution currentPowerDistribution = kickSet.getPowerDistribution();

		if (currentAngleDistribution == null) // debug
		{
			System.err.println("distribution not set . . .used defaulr distribution");
			currentAngleDistribution = defaultAngleDistribution;
			currentPowerDistribution = defaultPowerDistribution;
		}

		// generate the values
		int angle = (int) currentAngleDistribution.generateNewValue();
		int power = (int) currentPowerDistribution.generateNewValue();

		// make clamping
		while (angle < -180)
		{
			angle += 360;
		}
		while (angle > 180)
		{
			angle -= 360;
		}
		if (power > 100)
		{
			power = 100;
		}
		if (power < 0)
		{
			power = 0;
		}

		// create the kick to analyse
		KickAction kick = kickActionProducer.freshObject();
		kick.setDirection(angle);
		kick.setPower(power);

		// optimizable: not all are valid at all situations
		Ball currentBall = balls.createBall(ball);
		currentBall.predictThisAfterAction(kicker, getAction(kick), config);

		// drop kicks where the ball collides with the kicker
		if (!(currentBall.getPosition().getDistance(nextKicker.getPosition()) < config.BALL_SIZE() +
				config.PLAYER_SIZE()))
		{

			kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).add(
					ballPositions.createBallPosition(balls, currentBall, kick, kicker));
		}
	}

	/**
	 * The age of info on this point. Not implemented yet, always returns 0.
	 * 
	 * @param p
	 * @return the age of the information at the given point
	 */
	private int calculateAgeOfPoint(Vektor p)
	{
		// TODO Implement age of point
		return 0;
	}

	/**
	 * Returns a DebugKickAnalyser for the KickAnalyser
	 * 
	 * @return DebugKickAnalyser with debug information for KickSets
	 */
	public DebuggingKickAnalyser createDebuggingKickAnalyser()
	{
		DebuggingKickAnalyser ret = new DebuggingKickAnalyser();
		for (KickSet set : kickSets)
		{
			ret.addKickSet(set.createDebuggingKickSet());
		}
		return ret;
	}

	private void extrapolateBallPositions(KickSet kickSet, int ownerID)
	{
		LinkedList<BallPosition> ballList = kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID);
		// Deletions are collected and removed after the loop. Removing while iterating the
		// LinkedList with for-each would throw ConcurrentModificationException.
		LinkedList<BallPosition> toDelete = new DebuggingLinkedList<BallPosition>();
		for (BallPosition current : ballList)
		{
			if (debug)
			{
				System.out.println("current ballpos: " + current.getBall().getPosition());
				current.setDebug(true);
			}
			// The order matters: extrapolate first, then evaluate, then sort. Sorting reads the
			// flags that the evaluation sets on the new position.
			current.extrapolate();

			if (debug)
			{
				System.out.println("current after extrapolate: " + current.getBall().getPosition());
			}
			updateEvaluation(kickSet, current);

			// sort the position into the lists; true means it is not needed anymore
			boolean delete = sortBallPositionIntoLists(kickSet, current, ownerID);

			if (delete)
			{
				if (debug)
				{
					System.out.println("delete it");
				}
				toDelete.add(current);
			}
			if (debug)
			{
				current.setDebug(false);
			}
		}

		kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).removeAll(toDelete);
	}

	public void fillKickSets(LinkedList<Integer> kickSetIds, int ownerID)
	{
		// Returning early also keeps rand.nextInt from receiving 0, which would throw
		// IllegalArgumentException.
		if (kickSetIds.size() == 0)
		{
			return;
		}
		// the positions each set holds already, so only the ones added here are sorted below
		LinkedHashMap<Integer, Integer> oldSizes = new LinkedHashMap<Integer, Integer>();
		for (int kickSetID : kickSetIds)
		{
			oldSizes.put(kickSetID, kickSets.get(kickSetID).getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID).size());
		}

		// add single kicks to randomly chosen kick sets
		for (int i = 0; i < passKicks; i++)
		{
			// Each of the 75 kicks goes to a randomly chosen set, with repetition. Ids are indices
			// into kickSets as returned by the request methods, not values from getNextId.
			int kickSetID = kickSetIds.get(rand.nextInt(kickSetIds.size()));
			KickSet kickSet = kickSets.get(kickSetID);
			// here we add normal kicks as well passkicks
			if (kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.KICKS) ||
					kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.KICKS_AND_TACKLES))
			{
				addOneKick(kickSet, ownerID);
			}
			if (kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.KICKS_AND_TACKLES))
			{
				throw new RuntimeException("not implemented");
			}
			if (kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.TACKLES))
			{
				throw new RuntimeException("not implemented");
			}
		}

		// sort the new positions of every given kick set into the lists, once per set
		for (int kickSetID : oldSizes.keySet())
		{
			KickSet kickSet = kickSets.get(kickSetID);
			LinkedList<BallPosition> all = kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID);
			for (BallPosition bpos : all.subList(oldSizes.get(kickSetID), all.size()))
			{
				sortBallPositionIntoLists(kickSet, bpos, ownerID);
			}
		}
	}

	/**
	 * Returns the given action unchanged.
	 * 
	 * @param a
	 * @return the given action
	 */
	public Action getAction(Action a)
	{
		return a;
	}

	public KickSet getKickSet(int id)
	{
		return kickSets.get(id);
	}

	public LinkedList<KickSet> getKickSetsForDebugging()
	{
		// This returns the live list, so changes made by the caller affect the analyser.
		return kickSets;
	}

	/**
	 * get a free kickset id
	 * 
	 * @return
	 */
	public int getNextId()
	{
		int ret = nextId;
		// The counter is static, so ids are shared by all instances. After MAX_VALUE it continues
		// at MIN_VALUE.
		if (nextId == Integer.MAX_VALUE)
		{
			nextId = Integer.MIN_VALUE;
		}
		else
		{
			nextId++;
		}
		return ret;
	}

	public boolean hasMultiKick()
	{
		return this.hasMultiKick;
	}

	/**
	 * Init the kick analyser for the current action
	 * 
	 * @param kicker
	 *            Player
	 * @param interceptingPlayers
	 *            Player
	 * @param enemys
	 *            Player
	 * @param ballAge
	 *            current age of the ball position in cycles
	 */
	public void init(Player kicker, Ball ball, List<Player> interceptingPlayers,
			ReachabilityAnalyser[] teammatesAreas,
			List<Player> enemys,
			ReachabilityAnalyser[] enemyAreas, Area[] seenAreas, int[] playerAges, int ballAge)
	{
		this.kicker = kicker;
		// The collision filter compares against the kicker extrapolated one cycle ahead, because
		// the ball is predicted after the action.
		nextKicker = Player.getDummyInstance();
		nextKicker.copy(kicker);
		nextKicker.extrapolate(1, config);
		// The lists and area arrays are kept by reference. They must stay unchanged until the
		// analysis of this cycle is done.
		this.interceptors = interceptingPlayers;
		this.interceptorAreas = teammatesAreas;
		this.enemys = enemys;
		this.enemyAreas = enemyAreas;
		this.ball = ball;
		// reset clears all kick sets and the producers. Kick set ids handed out before this init
		// are no longer valid afterwards.
		reset();

		tempPositionCounter = 0;

		// prducer free
		balls.notifyAllObjectsAreFree();
		ballPositions.notifyAllObjectsAreFree();

		// the ball age in cycles
		this.ballAge = ballAge;
		// playerAges must hold at least 11 entries. They are read later by shirt number minus one.
		for (int i = 0; i < 11; i++)
		{
			agesOfPlayers[i] = playerAges[i];
		}
	}

	// request methods
	public int initActions(int ownerID, AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution,
			KICK_ANALYSER_STATE analyzerState)
	{
		// add the new kick set to the list
		int ret = kickSets.size();
		KickSet kickSet = kickSetProducer.freshObject();
		kickSet.init(ownerID, angleDistribution, powerDistribution, analyzerState);
		kickSets.addLast(kickSet);

		kickSet.setCycle(1);
		return ret;
	}

	private void initializeKickSet(KickSet kickSet, int ownerID)
	{
		initializeKickSet(kickSet, ownerID, numKicksPerActionSet);
	}

	private void initializeKickSet(KickSet kickSet, int ownerID, int num)
	{
		if (debug)
		{
			System.out.println("init kickset (" + num + ")");
		}
		// please see the single methods for further comments on filterin
		// TODO Check if this is really needed. It should init kicks immediatly
		if (kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.KICKS) ||
				kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.KICKS_AND_TACKLES))
		{
			addKicks(kickSet, ownerID, num);
		}

		if (kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.KICKS_AND_TACKLES))
		{
			addBasicTackles(kickSet, ownerID);
		}

		if (kickSet.getCurrentState().equals(KICK_ANALYSER_STATE.TACKLES))
		{
			addAllTackles(kickSet, ownerID, num);
		}

		// sort the initial positions into the lists
		for (BallPosition bpos : kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID))
		{
			sortBallPositionIntoLists(kickSet, bpos, ownerID);
		}
	}

	public int initKicks(int ownerID,
			AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution)
	{
		return initActions(ownerID, angleDistribution, powerDistribution, KICK_ANALYSER_STATE.KICKS);
	}

	/**
	 * Returns true when multikick is enabled
	 * 
	 * @return
	 */
	public boolean isMultiKickEnabled()
	{
		return multiKickEnabled;
	}

	public int requestActions(int ownerID,
			AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution,
			KICK_ANALYSER_STATE analyzerState)

	{
		// add the new kick set to the list
		int ret = kickSets.size();
		KickSet kickSet = kickSetProducer.freshObject();
		kickSet.init(ownerID, angleDistribution, powerDistribution, analyzerState);
		kickSets.addLast(kickSet);

		initializeKickSet(kickSet, ownerID);
		return ret;
	}

	public int requestActions(int ownerID,
			AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution,
			KICK_ANALYSER_STATE analyzerState,
			int num)

	{
		// add the new kick set to the list
		int ret = kickSets.size();
		KickSet kickSet = kickSetProducer.freshObject();
		kickSet.init(ownerID, angleDistribution, powerDistribution, analyzerState);
		kickSets.addLast(kickSet);

		initializeKickSet(kickSet, ownerID, num);
		return ret;
	}

	public int requestKickActions(int ownerID,
			LinkedList<KickAction> actions)
	{
		// add the new kick set to the list
		int ret = kickSets.size();
		KickSet kickSet = kickSetProducer.freshObject();
		kickSet.init(ownerID, defaultAngleDistribution, defaultPowerDistribution, KICK_ANALYSER_STATE.KICKS);
		kickSets.addLast(kickSet);

		addBallPositions(kickSet, ownerID, actions);
		for (BallPosition bpos : kickSet.getAllBalls(BALLPOS_TYPE.UNINTERCEPTED, ownerID))
		{
			sortBallPositionIntoLists(kickSet, bpos, ownerID);
		}

		return ret;
	}

	public int requestKicks(int ownerID)
	{
		return requestActions(ownerID, defaultAngleDistribution, defaultPowerDistribution, KICK_ANALYSER_STATE.KICKS);
	}

	public int requestKicks(int ownerID,
			AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution)
	{
		return requestActions(ownerID, angleDistribution, powerDistribution, KICK_ANALYSER_STATE.KICKS);
	}

	public int requestKicks(int ownerID, AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution,
			int num)
	{
		return requestActions(ownerID, angleDistribution, powerDistribution, KICK_ANALYSER_STATE.KICKS, num);
	}

	public int requestMixedActions(int ownerID)
	{
		return requestActions(ownerID, defaultAngleDistribution, defaultPowerDistribution, KICK_ANALYSER_STATE.KICKS_AND_TACKLES);
	}

	public int requestMixedActions(int ownerID,
			AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution)
	{
		return requestActions(ownerID, angleDistribution, powerDistribution, KICK_ANALYSER_STATE.KICKS_AND_TACKLES);
	}

	public int requestTackles(int ownerID)
	{
		return requestActions(ownerID, defaultAngleDistribution, defaultPowerDistribution, KICK_ANALYSER_STATE.TACKLES);
	}

	public int requestTackles(int ownerID,
			AbstractDistribution angleDistribution,
			AbstractDistribution powerDistribution)
	{
		return requestActions(ownerID, angleDistribution, powerDistribution, KICK_ANALYSER_STATE.TACKLES);
	}

	/**
	 * reset the whole system. The reset will clear the data kept from earlier use. Make sure that you do not loose
	 * important data and beware of producers!
	 */
	private void reset()
	{
		// Multikick data is cleared on every init, so setMultiKick has to be called after init for
		// each run.
		hasMultiKick = false;

		otherPlayersActions.clear();

		kickSetProducer.reset();
		kickActionProducer.reset();

		kickSets.clear();
	}

	/**
	 * Set the debug mode of the object
	 * 
	 * @param debug
	 *            true: debug mode
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	/**
	 * add the kick from an other player for the multikick feature works only with kick object of basic Action class
	 * 
	 * @param otherKick
	 *            Action from an other player
	 */
	public void setMultiKick(Action otherKick)
	{
		if (otherKick == null)
		{
			return;
		}
		// When multikick is disabled the exception is only printed, never thrown, and the action
		// is not stored.
		if (isMultiKickEnabled())
		{
			hasMultiKick = true;

			// add the kick to the list with the other actions
			otherPlayersActions.add(otherKick);

		}
		else
		{
			System.out
					.println(new RuntimeException(
							"Kick analyser is not multiple kick enabled. \b if you want to use mutikick don't use a reference from the world model but a copy"));
		}
	}

	/**
	 * add the kicks from other players for the multikick feature works only with kick object of basic Action class For
	 * multi-time use use a own list. Don't overwrite this one
	 * 
	 * @param multiKicks
	 *            Action from an other player
	 */
	public void setMultiKick(LinkedList<Action> multiKicks)
	{
		if (multiKicks == null)
		{
			return;
		}
		if (isMultiKickEnabled())
		{
			hasMultiKick = true;

			// add the kicks to the list with the other actions
			otherPlayersActions.addAll(multiKicks);
		}
		else
		{
			System.out
					.println(new RuntimeException(
							"Kick analyser is not mult kick enabled. \b if you want to use mutikick don't use a reference from the world model but a copy"));
		}
	}

	/**
	 * Handling method for each point
	 * 
	 * @param position
	 * @return true if point is not needed anymore
	 */
	private boolean sortBallPositionIntoLists(KickSet kickSet, BallPosition position, int ownerID)
	{
		if (debug)
		{
			System.out.println("sort");
		}
		// all balls that are lost are thrahed!!!
		if (position.isLost())
		{
			if (debug)
			{
				System.out.println("lost");
			}
			return true;
		}
		else if (position.isGoalShot())
		{
			if (debug)
			{
				System.out.println("goal");
			}
			position.generateInterceptionPoint(ianalyser);
			if (position.isKick())
			{
				kickSet.getNewBalls(BALLPOS_TYPE.GOAL_KICK, ownerID).add(position);
				kickSet.getAllBalls(BALLPOS_TYPE.GOAL_KICK, ownerID).add(position);
			}
			if (position.isTackle())
			{
				kickSet.getNewBalls(BALLPOS_TYPE.GOAL_TACKLE, ownerID).add(position);
				kickSet.getAllBalls(BALLPOS_TYPE.GOAL_TACKLE, ownerID).add(position);
			}

			// goals die immediatly
			return true;
		}
		else
		{
			if (position.isClearKick())
			{
				if (debug)
				{
					System.out.println("clear");
				}
				position.generateInterceptionPoint(ianalyser);
				if (position.isKick())
				{
					kickSet.getNewBalls(BALLPOS_TYPE.CLEAR_KICK, ownerID).add(position);
					kickSet.getAllBalls(BALLPOS_TYPE.CLEAR_KICK, ownerID).add(position);
				}
				if (position.isTackle())
				{
					kickSet.getNewBalls(BALLPOS_TYPE.CLEAR_TACKLE, ownerID).add(position);
					kickSet.getAllBalls(BALLPOS_TYPE.CLEAR_TACKLE, ownerID).add(position);
				}
				// clears die immediatly
				return true;
			}
			else if (position.isIntercepted())
			{
				if (debug)
				{
					System.out.println("intercepted (copy)");
				}
				// copy this intercept to a different list!!!
				BallPosition currentCopy = ballPositions.createBallPosition(position);
				currentCopy.generateInterceptionPoint(ianalyser);
				if (position.isKick())
				{
					kickSet.getNewBalls(BALLPOS_TYPE.INTERCEPTED_KICK, ownerID).add(currentCopy);
					kickSet.getAllBalls(BALLPOS_TYPE.INTERCEPTED_KICK, ownerID).add(currentCopy);
				}
				if (position.isTackle())
				{
					kickSet.getNewBalls(BALLPOS_TYPE.INTERCEPTED_TACKLE, ownerID).add(currentCopy);
					kickSet.getAllBalls(BALLPOS_TYPE.INTERCEPTED_TACKLE, ownerID).add(currentCopy);
				}

				// An intercepted ball keeps flying and can be intercepted again. It is dropped
				// only after maxInterceptionPoints interceptions, so up to 5 copies per kick.
				if (position.timesIntercepted() >= maxInterceptionPoints)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else if (position.isDribble())
			{
				if (debug)
				{
					System.out.println("dribble(copy)");
				}
				// BallPositions are pooled
				BallPosition currentCopy = ballPositions.createBallPosition(position);
				currentCopy.generateInterceptionPoint(ianalyser);

				if (position.isKick())
				{
					kickSet.getNewBalls(BALLPOS_TYPE.DRIBBLE_KICK, ownerID).add(currentCopy);
					kickSet.getAllBalls(BALLPOS_TYPE.DRIBBLE_KICK, ownerID).add(currentCopy);
				}

				if (position.timesIntercepted() >= maxInterceptionPoints)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		// Positions that match no category stay in the uninterrupted list and are extrapolated
		// again next cycle.
		return false;
	}

	/**
	 * Advances the given kick set by one cycle and extrapolates its ball positions.
	 * 
	 * @param stateId
	 * @param kickSetNr
	 */
	public void thinkStep(int stateId, int kickSetNr)
	{
		KickSet kickSet = kickSets.get(kickSetNr);
		// The cycle is raised before extrapolation because the evaluation uses it to bound which
		// teammates can still reach the ball.
		kickSet.setCycle(kickSet.getCycle() + 1);

		if (debug)
		{
			System.out.println("set cycle: " + kickSet.getCycle());
		}

		extrapolateBallPositions(kickSet, stateId);
	}

	/**
	 * Evaluates the ball position
	 * TODO later extract he whole evaluation
	 * 
	 * @param bpos
	 *            Balposition to update
	 */
	private void updateEvaluation(KickSet kickSet, BallPosition bpos)
	{
		if (debug)
		{
			System.out.println("eval");
		}
		// A null action is only logged. The evaluation still continues.
		if (bpos.getAction() == null)
		{
			System.out.println("Kick action was null" + bpos);
		}
		// set the age of the ball (&area)
		bpos.setBallAge(ballAge);
		if (debug)
		{
			System.out.println("setAge: " + ballAge);
		}
		// check if enemy could get ball and how fast and where
		Player closestEnemy = null;
		// The start value of 1000 cycles means "no enemy". If no existing enemy beats it,
		// closestEnemy stays null and 1000 is passed on as the reach time.
		double bestReachTime = 1000;
		// With an empty enemy list the enemy assessment is skipped completely instead of being
		// called with the default.
		if (enemys.size() != 0)
		{
			if (debug)
			{
				System.out.println("check enemys");
			}
			for (int i = 0; i < enemys.size(); i++)
			{
				Player enemy = enemys.get(i);
				if (enemy.exists())
				{
					if (debug)
					{
						System.out.println("enemy(" + i + "): " + enemy);
					}
					try
					{
						// Enemy areas are indexed by shirt number minus one, so numbers must run
						// from 1 up to the array length. Any failure is logged below and rethrown,
						// so the caller still sees it.
						ReachabilityAnalyser.ResultSet result = enemyAreas[enemy.getNumber() - 1].calculateToReachPoint(bpos
								.getBall().getPosition());

						double currentCycles = result.getReachTime();

						if (debug)
						{
							System.out.println("reach: " + currentCycles);
						}

						// The comparison is strict, so on equal reach times the enemy earlier in
						// the list is kept.
						if (currentCycles < bestReachTime)
						{
							bestReachTime = currentCycles;
							closestEnemy = enemy;
							if (debug)
							{
								System.out.println("new closest");
							}
						}
					}
					catch (RuntimeException e)
					{
						System.err.println("bpos: " + bpos);
						System.err.println("ball: " + bpos.getBall());
						System.err.println("pos: " + bpos.getBall().getPosition());
						int areaIndex = enemy.getNumber() - 1;
						System.err.println("enemyArea " + areaIndex + ": " +
								(areaIndex >= 0 && areaIndex < enemyAreas.length ? enemyAreas[areaIndex] : "none"));
						System.err.println("enemys: " + enemys);
						throw e;
					}
				}
			}
			// can an enemy get to the ball?
			bpos.updateAssessmentBecauseEnemyCanIntercept(bestReachTime);
		}

		// BALLLINE BASED CHECKES

		// calculate sp of ball trajectory with various relevant lines
		if (bpos.getBall().getSpeed().getLength() != 0)
		{
			// TODO: find out when the ball is already heading "out of" the goal

			// intersect with the "other" goal line
			if (goalLine_other == null)
			{
				// The goal line is built lazily, once, as the vertical line through the goal flag
				// (flag and flag + (0, 1)). It is kept for the life of this analyser.
				goalLine_other = new StraightLine(goal_other.getPosition(), goal_other.getPosition().add(
						new Vektor(VektorType.XY, 0, 1)));
			}

			// generate two points on the ballrline

			dummyVektor.copy(bpos.getBall().getPosition());
			dummyVektor.addToThis(bpos.getBall().getSpeed());
			ballLine.setStraightLine(bpos.getBall().getPosition(), dummyVektor);

			// get the sp
			goalLine_other.getIntersectionPoint(ballLine, sp_other);
			// wie sorgen fuer einen kick zum gegnerischen tor
			dummyVektor.setVektorXY(0.1, 0);
			dummyVektor.addToThis(sp_other);
			if (!sp_other.isEmpty() && bpos.getBall().getPosition().getX() > sp_other.getX() &&
					goal_other_area.inArea(dummyVektor))
			{
				bpos.updateAssessmentBecauseOfGoal();
			}
			else if (goal_other_area.inArea(bpos.getBall().getPosition()))
			{
				System.out.println("pos not in goal " + bpos.getBall().getPosition() + "pos on gole line:" + sp_other +
						"sp_other is on gole" + goal_other_area.inArea(dummyVektor));
			}

			// also get sp for the "own" goal line
			if (goalLine_own == null)
			{
				goalLine_own = new StraightLine(corner_own_left.getPosition(), corner_own_left.getPosition().add(
						new Vektor(VektorType.XY, 0, 1)));
			}
			goalLine_own.getIntersectionPoint(ballLine, sp_own);
			// This mirrors the opponent check with a probe 0.1 toward the own side and the x
			// comparison reversed.
			dummyVektor.setVektorXY(-0.1, 0);
			dummyVektor.addToThis(sp_own);
			if (!sp_own.isEmpty() && bpos.getBall().getPosition().getX() < sp_own.getX() &&
					goal_own_area.inArea(dummyVektor))
			{
				bpos.updateAssessmentBecauseOfBallInOwnGoal();
				// age of point TODO Implement
				bpos.setAreaAge(calculateAgeOfPoint(sp_own));
			}
		}
		// is this the last point inside the field for the ball before it leaves the field?
		if (!field.inArea(bpos.getBall().getPosition()) && !(bpos.getBall().getSpeed().getLength() == 0))
		{
			if (debug)
			{
				System.out.println("ball out");
			}

			// generate SP for game
			Vektor SP = ((Rectangle) field).getIntersectionClosestToPoint(ballLine, bpos.getBall().getPosition(), null);
			// Without any crossing the position keeps its previous assessment.
			if (SP == null)
			{
				// ignore point
			}
			else
			{
				// BallPosition handles its own updates
				bpos.updateAssessmentBecauseBallLeavesField(SP);
				// age of point TODO Implement
				bpos.setAreaAge(calculateAgeOfPoint(bpos.getBall().getPosition()));
			}

		}

		// check how the own player can get to the ball
		// reachabilities in for intercepitng players
		if (debug)
		{
			System.out.println("check own ips");
		}

		// Teammate areas are indexed by shirt number minus one, just like the enemy areas.
		for (int i = 0; i < interceptors.size(); i++)
		{
			Player interceptor = interceptors.get(i);
			if (debug)
			{
				System.out.println("interceptor: " + interceptor);
			}
			// check how long it will take him to get ball
			if (interceptor.getDistance(bpos.getBall()) <= interceptor.getPConf(config).PLAYER_SPEED_MAX *
					kickSet.getCycle())
			{
				ReachabilityAnalyser.ResultSet result = interceptorAreas[interceptor.getNumber() - 1]
						.calculateToReachPoint(bpos.getBall().getPosition());
				// Reach time gets one extra cycle. A teammate counts only if that total is within
				// the kick set's cycle: reach time 3 passes at cycle 4 (3 + 1 = 4) and fails at
				// cycle 3.
				double interceptionTime = result.getReachTime() + 1;

				if (debug)
				{
					System.out.println("ipTime+1: " + interceptionTime);
				}
				if (interceptionTime <= kickSet.getCycle())
				{
					// we found out that we can intercept the ball, let update
					if (debug)
					{
						System.out.println("we can intercept");
					}
					bpos.updateAssessmentBecauseTeammateCanIntercept(interceptor, interceptionTime, closestEnemy);
					// set age of area
					bpos.setAreaAge(calculateAgeOfPoint(ball.getPosition()));
					// set age of interceptor
					bpos.setInterceptorAge(agesOfPlayers[interceptor.getNumber() - 1]);

				}
			}
			else
			{
				if (debug)
				{
					System.out.println("not close enough");
				}
			}

		}

	}

}
