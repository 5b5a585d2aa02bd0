/*
 * Holds a player's start-up data as an aural info tagged INIT: uniform number, goalie flag, team
 * name, side and play mode. Constructors and setters fill these fields, and getters read them
 * back. copy overwrites one instance from another of the same info type. number() and getNumber()
 * return the same field.
 */
package de.beltatra.robocup.info;

public class InitInfo extends AuralInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * -1 marks a number not yet assigned; the no-argument constructor keeps it until setNumber or
	 * copy sets one.
	 */
	private int number = -1;
	private boolean isGoalie;
	private String teamName = "NO TEAMNAME IN INIT";
	private PlayModeInfo.PLAY_MODE_INFO playMode = PlayModeInfo.PLAY_MODE_INFO.UNKNOWN;
	private boolean isTeamEast = false;

	/**
	 * The cycle is -1 here, so an instance built this way has no real cycle until copy brings one
	 * in.
	 */
	public InitInfo() {
		super(-1);
		this.infoType = INFO_TYPE.INIT;
	}

	public InitInfo(int iCycle, int iNumber, boolean iIsGoalie) {

		super(iCycle);
		number = iNumber;
		isGoalie = iIsGoalie;
		this.infoType = INFO_TYPE.INIT;
	}

	public InitInfo(int iCycle, int iNumber, boolean iIsGoalie, String iTeamName) {
		super(iCycle);
		number = iNumber;
		isGoalie = iIsGoalie;
		teamName = iTeamName;
		this.infoType = INFO_TYPE.INIT;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public final int number() {
		return number;
	}

	public final boolean isGoalie() {
		return isGoalie;
	}

	public final String getTeamName() {
		return teamName;
	}

	public PlayModeInfo.PLAY_MODE_INFO getPlayMode() {
		return playMode;
	}

	public void setPlayMode(PlayModeInfo.PLAY_MODE_INFO playMode) {
		this.playMode = playMode;
	}

	public int getNumber() {
		return number;
	}

	public void setGoalie(boolean isGoalie) {
		this.isGoalie = isGoalie;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public boolean isTeamEast() {
		return isTeamEast;
	}

	public void setTeamEast(boolean isTeamEast) {
		this.isTeamEast = isTeamEast;
	}

	@Override
	public String toString() {
		return "PlayerInfo: Number: " + number + ", isGoalie: " + (isGoalie ? "yes" : "no") + ", TeamName: " + teamName + " isTeamEast: "
				+ isTeamEast;
	}

	/**
	 * Overwrites all six fields, cycle included, with the other instance's values; teamName
	 * becomes the same String reference.
	 */
	public void copy(InitInfo initInfo) {
		this.cycle = initInfo.cycle;
		this.number = initInfo.number;
		this.isGoalie = initInfo.isGoalie;
		this.isTeamEast = initInfo.isTeamEast;
		this.playMode = initInfo.playMode;
		this.teamName = initInfo.teamName;
	}

	/**
	 * Does nothing unless the other info reports the INIT type, which is what makes the cast to
	 * InitInfo hold.
	 */
	@Override
	public void copy(Info info) {
		if (info.getInfoType() == infoType) {
			copy((InitInfo) info);
		}
	}
}
