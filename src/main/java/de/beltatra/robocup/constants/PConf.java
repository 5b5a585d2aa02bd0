/*
 * Holds one player type's movement, stamina, kick and catch parameters as public fields, filled
 * from a PType through setFromPType and turned back into one through toPType. It derives values
 * from those parameters: the capped top speed, the distance covered by three full dashes, powers
 * of the decay, and the catch areas that follow from the stretch factor. The top speed and the
 * three-dash distance are computed on first use and then cached in fields, so later reads return
 * the stored number. compareTo ranks types by a criterion picked with setCompareType, and getNode
 * exposes the values as a Swing tree for debugging.
 */
package de.beltatra.robocup.constants;

import de.beltatra.robocup.info.PType;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class PConf
	implements Comparable<PConf>, NodeVisualizer {
	
	/**
	 * Selects the weighting used by compareTo; only SPEED, INERTIA, KICKABLE_DISTANCE, DASH_POWER,
	 * STAMINA and CATCHABLE_AREA_L_STRETCH have their own case there, and every other constant
	 * ranks by the speed bucket alone.
	 */
	public static enum COMPARE_TYPE{SPEED, INERTIA, KICKABLE_DISTANCE, DASH_POWER, KICKABLE_AND_DASH_POWER_AND_STAMINA, DASH_POWER_AND_STAMINA, KICKABLE_AND_INERTIA, DASH_POWER_AND_DOUBLE_STAMINA, DOUBLE_DASH_POWER_AND_STAMINA, STAMINA, STAMINA_AND_KICKABLE, CATCHABLE_AREA_L_STRETCH};
	private static final int MAX_DECAY_STEPS = 50;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * decays[i] holds PLAYER_DECAY to the power i, filled once in the constructor from the field's
	 * initial 0.4, so decays[0] = 1.0, decays[1] = 0.4 and decays[2] = 0.16.
	 */
	private final double[] decays = new double[MAX_DECAY_STEPS];
	
	private AgentTreeNode node = null;
	
	private COMPARE_TYPE compareType = COMPARE_TYPE.SPEED;

	public double PLAYER_ACCEL_MAX = 1.0;
	public double PLAYER_SPEED_MAX = 1.05;
	public double STAMINA_INC_MAX = 45.0;

	public double PLAYER_DECAY = 0.4;
	public double INERTIA_MOMENT = 5.0;
	public double DASH_POWER_RATE = 0.006;
	public double PLAYER_SIZE = 0.3;
	public double KICKABLE_MARGIN = 0.7;
	public double KICK_RAND = 0.0;
	public double EXTRA_STAMINA = 0.0;

	public double EFFORT_MAX = 1.0;
	public double EFFORT_MIN = 0.6;

	public double CATCHABLE_AREA_L_STRETCH = 1.0;
	public double INDIVIDUAL_CATCHABLE_AREA_L = 1.0;
	public double CATCH_AREA_L = 1.2;
	public double CATCHABLE_AREA_L = 1.2;
	public double CATCHABLE_AREA_L_DEFAULT = 1.2;
	
	public double KICK_POWER_RATE = 0.027;
	
	public double FOUL_DETECT_PROBABILITY = 0.5;
	
	private int id = 0;
	/**
	 * A negative value marks the cache as not yet computed; getEffectiveMaxSpeed fills it on first
	 * call.
	 */
	private double effectiveMaxSpeed =  -1.0;
	/**
	 * A negative value means not yet computed; getMaxMoveDist fills it on first call.
	 */
	private double moveDist = -1.0;
	
	private final boolean NORMALIZE = true;
	
	public PConf(){
		for(int i = 0; i < decays.length; i++){
			decays[i] = Math.pow(PLAYER_DECAY, i);
		}
	}
	
	/**
	 * Returns a new instance with the parameters and id copied, but without the cached speed, the
	 * cached move distance or the compare type, so the copy recomputes its caches and ranks by
	 * SPEED until told otherwise.
	 */
	public PConf cloned(){
		PConf p = new PConf();
		p.DASH_POWER_RATE = DASH_POWER_RATE;
		p.EFFORT_MAX = EFFORT_MAX;
		p.EFFORT_MIN=EFFORT_MIN;
		p.EXTRA_STAMINA=EXTRA_STAMINA;
		p.INERTIA_MOMENT=INERTIA_MOMENT;
		p.KICK_RAND=KICK_RAND;
		p.KICKABLE_MARGIN=KICKABLE_MARGIN;
		p.PLAYER_ACCEL_MAX=PLAYER_ACCEL_MAX;
		p.PLAYER_DECAY=PLAYER_DECAY;
		p.PLAYER_SIZE=PLAYER_SIZE;
		p.PLAYER_SPEED_MAX=PLAYER_SPEED_MAX;
		p.STAMINA_INC_MAX=STAMINA_INC_MAX;
		p.CATCHABLE_AREA_L_STRETCH=CATCHABLE_AREA_L_STRETCH;
		p.CATCH_AREA_L=CATCH_AREA_L;
		p.CATCHABLE_AREA_L=CATCHABLE_AREA_L;
		p.KICK_POWER_RATE=KICK_POWER_RATE;
		p.FOUL_DETECT_PROBABILITY=FOUL_DETECT_PROBABILITY;
		p.id = id;
		return p;
	}
	
	/**
	 * Sorts in descending order: the larger weight returns -1 and comes first. Both weights use
	 * this object's compareType, not the other object's.
	 */
	@Override
	public int compareTo(PConf other) {
		// base weight from the effective top speed, bucketed for slow types
		double thisWeight = (getEffectiveMaxSpeed() < 1.01 ? 0.08333333333333334 : (getEffectiveMaxSpeed() < 1.19 ? 5.0/12 : getEffectiveMaxSpeed()/1.2));
		double otherWeight = (other.getEffectiveMaxSpeed() < 1.01 ? 0.08333333333333334 : (other.getEffectiveMaxSpeed() < 1.19 ? 5.0/12 : other.getEffectiveMaxSpeed()/1.2));
		
		switch(compareType){
		// Replaces the speed bucket entirely, so only the stretch factor decides the order.
		case CATCHABLE_AREA_L_STRETCH:
			thisWeight = CATCHABLE_AREA_L_STRETCH;
			otherWeight = other.CATCHABLE_AREA_L_STRETCH;
			break;
		case DASH_POWER:
			thisWeight *= this.DASH_POWER_RATE;
			otherWeight *= other.DASH_POWER_RATE;
			break;
		case STAMINA:
			// normalize maps STAMINA_INC_MAX from 25..45 onto 0..100 and averages it with
			// EXTRA_STAMINA; with 45 and no extra stamina the factor is (0 + 100) / 2 = 50.
			thisWeight *= (this.EXTRA_STAMINA + normalize(25, 45, this.STAMINA_INC_MAX)) / 2.0;
			otherWeight *= (other.EXTRA_STAMINA + other.normalize(25, 45, other.STAMINA_INC_MAX)) / 2.0;
			break;
		case INERTIA:
			thisWeight = thisWeight / this.INERTIA_MOMENT;
			otherWeight = otherWeight / other.INERTIA_MOMENT;
			break;
		case KICKABLE_DISTANCE:
			thisWeight *= this.KICKABLE_MARGIN;
			otherWeight *= other.KICKABLE_MARGIN;
			break;
		case SPEED:
			// With the defaults the bucket is 1/12 and the move distance 2.376, giving a weight of
			// about 0.198.
			thisWeight = thisWeight * this.getMaxMoveDist();
			otherWeight = otherWeight * other.getMaxMoveDist();
			break;

		}
		if(thisWeight > otherWeight)
			return -1;
		else if(thisWeight < otherWeight)
			return 1;
		else return 0;
	}
	
	/**
	 * Unlike cloned, this also carries over the cached speed, the cached move distance and the
	 * compare type, so the target needs no recomputation. The catch areas are read through the
	 * getters.
	 */
	public void copy(PConf conf){
		this.DASH_POWER_RATE = conf.DASH_POWER_RATE;
		this.EFFORT_MAX = conf.EFFORT_MAX;
		this.EFFORT_MIN=conf.EFFORT_MIN;
		this.EXTRA_STAMINA=conf.EXTRA_STAMINA;
		this.INERTIA_MOMENT=conf.INERTIA_MOMENT;
		this.KICK_RAND=conf.KICK_RAND;
		this.KICKABLE_MARGIN=conf.KICKABLE_MARGIN;
		this.PLAYER_ACCEL_MAX=conf.PLAYER_ACCEL_MAX;
		this.PLAYER_DECAY=conf.PLAYER_DECAY;
		this.PLAYER_SIZE=conf.PLAYER_SIZE;
		this.PLAYER_SPEED_MAX=conf.PLAYER_SPEED_MAX;
		this.STAMINA_INC_MAX=conf.STAMINA_INC_MAX;
		this.CATCHABLE_AREA_L_STRETCH=conf.getCatchableAreaLStretch();
		this.CATCH_AREA_L=conf.getCatchAreaL();
		this.CATCHABLE_AREA_L=conf.getCatchableAreaL();
		
		this.KICK_POWER_RATE=conf.KICK_POWER_RATE;
		this.FOUL_DETECT_PROBABILITY=conf.FOUL_DETECT_PROBABILITY;
		
		this.id = conf.id;
		this.effectiveMaxSpeed = conf.effectiveMaxSpeed;
		this.moveDist = conf.moveDist;
		this.compareType = conf.compareType;
	}
	
	/**
	 * Compares only the twelve movement and stamina parameters, bit for bit through
	 * doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ. The id, the catch values, the
	 * kick power rate, the foul probability and the compare type are ignored, which matches
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PConf other = (PConf) obj;
		if (Double.doubleToLongBits(DASH_POWER_RATE) != Double
				.doubleToLongBits(other.DASH_POWER_RATE))
			return false;
		if (Double.doubleToLongBits(EFFORT_MAX) != Double.doubleToLongBits(other.EFFORT_MAX))
			return false;
		if (Double.doubleToLongBits(EFFORT_MIN) != Double.doubleToLongBits(other.EFFORT_MIN))
			return false;
		if (Double.doubleToLongBits(EXTRA_STAMINA) != Double
						.doubleToLongBits(other.EXTRA_STAMINA))
						return false;
		if (Double.doubleToLongBits(INERTIA_MOMENT) != Double
						.doubleToLongBits(other.INERTIA_MOMENT))
						return false;
		if (Double.doubleToLongBits(KICKABLE_MARGIN) != Double
						.doubleToLongBits(other.KICKABLE_MARGIN))
						return false;
		if (Double.doubleToLongBits(KICK_RAND) != Double.doubleToLongBits(other.KICK_RAND))
						return false;
		if (Double.doubleToLongBits(PLAYER_ACCEL_MAX) != Double
						.doubleToLongBits(other.PLAYER_ACCEL_MAX))
						return false;
		if (Double.doubleToLongBits(PLAYER_DECAY) != Double
						.doubleToLongBits(other.PLAYER_DECAY))
						return false;
		if (Double.doubleToLongBits(PLAYER_SIZE) != Double.doubleToLongBits(other.PLAYER_SIZE))
						return false;
		if (Double.doubleToLongBits(PLAYER_SPEED_MAX) != Double
						.doubleToLongBits(other.PLAYER_SPEED_MAX))
						return false;
		if (Double.doubleToLongBits(STAMINA_INC_MAX) != Double
						.doubleToLongBits(other.STAMINA_INC_MAX))
						return false;
		return true;
	}
	
	public double getCatchableAreaL() {
		return CATCHABLE_AREA_L;
	}

	public double getCatchableAreaLStretch() {
		return CATCHABLE_AREA_L_STRETCH;
	}
	
	public double getCatchAreaL() {
		return CATCH_AREA_L;
	}
	
	public COMPARE_TYPE getCompareType() {
		return compareType;
	}
	
	/**
	 * Returns PLAYER_DECAY^n from the table; any n of 50 or more returns 0.0, and a negative n
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public double getDecayAfterCycles(int n){
		if(n >= decays.length)
			return 0.0;
		return decays[n];
	}
	
	/**
	 * The terminal speed of v = decay * v + rate * effort * 100 is accel / (1 - decay), capped at
	 * PLAYER_SPEED_MAX; with the defaults 0.6 / 0.6 = 1.0, below the cap of 1.05.
	 */
	public double getEffectiveMaxSpeed() {
		if(effectiveMaxSpeed < 0.0)
			effectiveMaxSpeed = Math.min(DASH_POWER_RATE * EFFORT_MAX * 100.0 / (1 - PLAYER_DECAY), PLAYER_SPEED_MAX);
		return effectiveMaxSpeed;
	}

	public double getFoulDetectProbability() {
		return FOUL_DETECT_PROBABILITY;
	}
	
	public int getId() {
		return id;
	}

	public double getKickPowerRate() {
		return KICK_POWER_RATE;
	}
	
	/**
	 * The factor equals a + a(1 + d) + a(1 + d + d²), the summed speeds of three consecutive full
	 * dashes from rest; with the defaults a = 0.6 and d = 0.4, giving 0.6 * 3.96 = 2.376.
	 */
	public double getMaxMoveDist() {
		if(moveDist < 0.0){
			moveDist = this.DASH_POWER_RATE * this.EFFORT_MAX * 100 * (3 + 2* PLAYER_DECAY + PLAYER_DECAY*PLAYER_DECAY);
		}
		return moveDist;
	}
	
	/**
	 * Builds the tree only on the first call and reuses it afterwards, so later calls ignore name
	 * and show the values from that first moment. The two cached values appear as -1.0 if they
	 * were not yet computed.
	 */
	public AgentTreeNode getNode(String name) {
		if(node == null){
			this.node = new AgentTreeNode(name);
			node.add(new DefaultMutableTreeNode("ID                " + id));
			node.add(new DefaultMutableTreeNode("DASH_POWER_RATE   " + DASH_POWER_RATE));
			node.add(new DefaultMutableTreeNode("EFFORT_MAX        " + EFFORT_MAX));
			node.add(new DefaultMutableTreeNode("EFFORT_MIN        " + EFFORT_MIN));
			node.add(new DefaultMutableTreeNode("EXTRA_STAMINA     " + EXTRA_STAMINA));
			node.add(new DefaultMutableTreeNode("INERTIA_MOMENT    " + INERTIA_MOMENT));
			node.add(new DefaultMutableTreeNode("KICK_RAND         " + KICK_RAND));
			node.add(new DefaultMutableTreeNode("KICKABLE_MARGIN   " + KICKABLE_MARGIN));
			node.add(new DefaultMutableTreeNode("PLAYER_ACCEL_MAX  " + PLAYER_ACCEL_MAX));
			node.add(new DefaultMutableTreeNode("PLAYER_DECAY      " + PLAYER_DECAY));
			node.add(new DefaultMutableTreeNode("PLAYER_SIZE       " + PLAYER_SIZE));
			node.add(new DefaultMutableTreeNode("PLAYER_SPEED_MAX  " + PLAYER_SPEED_MAX));
			node.add(new DefaultMutableTreeNode("STAMINA_INC_MAX   " + STAMINA_INC_MAX));
			node.add(new DefaultMutableTreeNode("CATCHABLE_AREA_L_STRETCH   " + CATCHABLE_AREA_L_STRETCH));
			node.add(new DefaultMutableTreeNode("CATCH_AREA_L   " + CATCH_AREA_L));
			node.add(new DefaultMutableTreeNode("CATCHABLE_AREA_L   " + CATCHABLE_AREA_L));
			node.add(new DefaultMutableTreeNode("KICK_POWER_RATE    " + KICK_POWER_RATE));
			node.add(new DefaultMutableTreeNode("FOUL_DETECT_PROBABILITY   " + FOUL_DETECT_PROBABILITY));
			
			node.add(new DefaultMutableTreeNode("effectiveMaxSpeed " + effectiveMaxSpeed));
			node.add(new DefaultMutableTreeNode("moveDist          " + moveDist));
		}
		return node;
	}

	/**
	 * Mixes the same twelve fields that equals compares, each folded from 64 to 32 bits with the
	 * usual 31-multiplier scheme, so equal objects hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(DASH_POWER_RATE);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(EFFORT_MAX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(EFFORT_MIN);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(EXTRA_STAMINA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(INERTIA_MOMENT);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(KICKABLE_MARGIN);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(KICK_RAND);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PLAYER_ACCEL_MAX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PLAYER_DECAY);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PLAYER_SIZE);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PLAYER_SPEED_MAX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(STAMINA_INC_MAX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * Maps value linearly so that min gives 0 and max gives 100; 35 within 25..45 gives 50. Values
	 * outside the range fall below 0 or above 100.
	 */
	private double normalize(double min, double max, double value){
		return ((value - min) * 100.0) / (max - min);
	}

	/**
	 * Splits the default length around the stretch: the lower catch area shrinks and the upper one
	 * grows by the same amount. With a stretch of 1.2 the offset is 1.2 * 0.2 = 0.24, giving 0.96
	 * and 1.44; a stretch of 1.0 leaves both at 1.2.
	 */
	public void setCatchableAreaLStretch(double cals) {
		this.CATCHABLE_AREA_L_STRETCH = cals;
		
		INDIVIDUAL_CATCHABLE_AREA_L = CATCHABLE_AREA_L_DEFAULT * (CATCHABLE_AREA_L_STRETCH -1.0);
		CATCH_AREA_L = CATCHABLE_AREA_L_DEFAULT - INDIVIDUAL_CATCHABLE_AREA_L;
		CATCHABLE_AREA_L = CATCHABLE_AREA_L_DEFAULT + INDIVIDUAL_CATCHABLE_AREA_L;
			
	}

	public void setCompareType(COMPARE_TYPE compareType) {
		this.compareType = compareType;
	}
	
	public void setDashPowerRate(double dpr) {
		this.DASH_POWER_RATE = dpr;
	}

	public void setEffortMax(double em) {
		this.EFFORT_MAX = em;
	}

	public void setEffortMin(double em) {
		this.EFFORT_MIN = em;
	}
	
	public void setExtraStamina(double es) {
		this.EXTRA_STAMINA = es;
	}
	
	public void setFoulDetectProbability(double fdp){
		this.FOUL_DETECT_PROBABILITY = fdp;
	}
	
	/**
	 * The stretch goes through its setter rather than a field assignment, so the two catch areas
	 * derived from it are recomputed as well.
	 */
	public void setFromPType(PType type){
		setId(type.getId());
		setDashPowerRate(type.getDashPowerRate());
		setEffortMax(type.getEffortMax());
		setEffortMin(type.getEffortMin());
		setExtraStamina(type.getExtraStamina());
		setInertiaMoment(type.getInertiaMoment());
		setKickableMargin(type.getKickableMargin());
		setKickRand(type.getKickRand());
		setPlayerDecay(type.getPlayerDecay());
		setPlayerSize(type.getPlayerSize());
		setPlayerSpeedMax(type.getPlayerSpeedMax());
		setStaminaIncMax(type.getStaminaIncMax());
		setCatchableAreaLStretch(type.getCatchableAreaLStretch());
		setKickPowerRate(type.getKickPowerRate());
		setFoulDetectProbability(type.getFoulDetectProbability());
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInertiaMoment(double im) {
		this.INERTIA_MOMENT = im;
	}

	public void setKickableMargin(double km) {
		this.KICKABLE_MARGIN = km;
	}
	
	public void setKickPowerRate(double kpm){
		this.KICK_POWER_RATE = kpm;
	}

	public void setKickRand(double kr) {
		this.KICK_RAND = kr;
	}

	public void setPlayerDecay(double pd) {
		this.PLAYER_DECAY = pd;
	}
	
	public void setPlayerSize(double ps) {
		this.PLAYER_SIZE = ps;
	}

	public void setPlayerSpeedMax(double psm) {
		this.PLAYER_SPEED_MAX = psm;
	}

	public void setStaminaIncMax(double sim) {
		this.STAMINA_INC_MAX = sim;
	}
	
	/**
	 * Only the stretch factor is handed over; the catch areas derived from it are not passed on.
	 */
	public PType toPType(){
		PType type = new PType();
		type.setId(getId());
		type.setDashPowerRate(DASH_POWER_RATE);
		type.setEffortMax(EFFORT_MAX);
		type.setEffortMin(EFFORT_MIN);
		type.setExtraStamina(EXTRA_STAMINA);
		type.setInertiaMoment(INERTIA_MOMENT);
		type.setKickableMargin(KICKABLE_MARGIN);
		type.setKickRand(KICK_RAND);
		type.setPlayerDecay(PLAYER_DECAY);
		type.setPlayerSize(PLAYER_SIZE);
		type.setPlayerSpeedMax(PLAYER_SPEED_MAX);
		type.setStaminaIncMax(STAMINA_INC_MAX);
		type.setCatchableAreaLStretch(CATCHABLE_AREA_L_STRETCH);
		type.setKickPowerRate(KICK_POWER_RATE);
		type.setFoulDetectProbability(FOUL_DETECT_PROBABILITY);
		return type;
	}

	@Override
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append(id);
		buff.append(" PLAYER_ACCEL_MAX: ");
		buff.append(PLAYER_ACCEL_MAX);
		buff.append(" PLAYER_SPEED_MAX: ");
		buff.append(PLAYER_SPEED_MAX);
		buff.append(" STAMINA_INC_MAX: ");
		buff.append(STAMINA_INC_MAX);
		buff.append(" PLAYER_DECAY: ");
		buff.append(PLAYER_DECAY);
		buff.append(" INERTIA_MOMENT: ");
		buff.append(INERTIA_MOMENT);
		buff.append(" DASH_POWER_RATE: ");
		buff.append(DASH_POWER_RATE);
		buff.append(" PLAYER_SIZE: ");
		buff.append(PLAYER_SIZE);
		buff.append(" KICKABLE_MARGIN: ");
		buff.append(KICKABLE_MARGIN);
		buff.append(" KICK_RAND: ");
		buff.append(KICK_RAND);
		buff.append(" EXTRA_STAMINA: ");
		buff.append(EXTRA_STAMINA);
		buff.append(" EFFORT_MAX: ");
		buff.append(EFFORT_MAX);
		buff.append(" EFFORT_MIN: ");
		buff.append(EFFORT_MIN);
		buff.append(" CATCHABLE_AREA_L_STRETCH: ");
		buff.append(CATCHABLE_AREA_L_STRETCH);
		buff.append(" CATCH_AREA_L: ");
		buff.append(CATCH_AREA_L);
		buff.append(" CATCHABLE_AREA_L: ");
		buff.append(CATCHABLE_AREA_L);
		buff.append(" KICK_POWER_RATE: ");
		buff.append(KICK_POWER_RATE);
		buff.append(" FOUL_DETECT_PROBABILITY: ");
		buff.append(FOUL_DETECT_PROBABILITY);
		return buff.toString();
	}

}
