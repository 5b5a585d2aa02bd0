package de.beltatra.robocup.tactic.coach;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.PConf;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

public class ReplacePlayerAnalyser extends Analyser {
	
	private final int allowed_replacements = 3;
	
	/**
	 * Array containing all Stamina Values
	 */
	public static double [] stamina = new double [11];
	/**
	 * Array containing all Stamina Capacity
	 */
	public static double [] staminaCapacity = new double [11];
	/**
	 * Array containing all Recovery Rates
	 */
	public static double [] regenerationRate =  new double [11];
	
	
	
	public ReplacePlayerAnalyser(WorldModel world) {
		super(world);
		// -1 marks an unknown rate. Every new instance resets the shared array.
		for(int i=0; i<regenerationRate.length;i++){
			regenerationRate[i] = -1;
		}
	}

	@Override
	public void analyse() {
		for(int i=0; i<stamina.length;i++){
			// -1 means no rate known yet
			if(regenerationRate[i] == -1){
				continue;
			}
			else if(regenerationRate[i] < 0.6){
				// 0.6 als kritischer Wert
				PConf[] pconf = getWorld().getConfig().getPConfs();
				// no replacement is chosen yet
				for(int j=0; j<pconf.length;j++){
				}
			}
		}
		
	}
	
	@Override
	public boolean preCondition() {
		// The limit is a constant 3, so this always comes down to the play mode being
		// BEFORE_KICK_OFF.
		if(allowed_replacements > 0){
			return getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT) == ControllerNumbers.PLAY_MODE.BEFORE_KICK_OFF;
		}
		else{
			return false;
		}
	}
	
}
