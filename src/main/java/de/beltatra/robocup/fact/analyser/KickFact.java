/*
 * Builds the kick analyser that the world model holds under the current-kick memo, and prepares it
 * again for each use. Both entry points lead to computeAnalyser: update(InitInfo) runs on INIT
 * info, and updateFinal runs in cycles where the current time equals the own player's update time.
 * computeAnalyser creates the analyser only when the world has none yet, using field areas, flags,
 * a line and the known interception analyser. Every call then re-initialises it with the kicker,
 * the ball, both teams' reachability analysers and the freshest information ages.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.analysers.kickanalyser.KickAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.KickModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.UpdateMode;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Line;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Arrays;
import java.util.List;

public class KickFact extends AbstractFact {

    private static final long serialVersionUID = 1L;

    public KickFact(final WorldModel world) {
        super(world);
    }

    /**
     * Returns null and does no work for a missing or non-existent player. A fetched analyser is
     * re-initialised but not stored again; only a newly built one goes through setKickAnalyser.
     */
    private KickAnalyser computeAnalyser(final Player p, final Info.INFO_TYPE iType) {

        if (p == null || !p.exists()) {
            return null;
        }

        // Diagnostic output is printed only for the SOCCERSCOPE world type.
        if (getWorld().getType() == WorldModel.WM_TYPE.SOCCERSCOPE) {
            System.out.println("compute analyser for player " + p + " ob infotype " + iType);
        }

        KickAnalyser current_analyser = getWorld().getKickAnalyserRef(KickModel.KICK_MEMO.CURRENT_KICK);
        // The world is reused once it holds an analyser, so later changes to areas, flags or
        // config do not reach an existing instance.
        if (current_analyser == null) { // initialize
            Configuration config = getWorld().getConfig();
            Area field = getWorld().getAreaRef(AreaModel.AREA.FIELD);
            Area goal_other_area = getWorld().getAreaRef(AreaModel.AREA.GOAL_OTHER);
            // The cast requires the own goal area to be a Rectangle; any other Area type raises
            // ClassCastException.
            Rectangle goal_own_area = (Rectangle) getWorld().getAreaRef(AreaModel.AREA.GOAL_OWN);
            // Keeps the x bounds and widens y by 0.5 on each side, e.g. y from -7 to 7 becomes
            // -7.5 to 7.5.
            Rectangle goal_own_area_extended = new Rectangle(goal_own_area.getSmallBound().getX(),
                    goal_own_area.getSmallBound().getY() - 0.5, goal_own_area.getLargeBound().getX(), goal_own_area.getLargeBound().getY() + 0.5);
            Flag goal_other = getWorld().getFlagRef(FieldModel.FLAG_MEMO.GOAL_OTHER);
            Flag corner_own_left = getWorld().getFlagRef(FieldModel.FLAG_MEMO.CORNER_OWN_LEFT);
            Flag bound_left = getWorld().getFlagRef(FieldModel.FLAG_MEMO.BOUND_LEFT);
            Flag bound_right = getWorld().getFlagRef(FieldModel.FLAG_MEMO.BOUND_RIGHT);
            Flag bound_own = getWorld().getFlagRef(FieldModel.FLAG_MEMO.BOUND_OWN);
            Flag bound_other = getWorld().getFlagRef(FieldModel.FLAG_MEMO.BOUND_OTHER);
            Line line_other = getWorld().getLineRef(FieldModel.LINE_MEMO.LINE_OTHER);
            InterceptionAnalyser ianalyser = getWorld().getInterceptionAnalyserRef(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.KNOWN);

            current_analyser = new KickAnalyser(ianalyser, config, field, goal_other_area, goal_own_area_extended, goal_other,
                    corner_own_left, bound_left, bound_right, bound_own, bound_other, line_other, false);

            getWorld().setKickAnalyser(KickModel.KICK_MEMO.CURRENT_KICK, current_analyser, iType);
        }

        // Goes through the overridable hook so that subclasses can choose a kicker other than the
        // own player.
        final Player kicker = getBestKickingPlayer();
        final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        final List<Player> enemys = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);
        final List<Player> interceptingPlayers = getWorld().getPlayerListCopy(PlayerModel.PLAYERLIST_MEMO.TEAMMATES, null);

        // Slot index is shirt number minus one (number 1 maps to index 0). Slots for players not
        // in the list stay null, and numbers outside 1..11 would throw
        // ArrayIndexOutOfBoundsException.
        final ReachabilityAnalyser[] teammatesAreas = new ReachabilityAnalyser[11]; // array, one for each player -> 1-11
        for (final Player teammate : interceptingPlayers) {
            teammatesAreas[teammate.getNumber() - 1] = getWorld().getReachabilityAnalyserRef(
                    PlayerModel.PLAYER_MEMO.PLAYER(teammate.getNumber(), TeamModel.TEAM_MEMO.OWN));
        }

        final ReachabilityAnalyser[] enemyAreas = new ReachabilityAnalyser[11];
        for (final Player enemy : enemys) {
            enemyAreas[enemy.getNumber() - 1] = getWorld().getReachabilityAnalyserRef(
                    PlayerModel.PLAYER_MEMO.PLAYER(enemy.getNumber(), TeamModel.TEAM_MEMO.OTHER));
        }
        // Opponent details are logged only when at least one opponent is known.
        if (getWorld().getType() == WorldModel.WM_TYPE.SOCCERSCOPE && enemys.size() > 0) {
            System.out.println("kicker: " + kicker);
            System.out.println("ball: " + ball);
            System.out.println("interceptors: " + interceptingPlayers);
            System.out.println("teammateAreas: " + Arrays.toString(teammatesAreas));
            System.out.println("enemys: " + enemys);
            System.out.println("enemyAreas: " + Arrays.toString(enemyAreas));
        }

        // Each own player's age is the smallest of three sources, i.e. the freshest one. Example:
        // seen 5, coach 2, player-say 8 gives 2.
        final int[] playerAges = new int[11];
        for (int i = 0; i < 11; i++) {
            final PlayerModel.PLAYER_MEMO ipMemo = PlayerModel.PLAYER_MEMO.PLAYER(i + 1, TeamModel.TEAM_MEMO.OWN);
            int interceptorAge = getWorld().getAge(ipMemo, Info.INFO_TYPE.VISUAL_SEEN);
            interceptorAge = Math.min(interceptorAge, getWorld().getAge(ipMemo, Info.INFO_TYPE.COACH_CLANG_SAY));
            interceptorAge = Math.min(interceptorAge, getWorld().getAge(ipMemo, Info.INFO_TYPE.PLAYER_SAY));
            playerAges[i] = interceptorAge;
        }

        // The ball age is the same minimum over visual, coach and player-say information.
        int ballAge = getWorld().getAge(BallModel.BALL_MEMO.CURRENT, Info.INFO_TYPE.VISUAL_SEEN);
        ballAge = Math.min(ballAge, getWorld().getAge(BallModel.BALL_MEMO.CURRENT, Info.INFO_TYPE.COACH_CLANG_SAY));
        ballAge = Math.min(ballAge, getWorld().getAge(BallModel.BALL_MEMO.CURRENT, Info.INFO_TYPE.PLAYER_SAY));

        current_analyser.init(kicker, ball, interceptingPlayers, teammatesAreas, enemys, enemyAreas, null, playerAges, ballAge);

        return current_analyser;
    }

    /**
     * Subclasses may override this; here it always returns the own player.
     */
    protected Player getBestKickingPlayer() {
        return getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
    }

    @Override
    protected void initFact() {
        setRequiredInfo(Info.INFO_TYPE.INIT);
        setRequiredInfo(Info.INFO_TYPE.THINK);
    }

    /**
     * The new or re-initialised analyser is tagged with the init info's type.
     */
    @Override
    public void update(final InitInfo info) {
        final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        computeAnalyser(player, info.getInfoType());
    }

    @Override
    public void updateFinal() {
        final Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
        final PlayerModel.PLAYER_MEMO SELF = getWorld().getGroundMemo(PlayerModel.PLAYER_MEMO.SELF);

        final UpdateMode mode = getWorld().getUpdateMode(SELF);
        final Time updateTime = mode.getUpdateTime(0);
        // Recomputes only when the own player's first update time, index 0, equals the current
        // time, so other cycles keep the analyser unchanged.
        if (time.equalsTime(updateTime)) {
            final Player p = getWorld().getPlayerRef(SELF);
            if (p.exists()) {
                computeAnalyser(p, Info.INFO_TYPE.THINK);
            }
        }
    }

}
