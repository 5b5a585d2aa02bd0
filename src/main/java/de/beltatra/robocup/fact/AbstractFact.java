package de.beltatra.robocup.fact;

import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.info.InfoReceiverAdapter;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.UpdateMode;
import de.beltatra.robocup.worldmodel.WorldModel;

/**
 *
 * <p>Description: Base Class for all FactReceivers </p>
 *
 */

public abstract class AbstractFact extends InfoReceiverAdapter {
	public enum FACT_TYPE {
		NORMAL, // default type
		ONLINE // results are needed immediately
	}

	protected FACT_TYPE type = FACT_TYPE.NORMAL;

	/** world model (knowledge about the world) */
	private WorldModel world = null;

	private String comment = null;

	/**
	 * ctor
	 */
	public AbstractFact(WorldModel world) {
		super();
		this.world = world;
	}

	/**
	 * A null type is rejected here, but setType does not check for it.
	 */
	public AbstractFact(WorldModel world, FACT_TYPE type) {
		this(world);
		this.type = type;
		if (this.type == null)
			throw new RuntimeException("initFactType() should set a FACT_TYPE for " + this);
	}

	public String getComment() {
		return comment;
	}

	public AgentTreeNode getNode(String title) {
		return new AgentTreeNode(title);

	}

	protected Time getTime() {
		return this.getWorld().getTimeRef(TimeModel.TIME.CURRENT);
	}

	public FACT_TYPE getType() {
		return type;
	}

	/**
	 * gets the WorldModel
	 */
	public WorldModel getWorld() {
		return world;
	}

	/**
	 * inits the Fact
	 */
	public void init() {
		// init only delegates, so subclasses put their setup in initFact.
		this.initFact();
	}

	/**
	 * abstract method to init a Fact
	 */
	protected abstract void initFact();

	/**
	 * @param memo
	 * @return true if last update of memo happened in the current time
	 */
	public boolean isUpdated(Enum<?> memo) {
		// Compares cycle and subCycle with the current time; the index is ignored.
		UpdateMode mode = getWorld().getUpdateMode(memo);
		Time t = mode.getUpdateTime(0);
		return t.equalsTime(getWorld().getTimeRef(TimeModel.TIME.CURRENT));
	}

	/**
	 * @param memo
	 * @param age maximum age in time steps
	 * @return true if last update of memo is determined to be recent_enough
	 */
	public boolean isUpdated(Enum<?> memo, int age) {
		// Uses the index difference with a strict bound. With now at index 10 and the update at 8,
		// age 3 gives true and age 2 gives false. Age 1 accepts only an update at the current
		// index.
		UpdateMode mode = getWorld().getUpdateMode(memo);
		Time t = mode.getUpdateTime(0);
		Time now = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
		return (now.getIndex()-t.getIndex()<age);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setType(FACT_TYPE type) {
		this.type = type;
	}

	/**
	 * sets the WorldModel
	 */
	public void setWorld(WorldModel world) {
		this.world = world;
	}

	/**
    * the to string method for this fact, its not a must you override this but
    * it can give you better overview if agent has many facts
    */
	@Override
	public String toString () {
		return type.name();
	}
}
