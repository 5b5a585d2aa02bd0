package de.beltatra.robocup.tactic.coach;

import de.beltatra.robocup.action.SimpleAction;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.PConf;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.CoachSayInfo;
import de.beltatra.robocup.info.coachlanguage.ActionElement;
import de.beltatra.robocup.info.coachlanguage.DefineDirective;
import de.beltatra.robocup.info.coachlanguage.DefineMessage;
import de.beltatra.robocup.info.coachlanguage.Directive;
import de.beltatra.robocup.info.coachlanguage.TypeConstants;
import de.beltatra.robocup.info.coachlanguage.UnumSet;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.Arrays;

/**
 * Guesses each opponent's player type by comparing the observed ratio of speed to displacement
 * with each type's PLAYER_DECAY. It broadcasts the guesses as a coach define once all of them have
 * been stable long enough.
 */
public class OpponentPTypeAnalyzer extends Analyser {
	private PConf[] playerTypes; //an array of all the different player types.
	private Vektor[] lastPlayerPositions; //Vektors that save the player positions from last cycle.
	private final double playerDecayTolerance = 0.0001; //tolerance when comparing decay values and movements.
	private CoachSayInfo csi = null; //the CoachSayInfo object that will be broadcasted
	private final int cyclesForConfidence = 100; //cycles of constant decay guesses for full confidence
	private boolean initialized = false; //has the analyser been initialized?
	
	private int[][] decayGuessHits; //records for all players how often each player type simulated
									//the decay between 2 cycles
	private int[] constantGuessCycles; //records the number of cycles where we have constant correct guesses
									 //for a player
	private int[] guessedTypes; //the guessed types of the enemy so far
	private int[] broadcastedTypes; //contains what types have been broadcasted as much as we can say that
	private boolean confidentForAll, //are we more than (cyclesForConfidence) cycles confident for the
									//types of all enemy players
			lostConfidence = true; //indicates whether confidence was lost since the last confident state

	public OpponentPTypeAnalyzer(final WorldModel world) {
		super(world);
	}

	//TODO: If players share decays, why limiting the search to scan for most frequent?
	//Simply send an intersection message
	@Override
	public void analyse() {
		// Initialisation waits until the opponent team name is known. The arrays are sized for 11
		// opponents times the number of player types.
		if (!initialized &&
			getWorld().getTeamRef(TeamModel.TEAM_MEMO.OTHER) != null &&
			getWorld().getTeamRef(TeamModel.TEAM_MEMO.OTHER).getTeamName() != null) {
			//initialize
			playerTypes = getWorld().getConfig().getPConfs();
			lastPlayerPositions = new Vektor[11];
			
			//arrays to store how often we have constant guesses for some decay
			decayGuessHits = new int[11][];
			for (int i=0; i<decayGuessHits.length; i++) {
				decayGuessHits[i] = new int[playerTypes.length];
				Arrays.fill(decayGuessHits[i], 0);
			}
			constantGuessCycles = new int[11];
			Arrays.fill(constantGuessCycles, 0);
			
			guessedTypes = new int[11];
			Arrays.fill(guessedTypes, 0);
			
			// This starts equal to guessedTypes, all 0, so a guess of type 0 for every opponent is
			// never broadcast.
			broadcastedTypes = guessedTypes.clone();
			
			initialized = true;
		}

		confidentForAll = true;
		
		//parse all player positions
		for (int opp=0; opp<11; opp++) {
			Vektor currentPlayerPosition = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(opp+1,TeamModel.TEAM_MEMO.OTHER)).getPosition();

			//not initialized yet, nothing to analyse
			if (constantGuessCycles == null) {
				return;
			}
			
			// It counts cycles since the guess last changed and is reset to 0 on a change. The
			// guess counts as confident after 100 cycles.
			constantGuessCycles[opp]++;
			if (lastPlayerPositions[opp] != null) {
				//calculate actual decay for this cycle
				Vektor positionDelta = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(opp+1,TeamModel.TEAM_MEMO.OTHER)).getPosition().sub(lastPlayerPositions[opp]);
				if (positionDelta.getLength() > 0) {
					// Current speed length divided by the distance moved since the last cycle.
					// Moving 1.0 with speed 0.4 gives 0.4, which must be within 0.0001 of a type's
					// PLAYER_DECAY.
					double actualDecay = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(opp+1, TeamModel.TEAM_MEMO.OTHER)).getSpeed().getLength() / positionDelta.getLength();
					// Movements of 0.0001 or less are ignored.
					if (actualDecay > 0 && positionDelta.getLength() > playerDecayTolerance) {
						//update records about how often the player types are hit at constant speed
						for (int type=0; type<playerTypes.length; type++) {
							//is the decay similar to the one we are currently running tests for?
							if ((Math.abs(actualDecay-playerTypes[type].PLAYER_DECAY) < playerDecayTolerance)) {
								decayGuessHits[opp][type]++;
								
								//do we have a new most frequent match?
								if (type != guessedTypes[opp] && 
									decayGuessHits[opp][type] > decayGuessHits[opp][guessedTypes[opp]]) {
									guessedTypes[opp] = type;
									
									//reset our confidence
									constantGuessCycles[opp] = 0;
								}
							}
						}
					}
				}
			}
			// The position is saved every cycle, matched or not, so the next delta spans one
			// cycle.
			lastPlayerPositions[opp] = currentPlayerPosition.cloned(); //save for the next cycle
			if (constantGuessCycles[opp] < cyclesForConfidence) {
				confidentForAll = false;
			}
		}
		
		//broadcast, if find a new most confident assignment array
		if (confidentForAll && lostConfidence) {
			lostConfidence = false;
			
			//only broadcast when the guesses differ from the last broadcasted values
			if (!Arrays.equals(broadcastedTypes,guessedTypes)) {
				broadcastedTypes = guessedTypes.clone();
				
				//send opponent types to the players
				sayOpponentTypes();
				
				System.out.println(getWorld().getTimeRef(TimeModel.TIME.CURRENT).getCycle()+". Coach is broadcasting opponent player type guesses...");
			}
		}
		//we lost our confidence again because one player has a new most frequent guess after receiving
		//a hit from an earlier scanned player type
		else if (!confidentForAll && !lostConfidence) {
			lostConfidence = true;
		}
	}
	
	public CoachSayInfo getCsi() {
		return csi;
	}

	@Override
	public boolean preCondition() {
		return getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.PLAY_ON;
	}

	/**
	 * Builds one define per opponent uniform number with an HTYPE action for the opponent team.
	 * Each call replaces csi.
	 */
	public void sayOpponentTypes() {
		csi = new CoachSayInfo(-1);
		
		for (int i=0; i<guessedTypes.length; i++) {
			DefineDirective defineDirective = new DefineDirective();
			Directive directive = new Directive();
			UnumSet unumSet = new UnumSet();
			DefineMessage defineMessage = new DefineMessage();
			ActionElement actionElement = new ActionElement();

			unumSet.addInteger(i+1);
			actionElement.setActionType(TypeConstants.ACTIONTYPE.HTYPE);
			actionElement.setHtypeInt(guessedTypes[i]);

			defineMessage.setDefineDirective(defineDirective);
			defineDirective.setDirectiveName("\"OPP_PTypes\"");
			defineDirective.setDirective(directive);
			directive.setDoIt(true);
			directive.setTeamOur(false);
			directive.setUnumSet(unumSet);
			directive.addAction(actionElement);

			csi.addDefine(defineMessage);
		}

		addAction(new SimpleAction(csi.toString()));
	}
	

	public void setCsi(final CoachSayInfo csi) {
		this.csi = csi;
	}
}
