/*
 * Holds a single scene in one EnumMap per kind of value, keyed by the memo enums of the combined
 * models. Setters put values into the maps; the INFO_TYPE argument is not used. Players and balls
 * are marked write-disabled when stored, and getPlayerListCopy relies on that flag to drop such
 * stored objects from a caller's container rather than overwrite them. Ref getters hand out the
 * stored objects themselves, while Copy getters copy into a container the caller supplies or into
 * a new one.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.PlayModeInfo;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;

public class SceneModelData implements SceneModel {

	/**
	 * Missing keys are not kept as entries; getIntValue reports them as Integer.MIN_VALUE.
	 */
	private final EnumMap<INT_MEMO, Integer> intMap = new EnumMap<INT_MEMO, Integer>(INT_MEMO.class);
	private final EnumMap<BALL_MEMO, Ball> ballMap = new EnumMap<BALL_MEMO, Ball>(BALL_MEMO.class);
	private final EnumMap<PLAYER_MEMO, Player> playerMap = new EnumMap<PLAYER_MEMO, Player>(PLAYER_MEMO.class);
	private final EnumMap<PLAYERLIST_MEMO, LockableLinkedList<Player>> playerListMap = new EnumMap<PLAYERLIST_MEMO, LockableLinkedList<Player>>(PLAYERLIST_MEMO.class);
	private final EnumMap<TIME, Time> timeMap = new EnumMap<TIME, Time>(TIME.class);
	private final EnumMap<AREA, Area> areaMap = new EnumMap<AREA, Area>(AREA.class);

	protected final EnumMap<PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE> playModeMap = new EnumMap<PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE>(PLAY_MODE_MEMO.class);

	protected final EnumMap<INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser> ipMap = new EnumMap<INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser>(INTERCEPTION_ANALYSER_MEMO.class);
	/**
	 * Starts as UNKNOWN until setPlayMode(PLAY_MODE_INFO) is called.
	 */
	private PlayModeInfo.PLAY_MODE_INFO playModeInfo = PlayModeInfo.PLAY_MODE_INFO.UNKNOWN;



	@Override
	public Area getAreaCopy(AREA area, Area container) {
		if(getAreaRef(area) == null)
			return null;
		return container;
	}
	@Override
	public List<Area> getAreaListCopy(AREALIST area, Area container) {
		return null;
	}
	@Override
	public List<Area> getAreaListRef(AREALIST area) {
		return null;
	}
	@Override
	public Area getAreaRef(AREA area) {
		return areaMap.get(area);
	}
	/**
	 * The stored ball is copied into container, or into a fresh dummy instance when container is
	 * null, so the caller can change the result without touching the model.
	 */
	@Override
	public Ball getBallCopy(BALL_MEMO memo, Ball container) {
		if(getBallRef(memo) == null)
			return null;
		if(container == null)
			container = Ball.getDummyInstance();
		container.copy(getBallRef(memo));
		return container;
	}
	@Override
	public Ball getBallRef(BALL_MEMO memo) {
		return ballMap.get(memo);
	}
	/* 
	 * Nothing is mapped in this scene.
	 */
	@Override
	public PLAYER_MEMO getGroundMemo(PLAYER_MEMO from) {
		return null;
	}


	@Override
	public InterceptionAnalyser getInterceptionAnalyserRef(INTERCEPTION_ANALYSER_MEMO memo) {
		return ipMap.get(memo);
	}
	/**
	 * Integer.MIN_VALUE is the only way to tell an unset key from a stored value; a stored
	 * MIN_VALUE looks the same.
	 */
	@Override
	public int getIntValue(INT_MEMO key) {
		if(intMap.containsKey(key))
			return intMap.get(key).intValue();
		return Integer.MIN_VALUE;
	}
	@Override
	public Player getPlayerCopy(PLAYER_MEMO memo, Player container) {
		if(getPlayerRef(memo) == null)
			return null;
		if(container == null)
			container = Player.getDummyInstance();
		container.copy(getPlayerRef(memo));
		return container;
	}
	@Override
	public List<Player> getPlayerListCopy(PLAYERLIST_MEMO memo, List<Player> container) {
		// With nothing stored, a new empty list is returned and the given container is left as it
		// was.
		if(playerListMap.get(memo)==null) {
			return new LinkedList<Player>();
		}
		if(container == null)
			container = new LinkedList<Player>();
		// drop write-protected entries, they must not be overwritten
		for(int i = container.size()-1;i>=0;i--){
			if(!container.get(i).isWriteEnabled())
				container.remove(i);
		}
		List<Player> pList = playerListMap.get(memo);
		// Trims from the head until the container is no longer than the stored list; e.g. 5
		// writable entries against 3 stored remove 2, leaving 3 to be overwritten.
		int surplus = (container.size()-pList.size());
		if(surplus > 0){
			for(int i = 0;i<surplus;i++){
				container.remove(0);
			}
		}
		// Existing entries get copy() and missing positions get clones; e.g. 1 entry against 3
		// stored means 1 copy and 2 clones appended.
		for(int i = 0;i<pList.size();i++){
			if(i<container.size())
				container.get(i).copy(pList.get(i));
			else{
				container.add(pList.get(i).cloned());
			}
		}
		return container;
	}
	@Override
	public LockableLinkedList<Player> getPlayerListRef(PLAYERLIST_MEMO type) {
		// An unset key yields a new empty list that is not stored, so adding to it changes nothing
		// in the model.
		LockableLinkedList<Player> result = playerListMap.get(type);
		return (result==null)? new LockableLinkedList<Player>() : result;
	}
	@Override
	public Player getPlayerRef(PLAYER_MEMO player) {
		return playerMap.get(player);
	}
	@Override
	public PlayModeInfo.PLAY_MODE_INFO getPlayMode() {
		return playModeInfo;
	}

	@Override
	public ControllerNumbers.PLAY_MODE getPlayMode(PLAY_MODE_MEMO memo) {
		// CURRENT has no entry of its own; it is answered from the LEFT entry.
		if(memo == PLAY_MODE_MEMO.CURRENT)
			return playModeMap.get(PLAY_MODE_MEMO.LEFT);
		else
			return playModeMap.get(memo);
	}
	@Override
	public Time getTimeCopy(TIME memo, Time container) {
		if(getTimeRef(memo) == null)
			return null;
		// A null container is replaced by a new Time(0, 0) before the copy is made.
		if(container == null)
			container = new Time(0, 0);
		container.copy(getTimeRef(memo));
		return container;
	}
	@Override
	public Time getTimeRef(TIME memo) {
		return timeMap.get(memo);
	}
	@Override
	public void init() {
	}


	@Override
	public void setArea(AREA memo, Area area, Info.INFO_TYPE type) {
		areaMap.put(memo, area);
	}
	@Override
	public void setAreaList(AREALIST memo, LockableLinkedList<Area> area,
							Info.INFO_TYPE type) {
	}
	/**
	 * Marking the ball write-disabled protects the stored instance from being treated as a
	 * reusable container.
	 */
	@Override
	public void setBall(BALL_MEMO memo, Ball ball, Info.INFO_TYPE type) {
		if(ball != null)
			ball.setWriteEnabled(false);
		ballMap.put(memo, ball);
	}
	@Override
	public void setGroundMemo(PLAYER_MEMO from, PLAYER_MEMO ground) {
	}


	@Override
	public void setInterceptionAnalyser(INTERCEPTION_ANALYSER_MEMO memo,
			InterceptionAnalyser interceptionAnalyser, Info.INFO_TYPE type) {
		ipMap.put(memo, interceptionAnalyser);
	}
	@Override
	public void setIntValue(INT_MEMO key, int value, Info.INFO_TYPE type) {
		intMap.put(key, new Integer(value));
	}
	@Override
	public void setPlayer(PLAYER_MEMO teammate, Player mate, Info.INFO_TYPE type) {
		// Marks the stored player write-disabled so getPlayerListCopy removes it from a container
		// instead of writing over it.
		if(mate!=null) mate.setWriteEnabled(false);
		playerMap.put(teammate, mate);
	}
	@Override
	public void setPlayerList(PLAYERLIST_MEMO team,LockableLinkedList<Player> playerList, Info.INFO_TYPE type) {
		// Write-disables the list before the size check, so an OPPONENTS list of more than 11
		// players throws after being marked, without being stored.
		if(playerList!=null) playerList.setWriteEnabled(false);
		if(team == PLAYERLIST_MEMO.OPPONENTS && playerList!=null && playerList.size()>11)
			throw new RuntimeException("THIS SHOULD NOT HAPPEN");
		playerListMap.put(team, playerList);
	}
	@Override
	public void setPlayMode(PlayModeInfo.PLAY_MODE_INFO pmInfo) {
		playModeInfo = pmInfo;
	}
	@Override
	public void setPlayMode(PLAY_MODE_MEMO memo, ControllerNumbers.PLAY_MODE pmode, Info.INFO_TYPE type) {
		playModeMap.put(memo, pmode);
	}
	@Override
	public void setTime(TIME memo, Time value, Info.INFO_TYPE type) {
		timeMap.put(memo, value);
	}
}
