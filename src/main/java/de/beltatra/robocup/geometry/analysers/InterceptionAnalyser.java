/*
 * Collects the interception results of one analysis pass: candidate interception points, the
 * fastest point, time and players overall and per team, the intercepting players and the ball
 * possession. Points come from a pool of reusable InterceptionPoint objects. addNewIP and
 * addNewKickIP hand out the next pool entry and append it to the normal or the kick list. reset
 * rewinds the pool index and empties both lists, so the next pass overwrites the same objects. The
 * make methods fill a given or new container with a position and the scores for a pass, a shot
 * into the other goal or a ball going out.
 */
package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.positions.InterceptionPoint;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;
import java.util.LinkedList;

public class InterceptionAnalyser implements NodeVisualizer, Serializable
{
	private static final long serialVersionUID = 1L;

	public enum BALL_POSSESSION
	{
		TEAM1, TEAM2, UNCERTAIN
	}

	/**
	 * Size of the pool built by the constructors, 500 unless the int constructor sets it; the pool
	 * can still grow past it.
	 */
	private int BUFFER_SIZE = 500;

	/**
	 * Pool of points that is never shrunk; entries handed out since the last reset are also
	 * referenced from interceptionPoints or kickInterceptionPoints.
	 */
	private final LinkedList<InterceptionPoint> ipBuffer = new LinkedList<InterceptionPoint>();
	/**
	 * Index of the next pool entry to hand out, which equals the number of points handed out since
	 * the last reset across both lists together.
	 */
	private int actIP = 0;

	/**
	 * Both lists hold the same objects as the pool, so after reset and further addNewIP calls
	 * their earlier contents are overwritten in place.
	 */
	private final LinkedList<InterceptionPoint> interceptionPoints = new LinkedList<InterceptionPoint>();
	private final LinkedList<InterceptionPoint> kickInterceptionPoints = new LinkedList<InterceptionPoint>();

	private final LockableLinkedList<Player> team1InterceptingPlayers = new LockableLinkedList<Player>();
	private final LockableLinkedList<Player> team2InterceptingPlayers = new LockableLinkedList<Player>();

	private final Vektor fastestInterceptionPoint = new Vektor();
	private final Vektor fastestTeam1InterceptionPoint = new Vektor();
	private final Vektor fastestTeam2InterceptionPoint = new Vektor();

	private final LockableLinkedList<Player> interceptingPlayers = new LockableLinkedList<Player>();

	private int fastestInterceptionTime;

	private int fastestTeam1InterceptionTime;

	private int fastestTeam2InterceptionTime;

	private final LockableLinkedList<Player> fastestPlayersToBall = new LockableLinkedList<Player>();

	private final LockableLinkedList<Player> fastestTeam1PlayersToBall = new LockableLinkedList<Player>();

	private final LockableLinkedList<Player> fastestTeam2PlayersToBall = new LockableLinkedList<Player>();

	private BALL_POSSESSION ballPossession;

	public InterceptionAnalyser()
	{
		for (int i = 0; i < BUFFER_SIZE; i++)
		{
			this.ipBuffer.add(new InterceptionPoint());
		}
	}

	/**
	 * A buffer of zero or less leaves the pool empty, and then every addNewIP call grows it by
	 * one.
	 */
	public InterceptionAnalyser(int buffer)
	{
		this.BUFFER_SIZE = buffer;
		for (int i = 0; i < BUFFER_SIZE; i++)
		{
			this.ipBuffer.add(new InterceptionPoint());
		}

	}

	public InterceptionPoint addNewIP()
	{
		return addNewIP(false);
	}

	/**
	 * Normal and kick points share one pool and one index, so they are numbered in the order of
	 * the calls, whichever list they go to.
	 */
	private InterceptionPoint addNewIP(boolean isAKickIP)
	{
		LinkedList<InterceptionPoint> theInterceptionPoints = isAKickIP ? kickInterceptionPoints : interceptionPoints;
		// Pool exhausted: a new point is appended to the pool, so the pool keeps this larger size
		// for later passes.
		if (actIP >= this.ipBuffer.size())
		{
			InterceptionPoint ip = new InterceptionPoint();
			this.ipBuffer.add(ip);
			actIP++;

			// Prints only when the index reaches a multiple of 50 while growing, e.g. with 500
			// entries the message first appears at 550.
			if ((actIP % 50) == 0)
			{
				System.out.println("added ip nr: " + actIP);
			}
			theInterceptionPoints.add(ip);
			return ip;
		}

		InterceptionPoint ip = this.ipBuffer.get(actIP);
		// The pooled entry still holds the previous pass's data, so it must be reset before use.
		ip.reset();
		theInterceptionPoints.add(ip);
		actIP++;
		return ip;
	}

	public InterceptionPoint addNewKickIP()
	{
		return addNewIP(true);
	}

	public void copy(InterceptionAnalyser interceptionAnalyserRef)
	{
		throw new RuntimeException("not yet implemented");
	}

	/**
	 * @return the ballPossession
	 */
	public BALL_POSSESSION getBallPossession()
	{
		return ballPossession;
	}

	public Vektor getFastestInterceptionPoint()
	{
		return fastestInterceptionPoint;
	}

	public int getFastestInterceptionTime()
	{
		return fastestInterceptionTime;
	}

	public LockableLinkedList<Player> getFastestPlayersToBall()
	{
		return fastestPlayersToBall;
	}

	/**
	 * @return the fastestTeam1InterceptionPoint
	 */
	public Vektor getFastestTeam1InterceptionPoint()
	{
		return fastestTeam1InterceptionPoint;
	}

	/**
	 * @return the fastestTeam1InterceptionTime
	 */
	public int getFastestTeam1InterceptionTime()
	{
		return fastestTeam1InterceptionTime;
	}

	/**
	 * @return the fastestTeam1PlayersToBall
	 */
	public LockableLinkedList<Player> getFastestTeam1PlayersToBall()
	{
		return fastestTeam1PlayersToBall;
	}

	/**
	 * @return the fastestTeam2InterceptionPoint
	 */
	public Vektor getFastestTeam2InterceptionPoint()
	{
		return fastestTeam2InterceptionPoint;
	}

	/**
	 * @return the fastestTeam2InterceptionTime
	 */
	public int getFastestTeam2InterceptionTime()
	{
		return fastestTeam2InterceptionTime;
	}

	/**
	 * @return the fastestTeam2PlayersToBall
	 */
	public LockableLinkedList<Player> getFastestTeam2PlayersToBall()
	{
		return fastestTeam2PlayersToBall;
	}

	public LinkedList<InterceptionPoint> getFoundInterceptionPoints()
	{
		return this.interceptionPoints;
	}

	public LinkedList<InterceptionPoint> getFoundKickInterceptionPoints()
	{
		return this.kickInterceptionPoints;
	}

	public LockableLinkedList<Player> getInterceptingPlayers()
	{
		return interceptingPlayers;
	}

	@Override
	public AgentTreeNode getNode(String name)
	{
		// The label counts only the normal points, not the kick points.
		AgentTreeNode node = new AgentTreeNode(name + " " + getNumberOfInterceptionPoints());

		node.add(new AgentTreeNode("ip: " + getFastestInterceptionPoint()));
		node.add(new AgentTreeNode("ipTime: " + getFastestInterceptionTime()));

		AgentTreeNode fastest = new AgentTreeNode("fastest: ");
		for (Player p : fastestPlayersToBall)
		{
			fastest.add(p.getNode(""));
		}
		node.add(fastest);

		AgentTreeNode ips = new AgentTreeNode("ips: ");
		for (InterceptionPoint ip : interceptionPoints)
		{
			ips.add(ip.getNode(""));
		}
		node.add(ips);

		AgentTreeNode kickips = new AgentTreeNode("kickIps: ");
		for (InterceptionPoint ip : kickInterceptionPoints)
		{
			kickips.add(ip.getNode(""));
		}
		node.add(kickips);

		return node;
	}

	public int getNumberOfInterceptionPoints()
	{
		return this.interceptionPoints.size();
	}

	public int getNumberOfKickInterceptionPoints()
	{
		return this.kickInterceptionPoints.size();
	}

	public LockableLinkedList<Player> getTeam1InterceptingPlayers()
	{
		return team1InterceptingPlayers;
	}

	public LockableLinkedList<Player> getTeam2InterceptingPlayers()
	{
		return team2InterceptingPlayers;
	}

	/**
	 * A null container yields a new point that is not taken from the pool and not added to either
	 * list. A goal point has no interceptor, fixed out distance and target securities of 5,
	 * intercept time 0 and type INTO_OTHER_GOAL.
	 */
	public InterceptionPoint makeGoalInterceptionPoint(InterceptionPoint container, Vektor position, Vektor startPosition, double flightInterceptSecurity,
			int flightTime, int ageOfBall, int ageOfArea, int ageOfInterceptor, Action ballAction)
	{
		if (container == null) { container = new InterceptionPoint(); }
		// Reset comes first so that fields not set below do not keep values from an earlier use of
		// the container.
		container.reset();
		// copy vector
		container.copy(position);
		container.setInterceptor(null);
		container.setOutDistance(5);
		container.setBallAction(ballAction);
		// The flight distance is measured from startPosition to the coordinates just copied into
		// the container.
		container.setFlightDistance(startPosition.getDistance(container));
		container.setFlightInterceptSecurity(flightInterceptSecurity);
		container.setFlightTime(flightTime);
		container.setOppTargetSecurity(5);
		container.setOwnTargetSecurity(5);
		container.setOwnInterceptTime(0);
		container.setType(InterceptionPoint.IP_TYPE.INTO_OTHER_GOAL);
		container.setAgeOfArea(ageOfArea);
		container.setAgeOfInterceptor(ageOfInterceptor);
		container.setAgeOfBall(ageOfBall);

		return container;
	}

	/**
	 * Fills a PASS point for the given interceptor; as with the other make methods, a null
	 * container yields a new point outside the pool and the lists.
	 */
	public InterceptionPoint makeInterceptionPoint(BALL_POSSESSION ball_possession, InterceptionPoint container, Vektor position, Player interceptor, Vektor startPosition,
			double flightInterceptSecurity, int flightTime, double oppInterceptSecurity, double ownInterceptSecurity, double ownInterceptTime, int ageOfBall, int ageOfArea,
			int ageOfInterceptor, Action ballAction)
	{
		if (container == null) { container = new InterceptionPoint(); }
		container.reset();
		// copy vector
		container.copy(position);
		container.setInterceptor(interceptor);
		container.setBallAction(ballAction);
		// Out distance is the smaller gap to a side line at 34 and a goal line at 52.5; for
		// position (40, -30) that is min(34 - 30, 52.5 - 40) = 4, and it becomes negative outside
		// the field.
		container.setOutDistance(Math.min(34 - Math.abs(position.getY()), 105 / 2d - Math.abs(position.getX())));

		double angle = interceptor.getAngleTo(container);
		angle = Vektor.normalize(angle - interceptor.getBodyDir());
		container.setFlightDistance(startPosition.getDistance(container));

		container.setFlightInterceptSecurity(flightInterceptSecurity);
		container.setFlightTime(flightTime);
		container.setOppTargetSecurity(oppInterceptSecurity);
		container.setOwnTargetSecurity(ownInterceptSecurity);
		container.setOwnInterceptTime(ownInterceptTime);
		container.setType(InterceptionPoint.IP_TYPE.PASS);
		container.setAgeOfArea(ageOfArea);
		container.setAgeOfInterceptor(ageOfInterceptor);
		container.setAgeOfBall(ageOfBall);

		return container;
	}

	/**
	 * The two team securities are combined by taking the lower one, e.g. 0.8 and 0.6 give 0.6.
	 */
	public InterceptionPoint makeOutInterceptionPoint(InterceptionPoint container, Vektor position, double team1FlightInterceptSecurity,
			double team2FlightInterceptSecurity, int flightTime, int ageOfBall, int ageOfArea, int ageOfInterceptor, Action ballAction)
	{
		return makeOutInterceptionPoint(container, position, Math.min(team1FlightInterceptSecurity, team2FlightInterceptSecurity), flightTime, ageOfBall, ageOfArea, ageOfInterceptor,
				ballAction);
	}

	/**
	 * An OUT point has no interceptor, flight distance 0, both target securities 0 and own
	 * intercept time 100.
	 */
	public InterceptionPoint makeOutInterceptionPoint(InterceptionPoint container, Vektor position, double flightInterceptSecurity, int flightTime, int ageOfBall,
			int ageOfArea, int ageOfInterceptor, Action ballAction)
	{
		if (container == null) { container = new InterceptionPoint(); }
		container.reset();
		container.copy(position); // copy vector
		container.setInterceptor(null);
		container.setOutDistance(Math.min(34 - Math.abs(position.getY()), 105 / 2d - Math.abs(position.getX())));
		container.setBallAction(ballAction);
		container.setFlightDistance(0);
		container.setFlightInterceptSecurity(flightInterceptSecurity);
		container.setFlightTime(flightTime);
		container.setOppTargetSecurity(0);
		container.setOwnTargetSecurity(0);
		container.setOwnInterceptTime(100);
		container.setType(InterceptionPoint.IP_TYPE.OUT);
		container.setAgeOfArea(ageOfArea);
		container.setAgeOfInterceptor(ageOfInterceptor);
		container.setAgeOfBall(ageOfBall);

		return container;
	}

	/**
	 * Only the pool index and the two point lists are cleared; fastest values, player lists and
	 * ball possession keep their values until set again.
	 */
	public void reset()
	{
		this.actIP = 0;
		interceptionPoints.clear();
		this.kickInterceptionPoints.clear();
	}

	public void setBallPossession(BALL_POSSESSION ballpossession)
	{
		this.ballPossession = ballpossession;
	}

	/**
	 * The field object is kept and only takes the argument's values, so references obtained from
	 * the getter stay current.
	 */
	public void setFastestInterceptionPoint(Vektor fastestInterceptionPoint)
	{
		this.fastestInterceptionPoint.copy(fastestInterceptionPoint);
	}

	public void setFastestInterceptionTime(int fastestInterceptionTime)
	{
		this.fastestInterceptionTime = fastestInterceptionTime;
	}

	/**
	 * Clears before adding, so passing the list returned by getFastestPlayersToBall leaves it
	 * empty.
	 */
	public void setFastestPlayersToBall(LockableLinkedList<Player> fastestPlayersToBall)
	{
		this.fastestPlayersToBall.clear();
		this.fastestPlayersToBall.addAll(fastestPlayersToBall);
	}

	/**
	 * @param fastestTeam1InterceptionPoint
	 *            the fastestTeam1InterceptionPoint to set
	 */
	public void setFastestTeam1InterceptionPoint(Vektor fastestTeam1InterceptionPoint)
	{
		this.fastestTeam1InterceptionPoint.copy(fastestTeam1InterceptionPoint);
	}

	/**
	 * @param fastestTeam1InterceptionTime
	 *            the fastestTeam1InterceptionTime to set
	 */
	public void setFastestTeam1InterceptionTime(int fastestTeam1InterceptionTime)
	{
		this.fastestTeam1InterceptionTime = fastestTeam1InterceptionTime;
	}

	/**
	 * @param fastestTeam1PlayersToBall
	 *            the fastestTeam1PlayersToBall to set
	 */
	public void setFastestTeam1PlayersToBall(LockableLinkedList<Player> fastestTeam1PlayersToBall)
	{
		this.fastestTeam1PlayersToBall.clear();
		this.fastestTeam1PlayersToBall.addAll(fastestTeam1PlayersToBall);
	}

	/**
	 * @param fastestTeam2InterceptionPoint
	 *            the fastestTeam2InterceptionPoint to set
	 */
	public void setFastestTeam2InterceptionPoint(Vektor fastestTeam2InterceptionPoint)
	{
		this.fastestTeam2InterceptionPoint.copy(fastestTeam2InterceptionPoint);
	}

	/**
	 * @param fastestTeam2InterceptionTime
	 *            the fastestTeam2InterceptionTime to set
	 */
	public void setFastestTeam2InterceptionTime(int fastestTeam2InterceptionTime)
	{
		this.fastestTeam2InterceptionTime = fastestTeam2InterceptionTime;
	}

	/**
	 * @param fastestTeam2PlayersToBall
	 *            the fastestTeam2PlayersToBall to set
	 */
	public void setFastestTeam2PlayersToBall(LockableLinkedList<Player> fastestTeam2PlayersToBall)
	{
		this.fastestTeam2PlayersToBall.clear();
		this.fastestTeam2PlayersToBall.addAll(fastestTeam2PlayersToBall);
	}

	/**
	 * Write access is switched on only while the contents are replaced and switched off again
	 * afterwards.
	 */
	public void setInterceptingPlayers(LockableLinkedList<Player> interceptingPlayers)
	{
		this.interceptingPlayers.setWriteEnabled(true);
		this.interceptingPlayers.clear();
		this.interceptingPlayers.addAll(interceptingPlayers);
		this.interceptingPlayers.setWriteEnabled(false);
	}

	/**
	 * @param team1InterceptingPlayers
	 *            the team1InterceptingPlayers to set
	 */
	public void setTeam1InterceptingPlayers(LockableLinkedList<Player> team1InterceptingPlayers)
	{
		this.team1InterceptingPlayers.setWriteEnabled(true);
		this.team1InterceptingPlayers.clear();
		this.team1InterceptingPlayers.addAll(team1InterceptingPlayers);
		this.team1InterceptingPlayers.setWriteEnabled(false);
	}

	/**
	 * @param team2InterceptingPlayers
	 *            the team2InterceptingPlayers to set
	 */
	public void setTeam2InterceptingPlayers(LockableLinkedList<Player> team2InterceptingPlayers)
	{
		this.team2InterceptingPlayers.setWriteEnabled(true);
		this.team2InterceptingPlayers.clear();
		this.team2InterceptingPlayers.addAll(team2InterceptingPlayers);
		this.team2InterceptingPlayers.setWriteEnabled(false);
	}
}
