package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface ChangePTypeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int CHANGE_PLAYER_TYPE = 4;
  /** RegularExpression Id. */
  int OB = 5;
  /** RegularExpression Id. */
  int CB = 6;
  /** RegularExpression Id. */
  int SEP = 7;
  /** RegularExpression Id. */
  int NAN = 8;
  /** RegularExpression Id. */
  int NUM = 9;
  /** RegularExpression Id. */
  int QM = 10;
  /** RegularExpression Id. */
  int NAM = 11;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"change_player_type\"",
    "\"(\"",
    "\")\"",
    "\" \"",
    "\"nan\"",
    "<NUM>",
    "\"\\\"\"",
    "<NAM>",
  };

}
