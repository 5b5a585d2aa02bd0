package de.beltatra.robocup.info;

public class PlayerTypesInfo extends AbstractInfo {

	private static final long serialVersionUID = 1L;
	/** The known player types, indexed by their id */
	public PType[] playerTypes = null;
	/** How many player types are already filled in */
	private int filled = 0;

	public PlayerTypesInfo() {
		super(-1);
		this.infoType = INFO_TYPE.PLAYER_TYPES;
	}
	
	/**
	 * How many player types will be needed
	 * @param noOfTypes size of the player type array
	 */
	public void setNoOfPlayerTypes(int noOfTypes) {
		playerTypes = new PType[noOfTypes];
	}

	/**
	 * size of the player type array
	 */
	public int getNoOfPlayerTypes() {
		return playerTypes.length;
	}

	/**
	 * fill in a single type, ignored if a type with its id is already set
	 * @param pc a fully filled in player type object
	 */
	public void fillInType(PType pc) {
		if (pc == null)
			return;
		if (playerTypes != null) {
			// Once filled reaches the array length, further types are dropped without a message.
			if (filled < playerTypes.length) {
				// Slots are indexed by id, so the id must lie within the array bounds.
				if (playerTypes[pc.getId()] == null) {
					playerTypes[pc.getId()] = pc;
					filled++;
				} else {
					System.err.println("PlayerTypesInfo.fillInType(): Id "+pc.getId()+" already set.");
				}
			} 
		} else {
			// Without an earlier setNoOfPlayerTypes call the array is sized to 18 slots, and the
			// type lands in the slot equal to its id.
			playerTypes = new PType[18];
			playerTypes[pc.getId()] = pc;
			filled++;
		}
		
	}


	/**
	 * The pc at index i(!) considering it is i==id
	 * @param i INdex of player class to be gotten
	 * @return player class or null if wrong id or incomplete
	 */
	public PType getType(int i) {
		PType pt = null;
		if (playerTypes != null && i >= 0 && i < playerTypes.length && playerTypes[i] != null) {
			// A slot holding a type whose id differs from its index is reported and treated as
			// absent, so null is returned.
			if (playerTypes[i].getId() == i) {
				pt = playerTypes[i]; 
			} else {
				System.err.println("PlayerTypesInfo.getType(): index "+i+" and id "+playerTypes[i].getId()+" do not match.");
				
			}
		}
		
		return pt;
	}

	/**
	 * get all the player types
	 * @return the player types indexed by id, may contain null entries or be null
	 */
	public PType[] getPlayerTypes() {
		return playerTypes;		
	}

	/** 
	 * verifies all player types are filled in
	 * @return true if the data set is complete
	 */
	public boolean playerTypesFull() {
		if (playerTypes == null)
			return false;
		// filled counts successful fills, not non-null slots.
		return filled == playerTypes.length;
	}

	/**
	 * copy contents of the given info to this object
	 * @param playerTypesInfo the info to copy from
	 */
	public void copy(PlayerTypesInfo playerTypesInfo) {
		this.cycle = playerTypesInfo.cycle;
		this.filled = playerTypesInfo.filled;
		
		// An existing array is kept and written into, so it must be at least as long as the
		// source's array.
		if (this.playerTypes == null)
			playerTypes = new PType[playerTypesInfo.getPlayerTypes().length];
		else
			java.util.Arrays.fill(playerTypes, null);
		for (int i = 0; i < playerTypesInfo.getPlayerTypes().length; i++) {
			if (playerTypesInfo.getPlayerTypes()[i] != null) {
				// Each non-null entry gets a fresh PType filled through copy, so this object holds
				// its own PType instances.
				playerTypes[i] = new PType();
				playerTypes[i].copy(playerTypesInfo.getPlayerTypes()[i]);
			}
		}
	}
	
	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			copy((PlayerTypesInfo)info);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Filed : "+filled+"\n");
		for (int i = 0; i < playerTypes.length; i++) {
			if (playerTypes[i] == null) {
				sb.append(i);sb.append(" null\n");
			} else {
				sb.append(playerTypes[i].toString()+"\n");
			}
		}
		return sb.toString();
	}
}
