/*
 * Gathers the data of one run-free computation: which positions are matched to which player
 * number, the security of each initial pass, the second-pass securities from each first position,
 * and a list of pass queues kept best first. addInitialPassPossibility must have been called for a
 * first position before addNetPassPossibility uses it, and setTeammates must have supplied the
 * players before matched positions are looked up. Maps and queues come from two Producers. reset
 * clears all collections, resets both producers and drops the teammates.
 */
package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.util.producer.ProducableHashMap;
import de.beltatra.robocup.util.producer.Producer;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class RunFreeData implements Serializable, NodeVisualizer
{

	private static final long serialVersionUID = -1484724961538351570L;

	// alle zugeordneten Positionen
	private final HashSet<Vektor> matchedPositions = new HashSet<Vektor>();

	// welche Position ist welchem Spieler zugeordnet
	private final LinkedList<HashSet<Vektor>> matchings = new LinkedList<HashSet<Vektor>>();

	// alle initialen Pässe
	private final HashMap<Vektor, Double> initialPasses = new HashMap<Vektor, Double>();

	// Maps die von der producer Klasse verwaltet werden
	private final Producer<ProducableHashMap<Vektor, Double>> doubleMapProducer = new Producer<ProducableHashMap<Vektor, Double>>(new ProducableHashMap<Vektor, Double>());

	// alle refPassPos-passPos Beziehungen
	private final HashMap<Vektor, HashMap<Vektor, Double>> netPasses = new HashMap<Vektor, HashMap<Vektor, Double>>();

	// ip Pos
	private Vektor ip = null;

	private final Producer<ProducablePassQueue> passQueueProducer = new Producer<ProducablePassQueue>(new ProducablePassQueue());

	// Liste mit Queues die direkt bei der Berechnung erzeugt wurden
	private final LinkedList<ProducablePassQueue> passQueueList = new LinkedList<ProducablePassQueue>();

	// dummy HashSet
	private final HashSet<Player> dummyHashSet = new HashSet<Player>();

	/**
	 * Indexed by player number minus one, so player 1 is at index 0.
	 */
	private Player teammates[] = null;

	/**
	 * Index 0 holds null so player numbers 1 to 11 index matchings directly; every loop over it
	 * starts at 1.
	 */
	public RunFreeData()
	{
		matchings.add(null);
		// Hashsets für Positionen
		for (int i = 1; i < 12; i++)
		{
			matchings.add(new HashSet<Vektor>());
		}
	}

	public void addInitialPassPossibility(Vektor v, double sec)
	{
		initialPasses.put(v, sec);
	}

	/**
	 * playerNum must be 1 to 11: 0 hits the null entry and 12 or more is out of range. A position
	 * may be matched to several players.
	 */
	public void addMatch(Vektor pos, int playerNum)
	{
		matchedPositions.add(pos);
		matchings.get(playerNum).add(pos);
	}

	/**
	 * Fügt eine Net-Passing Möglichkeit hinzu
	 * v1 = ausgangsposition
	 * v2 = zielposition
	 * sec = security des 2. passes, wird mit der security des ersten passes multipliziert
	 * ipPlayers = Spieler, die diesen Pass intercepten können
	 */
	public void addNetPassPossibility(Vektor v1, Vektor v2, double sec, double benefit, LinkedList<Player> ipPlayers)
	{
		// Man erhält net-Passing daten für x-Positionen -> Pass2 null!
		if (!netPasses.keySet().contains(v1))
		{
			netPasses.put(v1, doubleMapProducer.freshObject());
		}
		// With a null target only the first-position map is created, but a queue is still built
		// with pos2 null and no pass2 players.
		if (v2 != null)
		{
			netPasses.get(v1).put(v2, sec);
		}
		
		ProducablePassQueue queue = this.passQueueProducer.freshObject();
		queue.setPos1(v1);
		queue.setPos2(v2);
		queue.setBenefit(benefit);
		// The queue security is the product of both passes, e.g. initial 0.8 and second 0.5 give
		// 0.4; a first position without an initial pass makes the unboxing throw a
		// NullPointerException.
		queue.setSecurity(sec * initialPasses.get(v1));
		queue.setInterceptionPlayers(ipPlayers);
		// getPlayersForPos returns the same shared set each time; this works because
		// setPass1Players copies its contents before the next call clears it.
		queue.setPass1Players(getPlayersForPos(v1));
		queue.setPass2Players(getPlayersForPos(v2));
		addQueueToList(queue);
	}

	/**
	 * Inserts before the first queue that compares lower, keeping the list in descending order; a
	 * queue equal to existing ones goes after them.
	 */
	private void addQueueToList(ProducablePassQueue queue)
	{
		// add element at right position (best queues first)
		for (int i = 0; i < passQueueList.size(); i++)
		{
			ProducablePassQueue q = passQueueList.get(i);
			if (queue.compareTo(q) == 1)
			{
				passQueueList.add(i, queue);
				return;
			}
		}
		passQueueList.add(queue);
	}

	public HashMap<Vektor, Double> getInitialPasses()
	{
		return initialPasses;
	}

	public Vektor getIp()
	{
		return this.ip;
	}

	public HashSet<Vektor> getMatchedPositions()
	{
		return matchedPositions;
	}

	public LinkedList<HashSet<Vektor>> getMatchings()
	{
		return matchings;
	}

	public HashMap<Vektor, HashMap<Vektor, Double>> getNetPasses()
	{
		return netPasses;
	}

	@Override
	public AgentTreeNode getNode(String name)
	{
		AgentTreeNode node = new AgentTreeNode("runFreeData " + matchedPositions.size() + " | " + initialPasses.size() + " | " + this.passQueueList.size());

		AgentTreeNode matches = new AgentTreeNode("matches");
		node.add(matches);

		// Only players with at least one matched position get a node.
		for (int i = 1; i < 12; i++)
		{
			if (matchings.get(i).size() > 0)
			{
				AgentTreeNode pNode = new AgentTreeNode("P" + i + ": " + matchings.get(i).size());
				matches.add(pNode);

				for (Vektor v : matchings.get(i))
				{
					pNode.add(new AgentTreeNode(v));
				}
			}
		}

		AgentTreeNode passQueues = new AgentTreeNode("passQueues: " + this.passQueueList.size());
		node.add(passQueues);

		// Shows at most the first five, i.e. best, queues.
		for (int i = 0; i < 5 && i < this.passQueueList.size(); i++)
		{
			passQueues.add(this.passQueueList.get(i).getNode("Queue " + i));
		}

		return node;
	}

	public LinkedList<ProducablePassQueue> getPassQueueList()
	{
		return this.passQueueList;
	}

	/**
	 * Clears and refills the shared dummyHashSet, so its contents are valid only until the next
	 * call; a null position yields an empty set.
	 */
	private HashSet<Player> getPlayersForPos(Vektor v)
	{
		dummyHashSet.clear();
		if (v == null) { return dummyHashSet; }
		for (int i = 1; i < 12; i++)
		{
			if (matchings.get(i).contains(v))
			{
				dummyHashSet.add(teammates[i - 1]);
			}
		}
		return dummyHashSet;
	}

	public void reset()
	{
		matchedPositions.clear();
		for (int i = 1; i < 12; i++)
		{
			matchings.get(i).clear();
		}
		initialPasses.clear();
		netPasses.clear();
		doubleMapProducer.reset();
		this.ip = null;

		this.passQueueProducer.reset();
		this.passQueueList.clear();
		// After reset, setTeammates must be called again before addNetPassPossibility looks up
		// matched positions.
		teammates = null;
	}

	public void setIp(Vektor ip)
	{
		this.ip = ip;
	}

	public void setTeammates(Player[] teammates)
	{
		this.teammates = teammates;
	}
}
