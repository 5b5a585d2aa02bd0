/*
 * Extends the basic world model with a debugging snapshot and role-based player lookups.
 * getNodeVisualizer walks a fixed list of memo keys. For each key it reads the value from this
 * model through the getter that matches the key's enum type, and writes it into a separate
 * DebuggingWM with info type UNKNOWN. It then returns that debugging model as the visualizer. The
 * role helpers use the team stored under OWN or OTHER to map between a player's shirt number and
 * its Team.ROLE.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.geometry.analysers.kickanalyser.KickAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldmodel.debugging.DebuggingWM;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

/**
 * world model with connection to visualisation (node visualizer)
 *
 */
public class AssociativeWorldModel extends BasicWorldModel {
	private static final long serialVersionUID = 1L;

	/** same world model with debugging feature */
	private final DebuggingWM debugWM = new DebuggingWM();

	/**
	 * Memo keys that getNodeVisualizer copies into the debug model, in this order. The enum class
	 * of each entry picks the getter and setter pair, so a key of an enum type with no matching
	 * branch there is skipped.
	 */
	private final Enum<?>[] DEBUG_MEMO = {
			// play modes
			PlayModeModel.PLAY_MODE_MEMO.CURRENT,
			// player
			PlayerModel.PLAYER_MEMO.SELF,
			PlayerModel.PLAYER_MEMO.MARK_OPPONENT,
			// ball
			BallModel.BALL_MEMO.CURRENT,
			// all players
			PlayerModel.PLAYER_MEMO.PLAYER_01_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_01_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_02_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_02_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_03_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_03_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_04_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_04_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_05_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_05_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_06_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_06_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_07_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_07_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_08_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_08_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_09_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_09_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_10_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_10_OWN,
			PlayerModel.PLAYER_MEMO.PLAYER_11_OTHER, PlayerModel.PLAYER_MEMO.PLAYER_11_OWN,
			// roles
			PlayerModel.PLAYER_MEMO.ATTACKER,
			PlayerModel.PLAYER_MEMO.PRESSER,
			// positions
			VektorModel.VEKTOR_MEMO.DEFEND_GOAL_BISECTOR,
			VektorModel.VEKTOR_MEMO.PENALTY_STRIKER_SETUP_POSITION,
			VektorModel.VEKTOR_MEMO.PENALTY_GOALIE_SETUP_POSITION,
			// world info
			PlayerModel.PLAYERLIST_MEMO.FASTEST_TO_BALL,
			PlayerModel.PLAYERLIST_MEMO.FASTEST_TO_BALL_OWN,
			PlayerModel.PLAYERLIST_MEMO.FASTEST_TO_BALL_OTHER,
			// local variables
			VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT,
	};

	/**
	 * Instantiates a new associative world model.
	 *
	 * @param type WM_TYPE instance
	 */
	public AssociativeWorldModel(WM_TYPE type) {
		// BasicWorldModel keeps the type, and inform uses it to decide which number to register
		// with the debug logger when an INIT info arrives.
		super(type);
	}

	/**
	 * Method getNodeVisualizer. returns a node visualizer instance (used for debugging)
	 *
	 * @return NodeVisualizer instance
	 */
	public NodeVisualizer getNodeVisualizer() {
		// The one debugWM instance is reinitialised and refilled on every call. A visualizer
		// returned earlier is the same object and shows the newest snapshot.
		debugWM.init();

		for(Enum<?> en : DEBUG_MEMO){
			// Each key is typed Enum<?>, so its class is compared first. valueOf(en.name()) then
			// turns it back into the concrete memo constant before the typed getter and setter are
			// called.
			if(en.getClass() == PlayModeModel.PLAY_MODE_MEMO.class){
				debugWM.setPlayMode(PlayModeModel.PLAY_MODE_MEMO.valueOf(en.name()), getPlayMode(PlayModeModel.PLAY_MODE_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == PlayerModel.PLAYER_MEMO.class){
				Player p = getPlayerRef(PlayerModel.PLAYER_MEMO.valueOf(en.name()));
				// A player object that reports it does not exist is passed on as null. The debug
				// model then receives null for it, just as when no player is stored.
				if ((p != null) && (!p.exists())) p = null;
				debugWM.setPlayer(PlayerModel.PLAYER_MEMO.valueOf(en.name()), p , Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == PlayerModel.PLAYERLIST_MEMO.class){
				debugWM.setPlayerList(PlayerModel.PLAYERLIST_MEMO.valueOf(en.name()), getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == IntegerModel.INT_MEMO.class){
				debugWM.setIntValue(IntegerModel.INT_MEMO.valueOf(en.name()), getIntValue(IntegerModel.INT_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == BooleanModel.BOOLEAN_MEMO.class){
				debugWM.setBooleanValue(BooleanModel.BOOLEAN_MEMO.valueOf(en.name()), getBooleanValue(BooleanModel.BOOLEAN_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == BallModel.BALL_MEMO.class){
				debugWM.setBall(BallModel.BALL_MEMO.valueOf(en.name()), getBallRef(BallModel.BALL_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == TimeModel.TIME.class){
				debugWM.setTime(TimeModel.TIME.valueOf(en.name()), getTimeRef(TimeModel.TIME.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == AreaModel.AREA.class){
				debugWM.setArea(AreaModel.AREA.valueOf(en.name()), getAreaRef(AreaModel.AREA.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == AreaModel.AREALIST.class){
				// The list ref is cast to the raw LockableLinkedList that setAreaList takes. This
				// throws ClassCastException if the stored list is another List implementation.
				debugWM.setAreaList(AreaModel.AREALIST.valueOf(en.name()),
						(LockableLinkedList)getAreaListRef(AreaModel.AREALIST.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == VektorModel.VEKTOR_MEMO.class){
				debugWM.setVektor(VektorModel.VEKTOR_MEMO.valueOf(en.name()), getVektorRef(VektorModel.VEKTOR_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			}else if(en.getClass() == ObjectModel.OBJECT_MEMO.class){
				debugWM.setObject(ObjectModel.OBJECT_MEMO.valueOf(en.name()), getObjectRef(ObjectModel.OBJECT_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			} else if(en.getClass() == InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.class) {
				debugWM.setInterceptionAnalyser(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.valueOf(en.name()),
						getInterceptionAnalyserRef(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.valueOf(en.name())), Info.INFO_TYPE.UNKNOWN);
			} else if(en.getClass() == KickModel.KICK_MEMO.class) {
				// Kick analysers are not shared by reference: a debugging copy is made through
				// createDebuggingKickAnalyser. A null analyser leaves the debug model unchanged
				// for that key.
				KickAnalyser ka = getKickAnalyserRef(KickModel.KICK_MEMO.valueOf(en.name()));
				if(ka != null){
					debugWM.setKickAnalyser(KickModel.KICK_MEMO.valueOf(en.name()),
							ka.createDebuggingKickAnalyser());
				}
			}
			}
		return debugWM; 		
	}

	/**
	 * Uses the OWN team for a friendly player and OTHER otherwise, then asks that team for the
	 * role of the player's number. The player must not be null.
	 */
	public Team.ROLE getRoleOfPlayer(Player player) {
		if (player.isFriend()) {
			return getTeamRef(TeamModel.TEAM_MEMO.OWN).getRoleOfPlayer(player.getNumber());
		} else {
			return getTeamRef(TeamModel.TEAM_MEMO.OTHER).getRoleOfPlayer(player.getNumber());
		}
	}

	/**
	 * @param role
	 * @return player in the specified team memo with the specified role
	 */
	public Player getPlayerByRole(Team.ROLE role, TeamModel.TEAM_MEMO memo) {
		// Resolves the role to a shirt number within the chosen team. It then builds the
		// per-number memo with PLAYER_MEMO.PLAYER(num, memo) and returns whatever player ref is
		// stored there.
		Team team = getTeamRef(memo);
		int num = team.getPlayerNumberOfRole(role);
		return getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(num, memo));
	}
	
}
