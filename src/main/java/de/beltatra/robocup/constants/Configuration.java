/*
 * Holds the simulator's server parameters and player-type parameters as mutable fields with
 * initializer defaults, which are overwritten from the Properties carried by ServerParamInfo and
 * PlayerParamInfo. The constructor fills a ball-decay power table, then runs setServerParam, then
 * setPlayerParam, and finally builds one PConf and one MovementAnalyser per player type. Each
 * analyser's cumulative sums depend on the dash fields loaded just before. setPConf later replaces
 * one type's PConf and recomputes its analyser. equals and hashCode cover the loaded parameters
 * and the PConf array, with doubles compared by bit pattern.
 */
package de.beltatra.robocup.constants;

import de.beltatra.robocup.info.PlayerParamInfo;
import de.beltatra.robocup.info.ServerParamInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.Properties;

/**
 * Instances are Serializable, so serializing one also writes the ballDecay table and the pConfs
 * and movements arrays. Under standard Java serialization, the PConf and MovementAnalyser objects
 * reached through those arrays must themselves be serializable, or writing fails with
 * NotSerializableException. Parameter getters carry the same upper-case names as their fields,
 * without a get prefix. Boolean getters mostly use an is prefix; GOLDEN_GOAL does not.
 */
public class Configuration implements Serializable {

    /**
     * Kept at 1L, so Java deserialization accepts streams written before a field change. Fields
     * added since then come back as Java defaults (0, false, null), not as the initializer values
     * shown here, because field initializers do not run on deserialization.
     */
    private static final long serialVersionUID = 1L;

    // accepts "true" (any case) as well as any value starting with "1"
    private static boolean parseBoolean(String s) {
        // "TRUE" and "true" give true through Boolean.parseBoolean, "1", "10" or "1.0" give true
        // through the prefix test, and "0", "yes" and "false" give false. The argument must be
        // non-null: Boolean.parseBoolean(null) returns false, so the prefix test runs and
        // startsWith on null throws NullPointerException. That is what happens when a boolean key
        // is absent from the properties.
        boolean v = Boolean.parseBoolean(s);
        // The prefix test only runs when the first parse gave false, so a value like "true" never
        // reaches startsWith. A value such as " 1" with a leading space does not start with "1"
        // and stays false.
        if (!v && s.startsWith("1")) v = true;
        return v;
    }

    /**
     * Holds BALL_DECAY raised to the powers 0 through 49: index 0 is 1.0, and index 2 with the
     * default 0.94 is 0.8836. The constructor fills it before setServerParam runs, so it reflects
     * the initializer value of BALL_DECAY, and nothing later refills it. Its contents are
     * reachable only through getDecayAfterCycles and getBallDecayLength.
     */
    private final double [] ballDecay = new double[50];

    /**
     * Holds one PConf per player type, indexed by type id; its length equals PLAYER_TYPES as of
     * the last initPConfs call. Entries start with id -1 until setPConf copies values in. equals
     * and hashCode include this array through Arrays.equals and Arrays.hashCode.
     */
    private PConf[] pConfs;
    /**
     * Runs parallel to pConfs: movements[i] holds the cumulative sums computed from pConfs[i] and
     * the shared dash fields. initPConfs rebuilds it whole and setPConf rebuilds it per slot;
     * equals and hashCode leave it out.
     */
    private MovementAnalyser[] movements;

    /**
     * Set from the coach key in setServerParam. Its getter isCOACH sits further down among the
     * offside flags rather than next to the field.
     */
    private boolean COACH = false;

    // SERVER parameters
    private double AUDIO_CUT_DIST = 50;
    /**
     * Each getter here returns the current field value: the initializer default until
     * setServerParam runs with non-empty properties, and the parsed server value afterwards.
     * AUDIO_CUT_DIST comes from the audio_cut_dist key as a double.
     */
    public double AUDIO_CUT_DIST() { return AUDIO_CUT_DIST; }
    /**
     * The default 0.6 is replaced by the back_dash_rate key only when stamina_capacity is present;
     * when that key is absent, the early-exit branch sets 1.0 instead. computeMovementAnalyser
     * passes the value to every analyser it builds.
     */
    private double BACK_DASH_RATE = 0.6;
    public double BACK_DASH_RATE() { return BACK_DASH_RATE; }
    /**
     * Filled from the key ball_accel_max, not ball_acc_max, so the field name and the property
     * name differ.
     */
    private double BALL_ACC_MAX = 2.7;
    public double BALL_ACC_MAX() { return BALL_ACC_MAX; }
    /**
     * Loading a server value here does not touch the ballDecay table, so getDecayAfterCycles keeps
     * returning powers of the initializer 0.94 even after this field changes.
     */
    private double BALL_DECAY = 0.94;
    public double BALL_DECAY() { return BALL_DECAY; }
    private double BALL_RAND = 0.05;
    public double BALL_RAND() { return BALL_RAND; }
    private double BALL_SIZE = 0.085;
    public double BALL_SIZE() { return BALL_SIZE; }
    private double BALL_SPEED_MAX = 3.0;
    public double BALL_SPEED_MAX() { return BALL_SPEED_MAX; }
    private double BALL_WEIGHT = 0.2;
    public double BALL_WEIGHT() { return BALL_WEIGHT; }
    /**
     * Declared double but loaded with Integer.parseInt, so the server string must be a whole
     * number such as "5"; "5.0" throws NumberFormatException. The same holds for KICK_OFF_WAIT,
     * HEAR_DECAY, HEAR_INC, HALF_TIME, DROP_BALL_TIME, MAX_GOAL_KICKS and STAMINA_CAPACITY.
     */
    private double CATCH_BAN_CYCLE = 5;
    public double CATCH_BAN_CYCLE() { return CATCH_BAN_CYCLE; }
    private double CATCH_PROBABILITY = 1;
    public double CATCH_PROBABILITY() { return CATCH_PROBABILITY; }
    private double CATCHABLE_AREA_L = 1.2;
    public double CATCHABLE_AREA_L() { return CATCHABLE_AREA_L; }
    /**
     * Both stretch bounds are read in setPlayerParam from the player properties, not in
     * setServerParam, although they sit among the server fields. Their defaults are 1 and 1.3.
     */
    private double CATCHABLE_AREA_L_STRETCH_MIN = 1;
    public double CATCHABLE_AREA_L_STRETCH_MIN() { return CATCHABLE_AREA_L_STRETCH_MIN; }
    private double CATCHABLE_AREA_L_STRETCH_MAX = 1.3;
    public double CATCHABLE_AREA_L_STRETCH_MAX() { return CATCHABLE_AREA_L_STRETCH_MAX; }
    private double CATCHABLE_AREA_W = 1;
    public double CATCHABLE_AREA_W() { return CATCHABLE_AREA_W; }
    /**
     * Final, with no getter; in this class it appears only in hashCode, where as a constant it
     * adds the same amount for every instance.
     */
    private final double CATCHABLE_MAXDIST = 1.3;
    private final double CATCHABLE_ADJUSTMENT = 22.61986; // degrees, atan(0.5 / 1.2): the ball in a corner, up to CATCHABLE_MAXDIST
    public double CATCHABLE_ADJUSTMENT() { return CATCHABLE_ADJUSTMENT; }
    /**
     * CATCH_MAXMOMENT and CATCH_MINMOMENT are final and no loader writes them, so they stay at 180
     * and -180 in every instance. equals skips them and hashCode includes them.
     */
    private final double CATCH_MAXMOMENT = 180;
    public double CATCH_MAXMOMENT() { return CATCH_MAXMOMENT; }
    private final double CATCH_MINMOMENT = -180;
    public double CATCH_MINMOMENT() { return CATCH_MINMOMENT; }
    private double CKICK_MARGIN = 1.0;
    public double CKICK_MARGIN() { return CKICK_MARGIN; }
    private double GOAL_WIDTH = 14.02;
    public double GOAL_WIDTH() { return GOAL_WIDTH; }
    /**
     * Parsed with Integer.parseInt from goalie_max_moves. A non-integer string throws
     * NumberFormatException and leaves every later field in the same call unloaded.
     */
    private int GOALIE_MAX_MOVES = 2;
    public int GOALIE_MAX_MOVES() { return GOALIE_MAX_MOVES; }
    /**
     * HEAR_DECAY and HEAR_INC are double fields loaded through Integer.parseInt, so they only
     * receive whole values from the server; for example, "1" becomes 1.0.
     */
    private double HEAR_DECAY = 1;
    public double HEAR_DECAY() { return HEAR_DECAY; }
    private double HEAR_INC = 1;
    public double HEAR_INC() { return HEAR_INC; }
    /**
     * Final at 1. setServerParam still reads and parses hear_max, so a malformed value there
     * throws even though the result is discarded.
     */
    private final double HEAR_MAX = 1;
    public double HEAR_MAX() { return HEAR_MAX; }
    /**
     * The server-wide rate. computeMovementAnalyser does not read it; it uses the DASH_POWER_RATE
     * of the PConf it is given.
     */
    private double DASH_POWER_RATE = 0.006;
    public double DASH_POWER_RATE() { return DASH_POWER_RATE; }
    /**
     * The dash angle and power fields below are loaded only when stamina_capacity is present.
     * Otherwise the early-exit branch resets them to 180 and -180 for the angles and 100 and -100
     * for the powers.
     */
    private double MAX_DASH_ANGLE = 180;
    public double MAX_DASH_ANGLE() { return MAX_DASH_ANGLE; }
    private double MIN_DASH_ANGLE = -180;
    public double MIN_DASH_ANGLE() { return MIN_DASH_ANGLE; }
    /**
     * Passed to each MovementAnalyser by computeMovementAnalyser. The default is 45; the branch
     * taken when stamina_capacity is absent replaces it with 180.
     */
    private double DASH_ANGLE_STEP = 45;
    public double DASH_ANGLE_STEP() { return DASH_ANGLE_STEP; }
    /**
     * The default is 0.4, or 0.0 in the stamina_capacity-absent branch. It is copied into each
     * analyser together with BACK_DASH_RATE and DASH_ANGLE_STEP.
     */
    private double SIDE_DASH_RATE = 0.4;
    public double SIDE_DASH_RATE() { return SIDE_DASH_RATE; }
    private double MAX_DASH_POWER = 100;
    public double MAX_DASH_POWER() { return MAX_DASH_POWER; }
    private double MIN_DASH_POWER = -100;
    public double MIN_DASH_POWER() { return MIN_DASH_POWER; }
    private double PLAYER_SIZE = 0.3;
    public double PLAYER_SIZE() { return PLAYER_SIZE; }
    /**
     * Final, so setServerParam reads no key for it, unlike QUANTIZE_STEP and QUANTIZE_STEP_L,
     * which are loaded as doubles.
     */
    private final double QUANTIZE_FACT = 0.01;
    public double QUANTIZE_FACT() { return QUANTIZE_FACT; }
    private double QUANTIZE_STEP = 0.1;
    public double QUANTIZE_STEP() { return QUANTIZE_STEP; }
    private double QUANTIZE_STEP_L = 0.01;
    public double QUANTIZE_STEP_L() { return QUANTIZE_STEP_L; }
    private double STAMINA_INC_MAX = 45;
    public double STAMINA_INC_MAX() { return STAMINA_INC_MAX; }
    /**
     * A double field parsed with Integer.parseInt, so a value beyond 2147483647 or one with a
     * decimal point throws NumberFormatException. Whether stamina_capacity is present also decides
     * whether the dash and foul parameters are read at all.
     */
    private double STAMINA_CAPACITY = 130600;
    public double STAMINA_CAPACITY() { return STAMINA_CAPACITY; }
    private double KICK_POWER_RATE = 0.027;
    public double KICK_POWER_RATE() { return KICK_POWER_RATE; }
    private double KICK_OFF_WAIT = 100;
    public double KICK_OFF_WAIT() { return KICK_OFF_WAIT; }
    private double KICK_RAND_FACTOR_R = 1;
    public double KICK_RAND_FACTOR_R() { return KICK_RAND_FACTOR_R; }
    private double KICK_RAND_FACTOR_L = 1;
    public double KICK_RAND_FACTOR_L() { return KICK_RAND_FACTOR_L; }
    /**
     * Final; it is neither loaded nor compared by equals, only mixed into hashCode.
     */
    private final double MARGIN_NOISE = 0.1;
    public double MARGIN_NOISE() { return MARGIN_NOISE; }
    private double MAXMOMENT = 180;
    public double MAXMOMENT() { return MAXMOMENT; }
    private double MAXNECKANG = 90;
    public double MAXNECKANG() { return MAXNECKANG; }
    private double MAXNECKMOMENT = 180;
    public double MAXNECKMOMENT() { return MAXNECKMOMENT; }
    private double MAXPOWER = 100;
    public double MAXPOWER() { return MAXPOWER; }
    private double MINMOMENT = -180;
    public double MINMOMENT() { return MINMOMENT; }
    private double MINNECKANG = -90;
    public double MINNECKANG() { return MINNECKANG; }
    private double MINNECKMOMENT = -180;
    public double MINNECKMOMENT() { return MINNECKMOMENT; }
    private double MINPOWER = -100;
    public double MINPOWER() { return MINPOWER; }
    private double PLAYER_ACCEL_MAX = 1;
    public double PLAYER_ACCEL_MAX() { return PLAYER_ACCEL_MAX; }
    private double PLAYER_DECAY = 0.4;
    public double PLAYER_DECAY() { return PLAYER_DECAY; }
    private double PLAYER_SPEED_MAX = 1.05;
    public double PLAYER_SPEED_MAX() { return PLAYER_SPEED_MAX; }
    private double PLAYER_SPEED_MAX_MIN = 0.75;
    public double PLAYER_SPEED_MAX_MIN() { return PLAYER_SPEED_MAX_MIN; }
    private double PLAYER_RAND = 0.1;
    public double PLAYER_RAND() { return PLAYER_RAND; }
    private double PLAYER_WEIGHT = 60;
    public double PLAYER_WEIGHT() { return PLAYER_WEIGHT; }
    private double RECOVER_DEC_THR = 0.3;
    public double RECOVER_DEC_THR() { return RECOVER_DEC_THR; }
    private double RECOVER_DEC = 0.002;
    public double RECOVER_DEC() { return RECOVER_DEC; }
    private double STOPPED_BALL_VEL = 0.01;
    public double STOPPED_BALL_VEL() { return STOPPED_BALL_VEL; }
    private double TACKLE_BACK_DIST = 0;
    public double TACKLE_BACK_DIST() { return TACKLE_BACK_DIST; }
    /**
     * An int read from tackle_cycles. The neighbouring tackle distances and rates are doubles,
     * read later in the double pass of setServerParam.
     */
    private int TACKLE_CYCLES = 10;
    public int TACKLE_CYCLES() { return TACKLE_CYCLES; }
    private double TACKLE_DIST = 2;
    public double TACKLE_DIST() { return TACKLE_DIST; }
    private double TACKLE_EXPONENT = 6;
    public double TACKLE_EXPONENT() { return TACKLE_EXPONENT; }
    private double TACKLE_POWER_RATE = 0.027;
    public double TACKLE_POWER_RATE() { return TACKLE_POWER_RATE; }
    private double TACKLE_WIDTH = 1.25;
    public double TACKLE_WIDTH() { return TACKLE_WIDTH; }
    private double STAMINA_MAX = 8000;
    public double STAMINA_MAX() { return STAMINA_MAX; }
    private int SAY_COACH_MSG_SIZE = 128;
    public int SAY_COACH_MSG_SIZE() { return SAY_COACH_MSG_SIZE; }
    /**
     * Loaded from the abbreviated key say_coach_cnt_max, so the property name and the field name
     * differ.
     */
    private int SAY_COACH_COUNT_MAX = 128;
    public int SAY_COACH_COUNT_MAX() { return SAY_COACH_COUNT_MAX; }
    private int SAY_MSG_SIZE = 10;
    public int SAY_MSG_SIZE() { return SAY_MSG_SIZE; }
    private int SENSE_BODY_STEP = 100;
    public int SENSE_BODY_STEP() { return SENSE_BODY_STEP; }
    private double VISIBLE_ANGLE = 90;
    public double VISIBLE_ANGLE() { return VISIBLE_ANGLE; }
    private double VISIBLE_DISTANCE = 3;
    public double VISIBLE_DISTANCE() { return VISIBLE_DISTANCE; }
    private double WIND_DIR = 0;
    public double WIND_DIR() { return WIND_DIR; }
    private double WIND_ANG = 0;
    public double WIND_ANG() { return WIND_ANG; }
    /**
     * Set from wind_none via parseBoolean, so "1" counts as true as well as "true".
     */
    private boolean WIND_NONE = false;
    public boolean isWIND_NONE() { return WIND_NONE; }
    private double WIND_RAND = 0;
    public double WIND_RAND() { return WIND_RAND; }
    private double EFFORT_DEC_THR = 0.3;
    public double EFFORT_DEC_THR() { return EFFORT_DEC_THR; }
    private double EFFORT_INC_THR = 0.6;
    public double EFFORT_INC_THR() { return EFFORT_INC_THR; }
    private double EFFORT_DEC = 0.005;
    public double EFFORT_DEC() { return EFFORT_DEC; }
    private double EFFORT_INC = 0.01;
    public double EFFORT_INC() { return EFFORT_INC; }
    private double EFFORT_MIN = 0.6;
    public double EFFORT_MIN() { return EFFORT_MIN; }
    private double EFFORT_INIT = 1;
    public double EFFORT_INIT() { return EFFORT_INIT; }
    private double INERTIA_MOMENT = 5;
    public double INERTIA_MOMENT() { return INERTIA_MOMENT; }
    private double KICK_RAND = 0.1;
    public double KICK_RAND() { return KICK_RAND; }
    private double DROP_BALL_TIME = 200;
    public double DROP_BALL_TIME() { return DROP_BALL_TIME; }
    private double RECOVER_INIT = 1;
    public double RECOVER_INIT() { return RECOVER_INIT; }
    private double RECOVER_MIN = 0.5;
    public double RECOVER_MIN() { return RECOVER_MIN; }
    /**
     * Final at 1.0, while RECOVER_INIT and RECOVER_MIN are loaded from the server.
     */
    private final double RECOVER_MAX = 1.0;
    public double RECOVER_MAX() { return RECOVER_MAX; }
    private int FULLSTATE_L = 0;
    public int FULLSTATE_L() { return FULLSTATE_L; }
    private int FULLSTATE_R = 0;
    public int FULLSTATE_R() { return FULLSTATE_R; }
    /**
     * Its getter SLOW_DOWN_FACTOR() is declared further down, between isBACK_PASSES and AUTO_MODE.
     */
    private int SLOW_DOWN_FACTOR = 1;
    private boolean USE_OFFSIDE = true;
    public boolean isCOACH() { return COACH; }
    public boolean isUSE_OFFSIDE() { return USE_OFFSIDE; }
    private boolean FORBID_KICK_OFF_OFFSIDE = true;
    public boolean isFORBID_KICK_OFF_OFFSIDE() { return FORBID_KICK_OFF_OFFSIDE; }
    private boolean FREE_KICK_FAULTS = true;
    public boolean isFREE_KICK_FAULTS() { return FREE_KICK_FAULTS; }
    private boolean BACK_PASSES = true;
    public boolean isBACK_PASSES() { return BACK_PASSES; }
    public int SLOW_DOWN_FACTOR() { return SLOW_DOWN_FACTOR; }
    private boolean AUTO_MODE = false;
    public boolean isAUTO_MODE() { return AUTO_MODE; }
    /**
     * A double field loaded with Integer.parseInt from half_time: "30" gives 30.0, while "30.5"
     * throws NumberFormatException.
     */
    private double HALF_TIME = 30;
    public double HALF_TIME() { return HALF_TIME; }
    private int SEND_STEP = 150;
    public int SEND_STEP() { return SEND_STEP; }
    private int SEND_VI_STEP = 100;
    public int SEND_VI_STEP() { return SEND_VI_STEP; }
    private int START_GOAL_L = 0;
    public int START_GOAL_L() { return START_GOAL_L; }
    private int START_GOAL_R = 0;
    public int START_GOAL_R() { return START_GOAL_R; }
    private int NR_EXTRA_HALFS = 0;
    public int NR_EXTRA_HALFS() { return NR_EXTRA_HALFS; }
    private int NR_NORMAL_HALFS = 2;
    public int NR_NORMAL_HALFS() { return NR_NORMAL_HALFS; }
    private boolean PENALTY_SHOOT_OUTS = true;
    public boolean isPENALTY_SHOOT_OUTS() { return PENALTY_SHOOT_OUTS; }
    private boolean PEN_ALLOW_MULT_KICKS = true;
    public boolean isPEN_ALLOW_MULT_KICKS() { return PEN_ALLOW_MULT_KICKS; }
    private boolean PEN_RANDOM_WINNER = false;
    public boolean isPEN_RANDOM_WINNER() { return PEN_RANDOM_WINNER; }
    private boolean PEN_COACH_MOVES_PLAYERS = true;
    public boolean isPEN_COACH_MOVES_PLAYERS() { return PEN_COACH_MOVES_PLAYERS; }
    private int SIMULATOR_STEP = 100;
    public int SIMULATOR_STEP() { return SIMULATOR_STEP; }
    private int PEN_NR_KICKS = 5;
    public int PEN_NR_KICKS() { return PEN_NR_KICKS; }
    private int RECV_STEP = 10;
    public int RECV_STEP() { return RECV_STEP; }
    private boolean SYNCH_MODE = false;
    public boolean isSYNCH_MODE() { return SYNCH_MODE; }
    private int PEN_READY_WAIT = 50;
    public int PEN_READY_WAIT() { return PEN_READY_WAIT; }
    private int CLANG_DEL_WIN = 1;
    public int CLANG_DEL_WIN() { return CLANG_DEL_WIN; }
    private int MAX_TACKLE_POWER = 100;
    public int MAX_TACKLE_POWER() { return MAX_TACKLE_POWER; }
    private int PRAND_FACTOR_R = 1;
    public int PRAND_FACTOR_R() { return PRAND_FACTOR_R; }
    private int PEN_TAKEN_WAIT = 200;
    public int PEN_TAKEN_WAIT() { return PEN_TAKEN_WAIT; }
    private int PRAND_FACTOR_L = 1;
    public int PRAND_FACTOR_L() { return PRAND_FACTOR_L; }
    private int SEND_COMMS = 0;
    public int SEND_COMMS() { return SEND_COMMS; }
    private int PEN_SETUP_WAIT = 100;
    public int PEN_SETUP_WAIT() { return PEN_SETUP_WAIT; }
    private int PEN_MAX_EXTRA_KICKS = 10;
    public int PEN_MAX_EXTRA_KICKS() { return PEN_MAX_EXTRA_KICKS; }
    /**
     * COACH_PORT and OLCOACH_PORT share the default 6002 but are loaded from separate keys, so the
     * server can set them to different values.
     */
    private int COACH_PORT = 6002;
    public int COACH_PORT() { return COACH_PORT; }
    private int PEN_BEFORE_SETUP_WAIT = 30;
    public int PEN_BEFORE_SETUP_WAIT() { return PEN_BEFORE_SETUP_WAIT; }
    /**
     * The default 6000 is replaced by the port key. Parsing only checks that the string is an
     * integer, so any int value is accepted, including negatives.
     */
    private int PORT = 6000;
    public int PORT() { return PORT; }
    private int SYNCH_OFFSET = 60;
    public int SYNCH_OFFSET() { return SYNCH_OFFSET; }
    private int BALL_STUCK_AREA = 3;
    public int BALL_STUCK_AREA() { return BALL_STUCK_AREA; }
    private int SYNCH_MICRO_SLEEP = 1;
    public int SYNCH_MICRO_SLEEP() { return SYNCH_MICRO_SLEEP; }
    private int CLANG_DEFINE_WIN = 1;
    public int CLANG_DEFINE_WIN() { return CLANG_DEFINE_WIN; }
    private int MAX_BACK_TACKLE_POWER = 0;
    public int MAX_BACK_TACKLE_POWER() { return MAX_BACK_TACKLE_POWER; }
    private int SYNCH_SEE_OFFSET = 30;
    public int SYNCH_SEE_OFFSET() { return SYNCH_SEE_OFFSET; }
    private int CONNECT_WAIT = 300;
    public int CONNECT_WAIT() { return CONNECT_WAIT; }
    private int OLCOACH_PORT = 6002;
    public int OLCOACH_PORT() { return OLCOACH_PORT; }
    private int CLANG_MESS_PER_CYCLE = 1;
    public int CLANG_MESS_PER_CYCLE() { return CLANG_MESS_PER_CYCLE; }
    private int PROPER_GOAL_KICKS = 0;
    public int PROPER_GOAL_KICKS() { return PROPER_GOAL_KICKS; }
    private int EXTRA_STAMINA = 50;
    public int EXTRA_STAMINA() { return EXTRA_STAMINA; }
    private int GAME_OVER_WAIT = 100;
    public int GAME_OVER_WAIT() { return GAME_OVER_WAIT; }
    private int GAME_LOG_VERSION = 4;
    public int GAME_LOG_VERSION() { return GAME_LOG_VERSION; }
    /**
     * The default is -1. It is loaded from keepaway_start as an int, negative values included.
     */
    private int KEEPAWAY_START = -1;
    public int KEEPAWAY_START() { return KEEPAWAY_START; }
    private boolean CLANG_ADVICE_WIN = true;
    public boolean isCLANG_ADVICE_WIN() { return CLANG_ADVICE_WIN; }
    private boolean CLANG_META_WIN = true;
    public boolean isCLANG_META_WIN() { return CLANG_META_WIN; }
    private boolean CLANG_RULE_WIN = true;
    public boolean isCLANG_RULE_WIN() { return CLANG_RULE_WIN; }
    private boolean CLANG_INFO_WIN = true;
    public boolean isCLANG_INFO_WIN() { return CLANG_INFO_WIN; }
    private int POINT_TO_BAN = 5;
    public int POINT_TO_BAN() { return POINT_TO_BAN; }
    private double CONTROL_RADIUS = 2;
    public double CONTROL_RADIUS() { return CONTROL_RADIUS; }
    private int POINT_TO_DURATION = 20;
    public int POINT_TO_DURATION() { return POINT_TO_DURATION; }
    private int CLANG_WIN_SIZE = 300;
    public int CLANG_WIN_SIZE() { return CLANG_WIN_SIZE; }
    private boolean VERBOSE = false;
    public boolean isVERBOSE() { return VERBOSE; }
    private boolean PROFILE = false;
    public boolean isPROFILE() { return PROFILE; }
    private boolean RECORD_MESSAGES = false;
    public boolean isRECORD_MESSAGES() { return RECORD_MESSAGES; }
    private boolean OLD_COACH_HEAR = false;
    public boolean isOLD_COACH_HEAR() { return OLD_COACH_HEAR; }
    private int CLANG_MESS_DELAY = 50;
    public int CLANG_MESS_DELAY() { return CLANG_MESS_DELAY; }

    // OFFSIDE parameters
    private double OFFSIDE_ACTIVE_AREA_SIZE = 2.5;
    public double OFFSIDE_ACTIVE_AREA_SIZE() { return OFFSIDE_ACTIVE_AREA_SIZE; }

    private double OFFSIDE_KICK_MARGIN = 9.15;
    public double OFFSIDE_KICK_MARGIN() { return OFFSIDE_KICK_MARGIN; }

    private int FREEFORM_SEND_PERIOD = 20;
    public int FREEFORM_SEND_PERIOD() { return FREEFORM_SEND_PERIOD; }

    /**
     * Final at 600 and no server key is read for it, while FREEFORM_SEND_PERIOD above is loaded as
     * an int.
     */
    private final int FREEFORM_WAIT_PERIOD = 600;
    public int FREEFORM_WAIT_PERIOD() { return FREEFORM_WAIT_PERIOD; }

    private double PEN_DIST_X = 42.5;
    public double PEN_DIST_X() { return PEN_DIST_X; }
    private double PEN_MAX_GOALIE_DIST_X = 14;
    public double PEN_MAX_GOALIE_DIST_X() { return PEN_MAX_GOALIE_DIST_X; }
    private double KEEPAWAY_LENGTH = 20;
    public double KEEPAWAY_LENGTH() { return KEEPAWAY_LENGTH; }
    private double KEEPAWAY_WIDTH = 20;
    public double KEEPAWAY_WIDTH() { return KEEPAWAY_WIDTH; }

    private double WIND_FORCE = 0;
    public double WIND_FORCE() { return WIND_FORCE; }
    private double WIND_RANDOM = 0;
    public double WIND_RANDOM() { return WIND_RANDOM; }
    private double SLOWNESS_ON_TOP_FOR_LEFT_TEAM = 1;
    public double SLOWNESS_ON_TOP_FOR_LEFT_TEAM() { return SLOWNESS_ON_TOP_FOR_LEFT_TEAM; }
    private double SLOWNESS_ON_TOP_FOR_RIGHT_TEAM = 1;
    public double SLOWNESS_ON_TOP_FOR_RIGHT_TEAM() { return SLOWNESS_ON_TOP_FOR_RIGHT_TEAM; }

    private boolean KEEPAWAY = false; // if true, a keepaway session is run
    public boolean isKEEPAWAY() { return KEEPAWAY; }
    private boolean KEEPAWAY_LOG_DATED = true;
    public boolean isKEEPAWAY_LOG_DATED() { return KEEPAWAY_LOG_DATED; }
    private boolean KEEPAWAY_LOGGING = true;
    public boolean isKEEPAWAY_LOGGING() { return KEEPAWAY_LOGGING; }
    private boolean KEEPAWAY_LOG_FIXED = false;
    public boolean isKEEPAWAY_LOG_FIXED() { return KEEPAWAY_LOG_FIXED; }

    private boolean GAME_LOG_COMPRESSION = false;
    public boolean isGAME_LOG_COMPRESSION() { return GAME_LOG_COMPRESSION; }
    private boolean GAME_LOG_DATED = true;
    public boolean isGAME_LOG_DATED() { return GAME_LOG_DATED; }
    private boolean GAME_LOGGING = true;
    public boolean isGAME_LOGGING() { return GAME_LOGGING; }
    private boolean GAME_LOG_FIXED = false;
    public boolean isGAME_LOG_FIXED() { return GAME_LOG_FIXED; }

    private boolean TEXT_LOG_COMPRESSION = false;

    public boolean isTEXT_LOG_COMPRESSION() { return TEXT_LOG_COMPRESSION; }

    private boolean TEXT_LOG_DATED = true;
    private boolean LOG_TIMES = false;
    public boolean isLOG_TIMES() { return LOG_TIMES; }
    private boolean COACH_W_REFEREE = false;
    public boolean isCOACH_W_REFEREE() { return COACH_W_REFEREE; }
    private boolean TEXT_LOG_FIXED = false;
    public boolean isTEXT_LOG_FIXED() { return TEXT_LOG_FIXED; }
    private boolean TEXT_LOGGING = true;
    public boolean isTEXT_LOGGING() { return TEXT_LOGGING; }

    public boolean isTEXT_LOG_DATED() { return TEXT_LOG_DATED; }

    /**
     * The string fields below start empty but are assigned the raw property value without any
     * check, so an absent key leaves them null after setServerParam. equals and hashCode use
     * Objects.equals and Objects.hashCode, which accept null.
     */
    private String TEXT_LOG_DIR = "";
    public String TEXT_LOG_DIR() { return TEXT_LOG_DIR; }

    private String GAME_LOG_FIXED_NAME = "";
    public String GAME_LOG_FIXED_NAME() { return GAME_LOG_FIXED_NAME; }

    private String TEAM_R_START = "";
    public String TEAM_R_START() { return TEAM_R_START; }

    private String LANDMARK_FILE = "";
    public String LANDMARK_FILE() { return LANDMARK_FILE; }

    private String TEXT_LOG_FIXED_NAME = "";
    public String TEXT_LOG_FIXED_NAME() { return TEXT_LOG_FIXED_NAME; }

    private String TEAM_L_START = "";
    public String TEAM_L_START() { return TEAM_L_START; }

    private String KEEPAWAY_LOG_FIXED_NAME = "";
    public String KEEPAWAY_LOG_FIXED_NAME() { return KEEPAWAY_LOG_FIXED_NAME; }

    private String KEEPAWAY_LOG_DIR = "";
    public String KEEPAWAY_LOG_DIR() { return KEEPAWAY_LOG_DIR; }

    private String LOG_DATE_FORMAT = "";
    public String LOG_DATE_FORMAT() { return LOG_DATE_FORMAT; }

    private String GAME_LOG_DIR = "";
    public String GAME_LOG_DIR() { return GAME_LOG_DIR; }

    /**
     * Read in the double pass of setServerParam from team_actuator_noise.
     */
    private double TEAM_ACTUATOR_NOISE = 0;
    public double TEAM_ACTUATOR_NOISE() { return TEAM_ACTUATOR_NOISE; }

    /**
     * Always 50, the fixed size of the final ballDecay array. It is the exclusive upper bound for
     * the cycle values that getDecayAfterCycles answers from the table.
     */
    public int getBallDecayLength() {
        return ballDecay.length;
    }

    /**
     * Uses a table lookup instead of calling Math.pow each time: getDecayAfterCycles(0) is 1.0,
     * getDecayAfterCycles(2) is 0.94 * 0.94 = 0.8836, and getDecayAfterCycles(50) falls outside
     * the table and yields 0.
     */
    public double getDecayAfterCycles(int cycle) {
        // Past the table the result is 0 rather than the true power, which at 0.94 is already
        // small: 0.94^49 is about 0.048. A negative cycle is not caught here and throws
        // ArrayIndexOutOfBoundsException.
        if (cycle >= ballDecay.length) {
            return 0;
        }
        return ballDecay[cycle];
    }

    /**
     * Either argument may be null; the matching setter then leaves its fields at their initializer
     * defaults. A non-null argument with non-empty properties must carry the numeric and boolean
     * keys its setter reads before any early exit, or parsing throws out of the constructor.
     */
    public Configuration(ServerParamInfo sInfo, PlayerParamInfo pInfo) {
        // Runs before either setter, so the powers come from the BALL_DECAY initializer; with
        // 0.94, the first entries are 1.0, 0.94 and 0.8836.
        for (int i = 0; i < ballDecay.length; i++) {
            ballDecay[i] = Math.pow(BALL_DECAY, i);
        }
        // Server parameters load before player parameters. setPlayerParam reads no server field
        // directly, but the initPConfs call inside it uses the dash fields that setServerParam has
        // just set.
        setServerParam(sInfo);
        setPlayerParam(pInfo);
        // Called last so the analysers see the final PLAYER_TYPES and dash rates. When
        // setPlayerParam has already rebuilt the tables, this call builds them again from the same
        // values. It also covers the case where pInfo is null or empty and no rebuild has happened
        // yet.
        initPConfs();
    }

    /**
     * A double field, though setServerParam fills it with Integer.parseInt from max_goal_kicks.
     * Like the player-type fields declared below, its initializer runs before the constructor body
     * despite its position in the file, so initPConfs already sees PLAYER_TYPES as 18 by default.
     */
    private double MAX_GOAL_KICKS = 3;

    public double MAX_GOAL_KICKS() { return MAX_GOAL_KICKS; }

    /**
     * Allocates fresh arrays sized by the current PLAYER_TYPES, so the default of 18 builds 18 new
     * PConf entries and 18 analysers. Each analyser's sums come from a newly constructed PConf
     * with id -1, so they reflect whatever that PConf holds until setPConf supplies the type's
     * values.
     */
    private void initPConfs() {
        // Replacing both arrays drops any PConf data installed earlier by setPConf, and arrays
        // handed out before by getPConfs or getMovementAnalyser() keep pointing to the old
        // objects. A PLAYER_TYPES of 0 gives empty arrays; a negative value throws
        // NegativeArraySizeException.
        pConfs = new PConf[PLAYER_TYPES];
        movements = new MovementAnalyser[PLAYER_TYPES];
        for (int i = 0; i < pConfs.length; i++) {
            pConfs[i] = new PConf();
            // The stored id starts at -1. setPConf picks the slot from the incoming PConf's id,
            // not from this one.
            pConfs[i].setId(-1);
            movements[i] = new MovementAnalyser();
            // Computed right away, so getMovementAnalyser(i) returns an analyser already marked
            // initialized for every valid index directly after initPConfs.
            computeMovementAnalyser(pConfs[i], movements[i]);
        }
    }

    /**
     * Returns the internal array itself, so writes through it change this Configuration, and after
     * a later initPConfs the caller still holds the replaced array.
     */
    public MovementAnalyser[] getMovementAnalyser() {
        return movements;
    }

    /**
     * id must lie in 0..PLAYER_TYPES-1 as of the last initPConfs; otherwise the array access
     * throws ArrayIndexOutOfBoundsException. The same range applies to getPConf.
     */
    public MovementAnalyser getMovementAnalyser(int id) {
        return movements[id];
    }

    public PConf getPConf(int id) {
        return pConfs[id];
    }

    /**
     * Returns the internal array, not a copy, so assigning into it changes what equals and
     * hashCode see.
     */
    public PConf[] getPConfs() {
        return pConfs;
    }

    /**
     * The incoming pConf's id selects the slot, so it must lie in 0..pConfs.length-1; a PConf
     * still carrying id -1 throws ArrayIndexOutOfBoundsException. The existing slot object is
     * updated through its copy method rather than replaced by pConf.
     */
    public void setPConf(PConf pConf) {
        pConfs[pConf.getId()].copy(pConf);
        // A new analyser is created rather than recomputing the old one, so a caller holding the
        // previous MovementAnalyser for this id keeps the old sums. The shared dash fields are
        // read again here, so a setServerParam call made after construction reaches this type's
        // analyser at this point.
        movements[pConf.getId()] = new MovementAnalyser();
        computeMovementAnalyser(pConfs[pConf.getId()], movements[pConf.getId()]);
    }

    /**
     * Fills the analyser with the per-type dash power rate, the three shared dash fields and three
     * cumulative series, then marks it initialized. Writing d(k) for pConf.getDecayAfterCycles(k):
     * sum1[t] adds d(0) through d(t-1), and sum2[t] adds sum1[1] through sum1[t]. sum3[t] adds,
     * for every s from 1 to t, the terms (i+1)·d(s-i) for i from 1 to s.
     */
    private void computeMovementAnalyser(PConf pConf, MovementAnalyser movementAnalyser) {
        movementAnalyser.setDashPowerRate(pConf.DASH_POWER_RATE);
        movementAnalyser.setSideDashRate(SIDE_DASH_RATE());
        movementAnalyser.setBackDashRate(BACK_DASH_RATE());
        movementAnalyser.setDashAngleStep(DASH_ANGLE_STEP());

        // MAX_CYCLES must be at least 1 for the index-0 writes below. Each array holds one entry
        // per cycle count, with index 0 as the empty sum.
        double[] sum1 = new double[MovementAnalyser.MAX_CYCLES];
        double[] sum2 = new double[MovementAnalyser.MAX_CYCLES];
        double[] sum3 = new double[MovementAnalyser.MAX_CYCLES];
        // Java already zeroes new double arrays, so these three writes only make the empty-sum
        // starting values explicit.
        sum1[0] = 0.0;
        sum2[0] = 0.0;
        sum3[0] = 0.0;
        // The work grows with the square of MAX_CYCLES because of the inner loop. It runs once per
        // player type in initPConfs and once per setPConf call.
        for ( int t = 1; t < MovementAnalyser.MAX_CYCLES; t++ )
          {
            // A running sum of decay terms: with d(0)=1 and d(1)=0.4, sum1[1] is 1 and sum1[2] is
            // 1.4.
            sum1[t] = sum1[t-1]+ pConf.getDecayAfterCycles(t-1);
            sum2[t] = sum2[t-1];
            sum3[t] = sum3[t-1];
            // The inner sum of d(t-i) over i = 1..t equals sum1[t], so sum2 grows by sum1 at each
            // step. With d(0)=1 and d(1)=0.4, sum2[1] is 1 and sum2[2] is 1 + 1.4 = 2.4.
            for ( int i = 1; i <= t; i++ )
              {
                sum2[t] = sum2[t] + pConf.getDecayAfterCycles(t-i);
                // The weight i+1 grows with the distance back from t: at t=2 the step adds 2·d(1)
                // + 3·d(0). With d(0)=1 and d(1)=0.4, sum3[1] is 2 and sum3[2] is 2 + 0.8 + 3 =
                // 5.8.
                sum3[t] = sum3[t] + (i+1)*pConf.getDecayAfterCycles(t-i);
              }
          }
        // The arrays are handed over here, and this method keeps no other reference to them after
        // returning.
        movementAnalyser.setSum1(sum1);
        movementAnalyser.setSum2(sum2);
        movementAnalyser.setSum3(sum3);
        // Called after every setter above, so the analyser is flagged only once its rates and sums
        // are in place.
        movementAnalyser.setInitialized();
    }


    /**
     * Loads the player-type parameters from pInfo's properties, looking each key up in lower case.
     * Every key read here must be present and well formed. Integer.parseInt(null) throws
     * NumberFormatException, Double.parseDouble(null) and parseBoolean(null) throw
     * NullPointerException. An exception leaves the fields assigned before it already changed.
     */
    public void setPlayerParam(PlayerParamInfo pInfo) {
        // A null pInfo or an empty property set changes nothing. In that case the constructor's
        // later initPConfs call still builds the tables from the default PLAYER_TYPES of 18.
        if (pInfo != null) {
            Properties props = pInfo.getPlayerProperties();
            if (props.size() > 0) {
                String tmp = null;
                int tmpInt = 0;
                double tmpDouble = 0;
                boolean tmpBool = false;

                // Each key is built from the upper-case field-style name by toLowerCase, so the
                // property names must be lower case, for example allow_mult_default_type. A value
                // that is not a String fails the cast with ClassCastException.
                tmp = (String) props.get("ALLOW_MULT_DEFAULT_TYPE".toLowerCase());
                // Goes through parseBoolean, so an absent key throws NullPointerException from
                // startsWith rather than defaulting to false.
                tmpBool = parseBoolean(tmp); ALLOW_MULT_DEFAULT_TYPE = tmpBool;
                tmp = (String) props.get("PLAYER_TYPES".toLowerCase());
                // Read early because the next step sizes the tables by it. For example, "18" gives
                // 18 slots, while "18.0" throws NumberFormatException before the tables are
                // touched.
                tmpInt = Integer.parseInt(tmp); PLAYER_TYPES = tmpInt;
                // The rebuild discards PConf data installed by earlier setPConf calls and uses the
                // dash fields as they stand now. So calling setPlayerParam before setServerParam
                // builds the analysers from the default dash rates.
                initPConfs(); // the per-type tables depend on PLAYER_TYPES
                tmp = (String) props.get("PT_MAX".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PT_MAX = tmpInt;
                tmp = (String) props.get("SUBS_MAX".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SUBS_MAX = tmpInt;
                tmp = (String) props.get("EFFORT_MAX_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_MAX_DELTA_FACTOR = tmpDouble;
                tmp = (String) props.get("EFFORT_MIN_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_MIN_DELTA_FACTOR = tmpDouble;
                tmp = (String) props.get("EXTRA_STAMINA_DELTA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EXTRA_STAMINA_DELTA_MAX = tmpDouble;
                tmp = (String) props.get("EXTRA_STAMINA_DELTA_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EXTRA_STAMINA_DELTA_MIN = tmpDouble;
                tmp = (String) props.get("INERTIA_MOMENT_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); INERTIA_MOMENT_DELTA_FACTOR = tmpDouble;
                tmp = (String) props.get("KICK_RAND_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_RAND_DELTA_FACTOR = tmpDouble;
                tmp = (String) props.get("KICKABLE_MARGIN_DELTA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICKABLE_MARGIN_DELTA_MAX = tmpDouble;
                tmp = (String) props.get("KICKABLE_MARGIN_DELTA_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICKABLE_MARGIN_DELTA_MIN = tmpDouble;
                tmp = (String) props.get("NEW_DASH_POWER_RATE_DELTA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); NEW_DASH_POWER_RATE_DELTA_MAX = tmpDouble;
                tmp = (String) props.get("NEW_DASH_POWER_RATE_DELTA_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); NEW_DASH_POWER_RATE_DELTA_MIN = tmpDouble;
                tmp = (String) props.get("NEW_STAMINA_INC_MAX_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); NEW_STAMINA_INC_MAX_DELTA_FACTOR = tmpDouble;
                tmp = (String) props.get("PLAYER_DECAY_DELTA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_DECAY_DELTA_MAX = tmpDouble;
                tmp = (String) props.get("PLAYER_DECAY_DELTA_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_DECAY_DELTA_MIN = tmpDouble;
                tmp = (String) props.get("PLAYER_SIZE_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_SIZE_DELTA_FACTOR = tmpDouble;
                tmp = (String) props.get("PLAYER_SPEED_MAX_DELTA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_SPEED_MAX_DELTA_MAX = tmpDouble;
                tmp = (String) props.get("PLAYER_SPEED_MAX_DELTA_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_SPEED_MAX_DELTA_MIN = tmpDouble;
                // The random seed is kept as a double; "-1" parses to -1.0, the same as the
                // default.
                tmp = (String) props.get("RANDOM_SEED".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); RANDOM_SEED = tmpDouble;
                tmp = (String) props.get("STAMINA_INC_MAX_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); STAMINA_INC_MAX_DELTA_FACTOR = tmpDouble;
                // The catchable-area stretch bounds are loaded here, from the player properties,
                // rather than in setServerParam.
                tmp = (String) props.get("CATCHABLE_AREA_L_STRETCH_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CATCHABLE_AREA_L_STRETCH_MIN = tmpDouble;
                tmp = (String) props.get("CATCHABLE_AREA_L_STRETCH_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CATCHABLE_AREA_L_STRETCH_MAX = tmpDouble;
                tmp = (String) props.get("KICK_POWER_RATE_DELTA_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_POWER_RATE_DELTA_MIN = tmpDouble;
                tmp = (String) props.get("KICK_POWER_RATE_DELTA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_POWER_RATE_DELTA_MAX = tmpDouble;
                tmp = (String) props.get("FOUL_DETECT_PROBABILITY_DELTA_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); FOUL_DETECT_PROBABILITY_DELTA_FACTOR = tmpDouble;
            }
        }

    }

    /**
     * Loads the server parameters from sInfo's properties in four passes: integers, doubles,
     * booleans through parseBoolean, then strings taken raw. It then reads the dash and foul
     * parameters, each block guarded by a presence check that sets preset values and returns
     * early. An absent or malformed numeric or boolean key in the first passes throws and leaves
     * the earlier fields already updated.
     */
    public void setServerParam( ServerParamInfo sInfo) {
        if (sInfo != null) {
            Properties props = sInfo.getServerProperties();
            // A null sInfo or an empty property set is left alone, so every field keeps its
            // current value.
            if (props.size() > 0) {
                String tmp = null;
                int tmpInt = 0;
                double tmpDouble = 0;
                boolean tmpBool = false;

                // In the integer pass, each value must be a plain integer string: "300" gives 300,
                // while "300.0", " 300" or an absent key throws NumberFormatException.
                tmp = (String) props.get("CLANG_WIN_SIZE".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CLANG_WIN_SIZE = tmpInt;
                tmp = (String) props.get("FREEFORM_SEND_PERIOD".toLowerCase());
                tmpInt = Integer.parseInt(tmp); FREEFORM_SEND_PERIOD = tmpInt;
                tmp = (String) props.get("FULLSTATE_L".toLowerCase());
                tmpInt = Integer.parseInt(tmp); FULLSTATE_L = tmpInt;
                tmp = (String) props.get("FULLSTATE_R".toLowerCase());
                tmpInt = Integer.parseInt(tmp); FULLSTATE_R = tmpInt;
                tmp = (String) props.get("GOALIE_MAX_MOVES".toLowerCase());
                tmpInt = Integer.parseInt(tmp); GOALIE_MAX_MOVES = tmpInt;
                tmp = (String) props.get("POINT_TO_BAN".toLowerCase());
                tmpInt = Integer.parseInt(tmp); POINT_TO_BAN = tmpInt;
                tmp = (String) props.get("POINT_TO_DURATION".toLowerCase());
                tmpInt = Integer.parseInt(tmp); POINT_TO_DURATION = tmpInt;
                // The property key uses the abbreviation cnt, while the field is
                // SAY_COACH_COUNT_MAX.
                tmp = (String) props.get("SAY_COACH_CNT_MAX".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SAY_COACH_COUNT_MAX = tmpInt;
                tmp = (String) props.get("SAY_COACH_MSG_SIZE".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SAY_COACH_MSG_SIZE = tmpInt;
                tmp = (String) props.get("SAY_MSG_SIZE".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SAY_MSG_SIZE = tmpInt;
                tmp = (String) props.get("SENSE_BODY_STEP".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SENSE_BODY_STEP = tmpInt;
                tmp = (String) props.get("TACKLE_CYCLES".toLowerCase());
                tmpInt = Integer.parseInt(tmp); TACKLE_CYCLES = tmpInt;
                // HALF_TIME is a double field parsed as an int here; HEAR_DECAY, HEAR_INC,
                // KICK_OFF_WAIT, CATCH_BAN_CYCLE, DROP_BALL_TIME and MAX_GOAL_KICKS follow the
                // same pattern.
                tmp = (String) props.get("HALF_TIME".toLowerCase());
                tmpInt = Integer.parseInt(tmp); HALF_TIME = tmpInt;
                tmp = (String) props.get("HEAR_DECAY".toLowerCase());
                tmpInt = Integer.parseInt(tmp); HEAR_DECAY = tmpInt;
                tmp = (String) props.get("HEAR_INC".toLowerCase());
                tmpInt = Integer.parseInt(tmp); HEAR_INC = tmpInt;
                tmp = (String) props.get("HEAR_MAX".toLowerCase());
                tmpInt = Integer.parseInt(tmp); // parsed but not stored, HEAR_MAX is fixed
                tmp = (String) props.get("KICK_OFF_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); KICK_OFF_WAIT = tmpInt;
                tmp = (String) props.get("NR_EXTRA_HALFS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); NR_EXTRA_HALFS = tmpInt;
                tmp = (String) props.get("CATCH_BAN_CYCLE".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CATCH_BAN_CYCLE = tmpInt;
                tmp = (String) props.get("DROP_BALL_TIME".toLowerCase());
                tmpInt = Integer.parseInt(tmp); DROP_BALL_TIME = tmpInt;
                tmp = (String) props.get("MAX_GOAL_KICKS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); MAX_GOAL_KICKS = tmpInt;
                tmp = (String) props.get("SLOW_DOWN_FACTOR".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SLOW_DOWN_FACTOR = tmpInt;
                tmp = (String) props.get("SEND_STEP".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SEND_STEP = tmpInt;
                tmp = (String) props.get("SEND_VI_STEP".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SEND_VI_STEP = tmpInt;
                tmp = (String) props.get("START_GOAL_L".toLowerCase());
                tmpInt = Integer.parseInt(tmp); START_GOAL_L = tmpInt;
                tmp = (String) props.get("START_GOAL_R".toLowerCase());
                tmpInt = Integer.parseInt(tmp); START_GOAL_R = tmpInt;
                tmp = (String) props.get("NR_NORMAL_HALFS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); NR_NORMAL_HALFS = tmpInt;
                tmp = (String) props.get("SIMULATOR_STEP".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SIMULATOR_STEP = tmpInt;
                tmp = (String) props.get("PEN_NR_KICKS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PEN_NR_KICKS = tmpInt;
                tmp = (String) props.get("RECV_STEP".toLowerCase());
                tmpInt = Integer.parseInt(tmp); RECV_STEP = tmpInt;
                tmp = (String) props.get("PEN_READY_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PEN_READY_WAIT = tmpInt;
                tmp = (String) props.get("CLANG_DEL_WIN".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CLANG_DEL_WIN = tmpInt;
                tmp = (String) props.get("MAX_TACKLE_POWER".toLowerCase());
                tmpInt = Integer.parseInt(tmp); MAX_TACKLE_POWER = tmpInt;
                tmp = (String) props.get("PRAND_FACTOR_R".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PRAND_FACTOR_R = tmpInt;
                tmp = (String) props.get("PEN_TAKEN_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PEN_TAKEN_WAIT = tmpInt;
                tmp = (String) props.get("PRAND_FACTOR_L".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PRAND_FACTOR_L = tmpInt;
                tmp = (String) props.get("SEND_COMMS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SEND_COMMS = tmpInt;
                tmp = (String) props.get("PEN_SETUP_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PEN_SETUP_WAIT = tmpInt;
                tmp = (String) props.get("PEN_MAX_EXTRA_KICKS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PEN_MAX_EXTRA_KICKS = tmpInt;
                tmp = (String) props.get("COACH_PORT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); COACH_PORT = tmpInt;
                tmp = (String) props.get("PEN_BEFORE_SETUP_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PEN_BEFORE_SETUP_WAIT = tmpInt;
                tmp = (String) props.get("PORT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PORT = tmpInt;
                tmp = (String) props.get("SYNCH_OFFSET".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SYNCH_OFFSET = tmpInt;
                tmp = (String) props.get("BALL_STUCK_AREA".toLowerCase());
                tmpInt = Integer.parseInt(tmp); BALL_STUCK_AREA = tmpInt;
                tmp = (String) props.get("SYNCH_MICRO_SLEEP".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SYNCH_MICRO_SLEEP = tmpInt;
                tmp = (String) props.get("CLANG_DEFINE_WIN".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CLANG_DEFINE_WIN = tmpInt;
                tmp = (String) props.get("MAX_BACK_TACKLE_POWER".toLowerCase());
                tmpInt = Integer.parseInt(tmp); MAX_BACK_TACKLE_POWER = tmpInt;
                tmp = (String) props.get("SYNCH_SEE_OFFSET".toLowerCase());
                tmpInt = Integer.parseInt(tmp); SYNCH_SEE_OFFSET = tmpInt;
                tmp = (String) props.get("CONNECT_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CONNECT_WAIT = tmpInt;
                tmp = (String) props.get("OLCOACH_PORT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); OLCOACH_PORT = tmpInt;
                tmp = (String) props.get("CLANG_MESS_PER_CYCLE".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CLANG_MESS_PER_CYCLE = tmpInt;
                tmp = (String) props.get("PROPER_GOAL_KICKS".toLowerCase());
                tmpInt = Integer.parseInt(tmp); PROPER_GOAL_KICKS = tmpInt;
                tmp = (String) props.get("EXTRA_STAMINA".toLowerCase());
                tmpInt = Integer.parseInt(tmp); EXTRA_STAMINA = tmpInt;
                tmp = (String) props.get("CLANG_MESS_DELAY".toLowerCase());
                tmpInt = Integer.parseInt(tmp); CLANG_MESS_DELAY = tmpInt;
                tmp = (String) props.get("GAME_OVER_WAIT".toLowerCase());
                tmpInt = Integer.parseInt(tmp); GAME_OVER_WAIT = tmpInt;
                tmp = (String) props.get("GAME_LOG_VERSION".toLowerCase());
                tmpInt = Integer.parseInt(tmp); GAME_LOG_VERSION = tmpInt;
                tmp = (String) props.get("KEEPAWAY_START".toLowerCase());
                tmpInt = Integer.parseInt(tmp); KEEPAWAY_START = tmpInt;

                // In the double pass, Double.parseDouble accepts forms such as "0.94" and "1e-2"
                // and trims surrounding whitespace. An absent key throws NullPointerException.
                tmp = (String) props.get("AUDIO_CUT_DIST".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); AUDIO_CUT_DIST = tmpDouble;
                // The property is ball_accel_max, while the field is BALL_ACC_MAX.
                tmp = (String) props.get("BALL_ACCEL_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BALL_ACC_MAX = tmpDouble;
                // Updates only the field; the ballDecay table keeps the powers computed in the
                // constructor.
                tmp = (String) props.get("BALL_DECAY".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BALL_DECAY = tmpDouble;
                tmp = (String) props.get("BALL_RAND".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BALL_RAND = tmpDouble;
                tmp = (String) props.get("BALL_SIZE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BALL_SIZE = tmpDouble;
                tmp = (String) props.get("BALL_SPEED_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BALL_SPEED_MAX = tmpDouble;
                tmp = (String) props.get("BALL_WEIGHT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BALL_WEIGHT = tmpDouble;
                tmp = (String) props.get("CATCH_PROBABILITY".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CATCH_PROBABILITY = tmpDouble;
                tmp = (String) props.get("CATCHABLE_AREA_L".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CATCHABLE_AREA_L = tmpDouble;
                tmp = (String) props.get("CATCHABLE_AREA_W".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CATCHABLE_AREA_W = tmpDouble;
                tmp = (String) props.get("CKICK_MARGIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CKICK_MARGIN = tmpDouble;
                // The server-wide dash power rate; the per-type analysers read the rate from each
                // PConf instead.
                tmp = (String) props.get("DASH_POWER_RATE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); DASH_POWER_RATE = tmpDouble;
                tmp = (String) props.get("EFFORT_DEC".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_DEC = tmpDouble;
                tmp = (String) props.get("EFFORT_DEC_THR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_DEC_THR = tmpDouble;
                tmp = (String) props.get("EFFORT_INC".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_INC = tmpDouble;
                tmp = (String) props.get("EFFORT_INC_THR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_INC_THR = tmpDouble;
                tmp = (String) props.get("EFFORT_INIT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_INIT = tmpDouble;
                tmp = (String) props.get("GOAL_WIDTH".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); GOAL_WIDTH = tmpDouble;
                tmp = (String) props.get("KICK_POWER_RATE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_POWER_RATE = tmpDouble;
                tmp = (String) props.get("MAXMOMENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MAXMOMENT = tmpDouble;
                tmp = (String) props.get("MAXNECKANG".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MAXNECKANG = tmpDouble;
                tmp = (String) props.get("MAXNECKMOMENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MAXNECKMOMENT = tmpDouble;
                tmp = (String) props.get("MAXPOWER".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MAXPOWER = tmpDouble;
                tmp = (String) props.get("MINMOMENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MINMOMENT = tmpDouble;
                tmp = (String) props.get("MINNECKANG".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MINNECKANG = tmpDouble;
                tmp = (String) props.get("MINNECKMOMENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MINNECKMOMENT = tmpDouble;
                tmp = (String) props.get("MINPOWER".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MINPOWER = tmpDouble;
                tmp = (String) props.get("PLAYER_ACCEL_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_ACCEL_MAX = tmpDouble;
                tmp = (String) props.get("PLAYER_RAND".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_RAND = tmpDouble;
                tmp = (String) props.get("PLAYER_SIZE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_SIZE = tmpDouble;
                tmp = (String) props.get("PLAYER_WEIGHT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_WEIGHT = tmpDouble;
                tmp = (String) props.get("RECOVER_DEC".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); RECOVER_DEC = tmpDouble;
                tmp = (String) props.get("RECOVER_DEC_THR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); RECOVER_DEC_THR = tmpDouble;
                tmp = (String) props.get("RECOVER_INIT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); RECOVER_INIT = tmpDouble;
                tmp = (String) props.get("RECOVER_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); RECOVER_MIN = tmpDouble;
                tmp = (String) props.get("STAMINA_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); STAMINA_MAX = tmpDouble;
                tmp = (String) props.get("STOPPED_BALL_VEL".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); STOPPED_BALL_VEL = tmpDouble;
                tmp = (String) props.get("TACKLE_BACK_DIST".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TACKLE_BACK_DIST = tmpDouble;
                tmp = (String) props.get("TACKLE_DIST".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TACKLE_DIST = tmpDouble;
                tmp = (String) props.get("TACKLE_EXPONENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TACKLE_EXPONENT = tmpDouble;
                tmp = (String) props.get("TACKLE_POWER_RATE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TACKLE_POWER_RATE = tmpDouble;
                tmp = (String) props.get("TACKLE_WIDTH".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TACKLE_WIDTH = tmpDouble;
                tmp = (String) props.get("VISIBLE_ANGLE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); VISIBLE_ANGLE = tmpDouble;
                tmp = (String) props.get("VISIBLE_DISTANCE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); VISIBLE_DISTANCE = tmpDouble;
                tmp = (String) props.get("QUANTIZE_STEP".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); QUANTIZE_STEP = tmpDouble;
                tmp = (String) props.get("QUANTIZE_STEP_L".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); QUANTIZE_STEP_L = tmpDouble;
                tmp = (String) props.get("KICKABLE_MARGIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); // parsed but not stored
                tmp = (String) props.get("STAMINA_INC_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); STAMINA_INC_MAX = tmpDouble;
                tmp = (String) props.get("KICK_RAND_FACTOR_R".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_RAND_FACTOR_R = tmpDouble;
                tmp = (String) props.get("KICK_RAND_FACTOR_L".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_RAND_FACTOR_L = tmpDouble;
                tmp = (String) props.get("EFFORT_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); EFFORT_MIN = tmpDouble;
                tmp = (String) props.get("PLAYER_DECAY".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_DECAY = tmpDouble;
                tmp = (String) props.get("KICK_RAND".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KICK_RAND = tmpDouble;
                tmp = (String) props.get("INERTIA_MOMENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); INERTIA_MOMENT = tmpDouble;
                tmp = (String) props.get("PEN_DIST_X".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PEN_DIST_X = tmpDouble;
                tmp = (String) props.get("WIND_RAND".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); WIND_RAND = tmpDouble;
                tmp = (String) props.get("WIND_RANDOM".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); WIND_RANDOM = tmpDouble;
                tmp = (String) props.get("TEAM_ACTUATOR_NOISE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TEAM_ACTUATOR_NOISE = tmpDouble;
                tmp = (String) props.get("CONTROL_RADIUS".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); CONTROL_RADIUS = tmpDouble;
                tmp = (String) props.get("OFFSIDE_ACTIVE_AREA_SIZE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); OFFSIDE_ACTIVE_AREA_SIZE = tmpDouble;
                tmp = (String) props.get("PEN_MAX_GOALIE_DIST_X".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PEN_MAX_GOALIE_DIST_X = tmpDouble;
                tmp = (String) props.get("WIND_FORCE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); WIND_FORCE = tmpDouble;
                tmp = (String) props.get("OFFSIDE_KICK_MARGIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); OFFSIDE_KICK_MARGIN = tmpDouble;
                tmp = (String) props.get("KEEPAWAY_WIDTH".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KEEPAWAY_WIDTH = tmpDouble;
                tmp = (String) props.get("WIND_DIR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); WIND_DIR = tmpDouble;
                tmp = (String) props.get("WIND_ANG".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); WIND_ANG = tmpDouble;
                tmp = (String) props.get("PLAYER_SPEED_MAX_MIN".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_SPEED_MAX_MIN = tmpDouble;
                tmp = (String) props.get("PLAYER_SPEED_MAX".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); PLAYER_SPEED_MAX = tmpDouble;
                tmp = (String) props.get("KEEPAWAY_LENGTH".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); KEEPAWAY_LENGTH = tmpDouble;
                tmp = (String) props.get("SLOWNESS_ON_TOP_FOR_LEFT_TEAM".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); SLOWNESS_ON_TOP_FOR_LEFT_TEAM = tmpDouble;
                tmp = (String) props.get("SLOWNESS_ON_TOP_FOR_RIGHT_TEAM".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); SLOWNESS_ON_TOP_FOR_RIGHT_TEAM = tmpDouble;


                // In the boolean pass, every value goes through parseBoolean: "true" in any case,
                // or any string starting with "1", sets the flag. Anything else clears it, and an
                // absent key throws NullPointerException.
                tmp = (String) props.get("COACH".toLowerCase());
                tmpBool = parseBoolean(tmp); COACH = tmpBool;
                tmp = (String) props.get("USE_OFFSIDE".toLowerCase());
                tmpBool = parseBoolean(tmp); USE_OFFSIDE = tmpBool;
                tmp = (String) props.get("FORBID_KICK_OFF_OFFSIDE".toLowerCase());
                tmpBool = parseBoolean(tmp); FORBID_KICK_OFF_OFFSIDE = tmpBool;
                tmp = (String) props.get("FREE_KICK_FAULTS".toLowerCase());
                tmpBool = parseBoolean(tmp); FREE_KICK_FAULTS = tmpBool;
                tmp = (String) props.get("BACK_PASSES".toLowerCase());
                tmpBool = parseBoolean(tmp); BACK_PASSES = tmpBool;
                tmp = (String) props.get("AUTO_MODE".toLowerCase());
                tmpBool = parseBoolean(tmp); AUTO_MODE = tmpBool;
                tmp = (String) props.get("PENALTY_SHOOT_OUTS".toLowerCase());
                tmpBool = parseBoolean(tmp); PENALTY_SHOOT_OUTS = tmpBool;
                tmp = (String) props.get("PEN_ALLOW_MULT_KICKS".toLowerCase());
                tmpBool = parseBoolean(tmp); PEN_ALLOW_MULT_KICKS = tmpBool;
                tmp = (String) props.get("SYNCH_MODE".toLowerCase());
                tmpBool = parseBoolean(tmp); SYNCH_MODE = tmpBool;
                tmp = (String) props.get("PEN_RANDOM_WINNER".toLowerCase());
                tmpBool = parseBoolean(tmp); PEN_RANDOM_WINNER = tmpBool;
                tmp = (String) props.get("PROFILE".toLowerCase());
                tmpBool = parseBoolean(tmp); PROFILE = tmpBool;
                tmp = (String) props.get("GAME_LOG_COMPRESSION".toLowerCase());
                tmpBool = parseBoolean(tmp); GAME_LOG_COMPRESSION = tmpBool;
                tmp = (String) props.get("VERBOSE".toLowerCase());
                tmpBool = parseBoolean(tmp); VERBOSE = tmpBool;
                tmp = (String) props.get("KEEPAWAY_LOG_DATED".toLowerCase());
                tmpBool = parseBoolean(tmp); KEEPAWAY_LOG_DATED = tmpBool;
                tmp = (String) props.get("KEEPAWAY_LOGGING".toLowerCase());
                tmpBool = parseBoolean(tmp); KEEPAWAY_LOGGING = tmpBool;
                tmp = (String) props.get("PEN_COACH_MOVES_PLAYERS".toLowerCase());
                tmpBool = parseBoolean(tmp); PEN_COACH_MOVES_PLAYERS = tmpBool;
                tmp = (String) props.get("GAME_LOG_DATED".toLowerCase());
                tmpBool = parseBoolean(tmp); GAME_LOG_DATED = tmpBool;
                tmp = (String) props.get("GAME_LOGGING".toLowerCase());
                tmpBool = parseBoolean(tmp); GAME_LOGGING = tmpBool;
                tmp = (String) props.get("RECORD_MESSAGES".toLowerCase());
                tmpBool = parseBoolean(tmp); RECORD_MESSAGES = tmpBool;
                tmp = (String) props.get("OLD_COACH_HEAR".toLowerCase());
                tmpBool = parseBoolean(tmp); OLD_COACH_HEAR = tmpBool;
                tmp = (String) props.get("KEEPAWAY_LOG_FIXED".toLowerCase());
                tmpBool = parseBoolean(tmp); KEEPAWAY_LOG_FIXED = tmpBool;
                tmp = (String) props.get("KEEPAWAY".toLowerCase());
                tmpBool = parseBoolean(tmp); KEEPAWAY = tmpBool;
                tmp = (String) props.get("TEXT_LOG_COMPRESSION".toLowerCase());
                tmpBool = parseBoolean(tmp); TEXT_LOG_COMPRESSION = tmpBool;
                tmp = (String) props.get("CLANG_ADVICE_WIN".toLowerCase());
                tmpBool = parseBoolean(tmp); CLANG_ADVICE_WIN = tmpBool;
                tmp = (String) props.get("TEXT_LOG_DATED".toLowerCase());
                tmpBool = parseBoolean(tmp); TEXT_LOG_DATED = tmpBool;
                tmp = (String) props.get("LOG_TIMES".toLowerCase());
                tmpBool = parseBoolean(tmp); LOG_TIMES = tmpBool;
                tmp = (String) props.get("COACH_W_REFEREE".toLowerCase());
                tmpBool = parseBoolean(tmp); COACH_W_REFEREE = tmpBool;
                tmp = (String) props.get("TEXT_LOG_FIXED".toLowerCase());
                tmpBool = parseBoolean(tmp); TEXT_LOG_FIXED = tmpBool;
                tmp = (String) props.get("CLANG_META_WIN".toLowerCase());
                tmpBool = parseBoolean(tmp); CLANG_META_WIN = tmpBool;
                tmp = (String) props.get("CLANG_RULE_WIN".toLowerCase());
                tmpBool = parseBoolean(tmp); CLANG_RULE_WIN = tmpBool;
                tmp = (String) props.get("TEXT_LOGGING".toLowerCase());
                tmpBool = parseBoolean(tmp); TEXT_LOGGING = tmpBool;
                tmp = (String) props.get("CLANG_INFO_WIN".toLowerCase());
                tmpBool = parseBoolean(tmp); CLANG_INFO_WIN = tmpBool;
                tmp = (String) props.get("GAME_LOG_FIXED".toLowerCase());
                tmpBool = parseBoolean(tmp); GAME_LOG_FIXED = tmpBool;
                tmp = (String) props.get("WIND_NONE".toLowerCase());
                tmpBool = parseBoolean(tmp); WIND_NONE = tmpBool;

                // The string pass does no parsing, so an absent key stores null in place of the ""
                // default rather than throwing.
                tmp = (String) props.get("TEXT_LOG_DIR".toLowerCase());
                TEXT_LOG_DIR = tmp;
                tmp = (String) props.get("GAME_LOG_FIXED_NAME".toLowerCase());
                GAME_LOG_FIXED_NAME = tmp;
                tmp = (String) props.get("TEAM_R_START".toLowerCase());
                TEAM_R_START = tmp;
                tmp = (String) props.get("LANDMARK_FILE".toLowerCase());
                LANDMARK_FILE = tmp;
                tmp = (String) props.get("TEXT_LOG_FIXED_NAME".toLowerCase());
                TEXT_LOG_FIXED_NAME = tmp;
                tmp = (String) props.get("TEAM_L_START".toLowerCase());
                TEAM_L_START = tmp;
                tmp = (String) props.get("KEEPAWAY_LOG_FIXED_NAME".toLowerCase());
                KEEPAWAY_LOG_FIXED_NAME = tmp;
                tmp = (String) props.get("KEEPAWAY_LOG_DIR".toLowerCase());
                KEEPAWAY_LOG_DIR = tmp;
                tmp = (String) props.get("LOG_DATE_FORMAT".toLowerCase());
                LOG_DATE_FORMAT = tmp;
                tmp = (String) props.get("GAME_LOG_DIR".toLowerCase());
                GAME_LOG_DIR = tmp;

                // older servers do not send the dash parameters
                tmp = (String) props.get("STAMINA_CAPACITY".toLowerCase());
                // With stamina_capacity absent, the dash fields get preset values, a warning goes
                // to standard error, and the method returns before the dash and foul keys are
                // read. The foul fields keep their initializer values; for example,
                // FOUL_DETECT_PROBABILITY stays 0.5.
                if (tmp == null) {
                    System.err.print("\nWarning: IS THIS VERSION 12 LOGFILE??");
                    System.err.println("... Simulating V12 Values");
                    // 2147483647 is Integer.MAX_VALUE, stored here in a double field.
                    STAMINA_CAPACITY = 2147483647;
                    MAX_DASH_ANGLE = 180;
                    MIN_DASH_ANGLE = -180;
                    // When this branch runs during construction, initPConfs then copies
                    // DASH_ANGLE_STEP 180, SIDE_DASH_RATE 0.0 and BACK_DASH_RATE 1.0 into every
                    // analyser.
                    DASH_ANGLE_STEP = 180;
                    SIDE_DASH_RATE = 0.0;
                    BACK_DASH_RATE = 1.0;
                    MAX_DASH_POWER = 100;
                    MIN_DASH_POWER = -100;
                    // Returning here skips the foul block below, so that block's own preset values
                    // never apply on this path.
                    return;
                }
                // Parsed as an int although the field is a double; "130600" gives 130600.0.
                tmpInt = Integer.parseInt(tmp); STAMINA_CAPACITY = tmpInt;
                tmp = (String) props.get("MAX_DASH_ANGLE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MAX_DASH_ANGLE = tmpDouble;
                tmp = (String) props.get("MIN_DASH_ANGLE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MIN_DASH_ANGLE = tmpDouble;
                tmp = (String) props.get("DASH_ANGLE_STEP".toLowerCase());
                // These dash fields feed computeMovementAnalyser only when initPConfs or setPConf
                // runs afterwards. A direct setServerParam call on an existing instance leaves the
                // current analysers unchanged.
                tmpDouble = Double.parseDouble(tmp); DASH_ANGLE_STEP = tmpDouble;
                tmp = (String) props.get("SIDE_DASH_RATE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); SIDE_DASH_RATE = tmpDouble;
                tmp = (String) props.get("BACK_DASH_RATE".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); BACK_DASH_RATE = tmpDouble;
                tmp = (String) props.get("MAX_DASH_POWER".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MAX_DASH_POWER = tmpDouble;
                tmp = (String) props.get("MIN_DASH_POWER".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); MIN_DASH_POWER = tmpDouble;

                // A second presence check, on foul_detect_probability. When that key is absent,
                // the five foul-related fields get preset values and the method returns, keeping
                // the dash fields already loaded above.
                tmp = (String) props.get("FOUL_DETECT_PROBABILITY".toLowerCase());
                if (tmp == null) {
                    System.err.print("\nWarning: IS THIS VERSION 13 LOGFILE??");
                    System.err.println("... Simulating V13 Values");
                    // Only FOUL_DETECT_PROBABILITY differs from its initializer: 0.0 here against
                    // the default 0.5. The other four repeat their defaults of 2, 10, 5 and true.
                    FOUL_DETECT_PROBABILITY = 0.0;
                    TACKLE_RAND_FACTOR = 2;
                    FOUL_EXPONENT = 10;
                    FOUL_CYCLES = 5;
                    GOLDEN_GOAL = true;
                    return;
                }
                // From here on every key must be present: Double.parseDouble(null) throws
                // NullPointerException for tackle_rand_factor, foul_exponent or foul_cycles.
                tmp = (String) props.get("TACKLE_RAND_FACTOR".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); TACKLE_RAND_FACTOR = tmpDouble;
                // foul_detect_probability is fetched again after the presence check and parsed as
                // a double here.
                tmp = (String) props.get("FOUL_DETECT_PROBABILITY".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); FOUL_DETECT_PROBABILITY = tmpDouble;
                tmp = (String) props.get("FOUL_EXPONENT".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); FOUL_EXPONENT = tmpDouble;
                // FOUL_CYCLES is kept as a double, so "5" becomes 5.0.
                tmp = (String) props.get("FOUL_CYCLES".toLowerCase());
                tmpDouble = Double.parseDouble(tmp); FOUL_CYCLES = tmpDouble;
                tmp = (String) props.get("GOLDEN_GOAL".toLowerCase());
                // parseBoolean on an absent golden_goal key throws NullPointerException, after
                // every other field in this method has already been set.
                GOLDEN_GOAL = parseBoolean(tmp);
            }
        }
    }

    /**
     * The fields from here on are filled by setPlayerParam, apart from the foul group, which
     * setServerParam loads. Their initializers run before the constructor body even though they
     * are declared after it.
     */
    private boolean ALLOW_MULT_DEFAULT_TYPE = false;
    public boolean isALLOW_MULT_DEFAULT_TYPE() { return ALLOW_MULT_DEFAULT_TYPE; }
    /**
     * Sets the size of the pConfs and movements arrays. It stays 18 unless setPlayerParam loads
     * another value, and that load rebuilds both arrays.
     */
    private int PLAYER_TYPES = 18;
    public int PLAYER_TYPES() { return PLAYER_TYPES; }
    private int PT_MAX = 1;
    public int PT_MAX() { return PT_MAX; }
    private int SUBS_MAX = 3;
    public int SUBS_MAX() { return SUBS_MAX; }
    /**
     * The delta fields below are stored and returned as loaded; no method in this class computes
     * anything from them.
     */
    private double EFFORT_MAX_DELTA_FACTOR = -0.004;
    public double EFFORT_MAX_DELTA_FACTOR() { return EFFORT_MAX_DELTA_FACTOR; }
    private double EFFORT_MIN_DELTA_FACTOR = -0.004;
    public double EFFORT_MIN_DELTA_FACTOR() { return EFFORT_MIN_DELTA_FACTOR; }
    private double EXTRA_STAMINA_DELTA_MAX = 50;
    public double EXTRA_STAMINA_DELTA_MAX() { return EXTRA_STAMINA_DELTA_MAX; }
    private double EXTRA_STAMINA_DELTA_MIN = 0;
    public double EXTRA_STAMINA_DELTA_MIN() { return EXTRA_STAMINA_DELTA_MIN; }
    private double INERTIA_MOMENT_DELTA_FACTOR = 25;
    public double INERTIA_MOMENT_DELTA_FACTOR() { return INERTIA_MOMENT_DELTA_FACTOR; }
    private double KICK_RAND_DELTA_FACTOR = 1;
    public double KICK_RAND_DELTA_FACTOR() { return KICK_RAND_DELTA_FACTOR; }
    private double KICKABLE_MARGIN_DELTA_MAX = 0.1;
    public double KICKABLE_MARGIN_DELTA_MAX() { return KICKABLE_MARGIN_DELTA_MAX; }
    private double KICKABLE_MARGIN_DELTA_MIN = -0.1;
    public double KICKABLE_MARGIN_DELTA_MIN() { return KICKABLE_MARGIN_DELTA_MIN; }
    private double NEW_DASH_POWER_RATE_DELTA_MAX = 0.0008;
    public double NEW_DASH_POWER_RATE_DELTA_MAX() { return NEW_DASH_POWER_RATE_DELTA_MAX; }
    private double NEW_DASH_POWER_RATE_DELTA_MIN = -0.0012;
    public double NEW_DASH_POWER_RATE_DELTA_MIN() { return NEW_DASH_POWER_RATE_DELTA_MIN; }
    private double NEW_STAMINA_INC_MAX_DELTA_FACTOR = -6000;
    public double NEW_STAMINA_INC_MAX_DELTA_FACTOR() { return NEW_STAMINA_INC_MAX_DELTA_FACTOR; }
    private double PLAYER_DECAY_DELTA_MAX = 0.1;
    public double PLAYER_DECAY_DELTA_MAX() { return PLAYER_DECAY_DELTA_MAX; }
    private double PLAYER_DECAY_DELTA_MIN = -0.1;
    public double PLAYER_DECAY_DELTA_MIN() { return PLAYER_DECAY_DELTA_MIN; }
    private double PLAYER_SIZE_DELTA_FACTOR = -100;
    public double PLAYER_SIZE_DELTA_FACTOR() { return PLAYER_SIZE_DELTA_FACTOR; }
    private double PLAYER_SPEED_MAX_DELTA_MAX = 0;
    public double PLAYER_SPEED_MAX_DELTA_MAX() { return PLAYER_SPEED_MAX_DELTA_MAX; }
    private double PLAYER_SPEED_MAX_DELTA_MIN = 0;
    public double PLAYER_SPEED_MAX_DELTA_MIN() { return PLAYER_SPEED_MAX_DELTA_MIN; }
    /**
     * Kept as a double, with a default of -1.0.
     */
    private double RANDOM_SEED = -1;
    public double RANDOM_SEED() { return RANDOM_SEED; }
    private double STAMINA_INC_MAX_DELTA_FACTOR = 0;
    public double STAMINA_INC_MAX_DELTA_FACTOR() { return STAMINA_INC_MAX_DELTA_FACTOR; }
    /**
     * TACKLE_RAND_FACTOR, FOUL_DETECT_PROBABILITY, FOUL_EXPONENT, FOUL_CYCLES and GOLDEN_GOAL are
     * server parameters. They are loaded from the properties at the end of setServerParam only
     * when both presence checks pass.
     */
    private double TACKLE_RAND_FACTOR = 2;
    public double TACKLE_RAND_FACTOR() { return TACKLE_RAND_FACTOR; }
    private double FOUL_DETECT_PROBABILITY = 0.5;
    public double FOUL_DETECT_PROBABILITY() { return FOUL_DETECT_PROBABILITY; }
    private double FOUL_EXPONENT = 10;
    public double FOUL_EXPONENT() { return FOUL_EXPONENT; }
    private double FOUL_CYCLES = 5;
    public double FOUL_CYCLES() { return FOUL_CYCLES; }
    private boolean GOLDEN_GOAL = true;
    /**
     * Unlike the other boolean getters, this one has no is prefix.
     */
    public boolean GOLDEN_GOAL() { return GOLDEN_GOAL; }

    /**
     * KICK_POWER_RATE_DELTA_MIN, KICK_POWER_RATE_DELTA_MAX and
     * FOUL_DETECT_PROBABILITY_DELTA_FACTOR come from the player properties in setPlayerParam.
     */
    private double KICK_POWER_RATE_DELTA_MIN = 0;
    public double KICK_POWER_RATE_DELTA_MIN() { return KICK_POWER_RATE_DELTA_MIN; }
    private double KICK_POWER_RATE_DELTA_MAX = 0;
    public double KICK_POWER_RATE_DELTA_MAX() { return KICK_POWER_RATE_DELTA_MAX; }
    private double FOUL_DETECT_PROBABILITY_DELTA_FACTOR = 0;
    public double FOUL_DETECT_PROBABILITY_DELTA_FACTOR() { return FOUL_DETECT_PROBABILITY_DELTA_FACTOR; }

    // bitwise comparison, as used by Double.equals
    private static boolean same(double a, double b) {
        // Comparing bit patterns makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==. This
        // matches Double.hashCode, so doubles that are the same under this test hash alike in
        // hashCode.
        return Double.doubleToLongBits(a) == Double.doubleToLongBits(b);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true at once when both references are the same instance, without comparing any
        // fields.
        if (this == obj) return true;
        // null never equals a Configuration.
        if (obj == null) return false;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // Configuration, which keeps the relation symmetric.
        if (getClass() != obj.getClass()) return false;
        // Besides the parameter fields, only pConfs is compared, through Arrays.equals and
        // therefore PConf.equals. The ballDecay table and the movements array are not part of
        // equality, and strings go through Objects.equals, so two null strings match.
        Configuration other = (Configuration) obj;
        // the final constants are the same in every instance and need no comparison
        return ALLOW_MULT_DEFAULT_TYPE == other.ALLOW_MULT_DEFAULT_TYPE
                && same(AUDIO_CUT_DIST, other.AUDIO_CUT_DIST)
                && AUTO_MODE == other.AUTO_MODE
                && same(BACK_DASH_RATE, other.BACK_DASH_RATE)
                && BACK_PASSES == other.BACK_PASSES
                && same(BALL_ACC_MAX, other.BALL_ACC_MAX)
                && same(BALL_DECAY, other.BALL_DECAY)
                && same(BALL_RAND, other.BALL_RAND)
                && same(BALL_SIZE, other.BALL_SIZE)
                && same(BALL_SPEED_MAX, other.BALL_SPEED_MAX)
                && BALL_STUCK_AREA == other.BALL_STUCK_AREA
                && same(BALL_WEIGHT, other.BALL_WEIGHT)
                && same(CATCHABLE_AREA_L, other.CATCHABLE_AREA_L)
                && same(CATCHABLE_AREA_W, other.CATCHABLE_AREA_W)
                && same(CATCH_BAN_CYCLE, other.CATCH_BAN_CYCLE)
                && same(CATCH_PROBABILITY, other.CATCH_PROBABILITY)
                && same(CKICK_MARGIN, other.CKICK_MARGIN)
                && CLANG_ADVICE_WIN == other.CLANG_ADVICE_WIN
                && CLANG_DEFINE_WIN == other.CLANG_DEFINE_WIN
                && CLANG_DEL_WIN == other.CLANG_DEL_WIN
                && CLANG_INFO_WIN == other.CLANG_INFO_WIN
                && CLANG_MESS_DELAY == other.CLANG_MESS_DELAY
                && CLANG_MESS_PER_CYCLE == other.CLANG_MESS_PER_CYCLE
                && CLANG_META_WIN == other.CLANG_META_WIN
                && CLANG_RULE_WIN == other.CLANG_RULE_WIN
                && CLANG_WIN_SIZE == other.CLANG_WIN_SIZE
                && COACH == other.COACH
                && COACH_PORT == other.COACH_PORT
                && COACH_W_REFEREE == other.COACH_W_REFEREE
                && CONNECT_WAIT == other.CONNECT_WAIT
                && same(CONTROL_RADIUS, other.CONTROL_RADIUS)
                && same(DASH_ANGLE_STEP, other.DASH_ANGLE_STEP)
                && same(DASH_POWER_RATE, other.DASH_POWER_RATE)
                && same(DROP_BALL_TIME, other.DROP_BALL_TIME)
                && same(EFFORT_DEC, other.EFFORT_DEC)
                && same(EFFORT_DEC_THR, other.EFFORT_DEC_THR)
                && same(EFFORT_INC, other.EFFORT_INC)
                && same(EFFORT_INC_THR, other.EFFORT_INC_THR)
                && same(EFFORT_INIT, other.EFFORT_INIT)
                && same(EFFORT_MAX_DELTA_FACTOR, other.EFFORT_MAX_DELTA_FACTOR)
                && same(EFFORT_MIN, other.EFFORT_MIN)
                && same(EFFORT_MIN_DELTA_FACTOR, other.EFFORT_MIN_DELTA_FACTOR)
                && EXTRA_STAMINA == other.EXTRA_STAMINA
                && same(EXTRA_STAMINA_DELTA_MAX, other.EXTRA_STAMINA_DELTA_MAX)
                && same(EXTRA_STAMINA_DELTA_MIN, other.EXTRA_STAMINA_DELTA_MIN)
                && FORBID_KICK_OFF_OFFSIDE == other.FORBID_KICK_OFF_OFFSIDE
                && FREEFORM_SEND_PERIOD == other.FREEFORM_SEND_PERIOD
                && FREE_KICK_FAULTS == other.FREE_KICK_FAULTS
                && FULLSTATE_L == other.FULLSTATE_L
                && FULLSTATE_R == other.FULLSTATE_R
                && GAME_LOGGING == other.GAME_LOGGING
                && GAME_LOG_COMPRESSION == other.GAME_LOG_COMPRESSION
                && GAME_LOG_DATED == other.GAME_LOG_DATED
                && Objects.equals(GAME_LOG_DIR, other.GAME_LOG_DIR)
                && GAME_LOG_FIXED == other.GAME_LOG_FIXED
                && Objects.equals(GAME_LOG_FIXED_NAME, other.GAME_LOG_FIXED_NAME)
                && GAME_LOG_VERSION == other.GAME_LOG_VERSION
                && GAME_OVER_WAIT == other.GAME_OVER_WAIT
                && GOALIE_MAX_MOVES == other.GOALIE_MAX_MOVES
                && same(GOAL_WIDTH, other.GOAL_WIDTH)
                && same(HALF_TIME, other.HALF_TIME)
                && same(HEAR_DECAY, other.HEAR_DECAY)
                && same(HEAR_INC, other.HEAR_INC)
                && same(INERTIA_MOMENT, other.INERTIA_MOMENT)
                && same(INERTIA_MOMENT_DELTA_FACTOR, other.INERTIA_MOMENT_DELTA_FACTOR)
                && KEEPAWAY == other.KEEPAWAY
                && same(KEEPAWAY_LENGTH, other.KEEPAWAY_LENGTH)
                && KEEPAWAY_LOGGING == other.KEEPAWAY_LOGGING
                && KEEPAWAY_LOG_DATED == other.KEEPAWAY_LOG_DATED
                && Objects.equals(KEEPAWAY_LOG_DIR, other.KEEPAWAY_LOG_DIR)
                && KEEPAWAY_LOG_FIXED == other.KEEPAWAY_LOG_FIXED
                && Objects.equals(KEEPAWAY_LOG_FIXED_NAME, other.KEEPAWAY_LOG_FIXED_NAME)
                && KEEPAWAY_START == other.KEEPAWAY_START
                && same(KEEPAWAY_WIDTH, other.KEEPAWAY_WIDTH)
                && same(KICKABLE_MARGIN_DELTA_MAX, other.KICKABLE_MARGIN_DELTA_MAX)
                && same(KICKABLE_MARGIN_DELTA_MIN, other.KICKABLE_MARGIN_DELTA_MIN)
                && same(KICK_OFF_WAIT, other.KICK_OFF_WAIT)
                && same(KICK_POWER_RATE, other.KICK_POWER_RATE)
                && same(KICK_RAND, other.KICK_RAND)
                && same(KICK_RAND_DELTA_FACTOR, other.KICK_RAND_DELTA_FACTOR)
                && same(KICK_RAND_FACTOR_L, other.KICK_RAND_FACTOR_L)
                && same(KICK_RAND_FACTOR_R, other.KICK_RAND_FACTOR_R)
                && Objects.equals(LANDMARK_FILE, other.LANDMARK_FILE)
                && Objects.equals(LOG_DATE_FORMAT, other.LOG_DATE_FORMAT)
                && LOG_TIMES == other.LOG_TIMES
                && same(MAXMOMENT, other.MAXMOMENT)
                && same(MAXNECKANG, other.MAXNECKANG)
                && same(MAXNECKMOMENT, other.MAXNECKMOMENT)
                && same(MAXPOWER, other.MAXPOWER)
                && MAX_BACK_TACKLE_POWER == other.MAX_BACK_TACKLE_POWER
                && same(MAX_DASH_ANGLE, other.MAX_DASH_ANGLE)
                && same(MAX_DASH_POWER, other.MAX_DASH_POWER)
                && same(MAX_GOAL_KICKS, other.MAX_GOAL_KICKS)
                && MAX_TACKLE_POWER == other.MAX_TACKLE_POWER
                && same(MINMOMENT, other.MINMOMENT)
                && same(MINNECKANG, other.MINNECKANG)
                && same(MINNECKMOMENT, other.MINNECKMOMENT)
                && same(MINPOWER, other.MINPOWER)
                && same(MIN_DASH_ANGLE, other.MIN_DASH_ANGLE)
                && same(MIN_DASH_POWER, other.MIN_DASH_POWER)
                && same(NEW_DASH_POWER_RATE_DELTA_MAX, other.NEW_DASH_POWER_RATE_DELTA_MAX)
                && same(NEW_DASH_POWER_RATE_DELTA_MIN, other.NEW_DASH_POWER_RATE_DELTA_MIN)
                && same(NEW_STAMINA_INC_MAX_DELTA_FACTOR, other.NEW_STAMINA_INC_MAX_DELTA_FACTOR)
                && NR_EXTRA_HALFS == other.NR_EXTRA_HALFS
                && NR_NORMAL_HALFS == other.NR_NORMAL_HALFS
                && same(OFFSIDE_ACTIVE_AREA_SIZE, other.OFFSIDE_ACTIVE_AREA_SIZE)
                && same(OFFSIDE_KICK_MARGIN, other.OFFSIDE_KICK_MARGIN)
                && OLCOACH_PORT == other.OLCOACH_PORT
                && OLD_COACH_HEAR == other.OLD_COACH_HEAR
                && PENALTY_SHOOT_OUTS == other.PENALTY_SHOOT_OUTS
                && PEN_ALLOW_MULT_KICKS == other.PEN_ALLOW_MULT_KICKS
                && PEN_BEFORE_SETUP_WAIT == other.PEN_BEFORE_SETUP_WAIT
                && PEN_COACH_MOVES_PLAYERS == other.PEN_COACH_MOVES_PLAYERS
                && same(PEN_DIST_X, other.PEN_DIST_X)
                && PEN_MAX_EXTRA_KICKS == other.PEN_MAX_EXTRA_KICKS
                && same(PEN_MAX_GOALIE_DIST_X, other.PEN_MAX_GOALIE_DIST_X)
                && PEN_NR_KICKS == other.PEN_NR_KICKS
                && PEN_RANDOM_WINNER == other.PEN_RANDOM_WINNER
                && PEN_READY_WAIT == other.PEN_READY_WAIT
                && PEN_SETUP_WAIT == other.PEN_SETUP_WAIT
                && PEN_TAKEN_WAIT == other.PEN_TAKEN_WAIT
                && same(PLAYER_ACCEL_MAX, other.PLAYER_ACCEL_MAX)
                && same(PLAYER_DECAY, other.PLAYER_DECAY)
                && same(PLAYER_DECAY_DELTA_MAX, other.PLAYER_DECAY_DELTA_MAX)
                && same(PLAYER_DECAY_DELTA_MIN, other.PLAYER_DECAY_DELTA_MIN)
                && same(PLAYER_RAND, other.PLAYER_RAND)
                && same(PLAYER_SIZE, other.PLAYER_SIZE)
                && same(PLAYER_SIZE_DELTA_FACTOR, other.PLAYER_SIZE_DELTA_FACTOR)
                && same(PLAYER_SPEED_MAX, other.PLAYER_SPEED_MAX)
                && same(PLAYER_SPEED_MAX_DELTA_MAX, other.PLAYER_SPEED_MAX_DELTA_MAX)
                && same(PLAYER_SPEED_MAX_DELTA_MIN, other.PLAYER_SPEED_MAX_DELTA_MIN)
                && same(PLAYER_SPEED_MAX_MIN, other.PLAYER_SPEED_MAX_MIN)
                && PLAYER_TYPES == other.PLAYER_TYPES
                && same(PLAYER_WEIGHT, other.PLAYER_WEIGHT)
                && POINT_TO_BAN == other.POINT_TO_BAN
                && POINT_TO_DURATION == other.POINT_TO_DURATION
                && PORT == other.PORT
                && PRAND_FACTOR_L == other.PRAND_FACTOR_L
                && PRAND_FACTOR_R == other.PRAND_FACTOR_R
                && PROFILE == other.PROFILE
                && PROPER_GOAL_KICKS == other.PROPER_GOAL_KICKS
                && PT_MAX == other.PT_MAX
                && same(QUANTIZE_STEP, other.QUANTIZE_STEP)
                && same(QUANTIZE_STEP_L, other.QUANTIZE_STEP_L)
                && same(RANDOM_SEED, other.RANDOM_SEED)
                && RECORD_MESSAGES == other.RECORD_MESSAGES
                && same(RECOVER_DEC, other.RECOVER_DEC)
                && same(RECOVER_DEC_THR, other.RECOVER_DEC_THR)
                && same(RECOVER_INIT, other.RECOVER_INIT)
                && same(RECOVER_MIN, other.RECOVER_MIN)
                && RECV_STEP == other.RECV_STEP
                && SAY_COACH_COUNT_MAX == other.SAY_COACH_COUNT_MAX
                && SAY_COACH_MSG_SIZE == other.SAY_COACH_MSG_SIZE
                && SAY_MSG_SIZE == other.SAY_MSG_SIZE
                && SEND_COMMS == other.SEND_COMMS
                && SEND_STEP == other.SEND_STEP
                && SEND_VI_STEP == other.SEND_VI_STEP
                && SENSE_BODY_STEP == other.SENSE_BODY_STEP
                && same(SIDE_DASH_RATE, other.SIDE_DASH_RATE)
                && SIMULATOR_STEP == other.SIMULATOR_STEP
                && same(SLOWNESS_ON_TOP_FOR_LEFT_TEAM, other.SLOWNESS_ON_TOP_FOR_LEFT_TEAM)
                && same(SLOWNESS_ON_TOP_FOR_RIGHT_TEAM, other.SLOWNESS_ON_TOP_FOR_RIGHT_TEAM)
                && SLOW_DOWN_FACTOR == other.SLOW_DOWN_FACTOR
                && same(STAMINA_CAPACITY, other.STAMINA_CAPACITY)
                && same(STAMINA_INC_MAX, other.STAMINA_INC_MAX)
                && same(STAMINA_INC_MAX_DELTA_FACTOR, other.STAMINA_INC_MAX_DELTA_FACTOR)
                && same(STAMINA_MAX, other.STAMINA_MAX)
                && START_GOAL_L == other.START_GOAL_L
                && START_GOAL_R == other.START_GOAL_R
                && same(STOPPED_BALL_VEL, other.STOPPED_BALL_VEL)
                && SUBS_MAX == other.SUBS_MAX
                && SYNCH_MICRO_SLEEP == other.SYNCH_MICRO_SLEEP
                && SYNCH_MODE == other.SYNCH_MODE
                && SYNCH_OFFSET == other.SYNCH_OFFSET
                && SYNCH_SEE_OFFSET == other.SYNCH_SEE_OFFSET
                && same(TACKLE_BACK_DIST, other.TACKLE_BACK_DIST)
                && TACKLE_CYCLES == other.TACKLE_CYCLES
                && same(TACKLE_DIST, other.TACKLE_DIST)
                && same(TACKLE_EXPONENT, other.TACKLE_EXPONENT)
                && same(TACKLE_POWER_RATE, other.TACKLE_POWER_RATE)
                && same(TACKLE_WIDTH, other.TACKLE_WIDTH)
                && same(TEAM_ACTUATOR_NOISE, other.TEAM_ACTUATOR_NOISE)
                && Objects.equals(TEAM_L_START, other.TEAM_L_START)
                && Objects.equals(TEAM_R_START, other.TEAM_R_START)
                && TEXT_LOGGING == other.TEXT_LOGGING
                && TEXT_LOG_COMPRESSION == other.TEXT_LOG_COMPRESSION
                && TEXT_LOG_DATED == other.TEXT_LOG_DATED
                && Objects.equals(TEXT_LOG_DIR, other.TEXT_LOG_DIR)
                && TEXT_LOG_FIXED == other.TEXT_LOG_FIXED
                && Objects.equals(TEXT_LOG_FIXED_NAME, other.TEXT_LOG_FIXED_NAME)
                && USE_OFFSIDE == other.USE_OFFSIDE
                && VERBOSE == other.VERBOSE
                && same(VISIBLE_ANGLE, other.VISIBLE_ANGLE)
                && same(VISIBLE_DISTANCE, other.VISIBLE_DISTANCE)
                && same(WIND_ANG, other.WIND_ANG)
                && same(WIND_DIR, other.WIND_DIR)
                && same(WIND_FORCE, other.WIND_FORCE)
                && WIND_NONE == other.WIND_NONE
                && same(WIND_RAND, other.WIND_RAND)
                && same(WIND_RANDOM, other.WIND_RANDOM)
                && same(CATCHABLE_AREA_L_STRETCH_MIN, other.CATCHABLE_AREA_L_STRETCH_MIN)
                && same(CATCHABLE_AREA_L_STRETCH_MAX, other.CATCHABLE_AREA_L_STRETCH_MAX)
                && same(TACKLE_RAND_FACTOR, other.TACKLE_RAND_FACTOR)
                && same(FOUL_DETECT_PROBABILITY, other.FOUL_DETECT_PROBABILITY)
                && same(FOUL_EXPONENT, other.FOUL_EXPONENT)
                && same(FOUL_CYCLES, other.FOUL_CYCLES)
                && GOLDEN_GOAL == other.GOLDEN_GOAL
                && same(KICK_POWER_RATE_DELTA_MIN, other.KICK_POWER_RATE_DELTA_MIN)
                && same(KICK_POWER_RATE_DELTA_MAX, other.KICK_POWER_RATE_DELTA_MAX)
                && same(FOUL_DETECT_PROBABILITY_DELTA_FACTOR, other.FOUL_DETECT_PROBABILITY_DELTA_FACTOR)
                && Arrays.equals(pConfs, other.pConfs);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier accumulation over the parameter fields, the final constants
        // and the PConf array. int overflow wraps around silently, which does not affect its use
        // as a hash.
        int result = 1;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so with ALLOW_MULT_DEFAULT_TYPE
        // false the running value becomes 31 * 1 + 1237 = 1268.
        result = 31 * result + Boolean.hashCode(ALLOW_MULT_DEFAULT_TYPE);
        result = 31 * result + Double.hashCode(AUDIO_CUT_DIST);
        result = 31 * result + Boolean.hashCode(AUTO_MODE);
        result = 31 * result + Double.hashCode(BACK_DASH_RATE);
        result = 31 * result + Boolean.hashCode(BACK_PASSES);
        result = 31 * result + Double.hashCode(BALL_ACC_MAX);
        result = 31 * result + Double.hashCode(BALL_DECAY);
        result = 31 * result + Double.hashCode(BALL_RAND);
        result = 31 * result + Double.hashCode(BALL_SIZE);
        result = 31 * result + Double.hashCode(BALL_SPEED_MAX);
        // Int fields are added directly after the multiplication; for example, the default
        // BALL_STUCK_AREA of 3 adds 3.
        result = 31 * result + BALL_STUCK_AREA;
        result = 31 * result + Double.hashCode(BALL_WEIGHT);
        // Final constants such as CATCHABLE_ADJUSTMENT are mixed in although equals skips them.
        // Because they hold the same value in every instance, they shift all hashes alike and
        // cannot give two equal objects different hashes.
        result = 31 * result + Double.hashCode(CATCHABLE_ADJUSTMENT);
        result = 31 * result + Double.hashCode(CATCHABLE_AREA_L);
        result = 31 * result + Double.hashCode(CATCHABLE_AREA_W);
        result = 31 * result + Double.hashCode(CATCHABLE_MAXDIST);
        result = 31 * result + Double.hashCode(CATCH_BAN_CYCLE);
        result = 31 * result + Double.hashCode(CATCH_MAXMOMENT);
        result = 31 * result + Double.hashCode(CATCH_MINMOMENT);
        result = 31 * result + Double.hashCode(CATCH_PROBABILITY);
        result = 31 * result + Double.hashCode(CKICK_MARGIN);
        result = 31 * result + Boolean.hashCode(CLANG_ADVICE_WIN);
        result = 31 * result + CLANG_DEFINE_WIN;
        result = 31 * result + CLANG_DEL_WIN;
        result = 31 * result + Boolean.hashCode(CLANG_INFO_WIN);
        result = 31 * result + CLANG_MESS_DELAY;
        result = 31 * result + CLANG_MESS_PER_CYCLE;
        result = 31 * result + Boolean.hashCode(CLANG_META_WIN);
        result = 31 * result + Boolean.hashCode(CLANG_RULE_WIN);
        result = 31 * result + CLANG_WIN_SIZE;
        result = 31 * result + Boolean.hashCode(COACH);
        result = 31 * result + COACH_PORT;
        result = 31 * result + Boolean.hashCode(COACH_W_REFEREE);
        result = 31 * result + CONNECT_WAIT;
        result = 31 * result + Double.hashCode(CONTROL_RADIUS);
        result = 31 * result + Double.hashCode(DASH_ANGLE_STEP);
        result = 31 * result + Double.hashCode(DASH_POWER_RATE);
        result = 31 * result + Double.hashCode(DROP_BALL_TIME);
        result = 31 * result + Double.hashCode(EFFORT_DEC);
        result = 31 * result + Double.hashCode(EFFORT_DEC_THR);
        result = 31 * result + Double.hashCode(EFFORT_INC);
        result = 31 * result + Double.hashCode(EFFORT_INC_THR);
        result = 31 * result + Double.hashCode(EFFORT_INIT);
        result = 31 * result + Double.hashCode(EFFORT_MAX_DELTA_FACTOR);
        result = 31 * result + Double.hashCode(EFFORT_MIN);
        result = 31 * result + Double.hashCode(EFFORT_MIN_DELTA_FACTOR);
        result = 31 * result + EXTRA_STAMINA;
        result = 31 * result + Double.hashCode(EXTRA_STAMINA_DELTA_MAX);
        result = 31 * result + Double.hashCode(EXTRA_STAMINA_DELTA_MIN);
        result = 31 * result + Boolean.hashCode(FORBID_KICK_OFF_OFFSIDE);
        result = 31 * result + FREEFORM_SEND_PERIOD;
        result = 31 * result + FREEFORM_WAIT_PERIOD;
        result = 31 * result + Boolean.hashCode(FREE_KICK_FAULTS);
        result = 31 * result + FULLSTATE_L;
        result = 31 * result + FULLSTATE_R;
        result = 31 * result + Boolean.hashCode(GAME_LOGGING);
        result = 31 * result + Boolean.hashCode(GAME_LOG_COMPRESSION);
        result = 31 * result + Boolean.hashCode(GAME_LOG_DATED);
        // Objects.hashCode returns 0 for null, so a string that setServerParam left null hashes
        // without error.
        result = 31 * result + Objects.hashCode(GAME_LOG_DIR);
        result = 31 * result + Boolean.hashCode(GAME_LOG_FIXED);
        result = 31 * result + Objects.hashCode(GAME_LOG_FIXED_NAME);
        result = 31 * result + GAME_LOG_VERSION;
        result = 31 * result + GAME_OVER_WAIT;
        result = 31 * result + GOALIE_MAX_MOVES;
        result = 31 * result + Double.hashCode(GOAL_WIDTH);
        result = 31 * result + Double.hashCode(HALF_TIME);
        result = 31 * result + Double.hashCode(HEAR_DECAY);
        result = 31 * result + Double.hashCode(HEAR_INC);
        result = 31 * result + Double.hashCode(HEAR_MAX);
        result = 31 * result + Double.hashCode(INERTIA_MOMENT);
        result = 31 * result + Double.hashCode(INERTIA_MOMENT_DELTA_FACTOR);
        result = 31 * result + Boolean.hashCode(KEEPAWAY);
        result = 31 * result + Double.hashCode(KEEPAWAY_LENGTH);
        result = 31 * result + Boolean.hashCode(KEEPAWAY_LOGGING);
        result = 31 * result + Boolean.hashCode(KEEPAWAY_LOG_DATED);
        result = 31 * result + Objects.hashCode(KEEPAWAY_LOG_DIR);
        result = 31 * result + Boolean.hashCode(KEEPAWAY_LOG_FIXED);
        result = 31 * result + Objects.hashCode(KEEPAWAY_LOG_FIXED_NAME);
        result = 31 * result + KEEPAWAY_START;
        result = 31 * result + Double.hashCode(KEEPAWAY_WIDTH);
        result = 31 * result + Double.hashCode(KICKABLE_MARGIN_DELTA_MAX);
        result = 31 * result + Double.hashCode(KICKABLE_MARGIN_DELTA_MIN);
        result = 31 * result + Double.hashCode(KICK_OFF_WAIT);
        result = 31 * result + Double.hashCode(KICK_POWER_RATE);
        result = 31 * result + Double.hashCode(KICK_RAND);
        result = 31 * result + Double.hashCode(KICK_RAND_DELTA_FACTOR);
        result = 31 * result + Double.hashCode(KICK_RAND_FACTOR_L);
        result = 31 * result + Double.hashCode(KICK_RAND_FACTOR_R);
        result = 31 * result + Objects.hashCode(LANDMARK_FILE);
        result = 31 * result + Objects.hashCode(LOG_DATE_FORMAT);
        result = 31 * result + Boolean.hashCode(LOG_TIMES);
        result = 31 * result + Double.hashCode(MARGIN_NOISE);
        result = 31 * result + Double.hashCode(MAXMOMENT);
        result = 31 * result + Double.hashCode(MAXNECKANG);
        result = 31 * result + Double.hashCode(MAXNECKMOMENT);
        result = 31 * result + Double.hashCode(MAXPOWER);
        result = 31 * result + MAX_BACK_TACKLE_POWER;
        result = 31 * result + Double.hashCode(MAX_DASH_ANGLE);
        result = 31 * result + Double.hashCode(MAX_DASH_POWER);
        result = 31 * result + Double.hashCode(MAX_GOAL_KICKS);
        result = 31 * result + MAX_TACKLE_POWER;
        result = 31 * result + Double.hashCode(MINMOMENT);
        result = 31 * result + Double.hashCode(MINNECKANG);
        result = 31 * result + Double.hashCode(MINNECKMOMENT);
        result = 31 * result + Double.hashCode(MINPOWER);
        result = 31 * result + Double.hashCode(MIN_DASH_ANGLE);
        result = 31 * result + Double.hashCode(MIN_DASH_POWER);
        result = 31 * result + Double.hashCode(NEW_DASH_POWER_RATE_DELTA_MAX);
        result = 31 * result + Double.hashCode(NEW_DASH_POWER_RATE_DELTA_MIN);
        result = 31 * result + Double.hashCode(NEW_STAMINA_INC_MAX_DELTA_FACTOR);
        result = 31 * result + NR_EXTRA_HALFS;
        result = 31 * result + NR_NORMAL_HALFS;
        result = 31 * result + Double.hashCode(OFFSIDE_ACTIVE_AREA_SIZE);
        result = 31 * result + Double.hashCode(OFFSIDE_KICK_MARGIN);
        result = 31 * result + OLCOACH_PORT;
        result = 31 * result + Boolean.hashCode(OLD_COACH_HEAR);
        result = 31 * result + Boolean.hashCode(PENALTY_SHOOT_OUTS);
        result = 31 * result + Boolean.hashCode(PEN_ALLOW_MULT_KICKS);
        result = 31 * result + PEN_BEFORE_SETUP_WAIT;
        result = 31 * result + Boolean.hashCode(PEN_COACH_MOVES_PLAYERS);
        result = 31 * result + Double.hashCode(PEN_DIST_X);
        result = 31 * result + PEN_MAX_EXTRA_KICKS;
        result = 31 * result + Double.hashCode(PEN_MAX_GOALIE_DIST_X);
        result = 31 * result + PEN_NR_KICKS;
        result = 31 * result + Boolean.hashCode(PEN_RANDOM_WINNER);
        result = 31 * result + PEN_READY_WAIT;
        result = 31 * result + PEN_SETUP_WAIT;
        result = 31 * result + PEN_TAKEN_WAIT;
        result = 31 * result + Double.hashCode(PLAYER_ACCEL_MAX);
        result = 31 * result + Double.hashCode(PLAYER_DECAY);
        result = 31 * result + Double.hashCode(PLAYER_DECAY_DELTA_MAX);
        result = 31 * result + Double.hashCode(PLAYER_DECAY_DELTA_MIN);
        result = 31 * result + Double.hashCode(PLAYER_RAND);
        result = 31 * result + Double.hashCode(PLAYER_SIZE);
        result = 31 * result + Double.hashCode(PLAYER_SIZE_DELTA_FACTOR);
        result = 31 * result + Double.hashCode(PLAYER_SPEED_MAX);
        result = 31 * result + Double.hashCode(PLAYER_SPEED_MAX_DELTA_MAX);
        result = 31 * result + Double.hashCode(PLAYER_SPEED_MAX_DELTA_MIN);
        result = 31 * result + Double.hashCode(PLAYER_SPEED_MAX_MIN);
        result = 31 * result + PLAYER_TYPES;
        result = 31 * result + Double.hashCode(PLAYER_WEIGHT);
        result = 31 * result + POINT_TO_BAN;
        result = 31 * result + POINT_TO_DURATION;
        result = 31 * result + PORT;
        result = 31 * result + PRAND_FACTOR_L;
        result = 31 * result + PRAND_FACTOR_R;
        result = 31 * result + Boolean.hashCode(PROFILE);
        result = 31 * result + PROPER_GOAL_KICKS;
        result = 31 * result + PT_MAX;
        result = 31 * result + Double.hashCode(QUANTIZE_FACT);
        result = 31 * result + Double.hashCode(QUANTIZE_STEP);
        result = 31 * result + Double.hashCode(QUANTIZE_STEP_L);
        result = 31 * result + Double.hashCode(RANDOM_SEED);
        result = 31 * result + Boolean.hashCode(RECORD_MESSAGES);
        result = 31 * result + Double.hashCode(RECOVER_DEC);
        result = 31 * result + Double.hashCode(RECOVER_DEC_THR);
        result = 31 * result + Double.hashCode(RECOVER_INIT);
        result = 31 * result + Double.hashCode(RECOVER_MAX);
        result = 31 * result + Double.hashCode(RECOVER_MIN);
        result = 31 * result + RECV_STEP;
        result = 31 * result + SAY_COACH_COUNT_MAX;
        result = 31 * result + SAY_COACH_MSG_SIZE;
        result = 31 * result + SAY_MSG_SIZE;
        result = 31 * result + SEND_COMMS;
        result = 31 * result + SEND_STEP;
        result = 31 * result + SEND_VI_STEP;
        result = 31 * result + SENSE_BODY_STEP;
        result = 31 * result + Double.hashCode(SIDE_DASH_RATE);
        result = 31 * result + SIMULATOR_STEP;
        result = 31 * result + Double.hashCode(SLOWNESS_ON_TOP_FOR_LEFT_TEAM);
        result = 31 * result + Double.hashCode(SLOWNESS_ON_TOP_FOR_RIGHT_TEAM);
        result = 31 * result + SLOW_DOWN_FACTOR;
        result = 31 * result + Double.hashCode(STAMINA_CAPACITY);
        result = 31 * result + Double.hashCode(STAMINA_INC_MAX);
        result = 31 * result + Double.hashCode(STAMINA_INC_MAX_DELTA_FACTOR);
        result = 31 * result + Double.hashCode(STAMINA_MAX);
        result = 31 * result + START_GOAL_L;
        result = 31 * result + START_GOAL_R;
        result = 31 * result + Double.hashCode(STOPPED_BALL_VEL);
        result = 31 * result + SUBS_MAX;
        result = 31 * result + SYNCH_MICRO_SLEEP;
        result = 31 * result + Boolean.hashCode(SYNCH_MODE);
        result = 31 * result + SYNCH_OFFSET;
        result = 31 * result + SYNCH_SEE_OFFSET;
        result = 31 * result + Double.hashCode(TACKLE_BACK_DIST);
        result = 31 * result + TACKLE_CYCLES;
        result = 31 * result + Double.hashCode(TACKLE_DIST);
        result = 31 * result + Double.hashCode(TACKLE_EXPONENT);
        result = 31 * result + Double.hashCode(TACKLE_POWER_RATE);
        result = 31 * result + Double.hashCode(TACKLE_WIDTH);
        result = 31 * result + Double.hashCode(TEAM_ACTUATOR_NOISE);
        result = 31 * result + Objects.hashCode(TEAM_L_START);
        result = 31 * result + Objects.hashCode(TEAM_R_START);
        result = 31 * result + Boolean.hashCode(TEXT_LOGGING);
        result = 31 * result + Boolean.hashCode(TEXT_LOG_COMPRESSION);
        result = 31 * result + Boolean.hashCode(TEXT_LOG_DATED);
        result = 31 * result + Objects.hashCode(TEXT_LOG_DIR);
        result = 31 * result + Boolean.hashCode(TEXT_LOG_FIXED);
        result = 31 * result + Objects.hashCode(TEXT_LOG_FIXED_NAME);
        result = 31 * result + Boolean.hashCode(USE_OFFSIDE);
        result = 31 * result + Boolean.hashCode(VERBOSE);
        result = 31 * result + Double.hashCode(VISIBLE_ANGLE);
        result = 31 * result + Double.hashCode(VISIBLE_DISTANCE);
        result = 31 * result + Double.hashCode(WIND_ANG);
        result = 31 * result + Double.hashCode(WIND_DIR);
        result = 31 * result + Double.hashCode(WIND_FORCE);
        result = 31 * result + Boolean.hashCode(WIND_NONE);
        result = 31 * result + Double.hashCode(WIND_RAND);
        result = 31 * result + Double.hashCode(WIND_RANDOM);
        result = 31 * result + Double.hashCode(CATCHABLE_AREA_L_STRETCH_MIN);
        result = 31 * result + Double.hashCode(CATCHABLE_AREA_L_STRETCH_MAX);
        result = 31 * result + Double.hashCode(TACKLE_RAND_FACTOR);
        result = 31 * result + Double.hashCode(FOUL_DETECT_PROBABILITY);
        result = 31 * result + Double.hashCode(FOUL_EXPONENT);
        result = 31 * result + Double.hashCode(FOUL_CYCLES);
        result = 31 * result + Boolean.hashCode(GOLDEN_GOAL);
        result = 31 * result + Double.hashCode(KICK_POWER_RATE_DELTA_MIN);
        result = 31 * result + Double.hashCode(KICK_POWER_RATE_DELTA_MAX);
        result = 31 * result + Double.hashCode(FOUL_DETECT_PROBABILITY_DELTA_FACTOR);
        // Covers the PConf entries through Arrays.hashCode, which combines each element's hashCode
        // and uses 0 for null elements.
        result = 31 * result + Arrays.hashCode(pConfs);
        // The order in which fields are mixed in matters: swapping two lines would give a
        // different, though still consistent, hash for the same configuration.
        return result;
    }

}
