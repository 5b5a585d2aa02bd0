package de.beltatra.robocup.parser;

/** Constants. */
public interface SeeGlobalParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int WARNING = 4;
  /** RegularExpression Id. */
  int SEE_GLOBAL = 5;
  /** RegularExpression Id. */
  int HEAR = 6;
  /** RegularExpression Id. */
  int EYE = 7;
  /** RegularExpression Id. */
  int ON = 8;
  /** RegularExpression Id. */
  int OFF = 9;
  /** RegularExpression Id. */
  int TEAM_NAMES = 10;
  /** RegularExpression Id. */
  int TEAM = 11;
  /** RegularExpression Id. */
  int MOVE = 12;
  /** RegularExpression Id. */
  int CHANGE_MODE = 13;
  /** RegularExpression Id. */
  int COMPRESSION = 14;
  /** RegularExpression Id. */
  int CHECK_BALL = 15;
  /** RegularExpression Id. */
  int EAR = 16;
  /** RegularExpression Id. */
  int SAY = 17;
  /** RegularExpression Id. */
  int START = 18;
  /** RegularExpression Id. */
  int RECOVER = 19;
  /** RegularExpression Id. */
  int LEFT = 20;
  /** RegularExpression Id. */
  int RIGHT = 21;
  /** RegularExpression Id. */
  int PLAYER = 22;
  /** RegularExpression Id. */
  int GOAL = 23;
  /** RegularExpression Id. */
  int REFEREE = 24;
  /** RegularExpression Id. */
  int OLCOACHR = 25;
  /** RegularExpression Id. */
  int OLCOACHL = 26;
  /** RegularExpression Id. */
  int SELF = 27;
  /** RegularExpression Id. */
  int BALL = 28;
  /** RegularExpression Id. */
  int TACKLE = 29;
  /** RegularExpression Id. */
  int KICK = 30;
  /** RegularExpression Id. */
  int LYING = 31;
  /** RegularExpression Id. */
  int CARD = 32;
  /** RegularExpression Id. */
  int GOALIE = 33;
  /** RegularExpression Id. */
  int OB = 34;
  /** RegularExpression Id. */
  int CB = 35;
  /** RegularExpression Id. */
  int SEP = 36;
  /** RegularExpression Id. */
  int NAN = 37;
  /** RegularExpression Id. */
  int NUM = 38;
  /** RegularExpression Id. */
  int QM = 39;
  /** RegularExpression Id. */
  int NAM = 40;
  /** RegularExpression Id. */
  int STRING = 41;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"warning\"", "\"see_global\"", "\"hear\"", "\"eye\"", "\"on\"",
    "\"off\"", "\"team_names\"", "\"team\"", "\"move\"", "\"change_mode\"", "\"compression\"",
    "\"chack_ball\"", "\"ear\"", "\"say\"", "\"start\"", "\"recover\"", "\"l\"", "\"r\"", "\"p\"", "<GOAL>", "<REFEREE>",
    "\"online_coach_right\"", "\"online_coach_left\"", "\"self\"", "\"b\"", "\"t\"", "\"k\"", "\"f\"", "<CARD>",
    "\"goalie\"", "\"(\"", "\")\"", "\" \"", "\"nan\"", "<NUM>", "\"\\\"\"", "<NAM>", "<STRING>",
  };

}
