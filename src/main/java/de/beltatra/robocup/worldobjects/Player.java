package de.beltatra.robocup.worldobjects;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.MoveAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.action.TurnNeckAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.MovementAnalyser;
import de.beltatra.robocup.constants.PConf;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.producer.Producable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A player with its body state. Movement, kicks, tackles, catches and stamina follow the soccer
 * server's rules with the parameters of the player's type (PConf) and the Configuration. No noise
 * is simulated. Angles are in degrees: the body direction is absolute, the neck angle relative to
 * the body. Equality is identity.
 */
public class Player extends DynamicObject implements Producable<Player> {

	private static final long serialVersionUID = 1L;

	/** cards a referee can show */
	public static enum CARD {
		NONE, YELLOW, RED
	}

	/** reference direction of relative angles: the body or the head (body + neck) */
	public static enum RELATIVE {
		TO_BODY, TO_HEAD
	}

	/** the server's default body values, used until the real ones are known */
	private static final double DEFAULT_STAMINA = 8000;
	private static final double DEFAULT_EFFORT = 1.0;
	private static final double DEFAULT_RECOVERY = 1.0;
	private static final double DEFAULT_STAMINA_CAPACITY = 130600;

	private int number;
	private double bodyDir;
	private double neckAngle;
	private double stamina;
	private double effort;
	private double recovery;
	private double staminaCapacity;
	private boolean friend;
	private CARD caution;
	private boolean goalie;
	private int pConfId;
	private boolean exists = false;
	/** full width of the view cone in degrees */
	private double viewWidth = ControllerNumbers.VIEW_ANGLE.NORMAL.getAngle();

	/**
	 * @param number shirt number (0 if unknown)
	 * @param position copied
	 * @param speed copied
	 * @param bodyDir absolute body direction
	 * @param neckAngle neck angle relative to the body
	 * @param stamina stamina
	 * @param effort effort
	 * @param recovery recovery
	 * @param staminaCapacity remaining stamina capacity
	 * @param friend true for a team mate
	 * @param caution card shown to the player
	 * @param goalie true for a goalie
	 * @param pConfId id of the heterogeneous player type
	 */
	public Player(int number, Vektor position, Vektor speed, double bodyDir, double neckAngle, double stamina,
			double effort, double recovery, double staminaCapacity, boolean friend, CARD caution, boolean goalie,
			int pConfId) {
		this.number = number;
		this.position.copy(position);
		this.speed.copy(speed);
		this.bodyDir = bodyDir;
		this.neckAngle = neckAngle;
		this.stamina = stamina;
		this.effort = effort;
		this.recovery = recovery;
		this.staminaCapacity = staminaCapacity;
		this.friend = friend;
		this.caution = caution;
		this.goalie = goalie;
		this.pConfId = pConfId;
	}

	/**
	 * @return a new unlocked team mate with number 0 at (0,0), default type and the server's
	 *         initial body values
	 */
	public static Player getDummyInstance() {
		return new Player(0, Vektor.CENTER, Vektor.CENTER, 0, 0, DEFAULT_STAMINA, DEFAULT_EFFORT, DEFAULT_RECOVERY,
				DEFAULT_STAMINA_CAPACITY, true, CARD.NONE, false, 0);
	}

	/**
	 * @return count distinct new dummies
	 */
	public static Player[] getDummyInstances(int count) {
		Player[] players = new Player[count];
		for (int i = 0; i < count; i++) {
			players[i] = getDummyInstance();
		}
		return players;
	}

	/**
	 * @return a new unlocked copy of this player
	 */
	public Player cloned() {
		Player p = getDummyInstance();
		p.copy(this);
		return p;
	}

	/**
	 * Copies the whole state of p into this player.
	 */
	public void copy(Player p) {
		copyDynamic(p);
		number = p.number;
		bodyDir = p.bodyDir;
		neckAngle = p.neckAngle;
		stamina = p.stamina;
		effort = p.effort;
		recovery = p.recovery;
		staminaCapacity = p.staminaCapacity;
		friend = p.friend;
		caution = p.caution;
		goalie = p.goalie;
		pConfId = p.pConfId;
		exists = p.exists;
		viewWidth = p.viewWidth;
	}

	public Player newInstance() {
		return getDummyInstance();
	}

	/**
	 * Back to the state of a new dummy, unlocked.
	 */
	public void reset() {
		writeEnabled = true;
		copy(getDummyInstance());
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		checkWrite();
		this.number = number;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		checkWrite();
		this.friend = friend;
	}

	public boolean isGoalie() {
		return goalie;
	}

	public void setGoalie(boolean goalie) {
		checkWrite();
		this.goalie = goalie;
	}

	/**
	 * @return true if the player is known to be on the field
	 */
	public boolean exists() {
		return exists;
	}

	public void setExists(boolean exists) {
		checkWrite();
		this.exists = exists;
	}

	public void setCaution(CARD card) {
		checkWrite();
		this.caution = card;
	}

	/**
	 * @return 0..10 for team mates 1..11, 11..21 for opponents 1..11
	 */
	public int getArrayIndex() {
		return friend ? number - 1 : number + 10;
	}

	public double getBodyDir() {
		return bodyDir;
	}

	public void setBodyDir(double dir) {
		checkWrite();
		this.bodyDir = dir;
	}

	public double getNeckAngle() {
		return neckAngle;
	}

	public void setNeckAngle(double a) {
		checkWrite();
		this.neckAngle = a;
	}

	/**
	 * @return the absolute head direction (body direction + neck angle)
	 */
	public double getHeadDir() {
		return Vektor.normalize(bodyDir + neckAngle);
	}

	/**
	 * @return full width of the view cone in degrees
	 */
	public double getViewWidth() {
		return viewWidth;
	}

	/**
	 * @param width full width of the view cone in degrees
	 */
	public void setViewWidth(double width) {
		checkWrite();
		this.viewWidth = width;
	}

	public double getStamina() {
		return stamina;
	}

	public void setStamina(double stamina) {
		checkWrite();
		this.stamina = stamina;
	}

	public double getEffort() {
		return effort;
	}

	public void setEffort(double effort) {
		checkWrite();
		this.effort = effort;
	}

	public double getRecovery() {
		return recovery;
	}

	public void setRecovery(double recovery) {
		checkWrite();
		this.recovery = recovery;
	}

	public double getStaminaCapacity() {
		return staminaCapacity;
	}

	public int getPConfId() {
		return pConfId;
	}

	/**
	 * @param typeId id of the heterogeneous player type
	 */
	public void setPConf(int typeId) {
		checkWrite();
		this.pConfId = typeId;
	}

	/**
	 * @return the parameters of this player's type
	 */
	public PConf getPConf(Configuration config) {
		return config.getPConf(pConfId);
	}

	// ------------------------------------------------------------------ geometry

	private double getReferenceDir(RELATIVE rel) {
		return rel == RELATIVE.TO_HEAD ? getHeadDir() : bodyDir;
	}

	/**
	 * @return direction to target relative to the body or head, in (-180, 180]
	 */
	public double getAngleRel(Vektor target, RELATIVE rel) {
		return Vektor.normalize(getAngleTo(target) - getReferenceDir(rel));
	}

	/**
	 * @return direction to target relative to the body or head, in (-180, 180]
	 */
	public double getAngleRel(DynamicObject target, RELATIVE rel) {
		return getAngleRel(target.getPosition(), rel);
	}

	/**
	 * The bearing of target relative to the body or head, as getAngleRel.
	 */
	public double getAngleAbs(Vektor target, RELATIVE rel) {
		return getAngleRel(target, rel);
	}

	/**
	 * The bearing of target relative to the body or head, as getAngleRel.
	 */
	public double getAngleAbs(DynamicObject target, RELATIVE rel) {
		return getAngleRel(target, rel);
	}

	/**
	 * @return a new vector: the position of target in the frame of the body (x along the body
	 *         direction) or of the head
	 */
	public Vektor getPosRel(DynamicObject target, RELATIVE rel) {
		Vektor v = getVektorTo(target);
		v.rotate(-getReferenceDir(rel));
		return v;
	}

	public double getDistance(Flag f) {
		return getDistance(f.getPosition());
	}

	/**
	 * @return absolute direction to the flag
	 */
	public double getAngleTo(Flag f) {
		return getAngleTo(f.getPosition());
	}

	// ------------------------------------------------------------------ ball handling

	/**
	 * @return the largest distance between the centres of player and ball at which the ball is
	 *         kickable
	 */
	public double getKickDistance(Configuration config) {
		PConf pConf = getPConf(config);
		return pConf.PLAYER_SIZE + pConf.KICKABLE_MARGIN + config.BALL_SIZE();
	}

	public boolean canKick(Ball b, Configuration config) {
		return getDistance(b) <= getKickDistance(config);
	}

	/**
	 * @param margin safety distance in metres inside the kickable area
	 */
	public boolean canKick(Ball b, double margin, Configuration config) {
		return getDistance(b) <= getKickDistance(config) - margin;
	}

	/**
	 * @return the distance up to which a catch succeeds with the full catch probability (the
	 *         corner of the reliable catchable area)
	 */
	public double getCatchDistance(Configuration config) {
		return Math.hypot(getPConf(config).getCatchAreaL(), config.CATCHABLE_AREA_W() / 2);
	}

	/**
	 * @return the largest distance at which a catch can succeed (the corner of the stretched
	 *         catchable area)
	 */
	public double getCatchableDistance(Configuration config) {
		return Math.hypot(getPConf(config).getCatchableAreaL(), config.CATCHABLE_AREA_W() / 2);
	}

	/**
	 * The catch probability falls linearly from the reliable to the largest catchable distance;
	 * the ball counts as catchable where it is at least security (in [0,1]) of the full
	 * probability: security 1 demands the reliable area, 0 accepts the whole catchable area.
	 */
	public boolean canCatch(Ball b, Configuration config, double security) {
		double reliable = getCatchDistance(config);
		double max = getCatchableDistance(config);
		return getDistance(b) <= reliable + (1 - security) * (max - reliable);
	}

	/**
	 * @return the kick power rate for the ball at its current position: the type's rate reduced
	 *         by 25% at 180 degrees off the body and by 25% at the edge of the kickable margin
	 */
	public double getActualKickPowerRate(Ball b, Configuration config) {
		PConf pConf = getPConf(config);
		double dirDiff = Math.abs(getAngleRel(b, RELATIVE.TO_BODY));
		double distDiff = getDistance(b) - pConf.PLAYER_SIZE - config.BALL_SIZE();
		return pConf.KICK_POWER_RATE * (1 - 0.25 * dirDiff / 180 - 0.25 * distDiff / pConf.KICKABLE_MARGIN);
	}

	/**
	 * @return the fastest ball velocity towards target that one full power kick can give (capped
	 *         at BALL_SPEED_MAX), a zero vector when no kick makes the ball move towards target,
	 *         null when the ball is not kickable
	 */
	public Vektor getMaxBallAccelVektor(Ball b, Vektor target, Configuration config) {
		if (!canKick(b, config)) {
			return null;
		}
		double maxAccel = Math.min(config.MAXPOWER() * getActualKickPowerRate(b, config), config.BALL_ACC_MAX());
		Vektor dir = b.getPosition().getVektorTo(target);
		if (dir.getLength() == 0) {
			return new Vektor(Vektor.VektorType.XY, 0, 0);
		}
		dir.divThis(dir.getLength());
		Vektor v = b.getSpeed();
		// speed t along dir with |t*dir - v| = maxAccel
		double along = v.getX() * dir.getX() + v.getY() * dir.getY();
		double across = v.getX() * dir.getY() - v.getY() * dir.getX();
		double disc = maxAccel * maxAccel - across * across;
		if (disc < 0) {
			return new Vektor(Vektor.VektorType.XY, 0, 0);
		}
		double t = Math.min(along + Math.sqrt(disc), config.BALL_SPEED_MAX());
		if (t <= 0) {
			return new Vektor(Vektor.VektorType.XY, 0, 0);
		}
		return dir.multThis(t);
	}

	/**
	 * @param foul true for a tackle that may be a foul (uses FOUL_EXPONENT)
	 * @return the server's tackle success probability for a ball at ballPos, in [0,1]
	 */
	public double tackleSuccessProbability(boolean foul, Vektor ballPos, Configuration config) {
		Vektor rel = getPosition().getVektorTo(ballPos);
		rel.rotate(-bodyDir);
		double exponent = foul ? config.FOUL_EXPONENT() : config.TACKLE_EXPONENT();
		double xTerm;
		if (rel.getX() > 0) {
			xTerm = rel.getX() / config.TACKLE_DIST();
		} else if (rel.getX() == 0) {
			xTerm = 0;
		} else if (config.TACKLE_BACK_DIST() > 0) {
			xTerm = -rel.getX() / config.TACKLE_BACK_DIST();
		} else {
			return 0;
		}
		if (xTerm > 1 || Math.abs(rel.getY()) > config.TACKLE_WIDTH()) {
			return 0;
		}
		double fail = Math.pow(xTerm, exponent) + Math.pow(Math.abs(rel.getY()) / config.TACKLE_WIDTH(), exponent);
		return Math.max(0, Math.min(1, 1 - fail));
	}

	/**
	 * @return the tackle success probability without foul
	 */
	public double tackleSuccessProbability(Vektor ballPos, Configuration config) {
		return tackleSuccessProbability(false, ballPos, config);
	}

	// ------------------------------------------------------------------ movement

	/**
	 * @param desiredAngle the body turn wanted in this cycle
	 * @return the turn moment to send: desiredAngle * (1 + INERTIA_MOMENT * speed), clipped to
	 *         [MINMOMENT, MAXMOMENT]
	 */
	public double getAngleForTurn(double desiredAngle, Configuration config) {
		double moment = desiredAngle * (1 + getPConf(config).INERTIA_MOMENT * speed.getLength());
		return Math.max(config.MINMOMENT(), Math.min(config.MAXMOMENT(), moment));
	}

	/**
	 * @return the number of turn cycles needed to turn the body by |angle| while the speed decays
	 */
	public int getNumTurns(double angle, Configuration config) {
		PConf pConf = getPConf(config);
		double remaining = Math.abs(angle);
		double s = speed.getLength();
		int turns = 0;
		while (remaining > 0) {
			remaining -= config.MAXMOMENT() / (1 + pConf.INERTIA_MOMENT * s);
			s *= pConf.PLAYER_DECAY;
			turns++;
		}
		return turns;
	}

	/**
	 * @return the dash power (in [MIN_DASH_POWER, MAX_DASH_POWER]) that brings the player along
	 *         its body direction as close as possible to target in the next cycle
	 */
	public double getPowerForDash(Vektor target, Configuration config) {
		double rad = Math.toRadians(bodyDir);
		double dx = target.getX() - position.getX() - speed.getX();
		double dy = target.getY() - position.getY() - speed.getY();
		double needed = dx * Math.cos(rad) + dy * Math.sin(rad);
		double power = needed / (getPConf(config).DASH_POWER_RATE * effort);
		return Math.max(config.MIN_DASH_POWER(), Math.min(config.MAX_DASH_POWER(), power));
	}

	@Override
	public void extrapolate(int cycles, Configuration config) {
		move(cycles, getPConf(config).PLAYER_DECAY);
	}

	/**
	 * Changes this player into its state one cycle after performing a: a dash accelerates (and
	 * uses stamina), a turn turns the body, a turn neck the neck, a move places the player; other
	 * actions leave it drifting. Then the player moves one cycle and its stamina, effort and
	 * recovery are updated.
	 */
	public void predictThisAfterAction(Action a, Configuration config) {
		PConf pConf = getPConf(config);
		if (a != null) {
			switch (a.getType()) {
			case DASH:
				dash((DashAction) a, pConf, config);
				break;
			case TURN:
				double moment = Math.max(config.MINMOMENT(), Math.min(config.MAXMOMENT(), ((TurnAction) a).getAngle()));
				bodyDir = Vektor.normalize(bodyDir + moment / (1 + pConf.INERTIA_MOMENT * speed.getLength()));
				break;
			case TURN_NECK:
				neckAngle = Math.max(config.MINNECKANG(),
						Math.min(config.MAXNECKANG(), neckAngle + ((TurnNeckAction) a).getAngle()));
				break;
			case MOVE:
				position.setVektorXY(((MoveAction) a).getX(), ((MoveAction) a).getY());
				speed.setVektorXY(0, 0);
				break;
			default:
				break;
			}
		}
		if (speed.getLength() > pConf.PLAYER_SPEED_MAX) {
			speed.setLength(pConf.PLAYER_SPEED_MAX);
		}
		move(1, pConf.PLAYER_DECAY);
		updateStamina(pConf, config);
	}

	/**
	 * The same prediction as predictThisAfterAction, on a new player; this one stays unchanged.
	 */
	public Player predictPlayerAfterAction(Action a, Configuration config) {
		Player p = cloned();
		p.predictThisAfterAction(a, config);
		return p;
	}

	/**
	 * The server's dash: power limited by the stamina (backward dashes cost double), direction
	 * rounded to DASH_ANGLE_STEP, acceleration power * DASH_POWER_RATE * effort * direction rate,
	 * capped at PLAYER_ACCEL_MAX.
	 */
	private void dash(DashAction dash, PConf pConf, Configuration config) {
		double power = Math.max(config.MIN_DASH_POWER(), Math.min(config.MAX_DASH_POWER(), dash.getPower()));
		double dir = Math.max(config.MIN_DASH_ANGLE(), Math.min(config.MAX_DASH_ANGLE(), Vektor.normalize(dash.getDirection())));
		if (config.DASH_ANGLE_STEP() > 0) {
			dir = config.DASH_ANGLE_STEP() * Math.rint(dir / config.DASH_ANGLE_STEP());
		}
		boolean back = power < 0;
		double powerNeed = Math.min(back ? -2 * power : power, stamina + pConf.EXTRA_STAMINA);
		stamina = Math.max(0, stamina - powerNeed);
		power = back ? powerNeed / -2 : powerNeed;
		double dirRate = MovementAnalyser.getDirPowerRateForDashAngle(dir, config.SIDE_DASH_RATE(), config.BACK_DASH_RATE());
		double accel = Math.min(Math.abs(effort * power * dirRate * pConf.DASH_POWER_RATE), config.PLAYER_ACCEL_MAX());
		speed.addToThis(new Vektor(Vektor.VektorType.POLAR, accel, bodyDir + dir + (back ? 180 : 0)));
	}

	/**
	 * The server's stamina step at the end of a cycle.
	 */
	private void updateStamina(PConf pConf, Configuration config) {
		if (stamina <= config.RECOVER_DEC_THR() * config.STAMINA_MAX()) {
			recovery = Math.max(config.RECOVER_MIN(), recovery - config.RECOVER_DEC());
		}
		if (stamina <= config.EFFORT_DEC_THR() * config.STAMINA_MAX()) {
			effort = Math.max(pConf.EFFORT_MIN, effort - config.EFFORT_DEC());
		}
		if (stamina >= config.EFFORT_INC_THR() * config.STAMINA_MAX()) {
			effort = Math.min(pConf.EFFORT_MAX, effort + config.EFFORT_INC());
		}
		double inc = Math.min(recovery * pConf.STAMINA_INC_MAX, config.STAMINA_MAX() - stamina);
		if (staminaCapacity >= 0) {
			inc = Math.min(inc, staminaCapacity);
			staminaCapacity -= Math.max(0, inc);
		}
		stamina = Math.min(config.STAMINA_MAX(), stamina + Math.max(0, inc));
	}

	public AgentTreeNode getNode(String name) {
		AgentTreeNode node = new AgentTreeNode(name + " Player " + number + (friend ? " own" : " other"));
		node.add(new DefaultMutableTreeNode("position " + position));
		node.add(new DefaultMutableTreeNode("speed " + speed));
		node.add(new DefaultMutableTreeNode("bodyDir " + bodyDir));
		node.add(new DefaultMutableTreeNode("neckAngle " + neckAngle));
		node.add(new DefaultMutableTreeNode("stamina " + stamina));
		node.add(new DefaultMutableTreeNode("effort " + effort));
		node.add(new DefaultMutableTreeNode("recovery " + recovery));
		node.add(new DefaultMutableTreeNode("goalie " + goalie));
		node.add(new DefaultMutableTreeNode("exists " + exists));
		node.add(new DefaultMutableTreeNode("type " + pConfId));
		node.add(new DefaultMutableTreeNode("card " + caution));
		node.add(new DefaultMutableTreeNode("lastSeenCycle " + lastSeenCycle));
		return node;
	}

	@Override
	public String toString() {
		return "Player " + number + (friend ? " own" : " other") + " pos " + position + " speed " + speed + " body "
				+ bodyDir;
	}

}
