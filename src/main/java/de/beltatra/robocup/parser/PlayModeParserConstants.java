package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface PlayModeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int PLAYMODE = 4;
  /** RegularExpression Id. */
  int SEP = 5;
  /** RegularExpression Id. */
  int QM = 6;
  /** RegularExpression Id. */
  int NUM = 7;
  /** RegularExpression Id. */
  int OB = 8;
  /** RegularExpression Id. */
  int CB = 9;
  /** RegularExpression Id. */
  int NAM = 10;
  /** RegularExpression Id. */
  int STRING = 11;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"playmode\"",
    "\" \"",
    "\"\\\"\"",
    "<NUM>",
    "\"(\"",
    "\")\"",
    "<NAM>",
    "<STRING>",
  };

}
