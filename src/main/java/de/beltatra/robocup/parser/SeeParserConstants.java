package de.beltatra.robocup.parser;

/** Constants. */
public interface SeeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SEE = 4;
  /** RegularExpression Id. */
  int GOALIE = 5;
  /** RegularExpression Id. */
  int B = 6;
  /** RegularExpression Id. */
  int B_U = 7;
  /** RegularExpression Id. */
  int F = 8;
  /** RegularExpression Id. */
  int P = 9;
  /** RegularExpression Id. */
  int P_U = 10;
  /** RegularExpression Id. */
  int L = 11;
  /** RegularExpression Id. */
  int G = 12;
  /** RegularExpression Id. */
  int T = 13;
  /** RegularExpression Id. */
  int K = 14;
  /** RegularExpression Id. */
  int CENTER = 15;
  /** RegularExpression Id. */
  int R = 16;
  /** RegularExpression Id. */
  int OB = 17;
  /** RegularExpression Id. */
  int CB = 18;
  /** RegularExpression Id. */
  int SEP = 19;
  /** RegularExpression Id. */
  int NAN = 20;
  /** RegularExpression Id. */
  int NUM = 21;
  /** RegularExpression Id. */
  int QM = 22;
  /** RegularExpression Id. */
  int NAM = 23;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"see\"", "\"goalie\"", "\"b\"", "\"B\"", "<F>",
    "\"p\"", "\"P\"", "<L>", "<G>", "\"t\"", "\"k\"", "\"c\"", "\"r\"", "\"(\"", "\")\"", "\" \"", "\"nan\"", "<NUM>",
    "\"\\\"\"", "<NAM>",
  };

}
