package de.beltatra.robocup.parser;

/**
 * Token literal values and constants.
 */
public interface CLangParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int HEAR = 5;
  /** RegularExpression Id. */
  int CLANG = 6;
  /** RegularExpression Id. */
  int UNSUPPORTED_CLANG = 7;
  /** RegularExpression Id. */
  int SAY = 8;
  /** RegularExpression Id. */
  int RULE = 9;
  /** RegularExpression Id. */
  int DELETE = 10;
  /** RegularExpression Id. */
  int DELETE_RULE = 11;
  /** RegularExpression Id. */
  int DEFINE = 12;
  /** RegularExpression Id. */
  int FREEFORM = 13;
  /** RegularExpression Id. */
  int ADVICE = 14;
  /** RegularExpression Id. */
  int INFO = 15;
  /** RegularExpression Id. */
  int META = 16;
  /** RegularExpression Id. */
  int DEFINERSET = 17;
  /** RegularExpression Id. */
  int DEFINEC = 18;
  /** RegularExpression Id. */
  int DEFINED = 19;
  /** RegularExpression Id. */
  int DEFINER = 20;
  /** RegularExpression Id. */
  int DEFINEA = 21;
  /** RegularExpression Id. */
  int DEFINERULE = 22;
  /** RegularExpression Id. */
  int OLCOACHR = 23;
  /** RegularExpression Id. */
  int OLCOACHL = 24;
  /** RegularExpression Id. */
  int MODEL = 25;
  /** RegularExpression Id. */
  int DIREC = 26;
  /** RegularExpression Id. */
  int ON = 27;
  /** RegularExpression Id. */
  int OFF = 28;
  /** RegularExpression Id. */
  int VER = 29;
  /** RegularExpression Id. */
  int BTO = 30;
  /** RegularExpression Id. */
  int POS = 31;
  /** RegularExpression Id. */
  int HOME = 32;
  /** RegularExpression Id. */
  int MARK = 33;
  /** RegularExpression Id. */
  int MARKL = 34;
  /** RegularExpression Id. */
  int OLINE = 35;
  /** RegularExpression Id. */
  int HTYPE = 36;
  /** RegularExpression Id. */
  int PASS = 37;
  /** RegularExpression Id. */
  int DRIBBLE = 38;
  /** RegularExpression Id. */
  int CLEAR = 39;
  /** RegularExpression Id. */
  int SHOOT = 40;
  /** RegularExpression Id. */
  int HOLD = 41;
  /** RegularExpression Id. */
  int INTERCEPT = 42;
  /** RegularExpression Id. */
  int APPROACH_BALL = 43;
  /** RegularExpression Id. */
  int TACKLE = 44;
  /** RegularExpression Id. */
  int TRUE = 45;
  /** RegularExpression Id. */
  int FALSE = 46;
  /** RegularExpression Id. */
  int PPOS = 47;
  /** RegularExpression Id. */
  int BPOS = 48;
  /** RegularExpression Id. */
  int BOWNER = 49;
  /** RegularExpression Id. */
  int PLAYM = 50;
  /** RegularExpression Id. */
  int AND = 51;
  /** RegularExpression Id. */
  int OR = 52;
  /** RegularExpression Id. */
  int NOT = 53;
  /** RegularExpression Id. */
  int UNUM = 54;
  /** RegularExpression Id. */
  int TIME = 55;
  /** RegularExpression Id. */
  int OPP = 56;
  /** RegularExpression Id. */
  int OUR = 57;
  /** RegularExpression Id. */
  int OPP_GOALS = 58;
  /** RegularExpression Id. */
  int OUR_GOALS = 59;
  /** RegularExpression Id. */
  int GOAL_DIFF = 60;
  /** RegularExpression Id. */
  int BKO = 61;
  /** RegularExpression Id. */
  int TIME_OVER = 62;
  /** RegularExpression Id. */
  int PLAY_ON = 63;
  /** RegularExpression Id. */
  int KO_OUR = 64;
  /** RegularExpression Id. */
  int KO_OPP = 65;
  /** RegularExpression Id. */
  int KI_OUR = 66;
  /** RegularExpression Id. */
  int KI_OPP = 67;
  /** RegularExpression Id. */
  int FK_OUR = 68;
  /** RegularExpression Id. */
  int FK_OPP = 69;
  /** RegularExpression Id. */
  int CK_OUR = 70;
  /** RegularExpression Id. */
  int CK_OPP = 71;
  /** RegularExpression Id. */
  int GK_OUR = 72;
  /** RegularExpression Id. */
  int GK_OPP = 73;
  /** RegularExpression Id. */
  int GC_OUR = 74;
  /** RegularExpression Id. */
  int GC_OPP = 75;
  /** RegularExpression Id. */
  int AG_OUR = 76;
  /** RegularExpression Id. */
  int AG_OPP = 77;
  /** RegularExpression Id. */
  int DO = 78;
  /** RegularExpression Id. */
  int DONT = 79;
  /** RegularExpression Id. */
  int NULL = 80;
  /** RegularExpression Id. */
  int ARC = 81;
  /** RegularExpression Id. */
  int REG = 82;
  /** RegularExpression Id. */
  int TRI = 83;
  /** RegularExpression Id. */
  int QUAD = 84;
  /** RegularExpression Id. */
  int NORM = 85;
  /** RegularExpression Id. */
  int SHARED = 86;
  /** RegularExpression Id. */
  int RULESET = 87;
  /** RegularExpression Id. */
  int PT = 88;
  /** RegularExpression Id. */
  int REC = 89;
  /** RegularExpression Id. */
  int BALL = 90;
  /** RegularExpression Id. */
  int ALL = 91;
  /** RegularExpression Id. */
  int OB = 92;
  /** RegularExpression Id. */
  int CB = 93;
  /** RegularExpression Id. */
  int SUM = 94;
  /** RegularExpression Id. */
  int DIF = 95;
  /** RegularExpression Id. */
  int MUL = 96;
  /** RegularExpression Id. */
  int DIV = 97;
  /** RegularExpression Id. */
  int OG = 98;
  /** RegularExpression Id. */
  int CG = 99;
  /** RegularExpression Id. */
  int OGLIT = 100;
  /** RegularExpression Id. */
  int CGLIT = 101;
  /** RegularExpression Id. */
  int BMOVE = 102;
  /** RegularExpression Id. */
  int STR = 103;
  /** RegularExpression Id. */
  int VAR = 104;
  /** RegularExpression Id. */
  int NUM = 105;
  /** RegularExpression Id. */
  int STRING = 106;
  /** RegularExpression Id. */
  int COMP = 107;

  /** Default lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\" \"",
    "\"hear\"",
    "\"clang\"",
    "\"unsupported_clang\"",
    "\"say\"",
    "\"rule\"",
    "\"delete\"",
    "\"delete_rule\"",
    "\"define\"",
    "\"freeform\"",
    "\"advice\"",
    "\"info\"",
    "\"meta\"",
    "\"definerset\"",
    "\"definec\"",
    "\"defined\"",
    "\"definer\"",
    "\"definea\"",
    "\"definerule\"",
    "\"online_coach_right\"",
    "\"online_coach_left\"",
    "\"model\"",
    "\"direc\"",
    "\"on\"",
    "\"off\"",
    "\"ver\"",
    "\"bto\"",
    "\"pos\"",
    "\"home\"",
    "\"mark\"",
    "\"markl\"",
    "\"oline\"",
    "\"htype\"",
    "\"pass\"",
    "\"dribble\"",
    "\"clear\"",
    "\"shoot\"",
    "\"hold\"",
    "\"intercept\"",
    "\"approach_ball\"",
    "\"tackle\"",
    "\"true\"",
    "\"false\"",
    "\"ppos\"",
    "\"bpos\"",
    "\"bowner\"",
    "\"playm\"",
    "\"and\"",
    "\"or\"",
    "\"not\"",
    "\"unum\"",
    "\"time\"",
    "\"opp\"",
    "\"our\"",
    "\"opp_goals\"",
    "\"our_goals\"",
    "\"goal_diff\"",
    "\"bko\"",
    "\"time_over\"",
    "\"play_on\"",
    "\"ko_our\"",
    "\"ko_opp\"",
    "\"ki_our\"",
    "\"ki_opp\"",
    "\"fk_our\"",
    "\"fk_opp\"",
    "\"ck_our\"",
    "\"ck_opp\"",
    "\"gk_our\"",
    "\"gk_opp\"",
    "\"gc_our\"",
    "\"gc_opp\"",
    "\"ag_our\"",
    "\"ag_opp\"",
    "\"do\"",
    "\"dont\"",
    "\"null\"",
    "\"arc\"",
    "\"reg\"",
    "\"tri\"",
    "\"quad\"",
    "\"norm\"",
    "\"shared\"",
    "\"ruleset\"",
    "\"pt\"",
    "\"rec\"",
    "\"ball\"",
    "\"all\"",
    "\"(\"",
    "\")\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "<OG>",
    "<CG>",
    "\"{\"",
    "\"}\"",
    "<BMOVE>",
    "<STR>",
    "<VAR>",
    "<NUM>",
    "<STRING>",
    "<COMP>",
  };

}
