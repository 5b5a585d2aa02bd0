package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface FullStateParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int FULLSTATE = 4;
  /** RegularExpression Id. */
  int TEAM_L = 5;
  /** RegularExpression Id. */
  int TEAM_CARD_R = 6;
  /** RegularExpression Id. */
  int TEAM_NONE = 7;
  /** RegularExpression Id. */
  int CARD_Y = 8;
  /** RegularExpression Id. */
  int VIEW_MODE = 9;
  /** RegularExpression Id. */
  int PLAY_MODE = 10;
  /** RegularExpression Id. */
  int HIGH = 11;
  /** RegularExpression Id. */
  int LOW = 12;
  /** RegularExpression Id. */
  int WIDE = 13;
  /** RegularExpression Id. */
  int NARROW = 14;
  /** RegularExpression Id. */
  int NORMAL = 15;
  /** RegularExpression Id. */
  int STAMINA = 16;
  /** RegularExpression Id. */
  int SPEED = 17;
  /** RegularExpression Id. */
  int HEAD_ANGLE = 18;
  /** RegularExpression Id. */
  int KICK = 19;
  /** RegularExpression Id. */
  int DASH = 20;
  /** RegularExpression Id. */
  int TURN = 21;
  /** RegularExpression Id. */
  int SAY = 22;
  /** RegularExpression Id. */
  int TURN_NECK = 23;
  /** RegularExpression Id. */
  int CATCH = 24;
  /** RegularExpression Id. */
  int MOVE = 25;
  /** RegularExpression Id. */
  int CHANGE_VIEW = 26;
  /** RegularExpression Id. */
  int ARM = 27;
  /** RegularExpression Id. */
  int MOVEABLE = 28;
  /** RegularExpression Id. */
  int EXPIRES = 29;
  /** RegularExpression Id. */
  int TARGET = 30;
  /** RegularExpression Id. */
  int COUNT = 31;
  /** RegularExpression Id. */
  int FOCUS = 32;
  /** RegularExpression Id. */
  int TACKLE = 33;
  /** RegularExpression Id. */
  int SCORE = 34;
  /** RegularExpression Id. */
  int BALL = 35;
  /** RegularExpression Id. */
  int PLAYER = 36;
  /** RegularExpression Id. */
  int GOALIE = 37;
  /** RegularExpression Id. */
  int TACKLING = 38;
  /** RegularExpression Id. */
  int KICKING = 39;
  /** RegularExpression Id. */
  int LYING = 40;
  /** RegularExpression Id. */
  int OB = 41;
  /** RegularExpression Id. */
  int CB = 42;
  /** RegularExpression Id. */
  int SEP = 43;
  /** RegularExpression Id. */
  int NUM = 44;
  /** RegularExpression Id. */
  int NAM = 45;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"fullstate\"",
    "\"l\"",
    "\"r\"",
    "\"none\"",
    "\"y\"",
    "\"vmode\"",
    "\"pmode\"",
    "\"high\"",
    "\"low\"",
    "\"wide\"",
    "\"narrow\"",
    "\"normal\"",
    "\"stamina\"",
    "\"speed\"",
    "\"head_angle\"",
    "\"kick\"",
    "\"dash\"",
    "\"turn\"",
    "\"say\"",
    "\"turn_neck\"",
    "\"catch\"",
    "\"move\"",
    "\"change_view\"",
    "\"arm\"",
    "\"movable\"",
    "\"expires\"",
    "\"target\"",
    "\"count\"",
    "\"focus\"",
    "\"tackle\"",
    "\"score\"",
    "\"b\"",
    "\"p\"",
    "\"g\"",
    "\"t\"",
    "\"k\"",
    "\"f\"",
    "\"(\"",
    "\")\"",
    "\" \"",
    "<NUM>",
    "<NAM>",
  };

}
