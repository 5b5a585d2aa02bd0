package de.beltatra.robocup.info;

/**
 * Player said something to us or to all players
 */
public class PlayerSayInfo extends AuralInfo {
	
	private static final long serialVersionUID = 1L;
	/** The direction to the player talking */
	private double direction;
	/** What he is saying */
	private String message;
	/** If this player said this message he is one of our players */
	private boolean our = false;
	/** If this player said this message it is we */
	private boolean self = false;
	/** The number of the player saying this, or -1 if unknown */
	private int number = -1;

	/**
	 * Player said something to us or to all players 
	 * @param iCycle Cycle when the message was heard
	 * @param iDirection direction to the talking player
	 * @param iMessage Message the player said, surrounding quotes are removed
	 */
	public PlayerSayInfo(int iCycle, double iDirection, String iMessage) {
		super(iCycle);
		this.direction = iDirection;
		// A leading quote makes both the first and the last character drop, so "\"pass\"" is
		// stored as pass. A message without a leading quote is kept as given, and null stays null.
		if (iMessage!= null && iMessage.startsWith("\""))
			iMessage = iMessage.substring(1,iMessage.length()-1);
		this.message = iMessage;
		infoType = INFO_TYPE.PLAYER_SAY;
	}

	/**
	 * @return direction to player saying message
	 */
	public double getDirection() {
		return direction;
	}

	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}
	
	@Override
	public String toString() {
		return "PlayerMessage: "+direction+", "+message;
	}

	public void setDirection(double direction) {
		this.direction = direction;
	}

	public void setMessage(String message) {
		// Applies the same stripping as the constructor, so a message set here matches one built
		// from the raw heard text.
		if (message!= null && message.startsWith("\""))
			message = message.substring(1,message.length()-1);
		this.message = message;
	}

	public boolean isOur() {
		return our;
	}

	public void setOur(boolean our) {
		this.our = our;
	}

	/** If true, the player is me */
	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void copy(PlayerSayInfo psInfo) {
		this.number = psInfo.getNumber();
		this.cycle = psInfo.getCycle();
		
		this.direction = psInfo.getDirection();
		this.our = psInfo.our;
		this.self = psInfo.self;
		this.message = psInfo.message;
		
	}
	
	@Override
	public void copy(Info info) {
		// An info of another type is ignored without notice. The cast is reached only when the
		// types match.
		if (infoType == info.getInfoType()) {
			copy((PlayerSayInfo)info);
		}
	}

	
}
