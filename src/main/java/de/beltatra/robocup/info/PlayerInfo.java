/*
 * Describes one seen player. The dynamic base holds distance, direction and their changes; this
 * class adds body, head and pointing directions, kick and tackle flags, goalie flag, type, number
 * and team name. The constructor fills everything except the team name, which stays "" until
 * setTeamName or copy. reset clears part of the state, and copy takes fields from another PLAYER
 * info.
 */
package de.beltatra.robocup.info;

import java.io.Serializable;

public class PlayerInfo extends DynamicObjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * -1 stands for an unknown number, and reset puts it back.
	 */
	private int number = -1;
	private double bodyDir;
	private double headDir;
	private int type;
	private double pointDir;
	private boolean kicked;
	private boolean tackle;
	private boolean goalie;
	private String teamName = "";

	public PlayerInfo(int cycle, int iType, int iNumber, double iDistance, double iDirection, double iDistChange, double iDirChange, double iBodyDir, double iHeadDir,
			double iPointDir, boolean iKick, boolean iTackle, boolean iGoalie) {
		super(cycle, iDistance, iDirection, iDistChange, iDirChange);
		number = iNumber;
		bodyDir = iBodyDir;
		headDir = iHeadDir;
		pointDir = iPointDir;
		tackle = iTackle;
		kicked = iKick;
		goalie = iGoalie;
		type = iType;
		this.infoType = INFO_TYPE.PLAYER;

	}

	public int getNumber() {
		return number;
	}

	public double getBodyDir() {
		return bodyDir;
	}

	public double getHeadDir() {
		return headDir;
	}

	public int type() {
		return type;
	}

	@Override
	public String toString() {
		return "SeePlayer: " + getTeamName() + " " + getNumber() + " Dist:" + distance + " Dir:" + direction + " dDist:" + super.getDistChange() + " dDir:" + super.getDirChange()
				+ " Type:" + getInfoType() + " Goalie:" + isGoalie();
	}

	public boolean isGoalie() {
		return goalie;
	}

	public void setBodyDir(double bodyDir) {
		this.bodyDir = bodyDir;
	}

	public void setGoalie(boolean goalie) {
		this.goalie = goalie;
	}

	public void setHeadDir(double headDir) {
		this.headDir = headDir;
	}

	public void setPointDir(double pointDir) {
		this.pointDir = pointDir;
	}

	public void setTackle(boolean tackle) {
		this.tackle = tackle;
	}

	public void setKicked(boolean kicked) {
		this.kicked = kicked;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getPointDir() {
		return pointDir;
	}

	public boolean isTackle() {
		return tackle;
	}

	public boolean isKicked() {
		return kicked;
	}

	public String getTeamName() {
		return teamName;
	}

	/**
	 * A null own name gives false instead of throwing. A null argument also gives false, because
	 * String.equals(null) is false.
	 */
	public boolean isTeamName(String team) {
		if (teamName == null) {
			return false;
		}
		return teamName.equals(team);
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setNumber(int num) {
		this.number = num;
	}

	/**
	 * The three directions become NaN, so any arithmetic on them also yields NaN instead of a
	 * stale number. Distance, direction, type, team name and the kicked flag keep their current
	 * values.
	 */
	public void reset() {
		this.bodyDir = Double.NaN;
		this.headDir = Double.NaN;
		this.pointDir = Double.NaN;
		this.goalie = false;
		this.tackle = false;
		this.number = -1;
	}

	/**
	 * Needs matching info types before the cast. teamName is taken over as the same String
	 * reference.
	 */
	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			PlayerInfo pInfo = (PlayerInfo) info;
			this.bodyDir = pInfo.bodyDir;
			this.cycle = pInfo.cycle;
			this.dirChange = pInfo.dirChange;
			this.distChange = pInfo.distChange;
			this.direction = pInfo.direction;
			this.distance = pInfo.distance;
			this.goalie = pInfo.goalie;
			this.headDir = pInfo.headDir;
			this.number = pInfo.number;
			this.pointDir = pInfo.pointDir;
			this.tackle = pInfo.tackle;
			this.teamName = pInfo.teamName;
			this.type = pInfo.type;
		}
	}
}
