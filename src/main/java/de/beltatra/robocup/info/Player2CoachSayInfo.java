/*
 * Carries one message a player sent to the coach, with the sender's team and number, tagged
 * COACH_PLAYER_SAY. copy takes cycle, message and number from another instance of that type.
 */
package de.beltatra.robocup.info;

public class Player2CoachSayInfo extends AuralInfo {

	private static final long serialVersionUID = 1L;
	private String message;
	private String team;
	private int playerNumber;

	public Player2CoachSayInfo(int iCycle, String team, int iPlayerNumber, String iMessage) {
		super(iCycle);
		playerNumber = iPlayerNumber;
		this.team = team;
		message = iMessage;
		this.infoType = INFO_TYPE.COACH_PLAYER_SAY;
	}

	public double getPlayerNumber() {
		return playerNumber;
	}

	public String getTeamName() {
		return team;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only the number and message appear; the team name is left out of the text.
	 */
	@Override
	public String toString() {
		return "PlayerMessage: " + playerNumber + ", " + message;
	}

	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			Player2CoachSayInfo cps = (Player2CoachSayInfo) info;
			cycle = cps.cycle;
			message = cps.message;
			playerNumber = cps.playerNumber;
		}
	}

}
