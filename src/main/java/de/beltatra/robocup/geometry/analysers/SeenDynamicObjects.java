/*
 * Turns one cycle's ball and player sightings into reusable detail objects, then sorts the players
 * into fully identified, team-only and unknown lists. infoArrived drives everything. It resets the
 * preallocated buffers and copies the ball and player data. It then runs a forward and a backward
 * pass over the player array to bound each unnumbered player's shirt number, and finally
 * classifies each player. The lists always hold the same buffer objects, so the next infoArrived
 * call overwrites what callers received.
 */
package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.info.BallInfo;
import de.beltatra.robocup.info.PlayerInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.particle.DynamicObjectInfoDetails;
import de.beltatra.robocup.particle.PlayerObjectInfoDetails;
import de.beltatra.robocup.util.debugging.DebugLogger;

import java.util.LinkedList;

public class SeenDynamicObjects
{
	/**
	 * Preallocated and reused every cycle; infoArrived indexes it by position in the player array,
	 * so one call can hold at most 55 players.
	 */
	private final PlayerObjectInfoDetails[] playerDetailBuffer = new PlayerObjectInfoDetails[55];
	private final DynamicObjectInfoDetails ballDetailsBuffer = new DynamicObjectInfoDetails(-1, -1, -1, -1, -1);
	private final LinkedList<PlayerObjectInfoDetails> playerDetails = new LinkedList<PlayerObjectInfoDetails>();
	private final LinkedList<PlayerObjectInfoDetails> fullySeenDetails = new LinkedList<PlayerObjectInfoDetails>();
	private final LinkedList<PlayerObjectInfoDetails> seenTeamDetails = new LinkedList<PlayerObjectInfoDetails>();
	private final LinkedList<PlayerObjectInfoDetails> seenUnknownDetails = new LinkedList<PlayerObjectInfoDetails>();
	private final LinkedList<DynamicObjectInfoDetails> ballDetails = new LinkedList<DynamicObjectInfoDetails>();


	public SeenDynamicObjects()
	{
		for (int i = 0; i < playerDetailBuffer.length; i++)
		{
			playerDetailBuffer[i] = new PlayerObjectInfoDetails(-1, -1, -1, -1, -1);
		}
	}

	/**
	 * 
	 * @return null, when no ball seen
	 */
	public DynamicObjectInfoDetails getBallDetails()
	{
		if (this.ballDetails.size() == 0)
			return null;

		return this.ballDetails.getFirst();
	}

	public LinkedList<PlayerObjectInfoDetails> getFullySeenPlayersList()
	{
		return fullySeenDetails;
	}

	public LinkedList<PlayerObjectInfoDetails> getPlayerDetailsList()
	{
		return playerDetails;
	}

	public LinkedList<PlayerObjectInfoDetails> getSeenPlayersList(VisualInfo.SEE_TYPE type)
	{
		switch (type)
		{
			case FULL:
				return fullySeenDetails;
			case TEAM:
				return seenTeamDetails;
			case UNKNOWN:
				return seenUnknownDetails;
			// Any type other than FULL or TEAM falls back to the unknown list.
			default:
				return seenUnknownDetails;
		}
	}

	public LinkedList<PlayerObjectInfoDetails> getSeenTeamPlayersList()
	{
		return seenTeamDetails;
	}

	public LinkedList<PlayerObjectInfoDetails> getSeenUnknownList()
	{
		return seenUnknownDetails;
	}

	/**
	 * 
	 * @param playerInfos
	 *            NOT NULL
	 * @param ballInfo
	 *            NULL allowed
	 * @param leftTeamName
	 * @param rightTeamName
	 * @param ownNumber
	 */
	// TODO this method needs some clean up, for example the min/max for each ambiguous entry is set 2 times
	public void infoArrived(PlayerInfo[] playerInfos, BallInfo ballInfo, String leftTeamName, String rightTeamName, int ownNumber, boolean isOwnTeamLeftSide)
	{
		DebugLogger.debug("leftTeam:"+leftTeamName+" rightTeam:"+rightTeamName);
		// Clearing first means the lists only show the latest sighting. The ball is listed only
		// when ballInfo is non-null; otherwise getBallDetails returns null.
		reset();

		// save ball Info
		if (ballInfo != null)
		{
			ballDetailsBuffer.setDistance(ballInfo.getDistance());
			ballDetailsBuffer.setDirection(ballInfo.getDirection());
			ballDetailsBuffer.setDistChange(ballInfo.getDistChange());
			ballDetailsBuffer.setDirChange(ballInfo.getDirChange());
			ballDetails.add(ballDetailsBuffer);
		}

		// save player info
		PlayerObjectInfoDetails.TEAM_MEMO te = PlayerObjectInfoDetails.TEAM_MEMO.LEFT;
		// The forward pass assumes left-team players come first, in number order, and gives each
		// unnumbered player the lowest number it can have. Example: numbers 3, unknown, unknown
		// give minimums 3, 4, 5. If we play on the left with number 4, our own number is skipped
		// and they become 3, 5, 6.
		int no = 0;
		for (int i = 0; i < playerInfos.length; i++)
		{
			playerDetailBuffer[i].setDistance(playerInfos[i].getDistance());
			playerDetailBuffer[i].setDirection(playerInfos[i].getDirection());
			playerDetailBuffer[i].setDistChange(playerInfos[i].getDistChange());
			playerDetailBuffer[i].setDirChange(playerInfos[i].getDirChange());
			playerDetailBuffer[i].setPlayerInfo(playerInfos[i]);
			playerDetails.add(playerDetailBuffer[i]);

			// By operator precedence this reads: still on the left and the name matches the right
			// team, or the count has reached 11. Either case switches to the right team and
			// restarts counting from 0.
			if (te != PlayerObjectInfoDetails.TEAM_MEMO.RIGHT && playerInfos[i].getTeamName().equals(rightTeamName) || no == 11)
			{
				te = PlayerObjectInfoDetails.TEAM_MEMO.RIGHT;
				no = 0;
			}

			if (playerInfos[i].getNumber() != -1)
				no = playerInfos[i].getNumber();
			else
			{
				no++;
				if (no == ownNumber && ((isOwnTeamLeftSide ? PlayerObjectInfoDetails.TEAM_MEMO.LEFT : PlayerObjectInfoDetails.TEAM_MEMO.RIGHT) == te))
					no++;
			}
			DebugLogger.debug("SEEN_OBJ: "+playerInfos[i]+" min: "+no+" ("+te+":"+playerInfos[i].getTeamName()+")");
			playerDetailBuffer[i].setMinMaxValues(true, te, no);
		}

		// The backward pass mirrors the forward one from the end, starting at 12 and counting down
		// to give each player the highest number it can have. Continuing the example with those
		// three left players last, the unknowns get maximums 10 and 11, so they lie in 4..10 and
		// 5..11.
		te = PlayerObjectInfoDetails.TEAM_MEMO.RIGHT;
		no = 12;
		for (int i = playerInfos.length - 1; i >= 0; i--)
		{
			// By operator precedence this reads: not yet on the left and the name matches the left
			// team, or the count has reached 1.
			if (te != PlayerObjectInfoDetails.TEAM_MEMO.LEFT && playerInfos[i].getTeamName().equals(leftTeamName) || no == 1)
			{
				te = PlayerObjectInfoDetails.TEAM_MEMO.LEFT;
				no = 12;
			}
			if (playerInfos[i].getNumber() != -1)
				no = playerInfos[i].getNumber();
			else
			{
				no--;
				if (no == ownNumber && ((isOwnTeamLeftSide ? PlayerObjectInfoDetails.TEAM_MEMO.LEFT : PlayerObjectInfoDetails.TEAM_MEMO.RIGHT) == te))
					no--;
			}

			DebugLogger.debug("SEEN_OBJ: "+playerInfos[i]+"max: "+no+"("+te+":"+playerInfos[i].getTeamName()+")");
			playerDetailBuffer[i].setMinMaxValues(false, te, no);
		}

		// set Fulldetails and TeamDetails
		for (int i = 0; i < playerInfos.length; i++)
		{
			// A positive number marks a player as identified. Otherwise a known team puts it in
			// the team list, and anything else goes to the unknown list.
			if (playerDetailBuffer[i].getNumber() > 0)
				fullySeenDetails.add(playerDetailBuffer[i]);
			else if (!playerDetailBuffer[i].getTeam().equals(PlayerObjectInfoDetails.TEAM_MEMO.UNKNOWN))
			{
				seenTeamDetails.add(playerDetailBuffer[i]);
			}
			else
			{
				seenUnknownDetails.add(playerDetailBuffer[i]);
			}
		}
	}

	private void reset()
	{
		// Resets all 55 buffer entries, not only those used last cycle, so no stale values carry
		// into the next cycle.
		for (int i = 0; i < playerDetailBuffer.length; i++)
			playerDetailBuffer[i].reset();
		ballDetailsBuffer.reset();

		playerDetails.clear();
		ballDetails.clear();
		fullySeenDetails.clear();
		seenTeamDetails.clear();
		seenUnknownDetails.clear();

	}
}
