/*
 * Chooses player types for the coach before kick-off. init sizes the ranking arrays from the
 * server's type count. preCondition lets analyse run once, while the cycle is at most 0 and every
 * type has arrived. analyse calls analyzeTypes, which re-sorts one shared list of types under
 * eleven comparison modes and copies each resulting order of ids into its own ranking array.
 * getPConfForPlayers reads only the dash-power ranking to fill a player-indexed array, which
 * analyse turns into change actions for players 2 to 11, while print dumps a table of all types
 * and their assigned players.
 */
package de.beltatra.robocup.tactic.coach;

import de.beltatra.robocup.action.ChangePlayerTypeAction;
import de.beltatra.robocup.constants.PConf;
import de.beltatra.robocup.constants.PConf.COMPARE_TYPE;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.Arrays;
import java.util.Collections;

public class PlayerTypeAnalyzer extends Analyser {
	/**
	 * size of target player Array
	 */
	private int plSize;

	/**
	 * Array which represents the actual all Array-information filled at BC
	 */
	private PConf[] allPConf;
	
	/**
	 * Array for information whether a PType is already in use or not
	 */
	private boolean[] inUse;

	/**
	 * Array to remember which playertypes are available or not
	 */
	private int[] ptypeIsAv;

	/**
	 * PlayerTypes to use for the players (index = player number - 1)
	 */
	private PConf[] playingTypes;
	
	/**
	 * Each ranking array holds type ids in the order the shared list had after one sort; its
	 * length is the type count from init, so slots past the surviving list size keep 0 or values
	 * from an earlier call.
	 */
	private int[] ranked_KM;
	private int[] ranked_DP;
	private int[] ranked_IM;
	private int[] ranked_St;
	private int[] ranked_Fast;
	private int[] ranked_KM_IM;
	private int[] ranked_KM_St;
	private int[] ranked_DP_St;
	private int[] ranked_2DP_1St;
	private int[] ranked_1DP_2St;
	private int[] ranked_KM_DP_St;
	private final boolean [] alreadyChanged= new boolean[11];
	/**
	 * Level 1 gates the type table in print; level 2 additionally dumps every ranking array and
	 * the availability array.
	 */
	private final boolean DEBUG_LEVEL_1 = true;
	private final boolean DEBUG_LEVEL_2 = false;
	
	/**
	 * Set by analyse so that preCondition returns false from then on, which keeps the actions from
	 * being sent twice.
	 */
	private boolean changed = false;

	public PlayerTypeAnalyzer(WorldModel world) {
		super(world);
	}

	@Override
	public void analyse() {
		// Must run first, because getPConfForPlayers reads the ranked_DP array that analyzeTypes
		// fills.
		this.analyzeTypes(getWorld().getConfig().getPConfs());
		PConf[] players = getPConfForPlayers();
		// Starts at 1 because getPConfForPlayers never fills index 0, which stays null; entry i
		// belongs to player number i + 1.
		for (int i = 1; i < players.length; i++) {
			// inUse is indexed by type id and has the 18 slots allocated in init.
			inUse[players[i].getId()] = true;
			System.out.println("PCA : "
					+ (new ChangePlayerTypeAction(i + 1, players[i].getId()))
							.toString());
			this.addAction(new ChangePlayerTypeAction(i + 1, players[i]
					.getId()));
		}
		changed = true;
	}

	/**
	 * main method for anaylize playertypes and filling internal records 
	 * according to selected value like decay, speedmax,...
	 * THIS Array MUST AGREE WITH THE SCHEME OF ALL ARRAY FROM BC
	 * @param all all player types
	 * @return the player types chosen for the players
	 */
	public PConf[] analyzeTypes(PConf[] all) {
		System.out.println("[COACH] analyzing PlayerTypes");
		// Kept so that print can list every type, including id 0, which is left out of all
		// rankings.
		allPConf = all;
		DebuggingLinkedList<PConf> pConfs = new DebuggingLinkedList<PConf>();
		
		// skip the player type with id 0
		for (PConf pC : all)
			if (pC.getId() != 0) {
				pConfs.add(pC);
				// The initial sort by speed decides which types the trimming loop below drops from
				// the end of the list.
				pC.setCompareType(COMPARE_TYPE.SPEED);
			}
		Collections.sort(pConfs); // sort by Speed !
		// Trims only while more than 17 types remain: with 18 left and a last type whose
		// DASH_POWER_RATE is 1.0, that type goes and the loop stops at 17, while a last rate of
		// 1.2 stops it at once.
		while (pConfs.size() > 17 && pConfs.getLast().DASH_POWER_RATE < 1.1)
			pConfs.removeLast();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.KICKABLE_DISTANCE);
		// Collections.sort is stable, so types that tie under this mode keep their order from the
		// previous sort; reordering these blocks can change how ties rank.
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_KM[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.DASH_POWER);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_DP[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.SPEED);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_Fast[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.INERTIA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_IM[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.STAMINA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_St[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.STAMINA_AND_KICKABLE);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_KM_St[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.KICKABLE_AND_DASH_POWER_AND_STAMINA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_KM_DP_St[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.DASH_POWER_AND_STAMINA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_DP_St[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.KICKABLE_AND_INERTIA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_KM_IM[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.DASH_POWER_AND_DOUBLE_STAMINA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_1DP_2St[i] = pConfs.get(i).getId();

		for (PConf pC : pConfs)
			pC.setCompareType(COMPARE_TYPE.DOUBLE_DASH_POWER_AND_STAMINA);
		Collections.sort(pConfs);
		for (int i = 0; i < pConfs.size(); i++)
			ranked_2DP_1St[i] = pConfs.get(i).getId();

		// Placed after all sorts because the assignment reads ranked_DP, then print uses
		// playingTypes to fill its Assigned column.
		this.playingTypes = this.getPConfForPlayers();
		this.print();

		return this.playingTypes;
	}

	/**
	 * @return playertypes according to the role of players
	 */
	public PConf[] getPConfForPlayers() {
		// Ranking entries are ids used as indexes here, so this relies on each type sitting at the
		// array position equal to its id.
		PConf[] all = getWorld().getConfig().getPConfs();
		// Index is player number minus 1; index 0 is never assigned and stays null.
		PConf[] resultPConf = new PConf[11];

		int[] ranked_B = this.getRanked_DP();

		// assign playertypes by dash power ranking
		resultPConf[2] = all[ranked_B[0]].cloned();
		resultPConf[3] = all[ranked_B[1]].cloned();
		resultPConf[1] = all[ranked_B[2]].cloned();

		resultPConf[4] = all[ranked_B[3]].cloned();
		resultPConf[9] = all[ranked_B[4]].cloned();
		resultPConf[8] = all[ranked_B[5]].cloned();

		resultPConf[10] = all[ranked_B[6]].cloned();
		resultPConf[5] = all[ranked_B[7]].cloned();
		resultPConf[6] = all[ranked_B[8]].cloned();
		resultPConf[7] = all[ranked_B[9]].cloned();

		return resultPConf;
	}

	public int[] getPtypeIsAv() {
		return ptypeIsAv;
	}

	public int[] getRanked_1DP_2St() {
		return ranked_1DP_2St;
	}

	public int[] getRanked_2DP_1St() {
		return ranked_2DP_1St;
	}

	public int[] getRanked_DP() {
		return ranked_DP;
	}

	public int[] getRanked_DP_St() {
		return ranked_DP_St;
	}

	public int[] getRanked_Fast() {
		return ranked_Fast;
	}

	public int[] getRanked_IM() {
		return ranked_IM;
	}

	public int[] getRanked_KM() {
		return ranked_KM;
	}

	public int[] getRanked_KM_DP_St() {
		return ranked_KM_DP_St;
	}

	public int[] getRanked_KM_IM() {
		return ranked_KM_IM;
	}

	public int[] getRanked_KM_St() {
		return ranked_KM_St;
	}

	public int[] getRanked_St() {
		return ranked_St;
	}

	@Override
	public void init() { // fill arrays with 'space' information
		// 18 slots are allocated for playingTypes and inUse, though getPConfForPlayers fills only
		// 10 of its 11 entries.
		plSize = 18;
		int types = getWorld().getConfig().PLAYER_TYPES();
		this.allPConf = new PConf[types];
		this.ptypeIsAv = new int[types];
		this.playingTypes = new PConf[plSize];
		this.inUse = new boolean[plSize];
		Arrays.fill(this.inUse, false);
		for (int i = 0; i < plSize; i++) {
			// Placeholders with id -1 keep print from meeting null entries before analyzeTypes
			// replaces the array.
			this.playingTypes[i] = new PConf();
			this.playingTypes[i].setId(-1);
		}

		this.ranked_KM = new int[types];
		this.ranked_DP = new int[types];
		this.ranked_IM = new int[types];
		this.ranked_St = new int[types];
		this.ranked_Fast = new int[types];
		this.ranked_KM_IM = new int[types];
		this.ranked_KM_St = new int[types];
		this.ranked_DP_St = new int[types];
		this.ranked_2DP_1St = new int[types];
		this.ranked_1DP_2St = new int[types];
		this.ranked_KM_DP_St = new int[types];
		Arrays.fill(alreadyChanged, false);
	}

	@Override
	public boolean preCondition() {
		PConf[] confs = getWorld().getConfig().getPConfs();
		for (int i = 0; i < confs.length; i++) {
			// we have to receive the server param msg first
			if (confs[i].getId() == -1)
				return false;
		}

		Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
		// execute only up to cycle 0
		if (time.getCycle() > 0) {
			return false;
		}
		if (!this.changed)
			return true;

		return false;
	}

	/**
	 * prints out all playertypes information
	 */
	public void print() {
		if (this.DEBUG_LEVEL_1) {
			StringBuffer buf = new StringBuffer();
			buf.append("\n I   Decay\tKickM\tIner\tExStam\tStamInc\tKRand\tAcMax\tSpdMx\tDashPower\tAssigned\n");
			for (int i = 0; i < this.allPConf.length; i++) {
				buf.append(" " + allPConf[i].getId() + "   ");
				buf.append(allPConf[i].PLAYER_DECAY);
				buf.append("\t");
				buf.append(allPConf[i].KICKABLE_MARGIN);
				buf.append("\t");
				buf.append(allPConf[i].INERTIA_MOMENT);
				buf.append("\t");
				buf.append(allPConf[i].EXTRA_STAMINA);
				buf.append("\t");
				buf.append(allPConf[i].STAMINA_INC_MAX);
				buf.append("\t");
				buf.append(allPConf[i].KICK_RAND);
				buf.append("\t");
				buf.append(allPConf[i].PLAYER_ACCEL_MAX);
				buf.append("\t");
				// Truncates the speed to three decimals, for example 1.23456 becomes
				// floor(1234.56) / 1000.0 = 1.234.
				buf.append(Math
						.floor(allPConf[i].getEffectiveMaxSpeed() * 1000)
						/ 1000.0);
				buf.append("\t");
				buf.append(allPConf[i].DASH_POWER_RATE + "    ");
				buf.append("\t");
				for (int j = 0; j < playingTypes.length; j++) {
					// The catch absorbs the NullPointerException from playingTypes[0], which
					// getPConfForPlayers leaves null, so the loop goes on to the remaining
					// players.
					try {
						if (playingTypes[j].getId() == allPConf[i].getId()) {
							// The Assigned column lists every player number whose chosen type has
							// this type's id.
							buf.append((j + 1) + " ");
						}
					} catch (Exception e) {

					}
				}

				buf.append('\n');
			}

			System.out.println(buf.toString());
			String out = "";
			// Each ranking line shows the full array, so trailing zeros stand for unused slots
			// past the ranked types.
			if (this.DEBUG_LEVEL_2) {
				for (int id : getPtypeIsAv()) {
					out += id + " ";
				}
				System.out.println("Available PTypes: " + out);
				out = "";
				for (int id : this.getRanked_KM()) {
					out += id + " ";
				}
				System.out.println("Kickable Margin: " + out);
				out = "";
				for (int id : this.getRanked_DP()) {
					out += id + " ";
				}
				System.out.println("Dash Power: " + out);
				out = "";
				for (int id : this.getRanked_IM()) {
					out += id + " ";
				}
				System.out.println("Inertia Momentum: " + out);
				out = "";
				for (int id : this.getRanked_St()) {
					out += id + " ";
				}
				System.out.println("Stamina: " + out);
				out = "";
				for (int id : this.getRanked_Fast()) {
					out += id + " ";
				}
				System.out.println("Fastest: " + out);
				out = "";
				for (int id : this.getRanked_KM_IM()) {
					out += id + " ";
				}
				System.out.println("Kickable Margin & Inertia: " + out);
				out = "";
				for (int id : this.getRanked_KM_St()) {
					out += id + " ";
				}
				System.out.println("Kickable Margin & Stamina: " + out);
				out = "";
				for (int id : this.getRanked_DP_St()) {
					out += id + " ";
				}
				System.out.println("Dash Power & Stamina: " + out);
				out = "";
				for (int id : this.getRanked_2DP_1St()) {
					out += id + " ";
				}
				System.out.println("2xDash Power & Stamina: " + out);
				out = "";
				for (int id : this.getRanked_1DP_2St()) {
					out += id + " ";
				}
				System.out.println("Dash Power & 2xStamina: " + out);
				out = "";
				for (int id : this.getRanked_KM_DP_St()) {
					out += id + " ";
				}
				System.out
						.println("Kickable Margin & Dash Power & Stamina: "
								+ out);
				out = "";
			}
		}
	}

	public void setPtypeIsAv(int[] ptypeIsAv) {
		this.ptypeIsAv = ptypeIsAv;
	}
}
