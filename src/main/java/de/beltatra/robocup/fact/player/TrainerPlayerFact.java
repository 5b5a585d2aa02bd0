/*
 * Fills the world model's player slots and player lists from the coach's full-field view. initFact
 * registers 11 preallocated players per side and three empty lists, and subscribes to the coach
 * info types. Each CompleteVisualInfo then clears all 22 slots and the lists and refills them from
 * the left and right snapshots, marking goalies and storing team names once. The left side goes to
 * OWN slots and TEAMMATES, the right to OTHER slots and OPPONENTS, and every player is flagged
 * non-friend.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.info.ChangeOpponentTypeInfo;
import de.beltatra.robocup.info.ChangePlayerTypeInfo;
import de.beltatra.robocup.info.CompletePlayerInfo;
import de.beltatra.robocup.info.CompleteVisualInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.objectfactories.CopyProvider;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.StringModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;

/**
 * Player fact for coach perspective.
 * Provides player list fact information.
 * Extends AbstractFact.
 */
public class TrainerPlayerFact extends AbstractFact
{	
	/**
	 * One preallocated instance per shirt number, at index number minus 1, reused on every update.
	 */
	private final Player[] left = Player.getDummyInstances(11);
	private final Player[] right = Player.getDummyInstances(11);

	public TrainerPlayerFact(final WorldModel wm)
	{
		super(wm);
	}
	
	@Override
	protected void initFact()
	{
		// Each slot starts out registered with its numbered, non-friend preallocated player.
		for(int i=0;i<11;i++)
		{
			this.right[i].setFriend(false);
			this.left[i].setFriend(false);
			this.left[i].setNumber(i+1);
			this.right[i].setNumber(i+1);
			this.getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i+1, TeamModel.TEAM_MEMO.OWN), this.left[i], Info.INFO_TYPE.UNKNOWN);
			this.getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i+1, TeamModel.TEAM_MEMO.OTHER), this.right[i], Info.INFO_TYPE.UNKNOWN);
		}
		
		final LockableLinkedList<Player> allPlayers = new LockableLinkedList<Player>();
		final LockableLinkedList<Player> leftPlayer = new LockableLinkedList<Player>();
		final LockableLinkedList<Player> rightPlayer = new LockableLinkedList<Player>();
		
		this.getWorld().setPlayerList( PlayerModel.PLAYERLIST_MEMO.ALL, allPlayers, Info.INFO_TYPE.UNKNOWN);
		this.getWorld().setPlayerList( PlayerModel.PLAYERLIST_MEMO.TEAMMATES, leftPlayer, Info.INFO_TYPE.UNKNOWN);
		this.getWorld().setPlayerList( PlayerModel.PLAYERLIST_MEMO.OPPONENTS, rightPlayer, Info.INFO_TYPE.UNKNOWN);
		
		// Subscribes to the info types handled by the update overloads below.
		this.setRequiredInfo(Info.INFO_TYPE.CHANGE_TEAMMATE);
		this.setRequiredInfo(Info.INFO_TYPE.CHANGE_OPPONENT);
		this.setRequiredInfo(Info.INFO_TYPE.COACH_VISUAL);
	}

	/**
	 * The two type-change handlers only print a marker and leave the world data unchanged.
	 */
	@Override
	public void update(final ChangeOpponentTypeInfo info)
	{
		System.out.println("DOES THIS HAPPEN TOO?");
	}

	@Override
	public void update(final ChangePlayerTypeInfo info)
	{
		System.out.println("DOES THIS HAPPEN?");
	}

	@Override
	public void update(final CompleteVisualInfo info)
	{
		// first set all players to null
		for(int i=1;i<12;++i)
		{
			this.getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i, TeamModel.TEAM_MEMO.OWN), null, info.getInfoType());
			this.getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i, TeamModel.TEAM_MEMO.OTHER), null, info.getInfoType());
		}
		
		final LinkedList<CompletePlayerInfo> left = info.getLeftPlayers();
		final LinkedList<CompletePlayerInfo> right = info.getRightPlayers();
		final LockableLinkedList<Player> leftPlayers = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		// Writing is enabled before clearing these lockable lists. The same list objects are
		// refilled, so anyone holding a reference sees the new content.
		leftPlayers.setWriteEnabled(true);
		leftPlayers.clear();
		
		final LockableLinkedList<Player> allPlayers = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
		allPlayers.setWriteEnabled(true);
		allPlayers.clear();
		
		final LockableLinkedList<Player> rightPlayers = this.getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
		rightPlayers.setWriteEnabled(true);
		rightPlayers.clear();
		
		Player player;
		PlayerModel.PLAYER_MEMO memo;
		for(int i=0;i<left.size();++i)
		{
			memo = PlayerModel.PLAYER_MEMO.PLAYER(left.get(i).getNumber(), TeamModel.TEAM_MEMO.OWN);
			player = this.getWorld().getPlayerRef(memo);
			// When the slot is null, as after the clearing above, the preallocated player for that
			// number is used; the number must be 1..11 to index the array.
			if(player == null)
			{
				player = this.left[left.get(i).getNumber()-1];
			}

			player.setWriteEnabled(true);
			CopyProvider.copyToPlayer(left.get(i), player);
			// Left-side players are flagged non-friend too, after the copy has filled in the rest.
			player.setFriend(false);
			this.getWorld().setPlayer(memo, player, info.getInfoType());
			
			// If this snapshot has no goalie, the goalie memo keeps its previous value.
			if(player.isGoalie())
			{
				this.getWorld().setGroundMemo( PlayerModel.PLAYER_MEMO.OWN_GOALIE, memo );
			}
			
			leftPlayers.add(player);
			allPlayers.add(player);
		}
		
		for(int i=0;i<right.size();++i)
		{
			// Mirrors the left loop, using OTHER slots, the OPPONENTS list and OTHER_GOALIE.
			memo = PlayerModel.PLAYER_MEMO.PLAYER(right.get(i).getNumber(), TeamModel.TEAM_MEMO.OTHER);
			player = this.getWorld().getPlayerRef(memo);
			if(player == null)
			{
				player = this.right[right.get(i).getNumber()-1];
			}

			player.setWriteEnabled(true);
			CopyProvider.copyToPlayer(right.get(i), player);
			player.setFriend(false);
			this.getWorld().setPlayer(memo, player, info.getInfoType());
			
			if(player.isGoalie())
			{
				this.getWorld().setGroundMemo( PlayerModel.PLAYER_MEMO.OTHER_GOALIE, memo );
			}
			
			rightPlayers.add(player);
			allPlayers.add(player);
		}
		
		// set team names
		String leftTeamName = this.getWorld().getStringRef(StringModel.STRING_MEMO.TEAM_NAME_LEFT);
		// A team name is stored only while none is stored yet and the snapshot supplies a
		// non-empty one; later snapshots do not change it.
		if(leftTeamName == null)
		{
			leftTeamName = info.getLeftTeamName();
			if(leftTeamName != null && leftTeamName.length()>0)
			{
				this.getWorld().setString( StringModel.STRING_MEMO.TEAM_NAME_LEFT, leftTeamName, info.getInfoType());
			}
		}
		String rightTeamName = this.getWorld().getStringRef(StringModel.STRING_MEMO.TEAM_NAME_RIGHT);
		if(rightTeamName == null)
		{
			rightTeamName = info.getRightTeamName();
			if(rightTeamName != null && rightTeamName.length()>0)
			{
				this.getWorld().setString( StringModel.STRING_MEMO.TEAM_NAME_RIGHT, rightTeamName, info.getInfoType());
			}
		}
	}
}
