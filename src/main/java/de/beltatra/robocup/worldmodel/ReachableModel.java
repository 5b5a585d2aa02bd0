/*
 * Stores and fetches one ReachabilityAnalyser per player key; the INFO_TYPE argument goes along
 * with each stored value.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.info.Info;

public interface ReachableModel extends IModel {
		
	void setReachabilityAnalyser(PlayerModel.PLAYER_MEMO player, ReachabilityAnalyser reachabilityAnalyser, Info.INFO_TYPE type);
	
	ReachabilityAnalyser getReachabilityAnalyserRef(PlayerModel.PLAYER_MEMO player);
	
}
