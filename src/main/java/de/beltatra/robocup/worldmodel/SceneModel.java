/*
 * Combines the player, ball, time, integer, area, play-mode and interception models with one
 * play-mode value.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.PlayModeInfo;

public interface SceneModel
extends PlayerModel, BallModel, TimeModel, IntegerModel, AreaModel, PlayModeModel, InterceptionAnalyserModel {
	PlayModeInfo.PLAY_MODE_INFO getPlayMode();
	void setPlayMode(PlayModeInfo.PLAY_MODE_INFO pmode);
}
