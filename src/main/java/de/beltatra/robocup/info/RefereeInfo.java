/*
 * Holds one referee message kind together with the cycle it was heard in. The constructor marks
 * the info type as a referee message, and copy(Info) only accepts infos of that same type, copying
 * their cycle and message kind.
 */
package de.beltatra.robocup.info;

/**
 * Information from the referee, say free kick received for example
 */
public class RefereeInfo extends AuralInfo {
	
	private static final long serialVersionUID = 1L;
	/** Which kind of referee message was sent to us */
	public enum REFEREE_MESSAGE_INFO {
		FOUL_LEFT,
        FOUL_RIGHT,
        PENALTY_FOUL_LEFT,
        PENALTY_FOUL_RIGHT,
        FREE_KICK_FAULT_LEFT,
        FREE_KICK_FAULT_RIGHT,
        PENALTY_ON_FIELD_LEFT,
        PENALTY_ON_FIELD_RIGHT,
        BACKPASS_LEFT,
		BACKPASS_RIGHT,
		CATCH_FAULT_LEFT,
		CATCH_FAULT_RIGHT,
		HALF_TIME,
		TIME_UP,
		TIME_UP_WITHOUT_A_TEAM,
		TIME_EXTENDED,
		DROP_BALL,
		OFFSIDE_LEFT,
		OFFSIDE_RIGHT,
		GOALIE_CATCH_BALL_LEFT,
		GOALIE_CATCH_BALL_RIGHT,
		/**
		 * Card constants run per side and shirt number, 1 to 11, so each player of either team has
		 * one yellow and one red entry.
		 */
		YELLOW_CARD_L_1,YELLOW_CARD_L_2,YELLOW_CARD_L_3,YELLOW_CARD_L_4,YELLOW_CARD_L_5,YELLOW_CARD_L_6,YELLOW_CARD_L_7,YELLOW_CARD_L_8,YELLOW_CARD_L_9,YELLOW_CARD_L_10,YELLOW_CARD_L_11,
		YELLOW_CARD_R_1,YELLOW_CARD_R_2,YELLOW_CARD_R_3,YELLOW_CARD_R_4,YELLOW_CARD_R_5,YELLOW_CARD_R_6,YELLOW_CARD_R_7,YELLOW_CARD_R_8,YELLOW_CARD_R_9,YELLOW_CARD_R_10,YELLOW_CARD_R_11,
		RED_CARD_L_1,RED_CARD_L_2,RED_CARD_L_3,RED_CARD_L_4,RED_CARD_L_5,RED_CARD_L_6,RED_CARD_L_7,RED_CARD_L_8,RED_CARD_L_9,RED_CARD_L_10,RED_CARD_L_11,
		RED_CARD_R_1,RED_CARD_R_2,RED_CARD_R_3,RED_CARD_R_4,RED_CARD_R_5,RED_CARD_R_6,RED_CARD_R_7,RED_CARD_R_8,RED_CARD_R_9,RED_CARD_R_10,RED_CARD_R_11,
		UNKNOWN;}
	
	/**
	 * Starts as UNKNOWN, but the constructor overwrites it with the given type.
	 */
	private REFEREE_MESSAGE_INFO refereeMessageType = REFEREE_MESSAGE_INFO.UNKNOWN;
	
	public RefereeInfo(int iCycle, REFEREE_MESSAGE_INFO type) {
		super(iCycle);
		this.refereeMessageType = type;
		infoType = INFO_TYPE.REFEREE_MESSAGE;
	}
	
	public REFEREE_MESSAGE_INFO getRefereeMessageType() {
		return refereeMessageType;
	}
	

	@Override
	public String toString() {
		// For example, HALF_TIME gives REFEREE_MESSAGE_HALF_TIME.
		String s = "REFEREE_MESSAGE_";
		s += refereeMessageType.toString();
		return s;
	}

	/**
	 * The parameter named infoType sets only the referee message kind, not the inherited info type
	 * field.
	 */
	public void setRefereeMessageType(REFEREE_MESSAGE_INFO infoType) {
		this.refereeMessageType = infoType;
	}
	
	public void copy(RefereeInfo refInfo) {
		cycle = refInfo.getCycle();
		refereeMessageType = refInfo.refereeMessageType;
	}
	
	@Override
	public void copy(Info info) {
		// Checking the type first keeps the cast from failing; an info of another type leaves this
		// object unchanged.
		if (infoType == info.getInfoType()) {
			copy((RefereeInfo)info);
		}
	}
}
