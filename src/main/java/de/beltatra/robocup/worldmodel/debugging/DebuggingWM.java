/*
 * Holds a snapshot of world-model values for debugging, with one map per value kind keyed by the
 * memo constants of the implemented model interfaces. Setters store the given objects by
 * reference, and several of them first switch the object's write access off; the matching Ref
 * getters return whatever reference is stored, or null if there is none. getNode turns the current
 * contents into a tree of AgentTreeNode sections for display, one section per non-empty map.
 * writeObject and readObject carry all fourteen maps through Java serialization in one fixed
 * order, and init empties them all so the instance can be reused.
 */
package de.beltatra.robocup.worldmodel.debugging;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.kickanalyser.debugging.DebuggingKickAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.DebuggingHashMap;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.KickModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.ReachableModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ten model interfaces plus NodeVisualizer over the maps below. Kick and Vektor entries
 * are reached through plain public methods, since KickModel and VektorModel are not among the
 * implemented interfaces.
 */
public class DebuggingWM implements NodeVisualizer, PlayModeModel, PlayerModel, BallModel, TimeModel, AreaModel, ObjectModel, InterceptionAnalyserModel, BooleanModel, IntegerModel, ReachableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each map holds one kind of value under its memo key, and putting the same key again replaces
	 * the earlier entry. All fourteen are DebuggingHashMap instances, and readObject rebuilds them
	 * as the same type.
	 */
	private HashMap<TimeModel.TIME, Time> timeMap = new DebuggingHashMap<TimeModel.TIME, Time>();
	private HashMap<BallModel.BALL_MEMO, Ball> ballMap = new DebuggingHashMap<BallModel.BALL_MEMO, Ball>();
	private HashMap<PlayerModel.PLAYER_MEMO, Player> playerMap = new DebuggingHashMap<PlayerModel.PLAYER_MEMO, Player>();
	private HashMap<PlayerModel.PLAYERLIST_MEMO, LockableLinkedList<Player>> playerListMap = new DebuggingHashMap<PlayerModel.PLAYERLIST_MEMO, LockableLinkedList<Player>>();
	private HashMap<PlayModeModel.PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE> playModeMap = new DebuggingHashMap<PlayModeModel.PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE>();
	private HashMap<AreaModel.AREA, Area> areaMap = new DebuggingHashMap<AreaModel.AREA, Area>();
	private HashMap<AreaModel.AREALIST, List<Area>> areaListMap = new DebuggingHashMap<AreaModel.AREALIST, List<Area>>();
	private HashMap<OBJECT_MEMO, Object> objectMap = new DebuggingHashMap<OBJECT_MEMO, Object>();
	private HashMap<InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser> interceptionMap = new DebuggingHashMap<INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser>(); 
	/**
	 * Keyed by PLAYER_MEMO like playerMap but kept separate, so one memo can address both a player
	 * and that player's reachability analyser independently.
	 */
	private HashMap<PlayerModel.PLAYER_MEMO, ReachabilityAnalyser> reachableMap = new DebuggingHashMap<PLAYER_MEMO, ReachabilityAnalyser>();
	private HashMap<KickModel.KICK_MEMO, DebuggingKickAnalyser> kickMap = new DebuggingHashMap<KickModel.KICK_MEMO, DebuggingKickAnalyser>();
	private HashMap<BooleanModel.BOOLEAN_MEMO, Boolean> booleanMap = new DebuggingHashMap<BooleanModel.BOOLEAN_MEMO, Boolean>();
	private HashMap<IntegerModel.INT_MEMO, Integer> intMap = new DebuggingHashMap<IntegerModel.INT_MEMO, Integer>();
	private HashMap<VektorModel.VEKTOR_MEMO, Vektor> vektorMap = new DebuggingHashMap<VektorModel.VEKTOR_MEMO, Vektor>();
	

	
	@Override
	public Area getAreaCopy(AREA area, Area container) {
		return null;
	}

	@Override
	public List<Area> getAreaListCopy(AREALIST area, Area container) {
		return null;
	}

	/**
	 * Like the other Ref getters, this hands out the stored reference itself, or null when the key
	 * was never set or was set to null.
	 */
	@Override
	public List<Area> getAreaListRef(AREALIST area) {
		return areaListMap.get(area);
	}

	@Override
	public Area getAreaRef(AREA area) {
		return areaMap.get(area);
	}

	@Override
	public Ball getBallCopy(BALL_MEMO memo, Ball container) {
		return null;
	}

	@Override
	public Ball getBallRef(BALL_MEMO memo) {
		return ballMap.get(memo);
	}

	@Override
	public boolean getBooleanValue(BOOLEAN_MEMO memo) {
		return booleanMap.get(memo);
	}
	
	@Override
	public PLAYER_MEMO getGroundMemo(PLAYER_MEMO memo) {
		return null;
	}

	@Override
	public InterceptionAnalyser getInterceptionAnalyserRef(INTERCEPTION_ANALYSER_MEMO memo) {
		return interceptionMap.get(memo);
	}

	@Override
	public int getIntValue(INT_MEMO memo) {
		return 0;
	}

	public DebuggingKickAnalyser getKickAnalyserRef(KickModel.KICK_MEMO memo) {
		return kickMap.get(memo);
	}

	/**
	 * Builds a fresh tree on every call under a root named by the argument. Sections are added in
	 * a fixed order: Times, PlayModes, Ball, Boolean, Integer, Player, PlayerList, Reachable,
	 * Area, Objects, Interceptions, Kicks, Vektors. A section appears only when its map has
	 * entries.
	 */
	@Override
	public AgentTreeNode getNode(String name) {
		final AgentTreeNode node = new AgentTreeNode(name);
		
		if (timeMap != null && !timeMap.isEmpty()) {
			final AgentTreeNode timeNode = new AgentTreeNode("Times");
			
			// Time and play-mode keys are walked in map iteration order rather than sorted. Each
			// Time value renders its own subtree, and null values are left out.
			for (TIME time : timeMap.keySet()) {
				NodeVisualizer nv = timeMap.get(time);
				if (nv != null)
					timeNode.add(nv.getNode(time.toString()));
			}
			node.add(timeNode);
		}
		
		if (playModeMap != null && !playModeMap.isEmpty()) {
			AgentTreeNode playModeNode = new AgentTreeNode("PlayModes");
			
			for (PLAY_MODE_MEMO memo : playModeMap.keySet()) {
				ControllerNumbers.PLAY_MODE playMode = playModeMap.get(memo);
				// Play modes get plain text leaves such as "memo: mode", so a null mode shows up
				// as the text null.
				playModeNode.add(new AgentTreeNode(memo + ": " + playMode));
			}
			node.add(playModeNode);
		}

		if (ballMap != null && !ballMap.isEmpty()) {
			final AgentTreeNode ballNode = new AgentTreeNode("Ball");
			// The keys are copied into a list and sorted by their natural ordering, so the tree
			// order does not depend on hash order. The same pattern is used in every later sorted
			// section.
			List<BALL_MEMO> list = new LinkedList<BALL_MEMO>();
			list.addAll(ballMap.keySet());
			Collections.sort(list);
			for (BALL_MEMO ball : list) {
				NodeVisualizer nv = ballMap.get(ball);
				if (nv != null) {
					AgentTreeNode tmp = nv.getNode(ball.toString());
					// Attaching the memo key as the node resource lets a viewer map a selected
					// node back to the entry it came from.
					tmp.setResource(ball);
					ballNode.add(tmp);
				} else {
					// Unlike the other sections, a null ball still gets a leaf, labelled with the
					// memo followed by "null", so the missing value stays visible.
					AgentTreeNode tmp = new AgentTreeNode(ball + " " + nv);
					tmp.setResource(ball);
					ballNode.add(tmp);
				}
			}
			node.add(ballNode);
		}
		
		if (booleanMap != null && !booleanMap.isEmpty()) {
			final AgentTreeNode booleanNode = new AgentTreeNode("Boolean");
			List<BOOLEAN_MEMO> blist = new LinkedList<BOOLEAN_MEMO>();
			if (booleanMap != null && booleanMap.keySet() != null) {
				blist.addAll(booleanMap.keySet());
				Collections.sort(blist);
				for (BOOLEAN_MEMO bool : blist) {
					Boolean value = booleanMap.get(bool);
					// Null Boolean entries are skipped, so they leave no leaf in the tree.
					if (value != null) {
						booleanNode.add(new AgentTreeNode(bool + " : " + value));
					}
				}
			}
			node.add(booleanNode);
		}
		
		if (intMap != null && !intMap.isEmpty()) {
			List<INT_MEMO> ilist = new LinkedList<INT_MEMO>();
			final AgentTreeNode intNode = new AgentTreeNode("Integer");
			if (intMap != null) {
				ilist.addAll(intMap.keySet());
				Collections.sort(ilist);
				for (INT_MEMO im : ilist) {
					Integer value = intMap.get(im);
					if (value != null) {
						intNode.add(new AgentTreeNode(im + " : " + value));
					}
				}
			}
			node.add(intNode);
		}
		
		if (playerMap != null && !playerMap.isEmpty()) {
			final AgentTreeNode playerNode = new AgentTreeNode("Player");
			List<PLAYER_MEMO> plist = new LinkedList<PLAYER_MEMO>();
			plist.addAll(playerMap.keySet());
			Collections.sort(plist);
			for (PLAYER_MEMO player : plist) {
				NodeVisualizer nv = playerMap.get(player);
				// Null players are dropped without a placeholder. The player-list, reachable and
				// area sections behave the same way.
				if (nv != null) {
					AgentTreeNode tmp = nv.getNode(player.toString());
					tmp.setResource(player);
					playerNode.add(tmp);
				}
			}
			node.add(playerNode);
		}
		
		if (playerListMap != null && !playerListMap.isEmpty()) {
			final AgentTreeNode playerNode = new AgentTreeNode("PlayerList");
			List<PLAYERLIST_MEMO> plist = new LinkedList<PLAYERLIST_MEMO>();
			plist.addAll(playerListMap.keySet());
			Collections.sort(plist);
			for (PLAYERLIST_MEMO list : plist) {
				NodeVisualizer nv = playerListMap.get(list);
				if (nv != null) {
					AgentTreeNode tmp = nv.getNode(list.toString());
					tmp.setResource(list);
					playerNode.add(tmp);
				}
			}
			node.add(playerNode);
		}
		
		if (reachableMap != null && !reachableMap.isEmpty()) {
			final AgentTreeNode raNode = new AgentTreeNode("Reachable");
			List<PLAYER_MEMO> ralist = new LinkedList<PLAYER_MEMO>();
			ralist.addAll(reachableMap.keySet());
			Collections.sort(ralist);
			for (PLAYER_MEMO ra : ralist) {
				NodeVisualizer nv = reachableMap.get(ra);
				if (nv != null) {
					AgentTreeNode tmp = nv.getNode(ra.toString());
					tmp.setResource(ra);
					raNode.add(tmp);
				}
			}
			node.add(raNode);
		}
		
		if (areaMap != null && !areaMap.isEmpty()) {
			final AgentTreeNode areaNode = new AgentTreeNode("Area");
			List<AREA> alist = new LinkedList<AREA>();
			alist.addAll(areaMap.keySet());
			Collections.sort(alist);
			for (AREA area : alist) {
				NodeVisualizer nv = areaMap.get(area);
				if (nv != null) {
					AgentTreeNode tmp = nv.getNode(area.toString());
					tmp.setResource(area);
					areaNode.add(tmp);
				}
			}
			node.add(areaNode);
		}
		
		if(objectMap != null && !objectMap.isEmpty()){
			final AgentTreeNode objectNode = new AgentTreeNode("Objects");
			List<OBJECT_MEMO> oblist = new LinkedList<OBJECT_MEMO>();
			oblist.addAll(objectMap.keySet());
			Collections.sort(oblist);
			for (OBJECT_MEMO obj : oblist) {
				Object object = objectMap.get(obj);
				// Only stored objects that implement NodeVisualizer are shown; other objects and
				// null values are omitted without any trace.
				if (object instanceof NodeVisualizer) {
					NodeVisualizer nv = (NodeVisualizer) object;
					if (nv != null) {
						AgentTreeNode tmp = nv.getNode(obj.toString());
						tmp.setResource(obj);
						objectNode.add(tmp);
					}
				}
			}
			node.add(objectNode);
		}
		
		if (interceptionMap != null && !interceptionMap.isEmpty()) {
			final AgentTreeNode interceptionNode = new AgentTreeNode("Interceptions");
			List<INTERCEPTION_ANALYSER_MEMO> inlist = new LinkedList<INTERCEPTION_ANALYSER_MEMO>();
			// If copying the key set throws, the partially filled list and the whole map are
			// printed to standard error first. The exception is then rethrown, so the failure
			// still reaches the caller.
			try {
				inlist.addAll(interceptionMap.keySet());
			} catch (RuntimeException e) {
				System.err.println("list: " + inlist);
				System.err.println("map: " + interceptionMap);
				throw e;
			}
			Collections.sort(inlist);
			for (INTERCEPTION_ANALYSER_MEMO inter : inlist) {
				InterceptionAnalyser analyser = interceptionMap.get(inter);
				// Analysers that do not implement NodeVisualizer are skipped, in the same way as
				// in the Objects section.
				if(analyser instanceof NodeVisualizer){
					NodeVisualizer nv = (NodeVisualizer) analyser;
					if (nv != null) {
						AgentTreeNode tmp = nv.getNode(inter.toString());
						tmp.setResource(inter);
						interceptionNode .add(tmp);
					}
				}
			}
			node.add(interceptionNode);
		}
		
		if(kickMap != null && !kickMap.isEmpty()){
			final AgentTreeNode kickAnalyzerNode = new AgentTreeNode("Kicks");
			
			// The label is the memo name joined directly to the number of kick sets with no
			// separator; for example, a memo named X holding 3 kick sets gives "X3". Keys come in
			// map iteration order.
			for(KickModel.KICK_MEMO memo : kickMap.keySet()){
				kickAnalyzerNode.add(new AgentTreeNode(memo.name() + kickMap.get(memo).getKickSets().size()  ));
			}
			node.add(kickAnalyzerNode);
		}

		if (vektorMap != null && !vektorMap.isEmpty()) {
			final AgentTreeNode vektorNode = new AgentTreeNode("Vektors");
			// Each label is the memo name directly followed by the vektor's string form, and keys
			// come in map iteration order.
			for (VektorModel.VEKTOR_MEMO memo : vektorMap.keySet()) {
				vektorNode.add(new AgentTreeNode(memo.name() + vektorMap.get(memo)));
			}
			node.add(vektorNode);
		}

		return node;
	}

	@Override
	public Object getObjectCopy(OBJECT_MEMO memo, Object container) {
		return null;
	}

	@Override
	public Object getObjectRef(OBJECT_MEMO memo) {
		return objectMap.get(memo);
	}

	@Override
	public Player getPlayerCopy(PLAYER_MEMO memo, Player container) {
		return null;
	}

	@Override
	public List<Player> getPlayerListCopy(PlayerModel.PLAYERLIST_MEMO memo, List<Player> container) {
		// The caller's container is cleared and refilled with the element references of the stored
		// list, in list order. The same container is returned, so the Player objects are shared,
		// not duplicated.
		container.clear();
		container.addAll(getPlayerListRef(memo));
		return container;
	}

	@Override
	public LockableLinkedList<Player> getPlayerListRef(PlayerModel.PLAYERLIST_MEMO memo) {
		return playerListMap.get(memo);
	}

	@Override
	public Player getPlayerRef(PLAYER_MEMO memo) {
		return playerMap.get(memo);
	}

	@Override
	public ReachabilityAnalyser getReachabilityAnalyserRef(PLAYER_MEMO memo) {
		return reachableMap.get(memo);
	}

	@Override
	public Time getTimeCopy(TimeModel.TIME memo, Time container) {
		return null;
	}

	@Override
	public Time getTimeRef(TIME memo) {
		return timeMap.get(memo);
	}

	public Vektor getVektorRef(VektorModel.VEKTOR_MEMO vek) {
		return vektorMap.get(vek);
	}

	@Override
	public void init() {
		// All fourteen maps are cleared in place rather than replaced, so the map objects
		// themselves stay the same across init calls.
		areaListMap.clear();
		areaMap.clear();
		ballMap.clear();
		booleanMap.clear();
		interceptionMap.clear();
		intMap.clear();
		kickMap.clear();
		objectMap.clear();
		playerListMap.clear();
		playerMap.clear();
		playModeMap.clear();
		reachableMap.clear();
		timeMap.clear();
		vektorMap.clear();
	}

	/**
	 * Reads the maps in exactly the order writeObject wrote them: time, play mode, ball, player,
	 * player list, area, area list, object, interception, reachable, kick, boolean, int, vektor.
	 * Changing the order on one side only would make every later section read the wrong types and
	 * fail with a ClassCastException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Each section starts with a single count byte followed by that many key/value object
		// pairs.
		byte count = in.readByte();
		// Field initializers do not run when Java serialization restores this object, so each map
		// must be created here before it is filled.
		timeMap = new DebuggingHashMap<TIME, Time>();
		for (int i = 0; i < count; i++) {
			TIME key = (TIME) in.readObject();
			Time value = (Time) in.readObject();
			timeMap.put(key, value);
		}

		count = in.readByte();
		playModeMap = new DebuggingHashMap<PlayModeModel.PLAY_MODE_MEMO, ControllerNumbers.PLAY_MODE>();
		for (int i = 0; i < count; i++) {
			PLAY_MODE_MEMO memo = (PLAY_MODE_MEMO) in.readObject();
			ControllerNumbers.PLAY_MODE playMode = (ControllerNumbers.PLAY_MODE) in.readObject();
			playModeMap.put(memo, playMode);
		}
		
		count = in.readByte();
		ballMap = new DebuggingHashMap<BALL_MEMO, Ball>();
		for (int i = 0; i < count; i++) {
			BALL_MEMO key = (BALL_MEMO) in.readObject();
			Ball value = (Ball) in.readObject();
			ballMap.put(key, value);
		}
		
		count = in.readByte();
		playerMap = new DebuggingHashMap<PLAYER_MEMO, Player>();
		for (int i = 0; i < count; i++) {
			PLAYER_MEMO key = (PLAYER_MEMO) in.readObject();
			Player value = (Player) in.readObject();
			playerMap.put(key, value);
		}
		
		count = in.readByte();
		playerListMap = new DebuggingHashMap<PlayerModel.PLAYERLIST_MEMO, LockableLinkedList<Player>>();
		for (int i = 0; i < count; i++) {
			PLAYERLIST_MEMO key = (PLAYERLIST_MEMO) in.readObject();
			// Generic types are erased at runtime, so this cast checks only that the object is a
			// LockableLinkedList, not the type of its elements.
			LockableLinkedList<Player> list = (LockableLinkedList<Player>) in.readObject();
			playerListMap.put(key, list);
		}
		
		count = in.readByte();
		areaMap = new DebuggingHashMap<AreaModel.AREA, Area>();
		for (int i = 0; i < count; i++) {
			AREA key = (AREA) in.readObject();
			Area value = (Area) in.readObject();
			areaMap.put(key, value);
		}
		
		count = in.readByte();
		areaListMap = new DebuggingHashMap<AreaModel.AREALIST, List<Area>>();
		for (int i = 0; i < count; i++) {
			AREALIST key = (AREALIST) in.readObject();
			@SuppressWarnings("unchecked")
			List<Area> value = (List<Area>) in.readObject();
			areaListMap.put(key, value);
		}
		
		count = in.readByte();
		objectMap = new DebuggingHashMap<OBJECT_MEMO, Object>();
		for (int i = 0; i < count; i++) {
			OBJECT_MEMO key = (OBJECT_MEMO) in.readObject();
			// Object entries are taken as they come, with no cast, because the map accepts any
			// value.
			Object value = in.readObject();
			objectMap.put(key, value);
		}
		
		count = in.readByte();
		interceptionMap = new DebuggingHashMap<InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO, InterceptionAnalyser>();
		for (int i = 0; i < count; i++) {
			INTERCEPTION_ANALYSER_MEMO key = (INTERCEPTION_ANALYSER_MEMO) in.readObject();
			InterceptionAnalyser value = (InterceptionAnalyser) in.readObject();
			interceptionMap.put(key, value);
		}
		
		count = in.readByte();
		reachableMap = new DebuggingHashMap<PLAYER_MEMO, ReachabilityAnalyser>();
		for (int i = 0; i < count; i++) {
			PLAYER_MEMO key = (PLAYER_MEMO) in.readObject();
			ReachabilityAnalyser ra = (ReachabilityAnalyser) in.readObject();
			reachableMap.put(key, ra);
		}
		
		count = in.readByte();
		kickMap = new DebuggingHashMap<KickModel.KICK_MEMO, DebuggingKickAnalyser>();
		for (int i = 0; i < count; i++) {
			KickModel.KICK_MEMO memo = (KickModel.KICK_MEMO) in.readObject();
			DebuggingKickAnalyser kicks = (DebuggingKickAnalyser) in.readObject();
			kickMap.put(memo, kicks);
		}
		
		count = in.readByte();
		booleanMap = new DebuggingHashMap<BooleanModel.BOOLEAN_MEMO, Boolean>();
		for (int i = 0; i < count; i++) {
			BOOLEAN_MEMO key = (BOOLEAN_MEMO) in.readObject();
			Boolean bool = (Boolean) in.readObject();
			booleanMap.put(key, bool);
		}
		
		count = in.readByte();
		intMap = new DebuggingHashMap<IntegerModel.INT_MEMO, Integer>();
		for (int i = 0; i < count; i++) {
			INT_MEMO memo = (INT_MEMO) in.readObject();
			Integer val = (Integer) in.readObject();
			intMap.put(memo, val);
		}
		
		count = in.readByte();
		vektorMap = new DebuggingHashMap<VektorModel.VEKTOR_MEMO, Vektor>();
		for (int i = 0; i < count; i++) {
			VektorModel.VEKTOR_MEMO key = (VektorModel.VEKTOR_MEMO) in.readObject();
			Vektor vektor = (Vektor) in.readObject();
			vektorMap.put(key, vektor);
		}
	}
	
	
	@Override
	public void setArea(AREA memo, Area value, Info.INFO_TYPE infoType) {
		// Write access is switched off on the object itself before it is stored. The map keeps the
		// same reference, not a copy, so the caller's object is affected as well. A null value is
		// stored as it is.
		if(value != null){
			value.setWriteEnabled(false);
		}
		areaMap.put(memo, value);
	}

	@Override
	public void setAreaList(AREALIST memo, LockableLinkedList<Area> value, Info.INFO_TYPE infoType) {
		// The list as a whole is locked the same way as single objects; only setWriteEnabled on
		// the list itself is called here.
		if(value != null){
			value.setWriteEnabled(false);
		}
		areaListMap.put(memo, value);
	}

	@Override
	public void setBall(BALL_MEMO memo, Ball ball, Info.INFO_TYPE infoType) {
		if(ball != null){
			ball.setWriteEnabled(false);
		}
		ballMap.put(memo, ball);
	}

	@Override
	public void setBooleanValue(BOOLEAN_MEMO memo, boolean value, Info.INFO_TYPE infoType) {
		// The primitive is autoboxed on the way into the map; getBooleanValue unboxes it again
		// when reading it back.
		booleanMap.put(memo, value);
	}

	@Override
	public void setGroundMemo(PLAYER_MEMO memo, PLAYER_MEMO ground) {
	}

	@Override
	public void setInterceptionAnalyser(INTERCEPTION_ANALYSER_MEMO memo, InterceptionAnalyser object, Info.INFO_TYPE infoType) {
		interceptionMap.put(memo, object);
	}

	@Override
	public void setIntValue(INT_MEMO memo, int intValue, Info.INFO_TYPE infoType) {
	}

	public void setKickAnalyser(KickModel.KICK_MEMO memo, DebuggingKickAnalyser analyser) {
		// A null analyser is ignored, and any earlier entry for that memo stays in place. This
		// keeps null values out of kickMap, which matters because getNode calls getKickSets on
		// every value in it.
		if(analyser != null){
			kickMap.put(memo, analyser);
		}
	}

	@Override
	public void setObject(OBJECT_MEMO memo, Object object, Info.INFO_TYPE infoType) {
		objectMap.put(memo, object);
	}

	@Override
	public void setPlayer(PLAYER_MEMO memo, Player player, Info.INFO_TYPE infoType) {
		if(player != null){
			player.setWriteEnabled(false);
		}
		playerMap.put(memo, player);
	}

	@Override
	public void setPlayerList(PLAYERLIST_MEMO memo, LockableLinkedList<Player> list, Info.INFO_TYPE infoType) {
		if(list != null){
			list.setWriteEnabled(false);
		}
		playerListMap.put(memo, list);
	}

	@Override
	public void setReachabilityAnalyser(PLAYER_MEMO memo, ReachabilityAnalyser object, Info.INFO_TYPE infoType) {
		// Analysers, times, objects, booleans and play modes are stored without any write-access
		// change, unlike areas, balls, players, lists and vektors.
		reachableMap.put(memo, object);
	}

	@Override
	public void setTime(TIME memo, Time value, Info.INFO_TYPE infoType) {
		timeMap.put(memo, value);
	}

	public void setVektor(VektorModel.VEKTOR_MEMO memo, Vektor value, Info.INFO_TYPE infoType) {
		if(value != null){
			value.setWriteEnabled(false);
		}
		vektorMap.put(memo, value);
	}

	/**
	 * Writes each map as its size cast to one byte followed by alternating key and value objects,
	 * using the section order that readObject expects.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// For example, a timeMap with 3 entries writes the byte 3 followed by six objects: key,
		// value, key, value, key, value.
		out.writeByte((byte) timeMap.size());
		for(TIME key : timeMap.keySet()) {
			out.writeObject(key);
			out.writeObject(timeMap.get(key));
		}

		out.writeByte((byte) playModeMap.size());
		for(PLAY_MODE_MEMO key : playModeMap.keySet()) {
			out.writeObject(key);
			out.writeObject(playModeMap.get(key));
		}
		
		out.writeByte((byte) ballMap.size());
		for(BALL_MEMO key : ballMap.keySet()) {
			out.writeObject(key);
			out.writeObject(ballMap.get(key));
		}
		
		out.writeByte((byte) playerMap.size());
		for(PLAYER_MEMO key : playerMap.keySet()) {
			out.writeObject(key);
			out.writeObject(playerMap.get(key));
		}
		
		out.writeByte((byte) playerListMap.size());
		for(PLAYERLIST_MEMO key : playerListMap.keySet()) {
			out.writeObject(key);
			out.writeObject(playerListMap.get(key));
		}
		
		out.writeByte((byte) areaMap.size());
		for(AreaModel.AREA key : areaMap.keySet()) {
			out.writeObject(key);
			out.writeObject(areaMap.get(key));
		}
		
		out.writeByte((byte) areaListMap.size());
		for(AreaModel.AREALIST key : areaListMap.keySet()) {
			out.writeObject(key);
			out.writeObject(areaListMap.get(key));
		}
		
		out.writeByte((byte) objectMap.size());
		for(OBJECT_MEMO key : objectMap.keySet()) {
			out.writeObject(key);
			out.writeObject(objectMap.get(key));
		}
		
		out.writeByte((byte) interceptionMap.size());
		for(INTERCEPTION_ANALYSER_MEMO key : interceptionMap.keySet()) {
			out.writeObject(key);
			out.writeObject(interceptionMap.get(key));
		}
		
		out.writeByte((byte) reachableMap.size());
		for(PLAYER_MEMO key : reachableMap.keySet()) {
			out.writeObject(key);
			out.writeObject(reachableMap.get(key));
		}
		
		out.writeByte((byte) kickMap.size());
		for(KickModel.KICK_MEMO memo : kickMap.keySet()) {
			out.writeObject(memo);
			out.writeObject(kickMap.get(memo));
		}
		
		out.writeByte((byte) booleanMap.size());
		for(BOOLEAN_MEMO key : booleanMap.keySet()) {
			out.writeObject(key);
			out.writeObject(booleanMap.get(key));
		}
		
		out.writeByte((byte) intMap.size());
		for(INT_MEMO im : intMap.keySet()) {
			out.writeObject(im);
			out.writeObject(intMap.get(im));
		}

		out.writeByte((byte) vektorMap.size());
		for(VektorModel.VEKTOR_MEMO key : vektorMap.keySet()) {
			out.writeObject(key);
			out.writeObject(vektorMap.get(key));
		}
	}

	@Override
	public ControllerNumbers.PLAY_MODE getPlayMode(PlayModeModel.PLAY_MODE_MEMO memo) {
		// Returns null when no play mode was stored under the memo.
		return playModeMap.get(memo);
	}

	@Override
	public void setPlayMode(PlayModeModel.PLAY_MODE_MEMO memo, ControllerNumbers.PLAY_MODE pmode, Info.INFO_TYPE infoType) {
		playModeMap.put(memo, pmode);
	}

}
