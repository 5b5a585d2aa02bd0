package de.beltatra.robocup.geometry.analysers;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers.STAMINA_BORDER;
import de.beltatra.robocup.constants.ControllerNumbers.STAMINA_USAGE;
import de.beltatra.robocup.worldobjects.Player;

import java.io.Serializable;

/**
 * Analyzes the stamina of a player: how many dashes with which power are possible for each
 * stamina border and usage limit.<br>
 * 
 * !!A new Instance isn't initialized, call init(...) first<br>
 * 
 */
public class StaminaAnalyser implements Serializable {
	private static final long serialVersionUID = 1L;
	private double stamina;
	private double staminaCapacity;
	private double recovery;
	private Configuration conf;
	/**
	 * Stamina per tick allowed for each STAMINA_USAGE, by ordinal.
	 */
	private final double[] usageLimits;		//allowed stamina per tick
	private final double[] staminaToBorder;
	private final double[] staminaBorders; 	// concrete values are build in calculateRealBorders
	/**
	 * Both tables are indexed [border ordinal][usage ordinal].
	 */
	private final int[][] dashesForLevel;
	private final double[][] maxDashPowerForLevel;
	private boolean initialized;
	private final double[] staminaDelta;
	private int	actCycle = 0;

	// INIT
	public StaminaAnalyser() {
		usageLimits = new double[STAMINA_USAGE.values().length];
		staminaToBorder = new double[STAMINA_BORDER.values().length];
		staminaBorders = new double[STAMINA_BORDER.values().length];
		dashesForLevel = new int[STAMINA_BORDER.values().length][STAMINA_USAGE.values().length];
		maxDashPowerForLevel = new double[STAMINA_BORDER.values().length][STAMINA_USAGE.values().length];
		staminaDelta = new double[STAMINA_USAGE.values().length];


		initialized = false;
	}

	/**
	 * calculates the maximum number of dash-powers which will not change the stamina at the respective border<br>
	 * calls calculateRealBorders and calculateUsageLimits
	 * 
	 */
	private void calculateDashes() {
		double staminaToUse;
		// Order matters: stamina deltas read usageLimits, and free stamina reads staminaBorders.
		calculateUsageLimits();
		calculateRealBorders();
		calculateStaminaDelta();
		calculateFreeStamina();

		for (STAMINA_USAGE use : STAMINA_USAGE.values()) {
			int u = use.ordinal();
			// Per-tick use is capped at 100 for the headroom test and the deltas, while the dash
			// power below is capped at 200.
			double lim = Math.min(100, usageLimits[u]);

			for (STAMINA_BORDER bor : STAMINA_BORDER.values()) {
				int b = bor.ordinal();
				staminaToUse = staminaToBorder[b]-lim;

				if(this.staminaToBorder[b] <= 0)
				{
					//we are under border !!
					dashesForLevel[b][u]=0;
					maxDashPowerForLevel[b][u]=0;
					continue;
				}

				// Not even one capped tick of use fits above the border: allow one dash, limited
				// to the remaining headroom.
				if (staminaToUse < 0) {
					// if even one dash would go under border, use max possible dash
					dashesForLevel[b][u] = 1;
					maxDashPowerForLevel[b][u] = Math.min(this.staminaToBorder[b], 200);
				} else {
					// how much dashes can we use at all
					maxDashPowerForLevel[b][u] = Math.min(usageLimits[u], 200);

					// Recovery covers the use, so the count never runs out.
					if (staminaDelta[u] >= 0) {
						// if we get more stamina per dash than we used, the number of dashes is unlimited
						dashesForLevel[b][u] = Integer.MAX_VALUE;
					} else {
						// +/- 1 tick is (in worst case) allowed
						 dashesForLevel[b][u] = 1+(int) ((this.staminaToBorder[b]-lim) / (-staminaDelta[u]));
					}
				}
			}
		}
	}

	/**
	 * calculates how much stamina we have between stamina and border
	 */
	private void calculateFreeStamina() {
		for (STAMINA_BORDER stb : STAMINA_BORDER.values()) {
			staminaToBorder[stb.ordinal()] = stamina - staminaBorders[stb.ordinal()];
		}
	}

	/**
	 * depending on max-stamina, borders are calculated
	 */
	private void calculateRealBorders() {
		staminaBorders[STAMINA_BORDER.NONE.ordinal()] = 0;
		staminaBorders[STAMINA_BORDER.INCREASE_EFFORT.ordinal()] = conf.STAMINA_MAX()*conf.EFFORT_INC_THR();
		// One above the recovery threshold; for example, a maximum of 8000 with threshold 0.3
		// gives 2401.
		staminaBorders[STAMINA_BORDER.KEEP_RECOVERY.ordinal()] = conf.STAMINA_MAX()*conf.RECOVER_DEC_THR()+1;
		// Within 100 of the maximum.
		staminaBorders[STAMINA_BORDER.MAX_STAMINA.ordinal()] = conf.STAMINA_MAX()-100;
	}

	/**
	 * calculates stamina-delta for each USAGE-LIMIT
	 */
	private void calculateStaminaDelta() {
		staminaDelta[STAMINA_USAGE.NO_LIMIT.ordinal()] = recovery - 100;
		staminaDelta[STAMINA_USAGE.STAMINA_STABLE.ordinal()] = 0;
		staminaDelta[STAMINA_USAGE.CAN_DASH_ALL_GAME.ordinal()] = recovery - Math.min(100,usageLimits[STAMINA_USAGE.CAN_DASH_ALL_GAME.ordinal()]);
		staminaDelta[STAMINA_USAGE.CAN_DASH_HALF_GAME.ordinal()] = recovery - Math.min(100,usageLimits[STAMINA_USAGE.CAN_DASH_HALF_GAME.ordinal()]);
		staminaDelta[STAMINA_USAGE.CAN_DASH_ONE_THIRD_OF_GAME.ordinal()] = recovery - Math.min(100,usageLimits[STAMINA_USAGE.CAN_DASH_ONE_THIRD_OF_GAME.ordinal()]);
		staminaDelta[STAMINA_USAGE.CAN_DASH_ONE_QUARTER_OF_GAME.ordinal()] = recovery - Math.min(100,usageLimits[STAMINA_USAGE.CAN_DASH_ONE_QUARTER_OF_GAME.ordinal()]);
		staminaDelta[STAMINA_USAGE.LOSE_20_STAMINA.ordinal()] = recovery - Math.min(100,usageLimits[STAMINA_USAGE.LOSE_20_STAMINA.ordinal()]);
		staminaDelta[STAMINA_USAGE.WIN_20_STAMINA.ordinal()] = recovery - Math.min(100,usageLimits[STAMINA_USAGE.WIN_20_STAMINA.ordinal()]);
	}

	/**
	 * calculates how much stamina we are allowed to use per cycle for each STAMINA-USAGE-LIMIT
	 */
	private void calculateUsageLimits() {
		double allGameStamina = stamina + staminaCapacity;
		// Cycles left in the regular game; HALF_TIME 300, 2 halves and SIMULATOR_STEP 100 give
		// 6000 minus actCycle, never below 0.
		int gameCycles = Math.max(0, (int) (conf.HALF_TIME()*conf.NR_NORMAL_HALFS()*1000/conf.SIMULATOR_STEP())-actCycle);
		usageLimits[STAMINA_USAGE.NO_LIMIT.ordinal()] = 200;
		usageLimits[STAMINA_USAGE.STAMINA_STABLE.ordinal()] = recovery;
		usageLimits[STAMINA_USAGE.CAN_DASH_ALL_GAME.ordinal()] = allGameStamina/gameCycles;
		// The divisors use integer division; with fewer than 4 cycles left a divisor is 0, and the
		// double result becomes Infinity rather than an exception.
		usageLimits[STAMINA_USAGE.CAN_DASH_HALF_GAME.ordinal()] = allGameStamina/(gameCycles/2);
		usageLimits[STAMINA_USAGE.CAN_DASH_ONE_THIRD_OF_GAME.ordinal()] = allGameStamina/(gameCycles/3);
		usageLimits[STAMINA_USAGE.CAN_DASH_ONE_QUARTER_OF_GAME.ordinal()] = allGameStamina/(gameCycles/4);
		usageLimits[STAMINA_USAGE.LOSE_20_STAMINA.ordinal()] = Math.min(recovery+20, 200);
		usageLimits[STAMINA_USAGE.WIN_20_STAMINA.ordinal()] = Math.max(recovery-20, 0);
	}

	/**
	 * maxDashes ist the number of max_dash-Powers which can be done without changing the StaminaBorder
	 * 
	 * @param border
	 *            Border I want to stay on/above
	 * @param usage
	 *            How much Stamina am I maximum allowed to use per tick (statistically)
	 * @return
	 */
	public int getMaxDashes(STAMINA_BORDER border, STAMINA_USAGE usage) {
		// Throws until init has completed.
		if (!initialized)
			throw new RuntimeException("needs init");
		return dashesForLevel[border.ordinal()][usage.ordinal()];
	}

	/**
	 * 
	 * @param border
	 *            Border, which let me keep, if I don't dash more often than getMaxDashes
	 * @param usage
	 *            How much Stamina we are allowed to use (per tick) if we want to stay on/above border
	 * @return maxDashPowerForLevel
	 */
	public double getMaxStaminaUsage(STAMINA_BORDER border, STAMINA_USAGE usage) {
		if (!initialized)
			throw new RuntimeException("needs init");
		return maxDashPowerForLevel[border.ordinal()][usage.ordinal()];
	}

	/**
	 * @return the border from enum
	 */
	public double getStaminaBorder(STAMINA_BORDER border) {
		// No init check: all zeros before the first init, and last computed values after reset.
		return staminaBorders[border.ordinal()];
	}

	/**
	 * needed if you create an analyser
	 * 
	 * @param p
	 * @param conf
	 * @param cycle
	 *            actual cycle
	 */
	public void init(Player p, Configuration conf, int cycle) {
		if (p == null)
			throw new NullPointerException("p mustn't be null");
		if (conf == null)
			throw new NullPointerException("conf mustn't be null");
		// Clears the flag first, so an exception in calculateDashes leaves the analyser
		// uninitialized.
		reset();
		this.conf = conf;
		this.stamina = p.getStamina();
		this.staminaCapacity = p.getStaminaCapacity();
		// Recovery per tick, scaled by the player type's STAMINA_INC_MAX.
		this.recovery = p.getRecovery() * conf.getPConf(p.getPConfId()).STAMINA_INC_MAX;
		this.actCycle	= cycle;

		calculateDashes();
		this.initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * call me to reset all attributes (dependants will be reset / have to be set at next access)
	 */
	public void reset() {
		// Only clears the flag; the tables keep their last values.
		initialized = false;
	}

}
