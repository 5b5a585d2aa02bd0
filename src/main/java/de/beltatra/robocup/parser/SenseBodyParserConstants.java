package de.beltatra.robocup.parser;

/** Constants. */
public interface SenseBodyParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SENSEBODY = 4;
  /** RegularExpression Id. */
  int TEAM_2 = 5;
  /** RegularExpression Id. */
  int VIEW_MODE = 6;
  /** RegularExpression Id. */
  int HIGH = 7;
  /** RegularExpression Id. */
  int LOW = 8;
  /** RegularExpression Id. */
  int WIDE = 9;
  /** RegularExpression Id. */
  int NARROW = 10;
  /** RegularExpression Id. */
  int NORMAL = 11;
  /** RegularExpression Id. */
  int STAMINA = 12;
  /** RegularExpression Id. */
  int SPEED = 13;
  /** RegularExpression Id. */
  int HEAD_ANGLE = 14;
  /** RegularExpression Id. */
  int KICK = 15;
  /** RegularExpression Id. */
  int DASH = 16;
  /** RegularExpression Id. */
  int TURN = 17;
  /** RegularExpression Id. */
  int SAY = 18;
  /** RegularExpression Id. */
  int TURN_NECK = 19;
  /** RegularExpression Id. */
  int CATCH = 20;
  /** RegularExpression Id. */
  int MOVE = 21;
  /** RegularExpression Id. */
  int CHANGE_VIEW = 22;
  /** RegularExpression Id. */
  int ARM = 23;
  /** RegularExpression Id. */
  int MOVEABLE = 24;
  /** RegularExpression Id. */
  int EXPIRES = 25;
  /** RegularExpression Id. */
  int TARGET = 26;
  /** RegularExpression Id. */
  int COUNT = 27;
  /** RegularExpression Id. */
  int FOCUS = 28;
  /** RegularExpression Id. */
  int TACKLE = 29;
  /** RegularExpression Id. */
  int COLLISION = 30;
  /** RegularExpression Id. */
  int FOUL = 31;
  /** RegularExpression Id. */
  int CHARGED = 32;
  /** RegularExpression Id. */
  int CARD = 33;
  /** RegularExpression Id. */
  int OB = 34;
  /** RegularExpression Id. */
  int CB = 35;
  /** RegularExpression Id. */
  int SEP = 36;
  /** RegularExpression Id. */
  int NUM = 37;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"sense_body\"", "<TEAM>", "\"view_mode\"", "\"high\"",
    "\"low\"", "\"wide\"", "\"narrow\"", "\"normal\"", "\"stamina\"", "\"speed\"", "\"head_angle\"",
    "\"kick\"", "\"dash\"", "\"turn\"", "\"say\"", "\"turn_neck\"", "\"catch\"", "\"move\"", "\"change_view\"",
    "\"arm\"", "\"movable\"", "\"expires\"", "\"target\"", "\"count\"", "\"focus\"", "\"tackle\"",
    "<COLLISION>", "\"foul\"", "\"charged\"", "<CARD>", "\"(\"", "\")\"", "\" \"", "<NUM>",
  };

}
