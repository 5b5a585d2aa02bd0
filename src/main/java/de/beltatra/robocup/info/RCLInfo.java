package de.beltatra.robocup.info;

import java.util.Arrays;

/**
 * The actions of the players in one cycle and sub cycle, as read from rcl entries
 */
public class RCLInfo extends AbstractInfo {
	
	private static final long serialVersionUID = -4574570919976247265L;
	
	private int subCycle = -1;
	private String team1 = null;
	private String team2 = null;
	/**
	 * There is one row per player: 0 to 10 for the first team and 11 to 21 for the second. Each
	 * column is one action kind and holds the latest command of that kind.
	 */
	private final String[][] actions = new String[22][11];
	private int playerIndex = -1;

	public RCLInfo(int cycle) {
		super(cycle);
		this.infoType = INFO_TYPE.RCL_INFO;
        for (int i=0;i<actions.length;i++)
        	Arrays.fill(actions[i], null);
	}
	

	
	public int getSubCycle() {
		return subCycle;
	}

	public String getTeam1() {
		return team1;
	}

	public String getTeam2() {
		return team2;
	}

	public String[][] getActions() {
		return actions;
	}

	/**
	 * Info is from a new cycle if this info has a higher cycle number. <br>
	 * Or if the sub cycle number is higher than the current one. 
	 * @param cycle The current cycle
	 * @param subCycle The current subcycle
	 * @return True if this info is about a new cycle
	 */
	public boolean isNewCycle(int cycle, int subCycle) {
		// Returns true when either the cycle or the subcycle is higher. setCycle, by contrast,
		// resets only when both are.
		return this.cycle < cycle || this.subCycle < subCycle ;
	}



	/** 
	 * sets the new values, resets the whole object before if both cycle and subcycle are higher
	 * @param cycle The new cycle of the rcl event 
	 * @param subCycle The new subcycle seen
	 */
	public void setCycle(int cycle, int subCycle) {
		// The rows of actions survive a call where only one of cycle or subcycle grows.
		if (this.cycle < cycle && this.subCycle < subCycle)
			reset();
		this.cycle = cycle;
		this.subCycle = subCycle;		
	}

	/**
	 * Sets the team names, two at most, and the index of the player whose actions follow.
	 * Players of the second team get indices from 11 on.
	 * @param player Name of the team the player belongs to
	 * @param unum Number of the player
	 */
	public void setPlayer(String player, int unum) {
		if (player == null) {
			playerIndex = -1;
			return;
		}
		// Uniform numbers are 1-based. For example, number 4 of the second team gets row 3 + 11 =
		// 14.
		playerIndex = unum-1;
		// The first team name seen becomes team1. Any other name counts as the second team, and it
		// becomes team2 only if none is set yet.
		if (team1 == null) {
			team1 = player;
			return;
		}
		if (team1.equals(player))
			return;
		if (team2 == null)
			team2 = player;
		playerIndex += 11;
	}

	/** Adds action, overwrites last action of same kind */
	public void addAction(String action) {
		// Actions arriving before any player is set are dropped.
		if (playerIndex == -1)
			return;
		if (action.startsWith("kick")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.KICK.ordinal()] = action;
		} else if (action.startsWith("dash")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.DASH.ordinal()] = action;
		} else if (action.startsWith("turn_neck")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.TURN_NECK.ordinal()] = action;
		} else if (action.startsWith("turn")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.TURN.ordinal()] = action;
		} else if (action.startsWith("tackle")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.TACKLE.ordinal()] = action;
		} else if (action.startsWith("move")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.MOVE.ordinal()] = action;
		} else if (action.startsWith("att")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.ATTENTION.ordinal()] = action;
		} else if (action.startsWith("say")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.SAY.ordinal()] = action;
		} else if (action.startsWith("catch")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.CATCH.ordinal()] = action;
		} else if (action.startsWith("poi")) {
			actions[playerIndex][ShowInfo.ACTION_COUNT.POINT.ordinal()] = action;
		} else if (action.startsWith("cha")) {
			// Actions starting with none of the listed prefixes are ignored.
			actions[playerIndex][ShowInfo.ACTION_COUNT.VIEW.ordinal()] = action;
		}
	}

	/** Resets whole object but keeps INFO_TYPE */
	public void reset() {
		setCycle(-1);
		this.subCycle = -1;
		this.team1 = null;
		this.team2 = null;
		playerIndex  = -1;			
        for ( int i=0; i<actions.length; i++ )
        	Arrays.fill(actions[i], null);
	}
	@Override
	public void copy(Info info) {
	}



	/** If a player is referred to at the moment */
	public boolean hasPlayer() {
		return playerIndex >= 0;
	}


}
