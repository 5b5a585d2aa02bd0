package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface HearRefereeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int HEAR = 4;
  /** RegularExpression Id. */
  int REFEREE = 5;
  /** RegularExpression Id. */
  int SEP = 6;
  /** RegularExpression Id. */
  int QM = 7;
  /** RegularExpression Id. */
  int NUM = 8;
  /** RegularExpression Id. */
  int OB = 9;
  /** RegularExpression Id. */
  int CB = 10;
  /** RegularExpression Id. */
  int NAM = 11;
  /** RegularExpression Id. */
  int STRING = 12;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"hear\"",
    "<REFEREE>",
    "\" \"",
    "\"\\\"\"",
    "<NUM>",
    "\"(\"",
    "\")\"",
    "<NAM>",
    "<STRING>",
  };

}
