/*
 * Records a two-step pass candidate: first and second target positions, the players matched to
 * each position, the players that could intercept, plus a benefit and a security. compareTo orders
 * candidates by benefit first and security second. notifyQueueTime keeps the smallest time
 * reported, together with the three players given with it. newInstance and reset let a Producer
 * reuse instances, and reset returns every field to its initial value.
 */
package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.util.producer.Producable;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;

public class ProducablePassQueue implements Producable<ProducablePassQueue>, Comparable<ProducablePassQueue>, Serializable, NodeVisualizer
{
	private static final long serialVersionUID = -8945133041148455261L;

	private final HashSet<Player> interceptionPlayers = new HashSet<Player>();

	private final HashSet<Player> pass1Players = new HashSet<Player>();

	private final HashSet<Player> pass2Players = new HashSet<Player>();

	private Vektor pos1 = null;

	private Vektor pos2 = null;

	private double security = 0;

	private double benefit = 0;

	private boolean evaluated = false;

	/**
	 * A value of -1 means no queue time has been reported yet.
	 */
	private int bestQueueTime = -1;

	private Player pip = null;

	private Player p1 = null;

	private Player p2 = null;

	/**
	 * Security only decides when the benefits are equal: benefit 2 against 1 gives 1 whatever the
	 * securities, while equal benefits with security 0.7 against 0.5 also give 1. Results are
	 * exactly 1, -1 or 0, which RunFreeData relies on when it tests for 1.
	 */
	@Override
	public int compareTo(ProducablePassQueue q)
	{
		if (this.benefit > q.benefit) { return 1; }
		if (this.benefit < q.benefit) { return -1; }
		if (this.security > q.security) { return 1; }
		if (this.security < q.security) { return -1; }
		return 0;
	}

	public void evaluated()
	{
		this.evaluated = true;
	}

	public double getBenefit()
	{
		return this.benefit;
	}

	public int getBestQueueTime()
	{
		return bestQueueTime;
	}

	public HashSet<Player> getInterceptionPlayers()
	{
		return this.interceptionPlayers;
	}

	@Override
	public AgentTreeNode getNode(String name)
	{
		AgentTreeNode node = new AgentTreeNode(name);
		node.add(new AgentTreeNode("pos1: " + this.pos1));
		node.add(new AgentTreeNode("pos2: " + this.pos2));
		node.add(new AgentTreeNode("benefit: " + this.benefit));
		node.add(new AgentTreeNode("security: " + this.security));
		node.add(new AgentTreeNode("interceptor: " + this.pip));
		node.add(new AgentTreeNode("P1: " + this.p1));
		node.add(new AgentTreeNode("P2: " + this.p2));

		return node;
	}

	public Player getP1()
	{
		return this.p1;
	}

	public Player getP2()
	{
		return this.p2;
	}

	public HashSet<Player> getPass1Players()
	{
		return this.pass1Players;
	}

	public HashSet<Player> getPass2Players()
	{
		return this.pass2Players;
	}

	public Player getPip()
	{
		return this.pip;
	}

	public Vektor getPos1()
	{
		return this.pos1;
	}

	public Vektor getPos2()
	{
		return this.pos2;
	}

	public double getSecurity()
	{
		return this.security;
	}

	@Override
	public ProducablePassQueue newInstance()
	{
		return new ProducablePassQueue();
	}

	/**
	 * Times of 8, 5 and 6 in turn leave 5 with that call's players; an equal time does not replace
	 * the stored one.
	 */
	public void notifyQueueTime(int queueTime, Player pip, Player p1, Player p2)
	{
		if (bestQueueTime == -1 || queueTime < bestQueueTime)
		{
			bestQueueTime = queueTime;
			this.pip = pip;
			this.p1 = p1;
			this.p2 = p2;
		}
	}

	@Override
	public void reset()
	{
		this.security = 0;
		this.benefit = 0;
		this.interceptionPlayers.clear();
		this.pass1Players.clear();
		this.pass2Players.clear();
		this.pos1 = null;
		this.pos2 = null;
		this.evaluated = false;
		this.bestQueueTime = -1;
		this.pip = null;
		this.p1 = null;
		this.p2 = null;
	}

	public void setBenefit(double benefit)
	{
		this.benefit = benefit;
	}

	/**
	 * Adds to the existing set rather than replacing it, ignores null or empty input, and because
	 * the contents are copied the caller may clear its list afterwards.
	 */
	public void setInterceptionPlayers(LinkedList<Player> p)
	{
		if ((p != null) && (p.size() > 0))
		{
			this.interceptionPlayers.addAll(p);
		}
	}

	public void setPass1Players(HashSet<Player> p)
	{
		if ((p != null) && (p.size() > 0))
		{
			this.pass1Players.addAll(p);
		}
	}

	public void setPass2Players(HashSet<Player> p)
	{
		if ((p != null) && (p.size() > 0))
		{
			this.pass2Players.addAll(p);
		}

	}

	public void setPos1(Vektor pos1)
	{
		this.pos1 = pos1;
	}

	public void setPos2(Vektor pos2)
	{
		this.pos2 = pos2;
	}

	public void setSecurity(double security)
	{
		this.security = security;
	}

	public boolean wasEvaluated()
	{
		return this.evaluated;
	}
}
