package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface InitParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int INIT = 4;
  /** RegularExpression Id. */
  int LEFT = 5;
  /** RegularExpression Id. */
  int RIGHT = 6;
  /** RegularExpression Id. */
  int SEP = 7;
  /** RegularExpression Id. */
  int NUM = 8;
  /** RegularExpression Id. */
  int OB = 9;
  /** RegularExpression Id. */
  int CB = 10;
  /** RegularExpression Id. */
  int OK = 11;
  /** RegularExpression Id. */
  int NAM = 12;
  /** RegularExpression Id. */
  int STRING = 13;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"init\"",
    "\"l\"",
    "\"r\"",
    "\" \"",
    "<NUM>",
    "\"(\"",
    "\")\"",
    "\"ok\"",
    "<NAM>",
    "<STRING>",
  };

}
