package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface PlayerParamParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int PLAYER_PARAM = 4;
  /** RegularExpression Id. */
  int OB = 5;
  /** RegularExpression Id. */
  int CB = 6;
  /** RegularExpression Id. */
  int SEP = 7;
  /** RegularExpression Id. */
  int QM = 8;
  /** RegularExpression Id. */
  int NUM = 9;
  /** RegularExpression Id. */
  int NAM = 10;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"player_param\"",
    "\"(\"",
    "\")\"",
    "\" \"",
    "\"\\\"\"",
    "<NUM>",
    "<NAM>",
  };

}
