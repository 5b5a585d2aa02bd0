/*
 * Tracks the match play mode in the world model and translates the server's side-based play modes
 * and referee messages into modes relative to this team (OWN or OTHER). update(InitInfo) learns
 * the team side, rebuilds the three lookup maps for that side and seeds the current mode.
 * Full-state, play-mode and referee updates then save the current mode as LAST before writing a
 * new CURRENT. Until an init info has been processed the maps are empty, so the play-mode lookup
 * finds nothing. updateFinal runs after the updates and records a time stamp while the current
 * mode is in the before-kickoff group.
 */
package de.beltatra.robocup.fact.playmode;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.constants.ControllerNumbers.REFEREE_MESSAGE;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.info.FullStateInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.PlayModeInfo;
import de.beltatra.robocup.info.PlayModeInfo.PLAY_MODE_INFO;
import de.beltatra.robocup.info.RefereeInfo;
import de.beltatra.robocup.info.RefereeInfo.REFEREE_MESSAGE_INFO;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.EnumMap;

/**
 * 
 * <pre>
 * PlayModeFact can be derived from many different infos
 * fullstate
 * init
 * referee-message
 * playmode
 * </pre>
 */
public class PlayModeFact extends AbstractFact {

  private static final long serialVersionUID = 1L;
  /**
   * Server play mode to team-relative play mode, for the side chosen in initPlayModeMaps. It stays
   * empty until the first InitInfo. update(PlayModeInfo) throws on any key it lacks.
   */
  protected final EnumMap<PLAY_MODE_INFO, PLAY_MODE> playModeMap =
    new EnumMap<PlayModeInfo.PLAY_MODE_INFO, ControllerNumbers.PLAY_MODE>(PLAY_MODE_INFO.class);
  /**
   * Referee message to the team-relative play mode it implies. update(RefereeInfo) stores the
   * looked-up value directly as the current mode.
   */
  protected final EnumMap<REFEREE_MESSAGE_INFO, PLAY_MODE> refPlayModeMap =
    new EnumMap<RefereeInfo.REFEREE_MESSAGE_INFO, ControllerNumbers.PLAY_MODE>(REFEREE_MESSAGE_INFO.class);
  /**
   * Referee message to team-relative referee message. Card messages get no entry here, only in
   * refPlayModeMap.
   */
  protected final EnumMap<REFEREE_MESSAGE_INFO, REFEREE_MESSAGE> refMessageMap =
    new EnumMap<RefereeInfo.REFEREE_MESSAGE_INFO, ControllerNumbers.REFEREE_MESSAGE>(REFEREE_MESSAGE_INFO.class);
  long nanoTimeSenseBody;

  /**
   * Passes the shared world model to AbstractFact; all reads and writes below go through
   * getWorld().
   */
  public PlayModeFact(WorldModel world) {
    super(world);
  }

  @Override
  protected void initFact() {
    // Both CURRENT and LAST start at BEFORE_KICK_OFF, so the first update that copies CURRENT into
    // LAST has a defined value before any server info has arrived. UNKNOWN marks that no info
    // produced these values.
    getWorld()
      .setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, PLAY_MODE.BEFORE_KICK_OFF, Info.INFO_TYPE.UNKNOWN);
    getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.LAST, PLAY_MODE.BEFORE_KICK_OFF, Info.INFO_TYPE.UNKNOWN);
    // Declares the info types this fact needs. INIT, FULLSTATE, PLAYMODE, REFEREE_MESSAGE, VISUAL
    // and SENSE_BODY match the update overloads below. THINK is also the info type that
    // updateFinal stamps on the time it writes.
    setRequiredInfo(Info.INFO_TYPE.INIT);
    setRequiredInfo(Info.INFO_TYPE.FULLSTATE);
    setRequiredInfo(Info.INFO_TYPE.PLAYMODE);
    setRequiredInfo(Info.INFO_TYPE.REFEREE_MESSAGE);
    setRequiredInfo(Info.INFO_TYPE.THINK);
    setRequiredInfo(Info.INFO_TYPE.VISUAL);
    setRequiredInfo(Info.INFO_TYPE.SENSE_BODY);
  }

  /**
   * initPlayModeMaps (maps server play modes and referee messages to own/other play modes)
   * 
   * @param left true if the own team plays on the left side
   */
  protected void initPlayModeMaps(boolean left) {
    // The maps are cleared before refilling, so a second call with the other side fully replaces
    // the first mapping instead of mixing entries from both sides.
    playModeMap.clear();
    refMessageMap.clear();
    refPlayModeMap.clear();
    // Own team on the left: every server mode naming LEFT maps to OWN and every mode naming RIGHT
    // maps to OTHER. For example, KICK_OFF_LEFT becomes KICK_OFF_OWN and GOAL_RIGHT becomes
    // GOAL_OTHER.
    if (left) {
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.BEFORE_KICK_OFF, PLAY_MODE.BEFORE_KICK_OFF);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.TIME_OVER, PLAY_MODE.TIME_OVER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PLAY_ON, PLAY_MODE.PLAY_ON);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_OFF_LEFT, PLAY_MODE.KICK_OFF_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_OFF_RIGHT, PLAY_MODE.KICK_OFF_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_IN_LEFT, PLAY_MODE.KICK_IN_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_IN_RIGHT, PLAY_MODE.KICK_IN_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.INDIRECT_FREE_KICK_LEFT, PLAY_MODE.INDIRECT_FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_LEFT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.INDIRECT_FREE_KICK_RIGHT, PLAY_MODE.INDIRECT_FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.CORNER_KICK_LEFT, PLAY_MODE.CORNER_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.CORNER_KICK_RIGHT, PLAY_MODE.CORNER_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_KICK_LEFT, PLAY_MODE.GOAL_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_KICK_RIGHT, PLAY_MODE.GOAL_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_LEFT, PLAY_MODE.GOAL_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_RIGHT, PLAY_MODE.GOAL_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SETUP_LEFT, PLAY_MODE.PENALTY_SETUP_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SETUP_RIGHT, PLAY_MODE.PENALTY_SETUP_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_READY_LEFT, PLAY_MODE.PENALTY_READY_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_READY_RIGHT, PLAY_MODE.PENALTY_READY_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_TAKEN_LEFT, PLAY_MODE.PENALTY_TAKEN_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_TAKEN_RIGHT, PLAY_MODE.PENALTY_TAKEN_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_MISS_LEFT, PLAY_MODE.PENALTY_MISS_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_MISS_RIGHT, PLAY_MODE.PENALTY_MISS_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SCORE_LEFT, PLAY_MODE.PENALTY_SCORE_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SCORE_RIGHT, PLAY_MODE.PENALTY_SCORE_OTHER);
      // UNKNOWN maps to UNKNOWN. update(InitInfo) relies on this entry to turn an unknown start
      // mode into BEFORE_KICK_OFF.
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.UNKNOWN, PLAY_MODE.UNKNOWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.OFFSIDE_LEFT, PLAY_MODE.OFFSIDE_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.OFFSIDE_RIGHT, PLAY_MODE.OFFSIDE_OTHER);
      // A drop ball has no side and is treated as normal play on both sides.
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.DROP_BALL, PLAY_MODE.PLAY_ON);
      // For the fault modes the named side commits the fault, so the free kick goes to the
      // opponent. With the own team on the left, BACK_PASS_LEFT gives FREE_KICK_OTHER and
      // BACK_PASS_RIGHT gives FREE_KICK_OWN.
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.BACK_PASS_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.BACK_PASS_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_FAULT_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      // Unlike the other fault modes, a charge foul keeps its side: FOUL_CHARGE_LEFT becomes
      // FOUL_CHARGE_OWN rather than a free kick.
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FOUL_CHARGE_LEFT, PLAY_MODE.FOUL_CHARGE_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FOUL_CHARGE_RIGHT, PLAY_MODE.FOUL_CHARGE_OTHER);

      // Referee fouls follow the same rule as the fault modes: a foul by the left side gives the
      // right side a free kick, and here that means FREE_KICK_OTHER.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      // A penalty foul by the named side is recorded as a missed penalty for that same side:
      // PENALTY_FOUL_LEFT becomes PENALTY_MISS_OWN.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_LEFT, PLAY_MODE.PENALTY_MISS_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_RIGHT, PLAY_MODE.PENALTY_MISS_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      // A penalty-on-field message carries no usable play mode, so it maps to UNKNOWN for both
      // sides.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_LEFT, PLAY_MODE.UNKNOWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_RIGHT, PLAY_MODE.UNKNOWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      // Catch faults can arrive both as a referee message and as a server play mode, so both maps
      // get the same free-kick result.
      playModeMap.put(PLAY_MODE_INFO.CATCH_FAULT_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PLAY_MODE_INFO.CATCH_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      // Half time, time up, time up without a team and time extended all reset the mode to
      // BEFORE_KICK_OFF. updateFinal treats that mode as a before-kickoff state.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.HALF_TIME, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_UP, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_UP_WITHOUT_A_TEAM, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_EXTENDED, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.DROP_BALL, PLAY_MODE.PLAY_ON);
      // This OFFSIDE entry does not survive the method. The second block below puts
      // FREE_KICK_OTHER under the same key, and EnumMap.put replaces the earlier value, so after
      // init OFFSIDE_LEFT maps to FREE_KICK_OTHER. OFFSIDE_RIGHT likewise ends up as
      // FREE_KICK_OWN.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_LEFT, PLAY_MODE.OFFSIDE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_RIGHT, PLAY_MODE.OFFSIDE_OTHER);
      // A goalie catch maps to a GOALIE_FREE_KICK mode. The guards in the full-state and play-mode
      // updates then keep that mode when the server next reports a plain free kick.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_LEFT, PLAY_MODE.GOALIE_FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_RIGHT, PLAY_MODE.GOALIE_FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.UNKNOWN, PLAY_MODE.UNKNOWN);

      // Fills refMessageMap and repeats each matching refPlayModeMap put. Every repeated value
      // equals the one set above except for the two offside keys, where this later put wins.
      refMessageMap.put(REFEREE_MESSAGE_INFO.FOUL_LEFT, REFEREE_MESSAGE.FOUL_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.FOUL_RIGHT, REFEREE_MESSAGE.FOUL_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_LEFT, REFEREE_MESSAGE.PENALTY_FOUL_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_LEFT, PLAY_MODE.PENALTY_MISS_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_RIGHT, REFEREE_MESSAGE.PENALTY_FOUL_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_RIGHT, PLAY_MODE.PENALTY_MISS_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_LEFT, REFEREE_MESSAGE.FREE_KICK_FAULT_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_RIGHT, REFEREE_MESSAGE.FREE_KICK_FAULT_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_LEFT, REFEREE_MESSAGE.PENALTY_ON_FIELD_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_RIGHT, REFEREE_MESSAGE.PENALTY_ON_FIELD_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.BACKPASS_LEFT, REFEREE_MESSAGE.BACKPASS_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.BACKPASS_RIGHT, REFEREE_MESSAGE.BACKPASS_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_LEFT, REFEREE_MESSAGE.CATCH_FAULT_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_RIGHT, REFEREE_MESSAGE.CATCH_FAULT_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.HALF_TIME, REFEREE_MESSAGE.HALF_TIME);
      refMessageMap.put(REFEREE_MESSAGE_INFO.TIME_UP, REFEREE_MESSAGE.TIME_UP);
      refMessageMap.put(REFEREE_MESSAGE_INFO.TIME_UP_WITHOUT_A_TEAM, REFEREE_MESSAGE.TIME_UP_WITHOUT_A_TEAM);
      refMessageMap.put(REFEREE_MESSAGE_INFO.TIME_EXTENDED, REFEREE_MESSAGE.TIME_EXTENDED);
      refMessageMap.put(REFEREE_MESSAGE_INFO.DROP_BALL, REFEREE_MESSAGE.DROP_BALL);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.DROP_BALL, PLAY_MODE.PLAY_ON);
      refMessageMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_LEFT, REFEREE_MESSAGE.OFFSIDE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_RIGHT, REFEREE_MESSAGE.OFFSIDE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_LEFT, REFEREE_MESSAGE.GOALIE_CATCH_BALL_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_LEFT, PLAY_MODE.GOALIE_FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_RIGHT, REFEREE_MESSAGE.GOALIE_CATCH_BALL_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_RIGHT, PLAY_MODE.GOALIE_FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.UNKNOWN, REFEREE_MESSAGE.UNKNOWN);

      // Any yellow or red card for left players 1 to 11 counts as a charge foul by the own team
      // while playing on the left. No refMessageMap entry is made for these cards.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_1, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_2, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_3, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_4, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_5, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_6, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_7, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_8, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_9, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_10, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_11, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_1, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_2, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_3, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_4, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_5, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_6, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_7, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_8, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_9, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_10, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_11, PLAY_MODE.FOUL_CHARGE_OWN);

      // Cards for right players 1 to 11 are charge fouls by the opponent while the own team plays
      // on the left.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_1, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_2, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_3, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_4, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_5, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_6, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_7, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_8, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_9, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_10, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_11, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_1, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_2, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_3, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_4, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_5, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_6, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_7, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_8, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_9, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_10, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_11, PLAY_MODE.FOUL_CHARGE_OTHER);

    } else {
      // Own team on the right: this branch mirrors the left branch, with LEFT keys mapping to
      // OTHER and RIGHT keys to OWN. For example, KICK_OFF_RIGHT becomes KICK_OFF_OWN and
      // GOAL_LEFT becomes GOAL_OTHER.
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.BEFORE_KICK_OFF, PLAY_MODE.BEFORE_KICK_OFF);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.TIME_OVER, PLAY_MODE.TIME_OVER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PLAY_ON, PLAY_MODE.PLAY_ON);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_OFF_LEFT, PLAY_MODE.KICK_OFF_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_OFF_RIGHT, PLAY_MODE.KICK_OFF_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_IN_LEFT, PLAY_MODE.KICK_IN_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.KICK_IN_RIGHT, PLAY_MODE.KICK_IN_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.INDIRECT_FREE_KICK_LEFT, PLAY_MODE.INDIRECT_FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_LEFT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_RIGHT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.INDIRECT_FREE_KICK_RIGHT, PLAY_MODE.INDIRECT_FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.CORNER_KICK_LEFT, PLAY_MODE.CORNER_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.CORNER_KICK_RIGHT, PLAY_MODE.CORNER_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_KICK_LEFT, PLAY_MODE.GOAL_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_KICK_RIGHT, PLAY_MODE.GOAL_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_LEFT, PLAY_MODE.GOAL_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.GOAL_RIGHT, PLAY_MODE.GOAL_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SETUP_LEFT, PLAY_MODE.PENALTY_SETUP_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SETUP_RIGHT, PLAY_MODE.PENALTY_SETUP_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_READY_LEFT, PLAY_MODE.PENALTY_READY_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_READY_RIGHT, PLAY_MODE.PENALTY_READY_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_TAKEN_LEFT, PLAY_MODE.PENALTY_TAKEN_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_TAKEN_RIGHT, PLAY_MODE.PENALTY_TAKEN_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_MISS_LEFT, PLAY_MODE.PENALTY_MISS_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_MISS_RIGHT, PLAY_MODE.PENALTY_MISS_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SCORE_LEFT, PLAY_MODE.PENALTY_SCORE_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.PENALTY_SCORE_RIGHT, PLAY_MODE.PENALTY_SCORE_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.UNKNOWN, PLAY_MODE.UNKNOWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.OFFSIDE_LEFT, PLAY_MODE.OFFSIDE_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.OFFSIDE_RIGHT, PLAY_MODE.OFFSIDE_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.DROP_BALL, PLAY_MODE.PLAY_ON);
      // Mirrored fault rule: a back pass by the left side, which here is the opponent, gives the
      // own team FREE_KICK_OWN.
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.BACK_PASS_LEFT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.BACK_PASS_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_FAULT_LEFT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FREE_KICK_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FOUL_CHARGE_LEFT, PLAY_MODE.FOUL_CHARGE_OTHER);
      playModeMap.put(PlayModeInfo.PLAY_MODE_INFO.FOUL_CHARGE_RIGHT, PLAY_MODE.FOUL_CHARGE_OWN);
      // Mirrored referee entries: FOUL_LEFT, a foul by the opponent, gives FREE_KICK_OWN, and
      // PENALTY_FOUL_RIGHT gives PENALTY_MISS_OWN.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_LEFT, PLAY_MODE.PENALTY_MISS_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_RIGHT, PLAY_MODE.PENALTY_MISS_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_LEFT, PLAY_MODE.UNKNOWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_RIGHT, PLAY_MODE.UNKNOWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_LEFT, PLAY_MODE.FREE_KICK_OWN);
      playModeMap.put(PLAY_MODE_INFO.CATCH_FAULT_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      playModeMap.put(PLAY_MODE_INFO.CATCH_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.HALF_TIME, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_UP, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_UP_WITHOUT_A_TEAM, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_EXTENDED, PLAY_MODE.BEFORE_KICK_OFF);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.DROP_BALL, PLAY_MODE.PLAY_ON);
      // As in the left branch, these offside values are replaced further down: OFFSIDE_LEFT ends
      // as FREE_KICK_OWN and OFFSIDE_RIGHT as FREE_KICK_OTHER.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_LEFT, PLAY_MODE.OFFSIDE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_RIGHT, PLAY_MODE.OFFSIDE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_LEFT, PLAY_MODE.GOALIE_FREE_KICK_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_RIGHT, PLAY_MODE.GOALIE_FREE_KICK_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.UNKNOWN, PLAY_MODE.UNKNOWN);

      // Second block for the right side. It fills refMessageMap with mirrored OWN and OTHER
      // messages and repeats the refPlayModeMap values, differing only for the offside keys.
      refMessageMap.put(REFEREE_MESSAGE_INFO.FOUL_LEFT, REFEREE_MESSAGE.FOUL_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.FOUL_RIGHT, REFEREE_MESSAGE.FOUL_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FOUL_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_LEFT, REFEREE_MESSAGE.PENALTY_FOUL_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_LEFT, PLAY_MODE.PENALTY_MISS_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_RIGHT, REFEREE_MESSAGE.PENALTY_FOUL_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.PENALTY_FOUL_RIGHT, PLAY_MODE.PENALTY_MISS_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_LEFT, REFEREE_MESSAGE.FREE_KICK_FAULT_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_RIGHT, REFEREE_MESSAGE.FREE_KICK_FAULT_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.FREE_KICK_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_LEFT, REFEREE_MESSAGE.PENALTY_ON_FIELD_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.PENALTY_ON_FIELD_RIGHT, REFEREE_MESSAGE.PENALTY_ON_FIELD_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.BACKPASS_LEFT, REFEREE_MESSAGE.BACKPASS_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.BACKPASS_RIGHT, REFEREE_MESSAGE.BACKPASS_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.BACKPASS_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_LEFT, REFEREE_MESSAGE.CATCH_FAULT_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_RIGHT, REFEREE_MESSAGE.CATCH_FAULT_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.CATCH_FAULT_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.HALF_TIME, REFEREE_MESSAGE.HALF_TIME);
      refMessageMap.put(REFEREE_MESSAGE_INFO.TIME_UP, REFEREE_MESSAGE.TIME_UP);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.TIME_UP, PLAY_MODE.BEFORE_KICK_OFF);
      refMessageMap.put(REFEREE_MESSAGE_INFO.TIME_UP_WITHOUT_A_TEAM, REFEREE_MESSAGE.TIME_UP_WITHOUT_A_TEAM);
      refMessageMap.put(REFEREE_MESSAGE_INFO.TIME_EXTENDED, REFEREE_MESSAGE.TIME_EXTENDED);
      refMessageMap.put(REFEREE_MESSAGE_INFO.DROP_BALL, REFEREE_MESSAGE.DROP_BALL);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.DROP_BALL, PLAY_MODE.PLAY_ON);
      refMessageMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_LEFT, REFEREE_MESSAGE.OFFSIDE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_LEFT, PLAY_MODE.FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_RIGHT, REFEREE_MESSAGE.OFFSIDE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.OFFSIDE_RIGHT, PLAY_MODE.FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_LEFT, REFEREE_MESSAGE.GOALIE_CATCH_BALL_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_LEFT, PLAY_MODE.GOALIE_FREE_KICK_OTHER);
      refMessageMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_RIGHT, REFEREE_MESSAGE.GOALIE_CATCH_BALL_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.GOALIE_CATCH_BALL_RIGHT, PLAY_MODE.GOALIE_FREE_KICK_OWN);
      refMessageMap.put(REFEREE_MESSAGE_INFO.UNKNOWN, REFEREE_MESSAGE.UNKNOWN);

      // With the own team on the right, cards for left players 1 to 11 are charge fouls by the
      // opponent.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_1, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_2, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_3, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_4, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_5, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_6, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_7, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_8, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_9, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_10, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_11, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_1, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_2, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_3, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_4, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_5, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_6, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_7, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_8, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_9, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_10, PLAY_MODE.FOUL_CHARGE_OTHER);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_11, PLAY_MODE.FOUL_CHARGE_OTHER);

      // Cards for right players 1 to 11 are charge fouls by the own team.
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_1, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_2, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_3, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_4, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_5, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_6, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_7, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_8, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_9, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_10, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_11, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_1, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_2, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_3, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_4, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_5, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_6, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_7, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_8, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_9, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_10, PLAY_MODE.FOUL_CHARGE_OWN);
      refPlayModeMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_11, PLAY_MODE.FOUL_CHARGE_OWN);

    }
  }

  @Override
  public void update(FullStateInfo info) {
    // Reads CURRENT before anything is written. Copying it into LAST first lets LAST always hold
    // the mode that was current just before this update.
    PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
    getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.LAST, mode, info.getInfoType());
    // A full state without a play mode leaves CURRENT unchanged. LAST was already overwritten, so
    // the two memos hold the same mode afterwards.
    if (info.getPlayMode() == null)
      return;
    // Translates the server mode with the maps built at init. The result therefore depends on the
    // side given to initPlayModeMaps.
    PLAY_MODE pmode = playModeMap.get(info.getPlayMode());
    // Example with the own team on the left: CURRENT is GOALIE_FREE_KICK_OWN after a goalie catch,
    // and the server then reports FREE_KICK_LEFT, which maps to FREE_KICK_OWN. The guard writes
    // GOALIE_FREE_KICK_OWN back, so the goalie-specific mode is kept.
    if ((pmode == PLAY_MODE.FREE_KICK_OTHER || pmode == PLAY_MODE.FREE_KICK_OWN)
        && (mode == PLAY_MODE.GOALIE_FREE_KICK_OTHER || mode == PLAY_MODE.GOALIE_FREE_KICK_OWN)) {
      // a free kick must not replace GOALIE_FREE_KICK_XXX
      getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, mode, info.getInfoType());
    } else {
      // Any other combination, including a free kick with no goalie free kick before it, replaces
      // CURRENT with the translated mode.
      getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, pmode, info.getInfoType());
    }
  }

  @Override
  public void update(InitInfo info) {
    // An east team plays on the right, so the own team is on the left exactly when isTeamEast() is
    // false.
    boolean left = !info.isTeamEast();
    // The maps must be rebuilt before the lookup on the next line, because that lookup uses the
    // side-dependent mapping.
    initPlayModeMaps(left);
    // Looks up the play mode delivered with the init info in the freshly built map.
    PLAY_MODE pmode = playModeMap.get(info.getPlayMode());
    if (pmode == PLAY_MODE.UNKNOWN)
      // an unknown play mode at init is treated as BEFORE_KICK_OFF
      pmode = PLAY_MODE.BEFORE_KICK_OFF;
    // Init writes only CURRENT. LAST keeps the value from initFact or from an earlier update.
    getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, pmode, info.getInfoType());
    // Stores the same side flag that chose the maps, so other readers of the world model see the
    // side these mappings assume.
    getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT, !info.isTeamEast(), info.getInfoType());
  }

  @Override
  public void update(PlayModeInfo info) {
    // Same LAST-before-CURRENT order as update(FullStateInfo), so LAST ends up holding the mode
    // that was current before this message.
    PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
    getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.LAST, mode, info.getInfoType());
    PLAY_MODE pmode;
    pmode = playModeMap.get(info.getPlayModeType());
    // A missing entry stops processing with an exception. This includes every play mode that
    // arrives before the first InitInfo, because the maps are still empty then.
    if (pmode == null)
      throw new RuntimeException("NO PLAY_MODE FOUND FOR: " + info.getPlayModeType());
    // Same goalie guard as update(FullStateInfo). Example with the own team on the right: CURRENT
    // GOALIE_FREE_KICK_OTHER followed by FREE_KICK_LEFT (FREE_KICK_OTHER) keeps
    // GOALIE_FREE_KICK_OTHER.
    if ((pmode == PLAY_MODE.FREE_KICK_OTHER || pmode == PLAY_MODE.FREE_KICK_OWN)
        && (mode == PLAY_MODE.GOALIE_FREE_KICK_OTHER || mode == PLAY_MODE.GOALIE_FREE_KICK_OWN)) {
      // a free kick must not replace GOALIE_FREE_KICK_XXX
      getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, mode, info.getInfoType());
    } else {
      // Every other translated mode replaces CURRENT directly.
      getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, pmode, info.getInfoType());
    }
  }

  @Override
  public void update(RefereeInfo info) {
    // The previous mode is again saved as LAST before the referee message is applied.
    PLAY_MODE mode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
    getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.LAST, mode, info.getInfoType());
    // Example with the own team on the right: YELLOW_CARD_R_3 gives FOUL_CHARGE_OWN and HALF_TIME
    // gives BEFORE_KICK_OFF. There is no goalie guard here, so a referee message always replaces a
    // GOALIE_FREE_KICK mode.
    PLAY_MODE pmode = refPlayModeMap.get(info.getRefereeMessageType());
    // The looked-up value is written as CURRENT exactly as the map returned it.
    getWorld().setPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT, pmode, info.getInfoType());
  }

  /**
   * Visual info does not change the play mode. The handler leaves the world model untouched.
   */
  @Override
  public void update(VisualInfo vis) {
  }

  /**
   * Sense-body info likewise leaves the play mode and the stored time unchanged.
   */
  @Override
  public void update(SenseBodyInfo sense) {
  }

  /**
   * Runs after the per-info updates, so it sees the CURRENT mode they wrote.
   */
  @Override
  public void updateFinal() {
    // The check is membership in the META_BEFORE_KICKOFF group rather than one exact mode, so
    // every mode in that group qualifies.
    if (ControllerNumbers.PLAY_MODE.META_BEFORE_KICKOFF.contains(getWorld()
      .getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT))) {
      // While such a mode is current, LAST_MOVE_POSSIBLE is refreshed to the fact's current time
      // on each call. It therefore ends up holding the last time seen before the mode left that
      // group.
      getWorld().setTime(TimeModel.TIME.LAST_MOVE_POSSIBLE, getTime(), Info.INFO_TYPE.THINK);
    }
  }

}
