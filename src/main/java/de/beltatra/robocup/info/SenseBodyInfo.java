package de.beltatra.robocup.info;

import java.util.EnumMap;

/**
 * The state of the player's own body, as sensed each cycle
 *
 */
public class SenseBodyInfo extends AbstractInfo implements Cloneable {

	private static final long serialVersionUID = 1L;
	/** Team which the focused one is in */
	public enum TEAM {
		LEFT,UNCERTAIN,RIGHT,WE,OPPONENT
	}
	/** The view angles normal, wide and narrow */
	public enum VIEW_ANGLE {
		/** Narrow view angles */
		NARROW("narrow",0.5),
		/** Normal view angles */
		NORMAL("normal",1),
		/** Wide view angles */
		WIDE("wide",1.5);
		
		private final double factor;
		private final String string;
		
		private VIEW_ANGLE(String string, double factor) {
			this.factor = factor;
			this.string = string; 
		}
		/** Get the view factor for this view angle mode */
		public double getFactor() {
			return factor;
		}
		/** The string describing the angles */
		public String getString() {
			return string;
		}
	}
	/** The different command types for an action + NOACTION and MAIN */
	public enum TYPE {
		NOACTION, DASH, MOVE, KICK, SAY, TURN, TURN_NECK, CATCH_BALL,
		CHANGE_VIEW_MODE, SENSE_BODY, TACKLE, POINTTO, ATTENTIONTO, COACH_EYE_MODE,
		COACH_PLAY_MODE, COACH_START, COACH_MOVE_PLAYER,COACH_MOVE_BALL,
		COACH_CHANGE_PLAYER_TYPE, COACH_RECOVER, COACH_LOOK, COACH_EAR_MODE,
		COACH_KILL_PLAYER, MAIN, MULTI_KICK, MULTI_BALL_MODIFIER;
		
		/** True for the main body actions */
		public boolean isMain() {
			// Constants not listed fall through to false, including NOACTION, SAY, TURN_NECK, the
			// coach commands and MAIN.
			switch (this) {
				case DASH:
				case MOVE:
				case KICK:
				case TURN:
				case CATCH_BALL:
				case SENSE_BODY:
				case TACKLE:
				case MULTI_KICK:
					return true;
			}
			return false;
		}
	}
	
	/** Card colors a player may be shown */
	public enum CARDCOLOR {NONE,RED,YELLOW}
	
	/** Angle of the view, normal, wide or narrow */
	protected VIEW_ANGLE viewWidth;
	 /** The stamina of this player */
	protected double stamina;
	/** The stamina capacity */
	protected int staminaCapacity;
	/** The effort of this player */
	protected double effort;
	/** The absolute player speed in dist, compared to the ground and not the neck */
	protected double speed;
	/** The absolute driving direction in degrees, compared to the ground and not the neck */
	protected double speedDir;
	/** The neck angle regarding the body center */ 
	protected double neckAngle;
	/** How many cycles the arm will be unusable */
	protected int armMoveable;
	/** How many cycles until pointing expires */
	protected int armExpires;
	/** Distance the arm points to */
	protected double armDist;
	/** Direction the arm points to */
	protected double armDir;
	/** Team of the player focused on */
	protected TEAM focusTeam;
	/** Number of the player focused on */
	protected int focusNumber;
	/** How many cycles until the tackle expires */
	protected int tackleExpires;
	/** List of action counters */
	protected EnumMap<TYPE, Integer> counter = new EnumMap<TYPE, Integer>(TYPE.class);
	/** Did we collide with the ball? */
	private boolean ballCollide;
	/** Did we run into another player? */
	private boolean playerCollide;
	/** Did we run into a goal post? */
	private boolean postCollide;
	/** Card shown to us by the referee */
	private CARDCOLOR card = CARDCOLOR.NONE;
	
	/** Set the card shown to us */
	public void setcard(CARDCOLOR card) {
		this.card = card;
	}
	/**
	 * Returns the card last set, which is NONE until a card is shown.
	 */
	public CARDCOLOR card() {
		return card;		
	}
	
	/** Charged state of the agent */
	private int charged = 0;
	/** Charged state of the agent */
	public int getcharged() {
		return charged;		
	}
	
	/** Set charged state of the agent */
	public void setcharged(int charged) {
		this.charged = charged;
	}

	
	
	/** Standard constructor, sets cycle to zero */
	public SenseBodyInfo() {
		// View width, focus team and the other fields keep their Java defaults, which is null for
		// the enums, and the counter map stays empty.
		super(0);
		infoType = INFO_TYPE.SENSE_BODY;
	}

	/**
	 * Constructor setting all fields to passed values
	 * @param cycle The cycle of this information
	 * @param viewAngle Normal, wide or narrow view angle mode
	 * @param stamina The agents current stamina 
	 * @param effort The agents current effort 
	 * @param speed The speed of the agent regarding the field
	 * @param speedDir The direction of the last driving action of the agent
	 * @param neckAngle The current neck angle
	 *  
	 * @param kickCount action counter
	 * @param dashCount -"-
	 * @param turnCount -"-
	 * @param sayCount -"-
	 * @param turnNeckCount -"-
	 * @param catchCount -"-
	 * @param moveCount -"-
	 * @param changeViewCount -"-
	 * 
	 * @param armMoveable How many cycles the arm will be unusable
	 * @param armExpires How many cycles until pointing expires
	 * @param armDist Distance the arm points to
	 * @param armDir Direction the arm points to
	 * @param focusTeam Team of the player focused on
	 * @param focusNumber Number of the player focused on
	 * @param focusCount action counter
	 * @param tackleExpires How many cycles until the tackle expires
	 * @param tackleCount action counter
	 * 
	 * @param ballCollide Did we collide with the ball?
	 * @param playerCollide Did we run into another player?
	 * @param postCollide Did we run into a goal post?
	 * @param card Card shown to us by the referee
	 * @param charged Charged state of the agent
	 */
	public SenseBodyInfo(int cycle, VIEW_ANGLE viewAngle, double stamina, double effort, double speed, double speedDir, 
			double neckAngle, int kickCount, int dashCount, int turnCount, int sayCount, int turnNeckCount, 
			int catchCount, int moveCount, int changeViewCount,
			int armMoveable, int armExpires, double armDist, double armDir,
			TEAM focusTeam, int focusNumber, int focusCount,
			int tackleExpires, int tackleCount,
			boolean ballCollide, boolean playerCollide, boolean postCollide, CARDCOLOR card, int charged) {
		// Stamina capacity is not a parameter here and stays 0 until setStaminaCapacity is called.
		super(cycle);
		infoType = INFO_TYPE.SENSE_BODY;
		this.viewWidth = viewAngle;
		this.stamina = stamina;
		this.effort = effort;
		this.speed = speed;
		this.speedDir = speedDir;
		this.neckAngle = neckAngle;
		this.armMoveable = armMoveable;
		this.armExpires = armExpires;
		this.armDist = armDist;
		this.armDir = armDir;
		this.focusTeam = focusTeam;
		this.focusNumber = focusNumber;
		this.tackleExpires = tackleExpires;
		// These ten counters are the ones getCount and copy rely on. A counter left out here makes
		// later reads of it fail.
		setCounter(TYPE.ATTENTIONTO,focusCount);
		setCounter(TYPE.TACKLE,tackleCount);
		setCounter(TYPE.KICK,kickCount);
		setCounter(TYPE.DASH,dashCount);
		setCounter(TYPE.TURN,turnCount);
		setCounter(TYPE.SAY,sayCount);
		setCounter(TYPE.TURN_NECK,turnNeckCount);
		setCounter(TYPE.CATCH_BALL,catchCount);
		setCounter(TYPE.MOVE,moveCount);
		setCounter(TYPE.CHANGE_VIEW_MODE,changeViewCount);
		this.cycle = cycle;
		this.playerCollide = playerCollide;
		this.ballCollide = ballCollide;
		this.postCollide = postCollide;
		
		this.card = card;
		
		this.charged = charged;
	}
	
	/** Get how many actions of this kind you have taken */
	public int getCount(TYPE type) {
		// This unboxes the stored Integer, so asking for a type that was never set throws a
		// NullPointerException. Only the ten counters filled in by the full constructor or by copy
		// are set, and the default constructor sets none.
		return counter.get(type);
	}

	/** Set how many actions of this kind you have taken */
	public void setCounter(TYPE type, int count) {
		// Overwrites any earlier count for the same type. EnumMap rejects a null type with a
		// NullPointerException.
		counter.put(type, count);
	}


	/**
	 * @return current cycle
	 */
	@Override
	public int getCycle() {
		return cycle;
	}
	/** 
	 * @return the effort
	 */
	public double getEffort() {
		return effort;
	}

	/**
	 * @return the angle between the neck and body
	 */
	public double getNeckAngle() {
		return neckAngle;
	}
	/**
	 * @return the speed
	 */
	public double getSpeed() {

		return speed;
	}

	/**
	 * @return the speedDir the direction along which the player moves
	 */
	public double getSpeedDir() {
		return speedDir;
	}

	public double getStamina() {
		return stamina;
	}

	public int getStaminaCapacity() {
		return staminaCapacity;
	}

	public VIEW_ANGLE getViewWidth() {
		return viewWidth;
	}
	
	
	public void setViewWidth(VIEW_ANGLE viewWidth) {
		this.viewWidth = viewWidth;
	}

	public void setStamina(double stamina) {
		this.stamina = stamina;
	}

	public void setStaminaCapacity(int staminaCapacity) {
		this.staminaCapacity = staminaCapacity;
	}

	public void setEffort(double effort) {
		this.effort = effort;
	}
	
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	
	public void setSpeedDir(double speedDir) {
		this.speedDir = speedDir;
	}
	
	public void setNeckAngle(double headAngle) {
		this.neckAngle = headAngle;
	}
	
	/** Set the current time stamp */
	@Override
	synchronized public void setCycle(int cycle) {
		this.cycle = cycle;
	}
	/** Direction the arm points to */
	public double getArmDir() {
		return armDir;
	}
	/** Direction the arm points to */
	public void setArmDir(double armDir) {
		this.armDir = armDir;
	}
	/** Distance the arm points to */
	public double getArmDist() {
		return armDist;
	}
	/** Distance the arm points to */
	public void setArmDist(double armDist) {
		this.armDist = armDist;
	}
	/** How many cycles until pointing expires */
	public int getArmExpires() {
		return armExpires;
	}
	/** How many cycles until pointing expires */
	public void setArmExpires(int armExpires) {
		this.armExpires = armExpires;
	}
	/** How many cycles the arm will be unusable */
	public int getArmMoveable() {
		return armMoveable;
	}
	/** How many cycles the arm will be unusable */
	public void setArmMoveable(int armMoveable) {
		this.armMoveable = armMoveable;
	}
	/** How many cycles until the tackle expires */
	public int getTackleExpires() {
		return tackleExpires;
	}
	/** How many cycles until the tackle expires */
	public void setTackleExpires(int tackleExpires) {
		this.tackleExpires = tackleExpires;
	}
	/** Number of the player focused on */
	public int getFocusNumber() {
		return focusNumber;
	}
	/** Number of the player focused on */
	public void setFocusNumber(int focusNumber) {
		this.focusNumber = focusNumber;
	}
	/** Team of the player focused on */
	public TEAM getFocusTeam() {
		return focusTeam;
	}
	/** Team of the player focused on */
	public void setFocusTeam(TEAM focusTeam) {
		this.focusTeam = focusTeam;
	}
	
	/** The summed counts of kick, dash, turn, catch, move and tackle */
	public int getMainActionsCountSum() {
		// All six counters must be set. SENSE_BODY and MULTI_KICK count as main in TYPE.isMain but
		// are not summed here.
		return counter.get(TYPE.KICK) + counter.get(TYPE.DASH) +
				counter.get(TYPE.TURN) + counter.get(TYPE.CATCH_BALL) +
				counter.get(TYPE.MOVE) + counter.get(TYPE.TACKLE);
	}
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		// The speed direction is printed first, and the speed is labelled dist.
		str.append("SBI: dir: ");str.append(getSpeedDir());
		str.append(" dist: ");str.append(getSpeed());
		str.append(" effort: ");str.append(effort);
		str.append(" neck: ");str.append(neckAngle);
		str.append(" stamina: ");str.append(stamina);
		return str.toString();
	}

	@Override
	public void copy(Info info) {
		// Copies the view, stamina, effort, motion, neck, arm, focus and tackle fields, the ten
		// counters and the cycle. The collision flags, card, charge state and stamina capacity
		// keep their current values.
		if (info.getInfoType() == infoType) {
			SenseBodyInfo senseBodyInfo = (SenseBodyInfo)info;
			this.viewWidth = senseBodyInfo.viewWidth;
			this.stamina = senseBodyInfo.stamina;
			this.effort = senseBodyInfo.effort;
			this.speed = senseBodyInfo.speed;
			this.speedDir = senseBodyInfo.speedDir;
			this.neckAngle = senseBodyInfo.neckAngle;
			this.armMoveable = senseBodyInfo.armMoveable;
			this.armExpires = senseBodyInfo.armExpires;
			this.armDist = senseBodyInfo.armDist;
			this.armDir = senseBodyInfo.armDir;
			this.focusTeam = senseBodyInfo.focusTeam;
			this.focusNumber = senseBodyInfo.focusNumber;
			this.tackleExpires = senseBodyInfo.tackleExpires;
			// Reading the source's counters throws if the source lacks any of these ten.
			setCounter(TYPE.ATTENTIONTO, senseBodyInfo.getCount(TYPE.ATTENTIONTO));
			setCounter(TYPE.TACKLE, senseBodyInfo.getCount(TYPE.TACKLE));
			setCounter(TYPE.KICK, senseBodyInfo.getCount(TYPE.KICK));
			setCounter(TYPE.DASH, senseBodyInfo.getCount(TYPE.DASH));
			setCounter(TYPE.TURN, senseBodyInfo.getCount(TYPE.TURN));
			setCounter(TYPE.SAY, senseBodyInfo.getCount(TYPE.SAY));
			setCounter(TYPE.TURN_NECK, senseBodyInfo.getCount(TYPE.TURN_NECK));
			setCounter(TYPE.CATCH_BALL, senseBodyInfo.getCount(TYPE.CATCH_BALL));
			setCounter(TYPE.MOVE, senseBodyInfo.getCount(TYPE.MOVE));
			setCounter(TYPE.CHANGE_VIEW_MODE, senseBodyInfo.getCount(TYPE.CHANGE_VIEW_MODE));
			this.cycle = senseBodyInfo.cycle;
		}
	}

	public boolean isBallCollide() {
		return ballCollide;
	}

	public void setBallCollide(boolean ballCollide) {
		this.ballCollide = ballCollide;
	}

	public boolean isPlayerCollide() {
		return playerCollide;
	}

	public void setPlayerCollide(boolean playerCollide) {
		this.playerCollide = playerCollide;
	}

	public boolean isPostCollide() {
		return postCollide;
	}

	public void setPostCollide(boolean postCollide) {
		this.postCollide = postCollide;
	}

	/** Return the storage of counters itself, not a copy */
	public EnumMap<TYPE, Integer> getCounter() {
		return counter;
	}	

}
