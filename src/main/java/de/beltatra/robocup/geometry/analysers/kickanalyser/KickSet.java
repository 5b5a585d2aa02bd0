/*
 * Keeps the predicted ball positions of one kick analysis, sorted into lists by BALLPOS_TYPE,
 * along with that analysis's angle and power distributions, analyser state and cycle counter. Call
 * init before any getter or setter, because each of them throws until then; a second init throws
 * as well. reset returns the set to the uninitialised state so it can be reused. getAllBalls,
 * getNewBalls and resetNewBalls also require the ownerID given to init. allBalls has a list for
 * every type, while newBalls has none for UNINTERCEPTED, so the new-ball methods reject that type.
 */
package de.beltatra.robocup.geometry.analysers.kickanalyser;

import de.beltatra.robocup.geometry.analysers.BallPosition;
import de.beltatra.robocup.geometry.analysers.kickanalyser.debugging.DebuggingBallPosition;
import de.beltatra.robocup.geometry.analysers.kickanalyser.debugging.DebuggingKickSet;
import de.beltatra.robocup.math.propability.AbstractDistribution;
import de.beltatra.robocup.util.producer.Producable;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.LinkedList;

public class KickSet implements Producable<KickSet>, Serializable {

	public enum BALLPOS_TYPE {

		UNINTERCEPTED, // not yet intercepted balls; all remaining balls will be here, no matter what type they have
		// intercepted balls
		INTERCEPTED_KICK,
		DRIBBLE_KICK,
		GOAL_KICK,
		CLEAR_KICK,
		INTERCEPTED_TACKLE,
		DRIBBLE_TACKLE,
		GOAL_TACKLE,
		CLEAR_TACKLE;

	}

	private static final long serialVersionUID = 1L;

	private boolean initialized = false;

	private int ownerID;

	private AbstractDistribution angleDistribution, powerDistribution;

	private KickAnalyser.KICK_ANALYSER_STATE currentState = KickAnalyser.KICK_ANALYSER_STATE.NOT_SET;

	private int cycle;

	/**
	 * Each list returned by getAllBalls and getNewBalls is the set's own list, so anything a
	 * caller adds or removes changes the set directly.
	 */
	private final EnumMap<BALLPOS_TYPE, LinkedList<BallPosition>> allBalls = new EnumMap<>(BALLPOS_TYPE.class);
	private final EnumMap<BALLPOS_TYPE, LinkedList<BallPosition>> newBalls = new EnumMap<>(BALLPOS_TYPE.class);


	/**
	 * newBalls gets no UNINTERCEPTED key, so a lookup for that type would return null; the
	 * new-ball methods throw before that can happen.
	 */
	public KickSet() {
		for (BALLPOS_TYPE t : BALLPOS_TYPE.values()) {
			this.allBalls.put(t, new LinkedList<BallPosition>());
			if (t != BALLPOS_TYPE.UNINTERCEPTED) {
				this.newBalls.put(t, new LinkedList<BallPosition>());
			}
		}
	}

	public boolean belongsTo(int ownerID) {
		return this.ownerID == ownerID;
	}

	/**
	 * There is no init check here, so after reset this yields one empty position list for every
	 * type.
	 */
	public DebuggingKickSet createDebuggingKickSet() {
		final DebuggingKickSet ret = new DebuggingKickSet();
		for (BALLPOS_TYPE type : this.allBalls.keySet()) {
			final LinkedList<DebuggingBallPosition> debuggingpositions = new LinkedList<>();
			for (BallPosition pos : this.allBalls.get(type)) {
				debuggingpositions.add(pos.createDebuggingInstance());
			}
			ret.setPositions(type, debuggingpositions);
		}
		return ret;
	}

	/**
	 * Returns the live internal list rather than a copy; the caller's ID must equal the one passed
	 * to init.
	 */
	public LinkedList<BallPosition> getAllBalls(BALLPOS_TYPE type, int ownerID) {
		if (!this.initialized)
			throw new RuntimeException("init first");
		if (this.ownerID != ownerID)
			throw new RuntimeException("unauthorized user tried to get all Balls of " + type);
		return this.allBalls.get(type);
	}

	public AbstractDistribution getAngleDistribution() {
		if (!this.initialized)
			throw new RuntimeException("init first");
		return this.angleDistribution;
	}

	public KickAnalyser.KICK_ANALYSER_STATE getCurrentState() {
		if (!this.initialized)
			throw new RuntimeException("init first");
		return this.currentState;
	}

	public int getCycle() {
		if (!this.initialized)
			throw new RuntimeException("init first");
		return this.cycle;
	}

	public LinkedList<BallPosition> getNewBalls(BALLPOS_TYPE type, int ownerID) {
		if (!this.initialized)
			throw new RuntimeException("init first");
		if (this.ownerID != ownerID)
			throw new RuntimeException("unauthorized user tried to get new Balls of " + type);
		if (type == BALLPOS_TYPE.UNINTERCEPTED) {
			throw new RuntimeException("there are no unintercepted new kicks");
		}
		return this.newBalls.get(type);
	}

	public AbstractDistribution getPowerDistribution() {
		if (!this.initialized)
			throw new RuntimeException("init first");
		return this.powerDistribution;
	}

	/**
	 * Unlike getAllBalls, this check needs no owner ID.
	 */
	public boolean hasBalls(BALLPOS_TYPE type) {
		if (!this.initialized)
			throw new RuntimeException("init first");
		return !this.allBalls.get(type).isEmpty();
		
	}

	public boolean hasNewBalls(BALLPOS_TYPE type) {
		if (!this.initialized)
			throw new RuntimeException("init first");
		if (type == BALLPOS_TYPE.UNINTERCEPTED) {
			throw new RuntimeException("there are no unintercepted new kicks");
		}
		return !this.newBalls.get(type).isEmpty();
	}

	/**
	 * The distributions and the state are stored as given, and cycle restarts at 1 on every init.
	 * The initialized flag is set last, and init throws if it is already set.
	 */
	public void init(int ownerID, AbstractDistribution angleDistribution, AbstractDistribution powerDistribution, KickAnalyser.KICK_ANALYSER_STATE analyzerState) {
		if (this.initialized)
			throw new RuntimeException("don't init twice");
		this.ownerID = ownerID;
		this.angleDistribution = angleDistribution;
		this.powerDistribution = powerDistribution;
		this.currentState = analyzerState;
		this.cycle = 1;
		this.initialized = true;
	}

	@Override
	public KickSet newInstance() {
		return new KickSet();
	}

	/**
	 * ownerID and cycle are not touched here; the next init overwrites them. The lists are cleared
	 * rather than replaced, so any list reference a caller still holds becomes empty as well.
	 */
	public void reset() {
		this.initialized = false;
		this.angleDistribution = null;
		this.powerDistribution = null;
		this.currentState = KickAnalyser.KICK_ANALYSER_STATE.NOT_SET;
		// The UNINTERCEPTED key is skipped in newBalls because it has no entry there.
		for (BALLPOS_TYPE type : BALLPOS_TYPE.values()) {
			this.allBalls.get(type).clear();
			if (type != BALLPOS_TYPE.UNINTERCEPTED) {
				this.newBalls.get(type).clear();
			}
		}
	}

	public void resetNewBalls(BALLPOS_TYPE type, int ownerID) {
		if (!this.initialized)
			throw new RuntimeException("init first");
		if (this.ownerID != ownerID)
			throw new RuntimeException("unauthorized user tried to reset new Balls of " + type);
		if (type == BALLPOS_TYPE.UNINTERCEPTED) {
			throw new RuntimeException("there are no unintercepted new kicks");
		}
		this.newBalls.get(type).clear();
	}

	public void setCycle(int newCycle) {
		if (!this.initialized)
			throw new RuntimeException("init first");
		this.cycle = newCycle;
	}

	@Override
	public String toString() {
		// Only five types are listed by name, but "all" counts every list, tackle lists included.
		// For example, 2 uncaught balls and 3 clear tackles print all=5 UNINTERCEPTED=2
		// CLEAR_KICK=0.
		return "KickSet cycle="+this.cycle+
				" all="+this.countAllBalls()+
				" "+ KickSet.BALLPOS_TYPE.UNINTERCEPTED+"="+this.allBalls.get(KickSet.BALLPOS_TYPE.UNINTERCEPTED).size()+
				" "+ KickSet.BALLPOS_TYPE.GOAL_KICK+"="+this.allBalls.get(KickSet.BALLPOS_TYPE.GOAL_KICK).size()+
				" "+ KickSet.BALLPOS_TYPE.INTERCEPTED_KICK+"="+this.allBalls.get(KickSet.BALLPOS_TYPE.INTERCEPTED_KICK).size()+
				" "+ KickSet.BALLPOS_TYPE.CLEAR_KICK+"="+this.allBalls.get(KickSet.BALLPOS_TYPE.CLEAR_KICK).size()+
				" "+ BALLPOS_TYPE.DRIBBLE_KICK+"="+this.allBalls.get(KickSet.BALLPOS_TYPE.DRIBBLE_KICK).size();
	}

	/**
	 * Sums the sizes of the allBalls lists; newBalls is not counted.
	 */
	private int countAllBalls() {
		int count = 0;
		for (LinkedList<BallPosition> balls : this.allBalls.values()) {
			count += balls.size();
		}
		return count;
	}

}
