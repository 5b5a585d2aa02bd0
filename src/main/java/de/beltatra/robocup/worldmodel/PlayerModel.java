/*
 * Defines the player part of the world model: two enum key sets plus get and set methods that
 * store and fetch single players and lists of players by key. PLAYER_MEMO gives 44 numbered slots,
 * for numbers 1 to 11 on the own, other, left and right teams, and a set of role keys whose number
 * is -1 or whose team is null. The static factories turn a shirt number and a team, or a parsed
 * player object, into the matching numbered key. Stored players are reached either by reference or
 * by copying into a caller-supplied container.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.CompletePlayerInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.PlayerInfo;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldmodel.TeamModel.TEAM_MEMO;
import de.beltatra.robocup.worldobjects.Player;

import java.util.List;

public interface PlayerModel extends IModel {
	/**
	 * Keys for stored player lists; each key maps to one LockableLinkedList in the implementing
	 * model.
	 */
	public enum PLAYERLIST_MEMO {TEAMMATES,OPPONENTS, ALL, ALL_BALL_SAYER,
		EXPECTED_TEAMMATES,EXPECTED_OPPONENTS, EXPECTED_ALL,
		MARKED_OPPONENTS, NOT_MARKED_OPPONENTS,MARKING_PLAYER,
		NOT_MARKING_PLAYER, TEAMMATES_BEHIND_BALL,
		TEAMMATES_BEFORE_BALL,NEXT_ALL,NEXT_TEAMMATES,NEXT_OPPONENTS,LEFT, RIGHT,
		FASTEST_TO_BALL, FASTEST_TO_BALL_OWN, FASTEST_TO_BALL_OTHER};
	
	/**
	 * Enum order matters: ABSOLUTE_PLAYER computes positions from ordinal(), so the 22 ABS_
	 * entries must stay contiguous, with LEFT 1..11 followed by RIGHT 1..11.
	 */
	public enum PLAYER_MEMO{
		/*Player with numbers 1..11 from the own team*/
		PLAYER_01_OWN(1,TEAM_MEMO.OWN),
		PLAYER_02_OWN(2,TEAM_MEMO.OWN),
		PLAYER_03_OWN(3,TEAM_MEMO.OWN),
		PLAYER_04_OWN(4,TEAM_MEMO.OWN),
		PLAYER_05_OWN(5,TEAM_MEMO.OWN),
		PLAYER_06_OWN(6,TEAM_MEMO.OWN),
		PLAYER_07_OWN(7,TEAM_MEMO.OWN),
		PLAYER_08_OWN(8,TEAM_MEMO.OWN),
		PLAYER_09_OWN(9,TEAM_MEMO.OWN),
		PLAYER_10_OWN(10,TEAM_MEMO.OWN),
		PLAYER_11_OWN(11,TEAM_MEMO.OWN),
		/* Players with numbers 1..11 from the other team */
		PLAYER_01_OTHER(1,TEAM_MEMO.OTHER),
		PLAYER_02_OTHER(2,TEAM_MEMO.OTHER),
		PLAYER_03_OTHER(3,TEAM_MEMO.OTHER),
		PLAYER_04_OTHER(4,TEAM_MEMO.OTHER),
		PLAYER_05_OTHER(5,TEAM_MEMO.OTHER),
		PLAYER_06_OTHER(6,TEAM_MEMO.OTHER),
		PLAYER_07_OTHER(7,TEAM_MEMO.OTHER),
		PLAYER_08_OTHER(8,TEAM_MEMO.OTHER),
		PLAYER_09_OTHER(9,TEAM_MEMO.OTHER),
		PLAYER_10_OTHER(10,TEAM_MEMO.OTHER),
		PLAYER_11_OTHER(11,TEAM_MEMO.OTHER),
		/* Players from the team specified by TEAM_MEMO with numbers 1..11 in order; ABSOLUTE_PLAYER relies on this order */
		ABS_PLAYER_01_LEFT(1,TEAM_MEMO.LEFT),
		ABS_PLAYER_02_LEFT(2,TEAM_MEMO.LEFT),
		ABS_PLAYER_03_LEFT(3,TEAM_MEMO.LEFT),
		ABS_PLAYER_04_LEFT(4,TEAM_MEMO.LEFT),
		ABS_PLAYER_05_LEFT(5,TEAM_MEMO.LEFT),
		ABS_PLAYER_06_LEFT(6,TEAM_MEMO.LEFT),
		ABS_PLAYER_07_LEFT(7,TEAM_MEMO.LEFT),
		ABS_PLAYER_08_LEFT(8,TEAM_MEMO.LEFT),
		ABS_PLAYER_09_LEFT(9,TEAM_MEMO.LEFT),
		ABS_PLAYER_10_LEFT(10,TEAM_MEMO.LEFT),
		ABS_PLAYER_11_LEFT(11,TEAM_MEMO.LEFT),
		ABS_PLAYER_01_RIGHT(1,TEAM_MEMO.RIGHT),
		ABS_PLAYER_02_RIGHT(2,TEAM_MEMO.RIGHT),
		ABS_PLAYER_03_RIGHT(3,TEAM_MEMO.RIGHT),
		ABS_PLAYER_04_RIGHT(4,TEAM_MEMO.RIGHT),
		ABS_PLAYER_05_RIGHT(5,TEAM_MEMO.RIGHT),
		ABS_PLAYER_06_RIGHT(6,TEAM_MEMO.RIGHT),
		ABS_PLAYER_07_RIGHT(7,TEAM_MEMO.RIGHT),
		ABS_PLAYER_08_RIGHT(8,TEAM_MEMO.RIGHT),
		ABS_PLAYER_09_RIGHT(9,TEAM_MEMO.RIGHT),
		ABS_PLAYER_10_RIGHT(10,TEAM_MEMO.RIGHT),
		ABS_PLAYER_11_RIGHT(11,TEAM_MEMO.RIGHT),
		/**
		 * Carries number 1000 with team OWN, so isGroundMemo is true for it even though it is not
		 * one of the 1..11 slots.
		 */
		LAST_SELF(1000,TEAM_MEMO.OWN),
		/**
		 * Role keys with number -1 or a null team are not ground memos; getNumber returns -1 for
		 * them, except SELF and the two goalies, which throw.
		 */
		NEXT_SELF(-1,TEAM_MEMO.OWN),
		SELF(-1,TEAM_MEMO.OWN),
		OWN_GOALIE(-1, TEAM_MEMO.OWN),
		OTHER_GOALIE(-1, TEAM_MEMO.OTHER),
		BEST_BALL_SAYER(-1,TEAM_MEMO.OTHER),
		MARK_OPPONENT(-1, TEAM_MEMO.OTHER),
		INTERCEPTOR_OPPONENT_MID(-1, TEAM_MEMO.OWN),
		INTERCEPTOR_OPPONENT_DEF(-1, TEAM_MEMO.OWN),
		LAST_KICKER(-1,null),
		ACTUAL_KICKER(-1,null),
		LAST_KICKABLE(-1,null),
		ATTACKER(-1,null),
		PRESSER(-1,null),
		RECEIVER(-1, null);



		/**
		 * Finds the slot by ordinal arithmetic rather than by switch, e.g. num 3, RIGHT: start at
		 * ABS_PLAYER_01_LEFT, add 11 for RIGHT and then 2, which lands on ABS_PLAYER_03_RIGHT;
		 * OWN, OTHER, null or a number outside 1..11 throw.
		 */
		public static PLAYER_MEMO ABSOLUTE_PLAYER(int num, TEAM_MEMO team){
			int index = ABS_PLAYER_01_LEFT.ordinal();
			if(team == TEAM_MEMO.RIGHT && num <= 11 && num >= 1)
				index += 11;
			else if(team == TEAM_MEMO.LEFT && num <= 11 && num >= 1){

			}
			else{
				throw new RuntimeException("No such PLAYER_MEMO (ABS): num: "+num+" team: "+team);
			}
			index += (num-1);
			return values()[index];
		}

		/**
		 * Own or other is decided by exact team-name equality, so ownTeamName must not be null; a
		 * number outside 1..11 makes PLAYER throw.
		 */
		public static PLAYER_MEMO getMemo(CompletePlayerInfo player, String ownTeamName){
			return PLAYER_MEMO.PLAYER(player.getNumber(), ownTeamName.equals(player.getTeamName())?TEAM_MEMO.OWN:TEAM_MEMO.OTHER);
		}

		/**
		 * A null player gives a null key instead of an exception; otherwise isFriend picks OWN or
		 * OTHER.
		 */
		public static PLAYER_MEMO getMemo(Player p){
			return (p==null)?null:PLAYER(p.getNumber(),p.isFriend()?TEAM_MEMO.OWN:TEAM_MEMO.OTHER);
		}
		public static PLAYER_MEMO getMemo(PlayerInfo p, String ownTeam){
			return PLAYER(p.getNumber(),p.isTeamName(ownTeam)?TEAM_MEMO.OWN:TEAM_MEMO.OTHER);
		}

		/**
		 * A number outside 1..11 breaks out of the inner switch and reaches the RuntimeException
		 * at the end; a null team throws NullPointerException from the enum switch itself.
		 */
		public static PLAYER_MEMO PLAYER(int num, TEAM_MEMO team){
			switch(team){
			case OWN:
				switch(num){
				case 1:return PLAYER_MEMO.PLAYER_01_OWN;
				case 2:return PLAYER_MEMO.PLAYER_02_OWN;
				case 3:return PLAYER_MEMO.PLAYER_03_OWN;
				case 4:return PLAYER_MEMO.PLAYER_04_OWN;
				case 5:return PLAYER_MEMO.PLAYER_05_OWN;
				case 6:return PLAYER_MEMO.PLAYER_06_OWN;
				case 7:return PLAYER_MEMO.PLAYER_07_OWN;
				case 8:return PLAYER_MEMO.PLAYER_08_OWN;
				case 9:return PLAYER_MEMO.PLAYER_09_OWN;
				case 10:return PLAYER_MEMO.PLAYER_10_OWN;
				case 11:return PLAYER_MEMO.PLAYER_11_OWN;
				}
				break;
			case OTHER:
				switch(num){
				case 1:return PLAYER_MEMO.PLAYER_01_OTHER;
				case 2:return PLAYER_MEMO.PLAYER_02_OTHER;
				case 3:return PLAYER_MEMO.PLAYER_03_OTHER;
				case 4:return PLAYER_MEMO.PLAYER_04_OTHER;
				case 5:return PLAYER_MEMO.PLAYER_05_OTHER;
				case 6:return PLAYER_MEMO.PLAYER_06_OTHER;
				case 7:return PLAYER_MEMO.PLAYER_07_OTHER;
				case 8:return PLAYER_MEMO.PLAYER_08_OTHER;
				case 9:return PLAYER_MEMO.PLAYER_09_OTHER;
				case 10:return PLAYER_MEMO.PLAYER_10_OTHER;
				case 11:return PLAYER_MEMO.PLAYER_11_OTHER;
				}
				break;
			case LEFT:
				switch(num){
				case 1:return PLAYER_MEMO.ABS_PLAYER_01_LEFT;
				case 2:return PLAYER_MEMO.ABS_PLAYER_02_LEFT;
				case 3:return PLAYER_MEMO.ABS_PLAYER_03_LEFT;
				case 4:return PLAYER_MEMO.ABS_PLAYER_04_LEFT;
				case 5:return PLAYER_MEMO.ABS_PLAYER_05_LEFT;
				case 6:return PLAYER_MEMO.ABS_PLAYER_06_LEFT;
				case 7:return PLAYER_MEMO.ABS_PLAYER_07_LEFT;
				case 8:return PLAYER_MEMO.ABS_PLAYER_08_LEFT;
				case 9:return PLAYER_MEMO.ABS_PLAYER_09_LEFT;
				case 10:return PLAYER_MEMO.ABS_PLAYER_10_LEFT;
				case 11:return PLAYER_MEMO.ABS_PLAYER_11_LEFT;
				}
				break;
			case RIGHT:
				switch(num){
				case 1:return PLAYER_MEMO.ABS_PLAYER_01_RIGHT;
				case 2:return PLAYER_MEMO.ABS_PLAYER_02_RIGHT;
				case 3:return PLAYER_MEMO.ABS_PLAYER_03_RIGHT;
				case 4:return PLAYER_MEMO.ABS_PLAYER_04_RIGHT;
				case 5:return PLAYER_MEMO.ABS_PLAYER_05_RIGHT;
				case 6:return PLAYER_MEMO.ABS_PLAYER_06_RIGHT;
				case 7:return PLAYER_MEMO.ABS_PLAYER_07_RIGHT;
				case 8:return PLAYER_MEMO.ABS_PLAYER_08_RIGHT;
				case 9:return PLAYER_MEMO.ABS_PLAYER_09_RIGHT;
				case 10:return PLAYER_MEMO.ABS_PLAYER_10_RIGHT;
				case 11:return PLAYER_MEMO.ABS_PLAYER_11_RIGHT;
				}
				break;
			default:
				break;
			}
			throw new RuntimeException("No such PLAYER_MEMO: num: "+num+" team: "+team);


		}
		/**
		 * Shirt number, or -1 or 1000 for role keys; see getNumber.
		 */
		private final int num;
		private final TEAM_MEMO team;

		private PLAYER_MEMO(int num, TEAM_MEMO team){
			this.num = num;
			this.team = team;
		}
		/**
		 * SELF and the goalies are refused because their actual number lives in the stored Player,
		 * not in the key.
		 */
		public int getNumber(){
			if(this == SELF || this==OWN_GOALIE || this==OTHER_GOALIE)
				throw new RuntimeException("ask for player numbers in the Player-Object, not in the static MEMO");
			return num;
		}
		public TEAM_MEMO getTeam(){
			return team;
		}
		/**
		 * True for the 44 numbered slots and for LAST_SELF; false for every key with number -1 or
		 * a null team.
		 */
		public boolean isGroundMemo() {
			return num>0 && team != null;
		}
	}

	/**
	 * In SceneModelData the stored player is marked write-disabled before it is kept.
	 */
	void setPlayer(PlayerModel.PLAYER_MEMO player, Player value,Info.INFO_TYPE type);

	void setPlayerList(PlayerModel.PLAYERLIST_MEMO team, LockableLinkedList<Player> value, Info.INFO_TYPE type);
	
	/**
	 * Copies the stored player into container, creating one when container is null; returns null
	 * when nothing is stored.
	 */
	Player getPlayerCopy(PlayerModel.PLAYER_MEMO player, Player container);
	
	/**
	 * Fills container so its entries mirror the stored list, reusing the writable entries and
	 * cloning the rest.
	 */
	List<Player> getPlayerListCopy(PlayerModel.PLAYERLIST_MEMO type, List<Player> container);

	/**
	 * Returns the stored object itself, so changes made through it alter the model.
	 */
	Player getPlayerRef(PlayerModel.PLAYER_MEMO player);
	
	LockableLinkedList<Player> getPlayerListRef(PlayerModel.PLAYERLIST_MEMO type);
	
	/**
	 * Maps a role key onto a numbered key; getGroundMemo reads that mapping back.
	 */
	void setGroundMemo(PlayerModel.PLAYER_MEMO from, PlayerModel.PLAYER_MEMO ground);

	PlayerModel.PLAYER_MEMO getGroundMemo(PlayerModel.PLAYER_MEMO from);
}
