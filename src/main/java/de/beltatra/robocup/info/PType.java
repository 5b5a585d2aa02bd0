/*
 * Holds one set of player-type parameters as plain doubles plus an integer id, each starting from
 * the default on its declaration. Setters and getters change and read single values. toString
 * writes the whole set space-separated. cloned and copy move all sixteen fields between instances,
 * cloned into a new object and copy into an existing one.
 */
package de.beltatra.robocup.info;

public class PType {

	/**
	 * No setter exists for this field, so only cloned and copy can move it off its 1.0 default.
	 */
	private double PLAYER_ACCEL_MAX = 1.0d;
	private double PLAYER_SPEED_MAX = 1.2d;
	private double STAMINA_INC_MAX = 45.0d;
	private double PLAYER_DECAY = 0.4d;
	private double INERTIA_MOMENT = 5.0d;
	private double DASH_POWER_RATE = 0.006d;
	private double PLAYER_SIZE = 0.3d;
	private double KICKABLE_MARGIN = 0.7d;
	private double KICK_RAND = 0.0d;
	private double EXTRA_STAMINA = 0.0d;
	private double EFFORT_MAX = 1.0d;
	private double EFFORT_MIN = 0.6d;
	private double KICK_POWER_RATE = 0.027d;
	private double FOUL_DETECT_PROBABILITY = 0.5d;
	private double CATCHABLE_AREA_L_STRETCH = 1.0d;
	/**
	 * Stays 0 until setId, cloned or copy assigns one.
	 */
	private int id = 0;

	/**
	 * Each setter stores the value exactly as given, with no range check, so a negative or zero
	 * value is kept.
	 */
	public void setPlayerSpeedMax(double psm) {
		PLAYER_SPEED_MAX = psm;
	}

	public void setStaminaIncMax(double sim) {
		STAMINA_INC_MAX = sim;
	}

	public void setPlayerDecay(double pd) {
		PLAYER_DECAY = pd;
	}

	public void setInertiaMoment(double im) {
		INERTIA_MOMENT = im;
	}

	public void setDashPowerRate(double dpr) {
		DASH_POWER_RATE = dpr;
	}

	public void setPlayerSize(double ps) {
		PLAYER_SIZE = ps;
	}

	public void setKickableMargin(double km) {
		KICKABLE_MARGIN = km;
	}

	public void setKickRand(double kr) {
		KICK_RAND = kr;
	}

	public void setExtraStamina(double es) {
		EXTRA_STAMINA = es;
	}

	public void setEffortMax(double em) {
		EFFORT_MAX = em;
	}

	public void setEffortMin(double em) {
		EFFORT_MIN = em;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPlayerAccelMax() {
		return PLAYER_ACCEL_MAX;
	}

	public double getPlayerSpeedMax() {
		return PLAYER_SPEED_MAX;
	}

	public double getStaminaIncMax() {
		return STAMINA_INC_MAX;
	}

	public double getPlayerDecay() {
		return PLAYER_DECAY;
	}

	public double getInertiaMoment() {
		return INERTIA_MOMENT;
	}

	public double getDashPowerRate() {
		return DASH_POWER_RATE;
	}

	public double getPlayerSize() {
		return PLAYER_SIZE;
	}

	public double getKickableMargin() {
		return KICKABLE_MARGIN;
	}

	public double getKickRand() {
		return KICK_RAND;
	}

	public double getExtraStamina() {
		return EXTRA_STAMINA;
	}

	public double getEffortMax() {
		return EFFORT_MAX;
	}

	public double getEffortMin() {
		return EFFORT_MIN;
	}

	public void setKickPowerRate(double kpr) {
		KICK_POWER_RATE = kpr;
	}

	public void setFoulDetectProbability(double fdp) {
		FOUL_DETECT_PROBABILITY = fdp;
	}

	public void setCatchableAreaLStretch(double cals) {
		CATCHABLE_AREA_L_STRETCH = cals;
	}

	public double getKickPowerRate() {
		return KICK_POWER_RATE;
	}

	public double getFoulDetectProbability() {
		return FOUL_DETECT_PROBABILITY;
	}

	public double getCatchableAreaLStretch() {
		return CATCHABLE_AREA_L_STRETCH;
	}

	/**
	 * Writes the id first, then the fifteen doubles in declaration order, separated by single
	 * spaces with none at the end. With every default the text begins "0 1.0 1.2 45.0 0.4" and
	 * ends "0.027 0.5 1.0".
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(id);
		buff.append(' ');
		buff.append(PLAYER_ACCEL_MAX);
		buff.append(' ');
		buff.append(PLAYER_SPEED_MAX);
		buff.append(' ');
		buff.append(STAMINA_INC_MAX);
		buff.append(' ');
		buff.append(PLAYER_DECAY);
		buff.append(' ');
		buff.append(INERTIA_MOMENT);
		buff.append(' ');
		buff.append(DASH_POWER_RATE);
		buff.append(' ');
		buff.append(PLAYER_SIZE);
		buff.append(' ');
		buff.append(KICKABLE_MARGIN);
		buff.append(' ');
		buff.append(KICK_RAND);
		buff.append(' ');
		buff.append(EXTRA_STAMINA);
		buff.append(' ');
		buff.append(EFFORT_MAX);
		buff.append(' ');
		buff.append(EFFORT_MIN);
		buff.append(' ');
		buff.append(KICK_POWER_RATE);
		buff.append(' ');
		buff.append(FOUL_DETECT_PROBABILITY);
		buff.append(' ');
		buff.append(CATCHABLE_AREA_L_STRETCH);
		return buff.toString();
	}

	/**
	 * Builds a fresh PType and then assigns all sixteen fields, so its declared defaults are all
	 * replaced. Later setter calls on either instance do not reach the other.
	 */
	public PType cloned() {
		PType p = new PType();
		p.KICK_POWER_RATE = KICK_POWER_RATE;
		p.FOUL_DETECT_PROBABILITY = FOUL_DETECT_PROBABILITY;
		p.CATCHABLE_AREA_L_STRETCH = CATCHABLE_AREA_L_STRETCH;
		p.DASH_POWER_RATE = DASH_POWER_RATE;
		p.EFFORT_MAX = EFFORT_MAX;
		p.EFFORT_MIN = EFFORT_MIN;
		p.EXTRA_STAMINA = EXTRA_STAMINA;
		p.INERTIA_MOMENT = INERTIA_MOMENT;
		p.KICK_RAND = KICK_RAND;
		p.KICKABLE_MARGIN = KICKABLE_MARGIN;
		p.PLAYER_ACCEL_MAX = PLAYER_ACCEL_MAX;
		p.PLAYER_DECAY = PLAYER_DECAY;
		p.PLAYER_SIZE = PLAYER_SIZE;
		p.PLAYER_SPEED_MAX = PLAYER_SPEED_MAX;
		p.STAMINA_INC_MAX = STAMINA_INC_MAX;
		p.id = id;
		return p;

	}

	/**
	 * Overwrites the same sixteen fields as cloned but in place, so every holder of this instance
	 * sees the new values. A null conf throws NullPointerException on the first read.
	 */
	public void copy(PType conf) {
		this.KICK_POWER_RATE = conf.KICK_POWER_RATE;
		this.FOUL_DETECT_PROBABILITY = conf.FOUL_DETECT_PROBABILITY;
		this.CATCHABLE_AREA_L_STRETCH = conf.CATCHABLE_AREA_L_STRETCH;
		this.DASH_POWER_RATE = conf.DASH_POWER_RATE;
		this.EFFORT_MAX = conf.EFFORT_MAX;
		this.EFFORT_MIN = conf.EFFORT_MIN;
		this.EXTRA_STAMINA = conf.EXTRA_STAMINA;
		this.INERTIA_MOMENT = conf.INERTIA_MOMENT;
		this.KICK_RAND = conf.KICK_RAND;
		this.KICKABLE_MARGIN = conf.KICKABLE_MARGIN;
		this.PLAYER_ACCEL_MAX = conf.PLAYER_ACCEL_MAX;
		this.PLAYER_DECAY = conf.PLAYER_DECAY;
		this.PLAYER_SIZE = conf.PLAYER_SIZE;
		this.PLAYER_SPEED_MAX = conf.PLAYER_SPEED_MAX;
		this.STAMINA_INC_MAX = conf.STAMINA_INC_MAX;
		this.id = conf.id;
	}

}
