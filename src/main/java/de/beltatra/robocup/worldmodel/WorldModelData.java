/*
 * Holds the agent's world state as typed values keyed by enum memos, one map per value type, and
 * serves it through many small model interfaces. Most setters write-disable the stored object, put
 * it into its map and then stamp an update record for that key with the current time. Ref getters
 * return the stored instance itself; Copy getters copy it into a caller-supplied container so the
 * caller gets an object it can change without touching the shared one. Player, reachability and
 * stamina lookups go through a second indirection: variable memos are resolved to ground memos,
 * and values are stored only under ground memos. clear() empties all state, config included.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.geometry.analysers.kickanalyser.KickAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Line;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WorldModelData implements PlayerModel, BallModel, TeamModel,
        FieldModel, PlayModeModel, IntegerModel, RealModel, AreaModel,
        ConfigModel, ReachableModel, VektorModel, BooleanModel, ObjectModel,
        TimeModel, StringModel, ActionModel, KickModel,
        InterceptionAnalyserModel, StaminaModel {

    /**
     * History length handed to each lazily created UpdateMode in setUpdated.
     */
    private static final int UPDATE_MEMORY = 10;
	/**
	 * Replaced with a fresh empty Configuration on every clear(), so it is never null unless
	 * setConfig(null) is called.
	 */
	protected Configuration config = new Configuration(null, null);
	protected final EnumMap<BOOLEAN_MEMO, Boolean> booleanMap = new EnumMap<BOOLEAN_MEMO, Boolean>(BOOLEAN_MEMO.class);
	protected final EnumMap<INT_MEMO, Integer> intMap = new EnumMap<INT_MEMO, Integer>(INT_MEMO.class);
	protected final EnumMap<DOUBLE_MEMO, Double> doubleMap = new EnumMap<DOUBLE_MEMO, Double>(DOUBLE_MEMO.class);
	protected final EnumMap<STRING_MEMO, String> stringMap = new EnumMap<STRING_MEMO, String>(STRING_MEMO.class);
	protected final EnumMap<TIME, Time> timeMap = new EnumMap<TIME, Time>(TIME.class);
	protected final EnumMap<PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE> playModeMap = new EnumMap<PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE>(PLAY_MODE_MEMO.class);
	protected final EnumMap<AREA, Area> areaMap = new EnumMap<AREA, Area>(AREA.class);
	protected final EnumMap<AREALIST, List<Area>> areaListMap = new EnumMap<AREALIST, List<Area>>(AREALIST.class);
	protected final EnumMap<TEAM_MEMO, Team> teamMap = new EnumMap<TEAM_MEMO, Team>(TEAM_MEMO.class);
	protected final EnumMap<BALL_MEMO, Ball> ballMap = new EnumMap<BALL_MEMO, Ball>(BALL_MEMO.class);
	protected final EnumMap<PLAYER_MEMO, Player> playerMap = new EnumMap<PLAYER_MEMO, Player>(PLAYER_MEMO.class);

	// variable memo --> ground memo
	protected final EnumMap<PLAYER_MEMO, PLAYER_MEMO> groundMemoMap = new EnumMap<PLAYER_MEMO, PLAYER_MEMO>(PLAYER_MEMO.class);
	/**
	 * Lists stored here are write-disabled by setPlayerList; getPlayerListRef substitutes an empty
	 * list for a missing key instead of returning null.
	 */
	protected final EnumMap<PlayerModel.PLAYERLIST_MEMO, LockableLinkedList<Player>> playerListMap = new EnumMap<PlayerModel.PLAYERLIST_MEMO, LockableLinkedList<Player>>(PlayerModel.PLAYERLIST_MEMO.class);
	protected final EnumMap<PLAYER_MEMO, ReachabilityAnalyser> reachabilityMap = new EnumMap<PlayerModel.PLAYER_MEMO, ReachabilityAnalyser>(PLAYER_MEMO.class);
	
	protected final EnumMap<PLAYER_MEMO, StaminaAnalyser> staminaMap = new EnumMap<PlayerModel.PLAYER_MEMO, StaminaAnalyser>(PLAYER_MEMO.class);
	
	protected final EnumMap<INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser> ipMap = new EnumMap<INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser>(INTERCEPTION_ANALYSER_MEMO.class);
	protected final EnumMap<KICK_MEMO, KickAnalyser> kickMap = new EnumMap<KICK_MEMO, KickAnalyser>(KICK_MEMO.class);
	
	protected final EnumMap<VEKTOR_MEMO, Vektor> vektorMap = new EnumMap<VEKTOR_MEMO, Vektor>(VEKTOR_MEMO.class);
	protected final EnumMap<OBJECT_MEMO, Object> objectMap = new EnumMap<OBJECT_MEMO, Object>(OBJECT_MEMO.class);
	protected final EnumMap<ACTION_MEMO, Action> actionMap = new EnumMap<ACTION_MEMO, Action>(ACTION_MEMO.class);
	
	protected final EnumMap<FieldModel.FLAG_MEMO, Flag> flagMap = new EnumMap<FLAG_MEMO, Flag>(FLAG_MEMO.class);
	protected final HashMap<String, Flag> flagIDMap = new HashMap<String, Flag>();
	protected final EnumMap<FieldModel.LINE_MEMO, Line> lineMap = new EnumMap<LINE_MEMO, Line>(LINE_MEMO.class);
	/**
	 * One update history per memo of any enum type; keys from different enum classes never collide
	 * even with equal names, because enum constants compare by identity.
	 */
	protected final HashMap<Enum<?>, UpdateMode> updateModes = new HashMap<Enum<?>, UpdateMode>();
	protected final HashMap<String, Line> lineIDMap = new HashMap<String, Line>();
	
	/**
	 * Resets every map, including ground-memo links and update histories, so a cleared model
	 * answers every Ref lookup with null (player lists with an empty list) until values are set
	 * again.
	 */
	public void clear() {
		config = new Configuration(null, null);
		actionMap.clear();
		areaListMap.clear();
		areaMap.clear();
		ballMap.clear();
		booleanMap.clear();
		doubleMap.clear();
		flagIDMap.clear();
		flagMap.clear();
		groundMemoMap.clear();
		intMap.clear();
		kickMap.clear();
		lineIDMap.clear();
		lineMap.clear();
		objectMap.clear();
		playerListMap.clear();
		playerMap.clear();
		playModeMap.clear();
		reachabilityMap.clear();
		staminaMap.clear();
		ipMap.clear();
		stringMap.clear();
		teamMap.clear();
		timeMap.clear();
		updateModes.clear();
		vektorMap.clear();
	}

	/**
	 * Reuses the caller's container only if it is non-null and has the same action type as the
	 * stored one; otherwise a dummy action of the stored type is created, since copy works between
	 * actions of one type. Returns null when nothing is stored, leaving the container untouched.
	 */
	public Action getActionCopy(ACTION_MEMO memo, Action container) {
		Action action = getActionRef(memo);
		if (action == null) {
			return null;
		}
		if (container == null || container.getType() != action.getType()) {
			container = Action.getDummyAction(action.getType());
		}
		container.copy(action);
		return container;
	}

	public Action getActionRef(ACTION_MEMO memo) {
		return actionMap.get(memo);
	}

	public Area getAreaCopy(AREA memo, Area container) {
		throw new RuntimeException("not yet implemented");
	}

	public List<Area> getAreaListCopy(AREALIST area, Area container) {
		throw new RuntimeException("not yet implemented");
	}

	public List<Area> getAreaListRef(AREALIST area) {
		return areaListMap.get(area);
	}

	public Area getAreaRef(AREA area) {
		return areaMap.get(area);
	}

	/**
	 * Same pattern as the other Copy getters: null when the memo is unset, otherwise the given
	 * container (or a fresh dummy ball) overwritten with the stored ball's state.
	 */
	public Ball getBallCopy(BALL_MEMO memo, Ball container) {
		if (getBallRef(memo) == null) {
			return null;
		}
		if (container == null) {
			container = Ball.getDummyInstance();
		}
		container.copy(getBallRef(memo));
		return container;
	}

	public Ball getBallRef(BALL_MEMO memo) {
		return ballMap.get(memo);
	}

	/**
	 * An unset flag does not throw: it prints a stack trace as a diagnostic and answers false, so
	 * callers cannot tell "unset" from a stored false.
	 */
	public boolean getBooleanValue(BOOLEAN_MEMO memo) {
		if (booleanMap.get(memo) != null) {
			return booleanMap.get(memo);
		} else {
			new Throwable("BOOLEAN IN BOOLEANMAP IS NULL --> use the setBooleanValue-method in the respective fact").printStackTrace();
			return false;
		}
	}

	public Configuration getConfig() {
		return config;
	}

	public double getDoubleValue(RealModel.DOUBLE_MEMO memo) {
		return doubleMap.get(memo);
	}

	/**
	 * Looks flags up by their string id in a map separate from the memo-keyed flagMap; the two are
	 * filled by different setFlag overloads.
	 */
	public Flag getFlag(String id) {
		return flagIDMap.get(id);
	}

	public Flag getFlagCopy(FLAG_MEMO fmemo, Flag container) {
		if (getFlagRef(fmemo) == null) { return null; }
		if (container == null) { container = new Flag(Vektor.CENTER); }
		container.copy(getFlagRef(fmemo));
		return container;
	}

	public Flag getFlagRef(FLAG_MEMO memo) {
		return flagMap.get(memo);
	}

	/**
	 * A ground memo resolves to itself; a variable memo resolves through groundMemoMap and gives
	 * null when it has not been linked yet.
	 */
	public PLAYER_MEMO getGroundMemo(PLAYER_MEMO memo) {
		if (memo.isGroundMemo()) {
			return memo;
		}
		return groundMemoMap.get(memo);
	}

	public InterceptionAnalyser getInterceptionAnalyserRef(INTERCEPTION_ANALYSER_MEMO memo) {
		return ipMap.get(memo);
	}

	/**
	 * Integer.MIN_VALUE marks an unset key, so callers must compare against it before using the
	 * value.
	 */
	public int getIntValue(INT_MEMO memo) {
		if (intMap.containsKey(memo)) {
			return intMap.get(memo);
		} else {
			return Integer.MIN_VALUE;
		}
	}

	public KickAnalyser getKickAnalyserCopy(KICK_MEMO memo, KickAnalyser container) {
		throw new RuntimeException("not yet implemented");
	}

	public KickAnalyser getKickAnalyserRef(KICK_MEMO memo) {
		return kickMap.get(memo);
	}

	public Line getLine(String id) {
		return lineIDMap.get(id);
	}

	public Line getLineCopy(LINE_MEMO lmemo, Line container) {
		if (getLineRef(lmemo) == null) { return null; }
		if (container == null) {
			container = new Line(Vektor.CENTER, Vektor.CENTER);
		}
		container.copy(getLineRef(lmemo));
		return container;
	}

	public Line getLineRef(LINE_MEMO memo) {
		return lineMap.get(memo);
	}

	public Object getObjectCopy(OBJECT_MEMO memo, Object container) {
		throw new RuntimeException("not implemented yet");
	}

	public Object getObjectRef(OBJECT_MEMO memo) {
		return objectMap.get(memo);
	}

	/**
	 * Like the other Copy getters, but the memo may be a variable memo, because getPlayerRef
	 * resolves it to its ground memo first.
	 */
	public Player getPlayerCopy(PLAYER_MEMO memo, Player container) {
		if (getPlayerRef(memo) == null) {
			return null;
		}
		if (container == null) {
			container = Player.getDummyInstance();
		}
		container.copy(getPlayerRef(memo));
		return container;
	}

	/**
	 * Fills the container in place so its Player objects can be reused across calls. First it
	 * drops write-disabled entries, since they cannot be overwritten. Then it drops surplus
	 * entries from the front and copies element by element, cloning any extra players. Example: a
	 * container of 5 with 1 locked entry and a stored list of 3 becomes 4, then 3 after one
	 * removal, then all 3 are overwritten. With a stored list of 6, the 4 entries are overwritten
	 * and 2 clones are appended. A missing key gives a new empty list, not the container.
	 */
	public List<Player> getPlayerListCopy(PLAYERLIST_MEMO memo, List<Player> container) {
		if (playerListMap.get(memo) == null) {
			return new LinkedList<Player>();
		}
		if (container == null) {
			container = new LinkedList<Player>();
		}
		// drop write-protected entries, they cannot be reused as copy targets
		for (int i = container.size() - 1; i >= 0; i--) {
			if (!container.get(i).isWriteEnabled()) {
				container.remove(i);
			}
		}
		List<Player> pList = playerListMap.get(memo);
		int surplus = container.size() - pList.size();
		if (surplus > 0) {
			for (int i = 0; i < surplus; i++) {
				container.remove(0);
			}
		}
		for (int i = 0; i < pList.size(); i++) {
			if (i < container.size()) {
				container.get(i).copy(pList.get(i));
			} else {
				container.add(pList.get(i).cloned());
			}
		}
		return container;
	}

	/**
	 * Returns the stored write-disabled list itself; callers must not rely on changing it.
	 */
	public LockableLinkedList<Player> getPlayerListRef(PLAYERLIST_MEMO memo) {
		LockableLinkedList<Player> result = playerListMap.get(memo);
		return result == null ? new LockableLinkedList<Player>() : result;
	}

	/**
	 * Players live only under ground memos, so a variable memo is translated through getGroundMemo
	 * before the lookup.
	 */
	public Player getPlayerRef(PLAYER_MEMO memo) {
		if (memo.isGroundMemo()) {
			return playerMap.get(memo);
		} else {
			return playerMap.get(getGroundMemo(memo));
		}
	}

	public ControllerNumbers.PLAY_MODE getPlayMode(PLAY_MODE_MEMO memo) {
		return playModeMap.get(memo);
	}

	/**
	 * Same ground-memo resolution as getPlayerRef, so a variable memo finds the analyser stored
	 * under its current ground memo.
	 */
	public ReachabilityAnalyser getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO memo) {
		if (memo.isGroundMemo()) {
			return reachabilityMap.get(memo);
		} else {
			return reachabilityMap.get(getGroundMemo(memo));
		}
	}

	public StaminaAnalyser getStaminaAnalyserRef(PlayerModel.PLAYER_MEMO memo) {
		if (memo.isGroundMemo()) {
			return staminaMap.get(memo);
		} else {
			return staminaMap.get(getGroundMemo(memo));
		}
	}

	public String getStringRef(STRING_MEMO memo) {
		return stringMap.get(memo);
	}

	/**
	 * A missing container is replaced by a Team with an empty name before the stored team's state
	 * is copied over it.
	 */
	public Team getTeamCopy(TEAM_MEMO memo, Team container) {
		if (getTeamRef(memo) == null) { return null; }
		if (container == null) {
			container = new Team("");
		}
		container.copy(getTeamRef(memo));
		return container;
	}

	public Team getTeamRef(TEAM_MEMO memo) {
		return teamMap.get(memo);
	}

	/**
	 * The (-1, -1) Time serves only as a container and is overwritten by copy.
	 */
	public Time getTimeCopy(TIME memo, Time container) {
		if (getTimeRef(memo) == null) { return null; }
		if (container == null) {
			container = new Time(-1, -1);
		}
		container.copy(getTimeRef(memo));
		return container;
	}

	public Time getTimeRef(TIME memo) {
		return timeMap.get(memo);
	}

	/**
	 * Null for any memo that has never gone through setUpdated, including keys set only through
	 * setters that skip it.
	 */
	public UpdateMode getUpdateMode(Enum<?> memo) {
		return updateModes.get(memo);
	}

	public Vektor getVektorCopy(VEKTOR_MEMO memo, Vektor container) {
		if (getVektorRef(memo) == null) { return null; }
		if (container == null) {
			container = Vektor.getDummyInstance();
		}
		container.copy(getVektorRef(memo));
		return container;
	}

	public Vektor getVektorRef(VEKTOR_MEMO memo) {
		return vektorMap.get(memo);
	}

	public void init() {

	}

	/**
	 * The action is stored as given; unlike balls or players it is not write-disabled here.
	 */
	public void setAction(ACTION_MEMO memo, Action action, Info.INFO_TYPE infoType) {
		actionMap.put(memo, action);
		setUpdated(memo, infoType);
	}

	/**
	 * The area is locked before storing, so holders of the same reference can no longer write to
	 * it.
	 */
	public void setArea(AREA memo, Area value, Info.INFO_TYPE infoType) {
		if (value != null) {
			value.setWriteEnabled(false);
		}
		areaMap.put(memo, value);
		setUpdated(memo, infoType);
	}

	/**
	 * The whole list is write-disabled; getAreaListRef later hands out this same locked list.
	 */
	public void setAreaList(AREALIST memo, LockableLinkedList<Area> value, Info.INFO_TYPE infoType) {
		if (value != null) {
			value.setWriteEnabled(false);
		}
		areaListMap.put(memo, value);
		setUpdated(memo, infoType);
	}

	public void setBall(BALL_MEMO memo, Ball ball, Info.INFO_TYPE infoType) {
		if (ball != null) {
			ball.setWriteEnabled(false);
		}
		ballMap.put(memo, ball);
		setUpdated(memo, infoType);
	}

	public void setBooleanValue(BOOLEAN_MEMO memo, boolean bool, Info.INFO_TYPE infoType) {
		booleanMap.put(memo, bool);
		setUpdated(memo, infoType);
	}

	public void setConfig(Configuration config) {
		this.config = config;
	}

	public void setDoubleValue(DOUBLE_MEMO memo, double doubleValue, Info.INFO_TYPE infoType) {
		doubleMap.put(memo, doubleValue);
		setUpdated(memo, infoType);
	}

	public void setFlag(FLAG_MEMO memo, Flag flag, Info.INFO_TYPE infoType) {
		if (flag != null) {
			flag.setWriteEnabled(false);
		}
		flagMap.put(memo, flag);
		setUpdated(memo, infoType);
	}

	public void setFlag(String id, Flag flag) {
		if (flag != null) {
			flag.setWriteEnabled(false);
		}
		flagIDMap.put(id, flag);
	}

	/**
	 * A null ground with a non-null memo unlinks the memo by removing its entry. Otherwise memo
	 * must be a variable memo and ground a ground memo, or a RuntimeException is thrown before
	 * anything is stored.
	 */
	public void setGroundMemo(PLAYER_MEMO memo, PLAYER_MEMO ground) {
		if (ground == null && memo != null) {
			groundMemoMap.remove(memo);
		} else {
			if (memo.isGroundMemo()) {
				throw new RuntimeException("[BasicWorldModel] NO VALID VARIABLE MEMO. --> " + memo);
			} else if (!ground.isGroundMemo()) {
				throw new RuntimeException("[BasicWorldModel] NO VALID GROUND MEMO. --> " + ground);
			}
		}
		groundMemoMap.put(memo, ground);
	}

	/**
	 * Stores the analyser without calling setUpdated, so no update history is recorded for
	 * interception keys.
	 */
	public void setInterceptionAnalyser(INTERCEPTION_ANALYSER_MEMO memo, InterceptionAnalyser analyser, Info.INFO_TYPE infoType) {
		ipMap.put(memo, analyser);
	}

	public void setIntValue(INT_MEMO memo, int intValue, Info.INFO_TYPE infoType) {
		intMap.put(memo, intValue);
		setUpdated(memo, infoType);
	}

	public void setKickAnalyser(KICK_MEMO memo, KickAnalyser analyser, Info.INFO_TYPE infoType) {
		kickMap.put(memo, analyser);
		setUpdated(memo, infoType);
	}

	public void setLine(LINE_MEMO memo, Line line, Info.INFO_TYPE infoType) {
		if (line != null) {
			line.setWriteEnabled(false);
		}
		lineMap.put(memo, line);
		setUpdated(memo, infoType);
	}

	/**
	 * Id-keyed counterpart to the memo-keyed setLine; it records no update history, like the
	 * id-keyed setFlag.
	 */
	public void setLine(String id, Line line) {
		if (line != null) {
			line.setWriteEnabled(false);
		}
		lineIDMap.put(id, line);
	}

	public void setObject(OBJECT_MEMO memo, Object object, Info.INFO_TYPE infoType) {
		objectMap.put(memo, object);
		setUpdated(memo, infoType);
	}

	/**
	 * Only ground memos are accepted; variable memos must be linked to a ground memo with
	 * setGroundMemo and are resolved on read.
	 */
	public void setPlayer(PLAYER_MEMO memo, Player player, Info.INFO_TYPE infoType) {
		if (!memo.isGroundMemo()) {
			throw new RuntimeException("[BasicWorldModel] NO VALID GROUND MEMO. --> " + memo);
		}
		if (player != null) {
			player.setWriteEnabled(false);
		}
		playerMap.put(memo, player);
		setUpdated(memo, infoType);
	}

	/**
	 * The list is locked first, and an opponent list longer than 11 raises a RuntimeException
	 * before it is stored. Other list memos have no size limit here.
	 */
	public void setPlayerList(PLAYERLIST_MEMO memo, LockableLinkedList<Player> player, Info.INFO_TYPE infoType) {
		if (player != null) {
			player.setWriteEnabled(false);
		}
		if (memo == PLAYERLIST_MEMO.OPPONENTS && player != null && player.size() > 11) {
			throw new RuntimeException("THIS SHOULD NOT HAPPEN");
		}
		playerListMap.put(memo, player);
		setUpdated(memo, infoType);
	}

	public void setPlayMode(PLAY_MODE_MEMO memo, ControllerNumbers.PLAY_MODE pmode, Info.INFO_TYPE infoType) {
		playModeMap.put(memo, pmode);
		setUpdated(memo, infoType);
	}

	/**
	 * Analysers, like players, are stored only under ground memos; no update history is recorded
	 * for them.
	 */
	public void setReachabilityAnalyser(PLAYER_MEMO memo, ReachabilityAnalyser analyser, Info.INFO_TYPE infoType) {
		if (!memo.isGroundMemo()) {
			throw new RuntimeException("[BasicWorldModel] NO VALID GROUND MEMO. --> " + memo);
		}
		reachabilityMap.put(memo, analyser);
	}

	public void setStaminaAnalyser(PLAYER_MEMO memo, StaminaAnalyser analyser, Info.INFO_TYPE infoType) {
		if (!memo.isGroundMemo()) {
			throw new RuntimeException("[BasicWorldModel] NO VALID GROUND MEMO. --> " + memo);
		}
		staminaMap.put(memo, analyser);
	}

	public void setString(STRING_MEMO memo, String string, Info.INFO_TYPE infoType) {
		stringMap.put(memo, string);
		setUpdated(memo, infoType);
	}

	public void setTeam(TEAM_MEMO memo, Team team, Info.INFO_TYPE infoType) {
		if (team != null) {
			team.setWriteEnabled(false);
		}
		teamMap.put(memo, team);
		setUpdated(memo, infoType);
	}

	/**
	 * Time values are stored without being write-disabled.
	 */
	public void setTime(TIME memo, Time value, Info.INFO_TYPE infoType) {
		timeMap.put(memo, value);
		setUpdated(memo, infoType);
	}

	/**
	 * Creates the key's UpdateMode on first use with a history of UPDATE_MEMORY entries, then
	 * records an update at the current time reference with the given info type and weight 1.0. The
	 * current time is read from timeMap, so setTime(TIME.CURRENT, …) has to run before the stamps
	 * carry a time.
	 */
	private void setUpdated(Enum<?> memo, Info.INFO_TYPE infoType) {
		UpdateMode uMode = updateModes.get(memo);
		if (uMode == null) {
			uMode = new UpdateMode(UPDATE_MEMORY);
			updateModes.put(memo, uMode);
		}
		uMode.update(getTimeRef(TimeModel.TIME.CURRENT), infoType, 1.0);
	}

	public void setVektor(VEKTOR_MEMO memo, Vektor vektor, Info.INFO_TYPE infoType) {
		if (vektor != null) {
			vektor.setWriteEnabled(false);
		}
		vektorMap.put(memo, vektor);
		setUpdated(memo, infoType);
	}
}
