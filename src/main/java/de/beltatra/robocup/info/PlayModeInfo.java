/*
 * Maps the server's play-mode strings to enum constants and carries one of them as an aural info
 * tagged PLAYMODE. Each constant registers its string in a static map as it is built.
 * getPLAY_MODE_INFO looks names up in that map after handling goal strings that carry a suffix.
 */
package de.beltatra.robocup.info;

import java.util.HashMap;

public class PlayModeInfo extends AuralInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * Keys are the id strings and values the constants; only the enum constructor fills it.
	 */
	private static final HashMap<String, PLAY_MODE_INFO> fastMap = new HashMap<String, PLAY_MODE_INFO>();

	public enum PLAY_MODE_INFO {

		UNKNOWN(""), BEFORE_KICK_OFF("before_kick_off"), TIME_OVER("time_over"), PLAY_ON("play_on"),

		KICK_OFF_LEFT("kick_off_l"), KICK_OFF_RIGHT("kick_off_r"), KICK_IN_LEFT("kick_in_l"), KICK_IN_RIGHT("kick_in_r"), FREE_KICK_LEFT("free_kick_l"), FREE_KICK_RIGHT(
				"free_kick_r"), CORNER_KICK_LEFT("corner_kick_l"), CORNER_KICK_RIGHT("corner_kick_r"), GOAL_KICK_LEFT("goal_kick_l"), GOAL_KICK_RIGHT("goal_kick_r"), GOAL_LEFT(
				"goal_l"), GOAL_RIGHT("goal_r"), DROP_BALL("drop_ball"), OFFSIDE_LEFT("offside_l"), OFFSIDE_RIGHT("offside_r"),

		PENALTY_KICK_LEFT("penalty_kick_l"), PENALTY_KICK_RIGHT("penalty_kick_r"),

		FIRST_HALF_OVER("first_half_over"), PAUSE("pause"), HUMAN_JUDGE("human_judge"), FOUL_CHARGE_LEFT("foul_charge_l"), FOUL_CHARGE_RIGHT("foul_charge_r"), FOUL_PUSH_LEFT(
				"foul_push_l"), FOUL_PUSH_RIGHT("foul_push_r"), FOUL_MULTIPLE_ATTACK_LEFT("foul_multiple_attack_l"), FOUL_MULTIPLE_ATTACK_RIGHT("foul_multiple_attack_r"),
		FOUL_BALL_OUT_LEFT("foul_ballout_l"), FOUL_BALL_OUT_RIGHT("foul_ballout_r"), BACK_PASS_LEFT("back_pass_l"), BACK_PASS_RIGHT("back_pass_r"), FREE_KICK_FAULT_LEFT(
				"free_kick_fault_l"), FREE_KICK_FAULT_RIGHT("free_kick_fault_r"), CATCH_FAULT_LEFT("catch_fault_l"), CATCH_FAULT_RIGHT("catch_fault_r"), INDIRECT_FREE_KICK_LEFT(
				"indirect_free_kick_l"), INDIRECT_FREE_KICK_RIGHT("indirect_free_kick_r"), PENALTY_SETUP_LEFT("penalty_setup_l"), PENALTY_SETUP_RIGHT("penalty_setup_r"), PENALTY_READY_LEFT(
				"penalty_ready_l"), PENALTY_READY_RIGHT("penalty_ready_r"), PENALTY_TAKEN_LEFT("penalty_taken_l"), PENALTY_TAKEN_RIGHT("penalty_taken_r"), PENALTY_MISS_LEFT(
				"penalty_miss_l"), PENALTY_MISS_RIGHT("penalty_miss_r"), PENALTY_SCORE_LEFT("penalty_score_l"), PENALTY_SCORE_RIGHT("penalty_score_r");

		private String id = "";

		/**
		 * Writing to fastMap is allowed here because it is a static of the outer class. An enum
		 * constructor may not refer to the enum's own static fields.
		 */
		private PLAY_MODE_INFO(String id) {
			this.id = id;
			fastMap.put(id, this);
		}

		public String getId() {
			return this.id;
		}

		/**
		 * Returns null for a null id and for any string with no registered constant, while "" maps
		 * to UNKNOWN. An id such as "goal_r_3" would miss the exact lookup, so the prefix check
		 * catches it and returns GOAL_RIGHT. A bare "goal_r" skips the prefix checks and reaches
		 * the same constant through the map.
		 */
		public static PLAY_MODE_INFO getPLAY_MODE_INFO(String id) {
			if (id == null)
				return null;

			if (id.startsWith("goal_r_")) {
				return GOAL_RIGHT;
			} else if (id.startsWith("goal_l_")) {
				return GOAL_LEFT;
			} else {
				return fastMap.get(id);
			}
		}
	}

	private PLAY_MODE_INFO playMode = PLAY_MODE_INFO.UNKNOWN;

	public PlayModeInfo(int iCycle, PLAY_MODE_INFO iPlayMode) {
		super(iCycle);
		playMode = iPlayMode;
		this.infoType = INFO_TYPE.PLAYMODE;
	}

	public void setPlayModeType(PLAY_MODE_INFO playMode) {
		this.playMode = playMode;
	}

	public PLAY_MODE_INFO getPlayModeType() {
		return playMode;
	}

	/**
	 * Uses the constant's name rather than its server string, so PLAY_ON prints as
	 * PLAY_MODE_PLAY_ON.
	 */
	@Override
	public String toString() {
		String s = "PLAY_MODE_";
		s = s + playMode.toString();
		return s;
	}

	/**
	 * Cycle and mode are copied only when the other info is also PLAYMODE.
	 */
	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			PlayModeInfo pmInfo = (PlayModeInfo) info;
			cycle = pmInfo.cycle;
			playMode = pmInfo.playMode;
		}
	}
}
