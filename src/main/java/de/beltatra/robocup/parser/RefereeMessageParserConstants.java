package de.beltatra.robocup.parser;

/** Constants. */
public interface RefereeMessageParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SEP = 4;
  /** RegularExpression Id. */
  int OB = 5;
  /** RegularExpression Id. */
  int CB = 6;
  /** RegularExpression Id. */
  int FREE_KICK_FAULT_L = 7;
  /** RegularExpression Id. */
  int FREE_KICK_FAULT_R = 8;
  /** RegularExpression Id. */
  int BACKPASS_L = 9;
  /** RegularExpression Id. */
  int BACKPASS_R = 10;
  /** RegularExpression Id. */
  int OFFSIDE_R = 11;
  /** RegularExpression Id. */
  int OFFSIDE_L = 12;
  /** RegularExpression Id. */
  int HALF_TIME = 13;
  /** RegularExpression Id. */
  int TIME_UP = 14;
  /** RegularExpression Id. */
  int TIME_UP_WITHOUT_A_TEAM = 15;
  /** RegularExpression Id. */
  int TIME_EXTENDED = 16;
  /** RegularExpression Id. */
  int FOUL_R = 17;
  /** RegularExpression Id. */
  int FOUL_L = 18;
  /** RegularExpression Id. */
  int DROP_BALL = 19;
  /** RegularExpression Id. */
  int GOALIE_CATCH_BALL_L = 20;
  /** RegularExpression Id. */
  int GOALIE_CATCH_BALL_R = 21;
  /** RegularExpression Id. */
  int PENALTY_FOUL_L = 22;
  /** RegularExpression Id. */
  int PENALTY_FOUL_R = 23;
  /** RegularExpression Id. */
  int PENALTY_ONFIELD_L = 24;
  /** RegularExpression Id. */
  int PENALTY_ONFIELD_R = 25;
  /** RegularExpression Id. */
  int CATCH_FAULT_L = 26;
  /** RegularExpression Id. */
  int CATCH_FAULT_R = 27;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_1 = 28;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_2 = 29;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_3 = 30;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_4 = 31;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_5 = 32;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_6 = 33;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_7 = 34;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_8 = 35;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_9 = 36;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_10 = 37;
  /** RegularExpression Id. */
  int YELLOW_CARD_L_11 = 38;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_1 = 39;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_2 = 40;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_3 = 41;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_4 = 42;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_5 = 43;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_6 = 44;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_7 = 45;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_8 = 46;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_9 = 47;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_10 = 48;
  /** RegularExpression Id. */
  int YELLOW_CARD_R_11 = 49;
  /** RegularExpression Id. */
  int RED_CARD_L_1 = 50;
  /** RegularExpression Id. */
  int RED_CARD_L_2 = 51;
  /** RegularExpression Id. */
  int RED_CARD_L_3 = 52;
  /** RegularExpression Id. */
  int RED_CARD_L_4 = 53;
  /** RegularExpression Id. */
  int RED_CARD_L_5 = 54;
  /** RegularExpression Id. */
  int RED_CARD_L_6 = 55;
  /** RegularExpression Id. */
  int RED_CARD_L_7 = 56;
  /** RegularExpression Id. */
  int RED_CARD_L_8 = 57;
  /** RegularExpression Id. */
  int RED_CARD_L_9 = 58;
  /** RegularExpression Id. */
  int RED_CARD_L_10 = 59;
  /** RegularExpression Id. */
  int RED_CARD_L_11 = 60;
  /** RegularExpression Id. */
  int RED_CARD_R_1 = 61;
  /** RegularExpression Id. */
  int RED_CARD_R_2 = 62;
  /** RegularExpression Id. */
  int RED_CARD_R_3 = 63;
  /** RegularExpression Id. */
  int RED_CARD_R_4 = 64;
  /** RegularExpression Id. */
  int RED_CARD_R_5 = 65;
  /** RegularExpression Id. */
  int RED_CARD_R_6 = 66;
  /** RegularExpression Id. */
  int RED_CARD_R_7 = 67;
  /** RegularExpression Id. */
  int RED_CARD_R_8 = 68;
  /** RegularExpression Id. */
  int RED_CARD_R_9 = 69;
  /** RegularExpression Id. */
  int RED_CARD_R_10 = 70;
  /** RegularExpression Id. */
  int RED_CARD_R_11 = 71;
  /** RegularExpression Id. */
  int QM = 72;
  /** RegularExpression Id. */
  int NUM = 73;
  /** RegularExpression Id. */
  int NAM = 74;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\" \"", "\"(\"", "\")\"", "\"free_kick_fault_l\"",
    "\"free_kick_fault_r\"", "\"back_pass_l\"", "\"back_pass_r\"", "\"offside_r\"", "\"offside_l\"", "\"half_time\"",
    "\"time_up\"", "\"time_up_without_a_team\"", "\"time_extended\"", "\"foul_r\"", "\"foul_l\"", "\"drop_ball\"",
    "\"goalie_catch_ball_l\"", "\"goalie_catch_ball_r\"", "\"penalty_foul_l\"", "\"penalty_foul_r\"",
    "\"penalty_onfield_l\"", "\"penalty_onfield_r\"", "\"catch_fault_l\"", "\"catch_fault_r\"", "\"yellow_card_l_1\"",
    "\"yellow_card_l_2\"", "\"yellow_card_l_3\"", "\"yellow_card_l_4\"", "\"yellow_card_l_5\"", "\"yellow_card_l_6\"",
    "\"yellow_card_l_7\"", "\"yellow_card_l_8\"", "\"yellow_card_l_9\"", "\"yellow_card_l_10\"", "\"yellow_card_l_11\"",
    "\"yellow_card_r_1\"", "\"yellow_card_r_2\"", "\"yellow_card_r_3\"", "\"yellow_card_r_4\"", "\"yellow_card_r_5\"",
    "\"yellow_card_r_6\"", "\"yellow_card_r_7\"", "\"yellow_card_r_8\"", "\"yellow_card_r_9\"", "\"yellow_card_r_10\"",
    "\"yellow_card_r_11\"", "\"red_card_l_1\"", "\"red_card_l_2\"", "\"red_card_l_3\"", "\"red_card_l_4\"",
    "\"red_card_l_5\"", "\"red_card_l_6\"", "\"red_card_l_7\"", "\"red_card_l_8\"", "\"red_card_l_9\"",
    "\"red_card_l_10\"", "\"red_card_l_11\"", "\"red_card_r_1\"", "\"red_card_r_2\"", "\"red_card_r_3\"", "\"red_card_r_4\"",
    "\"red_card_r_5\"", "\"red_card_r_6\"", "\"red_card_r_7\"", "\"red_card_r_8\"", "\"red_card_r_9\"",
    "\"red_card_r_10\"", "\"red_card_r_11\"", "\"\\\"\"", "<NUM>", "<NAM>",
  };

}
