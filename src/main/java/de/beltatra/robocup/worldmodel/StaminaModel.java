/*
 * Stores and fetches one StaminaAnalyser per player key; the INFO_TYPE argument goes along with
 * each value.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.geometry.analysers.StaminaAnalyser;
import de.beltatra.robocup.info.Info;

public interface StaminaModel extends IModel {
	void setStaminaAnalyser(PlayerModel.PLAYER_MEMO teammemo, StaminaAnalyser analyser, Info.INFO_TYPE type);
	
	StaminaAnalyser getStaminaAnalyserRef(PlayerModel.PLAYER_MEMO teammemo);
}
