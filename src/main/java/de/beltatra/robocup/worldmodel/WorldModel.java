/*
 * Combines the per-topic model interfaces into the single type that agents use. It adds
 * configuration access, player and role lookup, per-key update history and ages, and inform, which
 * feeds an Info into the model. getType reports which WM_TYPE the implementation is.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.debugging.DebuggableComponent;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

/**
 * The interface of every worldmodel.
 * 
 */
public interface WorldModel extends PlayerModel, BallModel, TeamModel, FieldModel, PlayModeModel, IntegerModel,
        RealModel, AreaModel, ConfigModel, DebuggableComponent, ReachableModel, VektorModel, BooleanModel,
        ObjectModel, TimeModel, StringModel, ActionModel, KickModel, InterceptionAnalyserModel, StaminaModel {
    public static final double EPS = 1e-13;

    Action getActionRef(ActionModel.ACTION_MEMO memo);

    /**
     * The memo is typed Enum<?>, so keys from any of the combined models' enums can be passed.
     */
    int getAge(Enum<?> memo, Info.INFO_TYPE type);

    Configuration getConfig();

    Player getPlayerByRole(Team.ROLE role, TeamModel.TEAM_MEMO team);

    Team.ROLE getRoleOfPlayer(Player p);

    public WM_TYPE getType();

    /**
     * This method returns the UpdateMode history kept for a memo key of any of the combined
     * models.
     */
    public UpdateMode getUpdateMode(Enum<?> type);

    /**
     * Processes the given Info.
     *
     * @param info
     *            to process
     */
    public void inform(Info info);

    public void setConfig(Configuration config);

    public enum WM_TYPE {
        PLAYER,
        COACH,
        TRAINER,
        SOCCERSCOPE
    }
}
