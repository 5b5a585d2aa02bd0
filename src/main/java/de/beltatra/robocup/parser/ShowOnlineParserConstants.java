package de.beltatra.robocup.parser;

/** Constants. */
public interface ShowOnlineParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int B = 4;
  /** RegularExpression Id. */
  int L = 5;
  /** RegularExpression Id. */
  int R = 6;
  /** RegularExpression Id. */
  int V = 7;
  /** RegularExpression Id. */
  int F = 8;
  /** RegularExpression Id. */
  int H = 9;
  /** RegularExpression Id. */
  int S = 10;
  /** RegularExpression Id. */
  int C = 11;
  /** RegularExpression Id. */
  int PM = 12;
  /** RegularExpression Id. */
  int TM = 13;
  /** RegularExpression Id. */
  int SHOW = 14;
  /** RegularExpression Id. */
  int ID = 15;
  /** RegularExpression Id. */
  int OB = 16;
  /** RegularExpression Id. */
  int CB = 17;
  /** RegularExpression Id. */
  int SEP = 18;
  /** RegularExpression Id. */
  int QM = 19;
  /** RegularExpression Id. */
  int NUM = 20;
  /** RegularExpression Id. */
  int NAM = 21;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"b\"", "\"l\"", "\"r\"", "\"v\"", "\"f\"", "\"h\"", "\"s\"",
    "\"c\"", "\"pm\"", "\"tm\"", "\"show\"", "\"id\"", "\"(\"", "\")\"", "\" \"", "\"\\\"\"", "<NUM>",
    "<NAM>",
  };

}
