package de.beltatra.robocup.parser;

/** Constants. */
public interface PlayerTypeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int PLAYER_TYPE = 4;
  /** RegularExpression Id. */
  int DASH_POWER_RATE = 5;
  /** RegularExpression Id. */
  int EFFORT_MAX = 6;
  /** RegularExpression Id. */
  int EFFORT_MIN = 7;
  /** RegularExpression Id. */
  int EXTRA_STAMINA = 8;
  /** RegularExpression Id. */
  int INERTIA_MOMENT = 9;
  /** RegularExpression Id. */
  int KICK_RAND = 10;
  /** RegularExpression Id. */
  int KICKABLE_MARGIN = 11;
  /** RegularExpression Id. */
  int PLAYER_DECAY = 12;
  /** RegularExpression Id. */
  int PLAYER_SIZE = 13;
  /** RegularExpression Id. */
  int PLAYER_SPEED_MAX = 14;
  /** RegularExpression Id. */
  int STAMINA_INC_MAX = 15;
  /** RegularExpression Id. */
  int KICK_POWER_RATE = 16;
  /** RegularExpression Id. */
  int FOUL_DETECT_PROBABILITY = 17;
  /** RegularExpression Id. */
  int CATCHABLE_AREA_L_STRETCH = 18;
  /** RegularExpression Id. */
  int ID = 19;
  /** RegularExpression Id. */
  int OB = 20;
  /** RegularExpression Id. */
  int CB = 21;
  /** RegularExpression Id. */
  int SEP = 22;
  /** RegularExpression Id. */
  int QM = 23;
  /** RegularExpression Id. */
  int NUM = 24;
  /** RegularExpression Id. */
  int NAM = 25;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"player_type\"", "\"dash_power_rate\"", "\"effort_max\"",
    "\"effort_min\"", "\"extra_stamina\"", "\"inertia_moment\"", "\"kick_rand\"", "\"kickable_margin\"",
    "\"player_decay\"", "\"player_size\"",
    "\"player_speed_max\"", "\"stamina_inc_max\"", "\"kick_power_rate\"", "\"foul_detect_probability\"",
    "\"catchable_area_l_stretch\"", "\"id\"", "\"(\"", "\")\"", "\" \"", "\"\\\"\"", "<NUM>", "<NAM>",
  };

}
