/*
 * Tracks the other players this agent sees in two slot arrays indexed by shirt number, and
 * measures how accurate that tracking is. update turns each visual sighting, given in polar form
 * relative to the agent's view, into an absolute position and velocity. Sightings that carry a
 * number go straight into their slot; the rest are queued with a team label and passed to
 * assignPlayers, which uses flow matching to place them in slots not refreshed this cycle.
 * screenInfo then compares the slots against the world model's full player list, adds up error
 * statistics in the counter fields and writes distances to a log file.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.PlayerInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class TestOtherPlayersFact extends OtherPlayersFact
{
	/**
	 * Slots are indexed directly by shirt number; assignPlayers only walks numbers 1 to 11, so
	 * index 0 never takes part in matching.
	 */
	private final Player[] wmFoes = new Player[12];
	private final Player[] wmOwns = new Player[12];
	/**
	 * True while a slot's latest data came from matching rather than from a sighting showing its
	 * number; screenInfo logs distances only for such slots.
	 */
	private final boolean[] unsureFoes = new boolean[12];
	private final boolean[] unsureOwns = new boolean[12];
	/**
	 * Statistics for screenInfo, added up over the whole run and never reset: distSum takes every
	 * error, distSumWithoutBursts only errors below accuracy, cntr counts all compared players,
	 * and exact and bursts split that count at accuracy.
	 */
	double distSum = 0;
	double distSumWithoutBursts = 0;
	int cntr = 0;
	int exact = 0;
	int bursts = 0;
	/**
	 * Highest own shirt number that gets a slot; own slots above it stay null and are skipped
	 * wherever they are read.
	 */
	int numOfOwns = 4;
	/**
	 * Distance threshold, printed in metres, that separates exact placements from bursts.
	 */
	double accuracy = 2.0;
	File file;
	/**
	 * Stays null if the log file cannot be opened, which log checks before writing.
	 */
	FileOutputStream wrtStream;


	public TestOtherPlayersFact(final WorldModel world)
	{
		super(world);
		for (int i = 0; i < 12; i++)
		{
			final Vektor nullv = new Vektor();
			nullv.setX(0);
			nullv.setY(0);
			// Field initializers have already run here, so numOfOwns is 4 and only wmOwns[0..4]
			// are created.
			if (i <= numOfOwns)
			{
				this.wmOwns[i] = new Player(i, nullv, nullv, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, true, Player.CARD.NONE, false, 0);
				this.unsureOwns[i] = true;
			}
			this.wmFoes[i] = new Player(i, nullv, nullv, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, Player.CARD.NONE, false, 0);
			this.unsureFoes[i] = true;
		}
		// The relative path resolves against the working directory; if the file cannot be created,
		// wrtStream stays null and logging does nothing.
		this.file = new File("logs/log.txt");
		try
		{
			this.wrtStream = new FileOutputStream(this.file);
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Matches unnumbered sightings to tracked slots. The vectors are parallel: teamname entry i
	 * labels unassigned entry i as "own", "foe" or "unknown". Edge weights come from weight(cycle,
	 * source, target).
	 */
	void assignPlayers(final int cycle, final Vector<Player> unassigned, final Vector<String> teamname)
	{
		final Vector<Player> targetPlayers = new Vector<Player>();
		final Vector<Player> allPlayers = new Vector<Player>();
		// The candidate pool is own slots 1..numOfOwns plus foe slots 1..11, at most 15 players.
		for (int i = 1; i < 12; i++)
		{
			if (i <= this.numOfOwns)
			{
				allPlayers.add(this.wmOwns[i]);
			}
			allPlayers.add(this.wmFoes[i]);
		}

		for (final Player p : allPlayers)
		{
			// Slots already written by a numbered sighting this cycle are left out, so matching
			// cannot overwrite them.
			if (p.getLastSeenCycle()!=cycle)
			{
				targetPlayers.add(p);
			}
		}
		
		// With no free slot, every queued sighting is simply dropped.
		if (targetPlayers.size() == 0) return;
		
		this.flowmatcher.reset();

		for (int i = 0; i < unassigned.size(); i++)
		{
			final String pSourceTeam = teamname.get(i);
			final Player pSource = unassigned.get(i);

			for (int j = 0; j < targetPlayers.size(); j++)
			{
				final Player pTarget = targetPlayers.get(j);

				// Edges stay within a team: own sightings link only to friendly slots, foe
				// sightings only to non-friendly ones, and unknown sightings to both. A sighting
				// with no compatible target gets no edge.
				if (pSourceTeam.equals("own") && pTarget.isFriend())
				{
					this.flowmatcher.addEdge(pSource, pTarget, this.weight(cycle, pSource, pTarget));
				}
				else if (pSourceTeam.equals("foe") && !pTarget.isFriend())
				{
					this.flowmatcher.addEdge(pSource, pTarget, this.weight(cycle, pSource, pTarget));
				}
				else if (pSourceTeam.equals("unknown"))
				{
					this.flowmatcher.addEdge(pSource, pTarget, this.weight(cycle, pSource, pTarget));
				}
			}
		}
		this.flowmatcher.computeMatch();

		// Sightings left without a match are discarded.
		for (final Player pSource : unassigned)
		{
			final Player p = this.flowmatcher.getMatchFor(pSource);
			if (p != null)
			{
				p.setWriteEnabled(true);
				p.setPosition(pSource.getPosition());
				p.setSpeed(pSource.getSpeed());
				p.setBodyDir(pSource.getBodyDir());
				p.setNeckAngle(pSource.getNeckAngle());
				p.setLastSeenCycle(this.getTime().getIndex());
				// A matched slot is marked unsure because its identity was inferred rather than
				// read.
				if (p.isFriend())
				{
					this.unsureOwns[p.getNumber()] = true;
				}
				else
				{
					this.unsureFoes[p.getNumber()] = true;
				}
			}
		}

	}

	private void log(final String info)
	{
		// the log file may not have been opened
		if (this.wrtStream == null)
		{
			return;
		}
		try
		{
			// FileOutputStream.write(int) keeps only the low eight bits, so each char becomes one
			// byte.
			for (int i = 0; i < info.length(); i++)
			{
				this.wrtStream.write(info.charAt(i));
			}
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}

	}

	private double round(final double d)
	{
		// Rounds to four decimals, for example 1.234567 becomes 12345.67, then 12346, then 1.2346.
		return (double) (Math.round(d * 10000)) / 10000;
	}

	private void screenInfo(final int cycle)
	{
		// player3 ueberprueft
		if (this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).getNumber() == 3 && cycle != 0)
		{
			final LockableLinkedList<Player> allRealPlayers = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
			for (final Player realPlayer : allRealPlayers)
			{
				final int num = realPlayer.getNumber();
				// Only foe slots refreshed this cycle are compared; unsure ones also get their
				// distance logged, separated by tabs.
				if (!realPlayer.isFriend() && this.wmFoes[num].getLastSeenCycle() == cycle)
				{
					final double tmpDist = this.wmFoes[num].getPosition().getDistance(realPlayer.getPosition());
					this.distSum += tmpDist;
					this.cntr++;
					if (tmpDist < this.accuracy)
					{
						this.exact++;
						this.distSumWithoutBursts += tmpDist;
					}
					else
					{
						this.bursts++;
					}
					if (this.unsureFoes[num])
					{
						this.log("" + this.round(tmpDist) + "\t");
					}
				}
			}

			for (final Player realPlayer : allRealPlayers)
			{
				final int num = realPlayer.getNumber();
				// The null check is needed because own slots above numOfOwns do not exist.
				if (realPlayer.isFriend() && this.wmOwns[num] != null && this.wmOwns[num].getLastSeenCycle() == cycle)
				{
					final double tmpDist = this.wmOwns[num].getPosition().getDistance(realPlayer.getPosition());
					this.distSum += tmpDist;
					this.cntr++;
					if (tmpDist < this.accuracy)
					{
						this.exact++;
						this.distSumWithoutBursts += tmpDist;
					}
					else
					{
						this.bursts++;
					}
					if (this.unsureOwns[num])
					{
						this.log("" + this.round(tmpDist) + "\t");
					}
				}
			}
			// The summary is printed every fifth cycle, while the counters keep growing every
			// cycle.
			if (cycle % 5 != 0)
			{
				return;
			}
			// Example: cntr 10 and bursts 2 give a burst rate of 0.2. If exact or cntr is 0, the
			// division is 0.0/0 and gives NaN.
			final double vGenauZuBursts = this.bursts / (double) this.cntr;
			final double avgGenau = this.distSumWithoutBursts / this.exact;
			final double avgStd = this.distSum / this.cntr;
			System.out.println("====================================================== Cycle " + cycle);
			System.out.println("Anzahl insg. gesehener Spieler: " + this.cntr);
			System.out.println("Genauigkeitsgrenze: " + this.accuracy + " m");
			System.out.println("Anz. richtig zugeordneter Spieler: " + this.exact + "\t\tAnz. Bursts: " + this.bursts);
			System.out.println("Durchschnittl. Burstrate: " + this.round(vGenauZuBursts));
			System.out.println("Durchschnittl. Bestimmungsgenauigkeit ohne Bursts: " + this.round(avgGenau));
			System.out.println("Durchschnittl. Bestimmungsgenauigkeit mit Bursts: " + this.round(avgStd));
			System.out.println();
		}
	}

	@Override
	public void update(final VisualInfo info)
	{
		// Gather necessary information
		final int cycle = info.getCycle();
		final Vector<Player> unassigned = new Vector<Player>();
		final Vector<String> teamname = new Vector<String>();

		final String ownTeamName = this.getWorld().getTeamRef(TeamModel.TEAM_MEMO.OWN).getTeamName();
		final String foeTeamName = this.getWorld().getTeamRef(TeamModel.TEAM_MEMO.OTHER).getTeamName();
		final Player self = this.getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		final Vektor selfPos = self.getPosition().cloned();
		// Absolute view direction is body direction plus neck angle; sighting directions are
		// relative to it.
		final double selfViewDir = self.getBodyDir() + self.getNeckAngle();

		final PlayerInfo[] players = info.getPlayers();

		for (final PlayerInfo p : players)
		{
			// Polar to Cartesian: with self at (0,0) and view 90, a sighting at distance 10 and
			// direction 0 gets absDir 90 and a relative position of about (0,10).
			double pAbsDir = Vektor.normalize(p.getDirection() + selfViewDir); // TODO: stimmt das?
			double pAbsBodyDir = Vektor.normalize(p.getBodyDir() + selfViewDir);
			// Head and body directions are both relative, so the view direction cancels out.
			double pNeckAngle = Vektor.normalize(p.getHeadDir() - p.getBodyDir());
			final Vektor pRelPos = new Vektor();
			final Vektor pAbsPos = new Vektor();
			pRelPos.setX(p.getDistance() * Math.cos(Math.toRadians(pAbsDir)));
			pRelPos.setY(p.getDistance() * Math.sin(Math.toRadians(pAbsDir)));
			pAbsPos.setX(selfPos.getX() + pRelPos.getX());
			pAbsPos.setY(selfPos.getY() + pRelPos.getY());

			// 0.017453292519943295 converts degrees to radians
			final Vektor pSpeed = new Vektor();
			// Velocity is distChange along the unit vector rel/distance, plus dirChange in radians
			// times rel rotated by 90 degrees. For example, rel (10,0), distChange 1 and dirChange
			// 5 give about (1, 0.873). A distance of 0 makes the radial term NaN.
			pSpeed.setX(p.getDistChange() * pRelPos.getX() / p.getDistance() - p.getDirChange() * 0.017453292519943295 * pRelPos.getY());
			pSpeed.setY(p.getDistChange() * pRelPos.getY() / p.getDistance() + p.getDirChange() * 0.017453292519943295 * pRelPos.getX());

			// Gathering done. Now act according to recognized number of observed player
			final int pNum = p.getNumber();
			final String pTeamName = p.getTeamName();

			Player memoPlayer = null;
			// Number -1 means no number was seen; a placeholder numbered 0 is queued for matching
			// and labelled by comparing team names.
			if (pNum == -1)
			{
				memoPlayer = new Player(0, pAbsPos, pSpeed, pAbsBodyDir, pNeckAngle, 0, 0, 0, 0, false, Player.CARD.NONE, false, 0);
				unassigned.add(memoPlayer);
				if (pTeamName.equals(ownTeamName))
				{
					teamname.add("own");
				}
				else if (pTeamName.equals(foeTeamName))
				{
					teamname.add("foe");
				}
				else
				{
					teamname.add("unknown");
				}
			}
			else
			{
				// Any team name other than the own one, unknown ones included, goes to a foe slot.
				// Clearing the flag marks the slot as identified by number.
				if (pTeamName.equals(ownTeamName))
				{
					memoPlayer = this.wmOwns[pNum];
					this.unsureOwns[pNum] = false;
				}
				else
				{
					memoPlayer = this.wmFoes[pNum];
					this.unsureFoes[pNum] = false;
				}
				// Own slots above numOfOwns are not tracked.
				if (memoPlayer == null)
				{
					continue;
				}

				memoPlayer.setWriteEnabled(true);
				memoPlayer.setPosition(pAbsPos);
				memoPlayer.setSpeed(pSpeed);
				memoPlayer.setBodyDir(pAbsBodyDir);
				memoPlayer.setNeckAngle(pNeckAngle);
				memoPlayer.setLastSeenCycle(this.getTime().getIndex());
			}
		}
		// for testing:
		this.assignPlayers(cycle, unassigned, teamname);

		// Evaluation runs after matching, so its errors cover both numbered and matched slots.
		this.screenInfo(cycle);
	}

}
