package de.beltatra.robocup.tactic;

import de.beltatra.robocup.action.InitAction;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.tactic.debugging.StateInfo;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

/**
 * Common part of the tactics: world model, init action and the tactic thread. The thread waits
 * on this object; each notifyAll makes it run {@link #calculateBestAction()} once for the current
 * cycle. Subclasses implement calculateBestAction, getBestActions and getNodeVisualizer.
 */
public abstract class AbstractTacticImpl implements Tactic {

	private WorldModel world = null;

	private InitAction initAction = null;

	/**
	 * The cycle of the last finished calculation.
	 */
	private final Time calculatedTime = new Time(-1, -1);

	/**
	 * True while the tactic thread is calculating.
	 */
	private boolean calculating = false;

	/**
	 * @return the state info of the chosen behaviour, or null
	 */
	public StateInfo getBestStateInfo() {
		return null;
	}

	public InitAction getInitAction() {
		return initAction;
	}

	public void setInitAction(InitAction initAction) {
		this.initAction = initAction;
	}

	public WorldModel getWorld() {
		return world;
	}

	public void setWorld(WorldModel world) {
		this.world = world;
	}

	/**
	 * True until the calculation for the world's current cycle has finished. While none is
	 * running, it wakes the tactic thread again, in case the synchro's notify came while the
	 * thread was still busy.
	 */
	public synchronized boolean calculationToDo() {
		if (calculatedTime.equals(world.getTimeRef(TimeModel.TIME.CURRENT))) {
			return false;
		}
		if (!calculating) {
			notifyAll();
		}
		return true;
	}

	/**
	 * Waits to be notified, then calculates for the current cycle; forever.
	 */
	public void run() {
		final Time time = new Time(-1, -1);
		while (true) {
			synchronized (this) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
				calculating = true;
				time.copy(world.getTimeRef(TimeModel.TIME.CURRENT));
			}
			try {
				calculateBestAction();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			synchronized (this) {
				calculating = false;
				calculatedTime.copy(time);
			}
		}
	}
}
