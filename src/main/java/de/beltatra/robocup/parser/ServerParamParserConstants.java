package de.beltatra.robocup.parser;

/** Constants. */
public interface ServerParamParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SERVER_PARAM = 4;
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

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"server_param\"", "\"(\"", "\")\"", "\" \"", "\"\\\"\"", "<NUM>",
    "<NAM>",
  };

}
