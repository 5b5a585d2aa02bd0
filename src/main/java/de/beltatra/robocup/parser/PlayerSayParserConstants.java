package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface PlayerSayParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int HEAR = 4;
  /** RegularExpression Id. */
  int OPP = 5;
  /** RegularExpression Id. */
  int OUR = 6;
  /** RegularExpression Id. */
  int GOALIE = 7;
  /** RegularExpression Id. */
  int SELF = 8;
  /** RegularExpression Id. */
  int SEP = 9;
  /** RegularExpression Id. */
  int QM = 10;
  /** RegularExpression Id. */
  int NUM = 11;
  /** RegularExpression Id. */
  int OB = 12;
  /** RegularExpression Id. */
  int CB = 13;
  /** RegularExpression Id. */
  int NAM = 14;
  /** RegularExpression Id. */
  int STRING = 15;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"hear\"",
    "\"opp\"",
    "\"our\"",
    "\"goalie\"",
    "\"self\"",
    "\" \"",
    "\"\\\"\"",
    "<NUM>",
    "\"(\"",
    "\")\"",
    "<NAM>",
    "<STRING>",
  };

}
