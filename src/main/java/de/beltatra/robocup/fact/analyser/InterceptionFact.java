/*
 * Predicts which players reach the ball first and who will own it. Each update runs initMemos,
 * then computeFact, then fillResultsToAnalyser. In play-on and penalty modes a private copy of the
 * ball is moved forward one cycle at a time for up to 40 cycles. At each cycle every player's
 * reachability analyser gives a reach time, which updates the fastest times, points and player
 * lists for the whole field and for each team, and can add interception points to an
 * InterceptionAnalyser. Other play modes skip this loop and use fixed start points. The results,
 * including ball possession, are then stored back into the world model.
 */
package de.beltatra.robocup.fact.analyser;

import static de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO.PLAYER;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.fact.player.AbstractPlayerFact;
import de.beltatra.robocup.geometry.LineSegment;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.geometry.analysers.ReachabilityAnalyser;
import de.beltatra.robocup.geometry.positions.InterceptionPoint;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.FieldModel.LINE_MEMO;
import de.beltatra.robocup.worldmodel.IntegerModel.INT_MEMO;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.PlayModeModel.PLAY_MODE_MEMO;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldmodel.TeamModel.TEAM_MEMO;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

/**
 * Team 1 always means the OWN team and team 2 the OTHER team, both in the per-team fields and in
 * the 22-slot arrays, where slots 0–10 hold own players 1–11 and slots 11–21 hold other players
 * 1–11.
 */
public class InterceptionFact extends AbstractPlayerFact {

    private static final long serialVersionUID = 1;

    /**
     * Fetched from the world model under analyserMemo or created in initMemos, reset at the start
     * of each computation, filled with interception points during it, and written back to the
     * model at the end.
     */
    private InterceptionAnalyser analyser = null;

    /*fact computed-variables*/
    private int fastestInterceptionTime = Integer.MAX_VALUE;

    /**
     * Integer.MAX_VALUE means no own player reached the ball in the simulated cycles; ballIsOut
     * may replace it with the cycle in which the ball leaves the field.
     */
    private int fastestTeam1InterceptionTime = Integer.MAX_VALUE;

    private int fastestTeam2InterceptionTime = Integer.MAX_VALUE;

    /**
     * Holds the own players that reach the ball in the earliest cycle any own player does; several
     * entries mean a tie within that cycle.
     */
    private final LockableLinkedList<Player> fastestTeam1PlayersToBall = new LockableLinkedList<Player>();

    private final LockableLinkedList<Player> fastestTeam2PlayersToBall = new LockableLinkedList<Player>();

    /**
     * Own players are handled before other players in each cycle, so in a tie own players come
     * first in this list.
     */
    private final LockableLinkedList<Player> fastestPlayersToBall = new LockableLinkedList<Player>();

    /**
     * Cycle in which the extrapolated ball first leaves the field, or Integer.MAX_VALUE if it
     * stays inside for all simulated cycles; used only for the debug node.
     */
    private int ballOutCycles = Integer.MAX_VALUE;

    /**
     * Private copy of the model ball, refreshed in initMemos and then extrapolated in place, so
     * after the loop it holds the predicted position rather than the current one.
     */
    private final Ball ball = Ball.getDummyInstance();

    /**
     * Number of simulated cycles: the loop checks cycles 0 through 39.
     */
    private final static int MAX_CYCLES = 40;

    /**
     * Once the analyser holds more than this many interception points, no more are generated in
     * later cycles.
     */
    private final static int MAX_IPS = 7;

    /**
     * The three point vectors are reused across runs and emptied in initValues; being empty is the
     * marker for "not yet set" in ballIsOut and setBallPossession.
     */
    private final Vektor fastestInterceptionPoint = Vektor.getDummyInstance();

    private final Vektor fastestTeam1InterceptionPoint = Vektor.getDummyInstance();

    private final Vektor fastestTeam2InterceptionPoint = Vektor.getDummyInstance();

    /**
     * Set to null in initValues to mean "not yet decided", so setBallPossession only fills it when
     * neither ballIsOut nor a standard mode chose a value.
     */
    private InterceptionAnalyser.BALL_POSSESSION ballpossession = InterceptionAnalyser.BALL_POSSESSION.UNCERTAIN;

    private Configuration conf;

    /**
     * Starts true each run and is turned off in generateIPs once both teams have interceptors or
     * the point limit is passed; the fastest-time tracking goes on regardless.
     */
    private boolean generateIPs = true;

    /**
     * Ball position before any extrapolation, passed to every interception point as the flight's
     * start.
     */
    private final Vektor ballStartPos = Vektor.getDummyInstance();

    private final Vektor ballOutPosition = Vektor.getDummyInstance();

    /**
     * Lowest value of reach time minus cycles minus 1 found so far among OTHER players, filled in
     * handlePlayer; a value at or below zero means some OTHER player can get to the ball by that
     * cycle. Example: reach 3.5 at cycle 1 gives 1.5.
     */
    private double team1FlightInterceptSecurity;

    /**
     * Same measure taken over OWN players; the cross-team naming comes from handlePlayer, which
     * updates this field for OWN players.
     */
    private double team2FlightInterceptSecurity;

    /**
     * Reach time of each player to the ball's position in the current cycle, set again in every
     * cycle; absent players get Double.MAX_VALUE so they never count as interceptors.
     */
    private final double[] playerInterceptValues = new double[22];

    /**
     * These three lists are the analyser's own lists, fetched after each reset, and are
     * write-enabled only while generateIPs runs.
     */
    private LockableLinkedList<Player> team1InterceptingPlayers;

    private LockableLinkedList<Player> team2InterceptingPlayers;

    private LockableLinkedList<Player> interceptingPlayers;

    /**
     * memo of ball (model), defaults to BallModel.BALL_MEMO.CURRENT
     */
    private BallModel.BALL_MEMO ballMemo;

    private final BallModel.BALL_MEMO defaultBallMemo = BallModel.BALL_MEMO.CURRENT;

    /**
     * memo of interception analyser (model), defaults to
     * INTERCEPTION_ANALYSER_MEMO.KNOWN
     */
    private InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO analyserMemo;

    private final InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO defaultAnalyserMemo = InterceptionAnalyserModel
            .INTERCEPTION_ANALYSER_MEMO.KNOWN;

    /**
     * number for intended number of ips in results
     */
    private int bufferSize = -1;

    /**
     * instantiates new InterceptionFact with a world model
     *
     * @param world world model
     */
    public InterceptionFact(WorldModel world) {
        // The defaults must exist before the first initMemos, which copies them into any player
        // memo slot that is still null.
        super(world);
        setDefaultMemos();
    }

    /**
     * ball is out in number of cycles<br />
     * so we calculate the positions<br />
     * and fastest times
     */
    private void ballIsOut(int cycles) {
        // cycles is the first simulated cycle in which the ball is outside the field area.
        ballOutCycles = cycles;
        /*
         * both times are set
         */
        if (fastestInterceptionTime > cycles) {
            // The ball leaves before anyone reaches it, so the out cycle becomes the overall and
            // both team times. Example: nobody can reach the ball before cycle 6 and it is out at
            // cycle 5, so all three times become 5.
            fastestInterceptionTime = cycles;
            fastestTeam1InterceptionTime = cycles;
            fastestTeam2InterceptionTime = cycles;
            /*
             * without a known last kicker the possession is uncertain
             */
            Player lastKicker = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER);

            // A last kick by a friend gives TEAM2, a last kick by an opponent gives TEAM1, and an
            // unknown kicker gives UNCERTAIN.
            ballpossession = lastKicker == null ? InterceptionAnalyser.BALL_POSSESSION.UNCERTAIN
                    : lastKicker.isFriend() ? InterceptionAnalyser.BALL_POSSESSION.TEAM2
                    : InterceptionAnalyser.BALL_POSSESSION.TEAM1;
            // At cycle 0 the ball is already outside before any extrapolation.
            if (cycles == 0) {
                // At cycle 0 no flight line is built. The ball's current position is taken for
                // all points and also becomes the start and the out position.
                fastestInterceptionPoint.copy(ball.getPosition());
                fastestTeam1InterceptionPoint.copy(fastestInterceptionPoint);
                fastestTeam2InterceptionPoint.copy(fastestInterceptionPoint);
                ballStartPos.copy(fastestInterceptionPoint);
                ballOutPosition.copy(fastestInterceptionPoint);
            } else {
                // The flight line runs from the model ball (selected by ballMemo) to the
                // extrapolated copy. The left, right, own and other lines are tried in that order,
                // and each later line is tried only while the target point is still empty.
                LineSegment flightLine = new LineSegment(
                        getWorld().getBallRef(ballMemo).getPosition(), ball.getPosition());
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_LEFT).getLineSegment(), fastestInterceptionPoint);
                if (fastestInterceptionPoint.isEmpty()) {
                    flightLine.getIntersectionPoint(
                            getWorld().getLineRef(LINE_MEMO.LINE_RIGHT).getLineSegment(),
                            fastestInterceptionPoint);
                }
                if (fastestInterceptionPoint.isEmpty()) {
                    flightLine.getIntersectionPoint(
                            getWorld().getLineRef(LINE_MEMO.LINE_OWN).getLineSegment(),
                            fastestInterceptionPoint);
                }
                if (fastestInterceptionPoint.isEmpty()) {
                    flightLine.getIntersectionPoint(
                            getWorld().getLineRef(LINE_MEMO.LINE_OTHER).getLineSegment(),
                            fastestInterceptionPoint);
                }
                // In this branch the out position becomes the overall point and both team points,
                // while ballStartPos keeps the unmoved ball position.
                ballOutPosition.copy(fastestInterceptionPoint);
                fastestTeam1InterceptionPoint.copy(fastestInterceptionPoint);
                fastestTeam2InterceptionPoint.copy(fastestInterceptionPoint);
            }
        } else if (fastestTeam1InterceptionTime > cycles) {
            // Reached when some player got to the ball before the out cycle but no own player did,
            // so only team 1's time and point move to the out crossing; possession is left to
            // setBallPossession.
            fastestTeam1InterceptionTime = cycles;
            LineSegment flightLine = new LineSegment(
                    getWorld().getBallRef(ballMemo).getPosition(), ball.getPosition());
            flightLine.getIntersectionPoint(
                    getWorld().getLineRef(LINE_MEMO.LINE_LEFT).getLineSegment(),
                    fastestTeam1InterceptionPoint);
            if (fastestTeam1InterceptionPoint.isEmpty())
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_RIGHT).getLineSegment(),
                        fastestTeam1InterceptionPoint);
            if (fastestTeam1InterceptionPoint.isEmpty())
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_OWN).getLineSegment(),
                        fastestTeam1InterceptionPoint);
            if (fastestTeam1InterceptionPoint.isEmpty())
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_OTHER).getLineSegment(),
                        fastestTeam1InterceptionPoint);
            ballOutPosition.copy(fastestTeam1InterceptionPoint);
        } else if (fastestTeam2InterceptionTime > cycles) {
            // Reached when both the overall time and team 1's time come before the out cycle, so
            // only team 2 is moved to the out crossing.
            fastestTeam2InterceptionTime = cycles;
            LineSegment flightLine = new LineSegment(
                    getWorld().getBallRef(ballMemo).getPosition(), ball.getPosition());
            flightLine.getIntersectionPoint(
                    getWorld().getLineRef(LINE_MEMO.LINE_LEFT)
                            .getLineSegment(), fastestTeam2InterceptionPoint);
            if (fastestTeam2InterceptionPoint.isEmpty())
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_RIGHT)
                                .getLineSegment(), fastestTeam2InterceptionPoint);
            if (fastestTeam2InterceptionPoint.isEmpty())
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_OWN)
                                .getLineSegment(), fastestTeam2InterceptionPoint);
            if (fastestTeam2InterceptionPoint.isEmpty())
                flightLine.getIntersectionPoint(
                        getWorld().getLineRef(LINE_MEMO.LINE_OTHER)
                                .getLineSegment(), fastestTeam2InterceptionPoint);
            // The out position ends up as the crossing found for team 2.
            ballOutPosition.copy(fastestTeam2InterceptionPoint);
        }
    }

    /**
     * in standard play modes only the given team is considered; its fastest
     * players to the fastest interception point are taken from the world
     * model's reachability analysers
     *
     * @param team team in ball possession
     */
    private void calculateStandardInterceptors(TEAM_MEMO team) {
        // Only the eleven players of the given team are scanned. Each reach time is cut to an int;
        // an equal time appends the player, and a smaller one clears the list first. Example:
        // times 4.7, 3.2 and 3.9 become 4, 3 and 3, so the time is 3 with two players.
        fastestInterceptionTime = Integer.MAX_VALUE;
        for (int num = 1; num < 12; num++) {
            // Index 0–10 selects own players and 11–21 other players, matching the memo layout.
            PlayerModel.PLAYER_MEMO pmemo = memo[(num - 1) + (team == TEAM_MEMO.OWN ? 0 : 11)];
            ReachabilityAnalyser ra = getWorld().getReachabilityAnalyserRef(pmemo);
            // Players without a reachability analyser in the model are skipped.
            if (ra != null) {
                int time = (int) ra.calculateToReachPoint(fastestInterceptionPoint).getReachTime();
                if (time == fastestInterceptionTime) {
                    fastestPlayersToBall.add(getWorld().getPlayerRef(pmemo));
                } else if (time < fastestInterceptionTime) {
                    fastestInterceptionTime = time;
                    fastestPlayersToBall.clear();
                    fastestPlayersToBall.add(getWorld().getPlayerRef(pmemo));
                }
            }
        }

        // The chosen team gets the list and time; the other team's list is emptied and its time
        // set to Integer.MAX_VALUE.
        if (team == TEAM_MEMO.OWN) {
            fastestTeam1PlayersToBall.clear();
            fastestTeam1PlayersToBall.addAll(fastestPlayersToBall);
            fastestTeam2PlayersToBall.clear();
            fastestTeam1InterceptionTime = fastestInterceptionTime;
            fastestTeam2InterceptionTime = Integer.MAX_VALUE;
        } else {
            fastestTeam2PlayersToBall.clear();
            fastestTeam2PlayersToBall.addAll(fastestPlayersToBall);
            fastestTeam1PlayersToBall.clear();
            fastestTeam2InterceptionTime = fastestInterceptionTime;
            fastestTeam1InterceptionTime = Integer.MAX_VALUE;
        }

    }

    /**
     * fact computing method <br />
     * standard play modes are handled separately,
     * in play-on and penalty modes:<br />
     * <ul>
     * <li>calculates ball flight and positions</li>
     * <li>generates interceptions</li>
     * <li>calculates players to ball times</li>
     * </ul>
     *
     */
    private void computeFact() {
        // Must come first so that both the standard-mode path and the simulation start from
        // cleared lists and emptied points.
        initValues();

        // Every mode other than play-on and the penalty groups goes to handleStandards. A mode
        // matched by none of its branches leaves the values reset by initValues.
        if (getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT) != PLAY_MODE.PLAY_ON
                && !PLAY_MODE.META_PENALTY_OWN.contains(getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT))
                && !PLAY_MODE.META_PENALTY_OTHER.contains(getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT))) {
            handleStandards();
            return;
        }

        // check reachability
        if (ballMemo == BallModel.BALL_MEMO.CURRENT)
            for (int i = 1; i < 12; i++) {
                // Only when the current ball is used, each own player's reachability analyser is
                // checked against the world player, and any mismatch is printed to standard error
                // with the positions and body directions.
                ReachabilityAnalyser reachabilityAnalyserRef = getWorld()
                        .getReachabilityAnalyserRef(PLAYER(i, TEAM_MEMO.OWN));
                if (reachabilityAnalyserRef != null && !reachabilityAnalyserRef.matches(getWorld().getPlayerRef(PLAYER(i, TEAM_MEMO.OWN)))) {
                    System.err.println("num: " + i);
                    System.err.println("pos: " + getWorld().getPlayerRef(
                            PLAYER(i, TEAM_MEMO.OWN)).getPosition() + " <-> " + reachabilityAnalyserRef.getDriftPositions()[0]);
                    System.err.println("bodydir: " + getWorld().getPlayerRef(PLAYER(i, TEAM_MEMO.OWN)).getBodyDir() + " <-> " + reachabilityAnalyserRef.getBodyDir());
                }
                if(getWorld().getReachabilityAnalyserRef(PLAYER(i, TEAM_MEMO.OTHER)) != null && !getWorld().getReachabilityAnalyserRef(PLAYER(i, TEAM_MEMO.OTHER)).matches(getWorld().getPlayerRef(PLAYER(i, TEAM_MEMO.OTHER)))) {
                }
            }

        /*
         * all interceptions are calculated
         */
        for (int cycles = 0; cycles < MAX_CYCLES; cycles++) {
            /* move the ball one cycle further */
            if (cycles > 0) {
                // Cycle 0 uses the ball as copied; each later step moves it one cycle, so at step
                // c it is c cycles ahead.
                ball.extrapolate(1, conf);
            }

            /*
             * ball has left field
             */
            if (!getWorld().getAreaRef(AreaModel.AREA.FIELD).inArea(ball.getPosition())) {
                // The field check runs before any player is handled, so in the out cycle no player
                // is evaluated and the method returns at once. setBallPossession then keeps any
                // possession chosen by ballIsOut.
                ballIsOut(cycles);
                setBallPossession();

                if (generateIPs) {
                    /*
                     * generating Ball out interception
                     */
                    InterceptionPoint ip = analyser.addNewIP();
                    if (ip != null) {
                        // The ball's age is the smallest of its ages from seeing, coach messages
                        // and player messages, which is the most recent of the three.
                        int ballAge = getWorld().getAge(
                                BallModel.BALL_MEMO.CURRENT,
                                Info.INFO_TYPE.VISUAL_SEEN);
                        ballAge = Math.min(ballAge, getWorld().getAge(
                                BallModel.BALL_MEMO.CURRENT,
                                Info.INFO_TYPE.COACH_CLANG_SAY));
                        ballAge = Math.min(ballAge, getWorld().getAge(
                                BallModel.BALL_MEMO.CURRENT,
                                Info.INFO_TYPE.PLAYER_SAY));
                        // Records the out point together with both teams' flight security values
                        // so far and the out cycle.
                        analyser.makeOutInterceptionPoint(ip, ballOutPosition,
                                team1FlightInterceptSecurity,
                                team2FlightInterceptSecurity, cycles, ballAge,
                                0, 0, null);
                    }
                }
                return;
            }

            /*
             * iterating through players
             */
            getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER);

            // All own players are handled before all other players, which fixes the order of
            // entries within a cycle.
            for (int playerNum = 1; playerNum < 12; playerNum++) {
                handlePlayer(playerNum, TEAM_MEMO.OWN, cycles);
            }
            for (int playerNum = 1; playerNum < 12; playerNum++) {
                handlePlayer(playerNum, TEAM_MEMO.OTHER, cycles);
            }

            /*
             * generating interceptions
             */
            if (generateIPs) {
                // The analyser's lists are unlocked only while generateIPs writes to them, then
                // locked again.
                team1InterceptingPlayers.setWriteEnabled(true);
                team2InterceptingPlayers.setWriteEnabled(true);
                interceptingPlayers.setWriteEnabled(true);
                generateIPs(cycles);
                team1InterceptingPlayers.setWriteEnabled(false);
                team2InterceptingPlayers.setWriteEnabled(false);
                interceptingPlayers.setWriteEnabled(false);
            }
        }
        // Reached only when the ball stays in the field for all simulated cycles.
        setBallPossession();
    }

    private void exceptionInfo(int num, int playerNum, TEAM_MEMO team, int cycles, Ball interceptBall, Player player, ReachabilityAnalyser ra) {
    }


    private void fillResultsToAnalyser() {
        // Copies all computed results into the analyser.
        analyser.setFastestInterceptionPoint(fastestInterceptionPoint);
        analyser.setFastestTeam1InterceptionPoint(fastestTeam1InterceptionPoint);
        analyser.setFastestTeam2InterceptionPoint(fastestTeam2InterceptionPoint);

        analyser.setFastestInterceptionTime(fastestInterceptionTime);
        analyser.setFastestTeam1InterceptionTime(fastestTeam1InterceptionTime);
        analyser.setFastestTeam2InterceptionTime(fastestTeam2InterceptionTime);

        // Removes a null entry, if present, from each list before the lists are handed to the
        // analyser.
        fastestPlayersToBall.remove(null);
        fastestTeam1PlayersToBall.remove(null);
        fastestTeam2PlayersToBall.remove(null);

        analyser.setFastestPlayersToBall(fastestPlayersToBall);
        analyser.setFastestTeam1PlayersToBall(fastestTeam1PlayersToBall);
        analyser.setFastestTeam2PlayersToBall(fastestTeam2PlayersToBall);
        analyser.setInterceptingPlayers(interceptingPlayers);
        analyser.setTeam1InterceptingPlayers(team1InterceptingPlayers);
        analyser.setTeam2InterceptingPlayers(team2InterceptingPlayers);

        analyser.setBallPossession(ballpossession);
        // Storing the analyser with THINK information publishes the results under analyserMemo.
        getWorld().setInterceptionAnalyser(analyserMemo, analyser,
                Info.INFO_TYPE.THINK);
    }

    /**
     * generates all interceptions for t1/t2 related to number of cycles
     *
     * @param cycles
     */
    private void generateIPs(int cycles) {
        // Security for this cycle is the smallest reach time minus cycles minus 1 in each team's
        // eleven slots. Example at cycle 1 with other reach values 5.0 and 2.5: these give 3.0 and
        // 0.5, so team2Security is 0.5. Absent players, at Double.MAX_VALUE, never lower it.
        double team1Security = Double.MAX_VALUE;
        double team2Security = Double.MAX_VALUE;
        for (int i = 0; i < 11; i++) {
            if (playerInterceptValues[i] - cycles - 1.0 < team1Security)
                team1Security = playerInterceptValues[i] - cycles - 1.0;
        }
        for (int i = 11; i < 22; i++) {
            if (playerInterceptValues[i] - cycles - 1.0 < team2Security)
                team2Security = playerInterceptValues[i] - cycles - 1.0;
        }

        for (int i = 0; i < 11; i++) {
            // A player counts as an interceptor when his reach time lies below cycles + 1 by more
            // than a tiny margin. Example at cycle 2: reach 2.9 counts but 3.0 does not.
            if (playerInterceptValues[i] < cycles + 1 - 0.0000000000001d) {
                Player interceptor = getWorld().getPlayerRef(memo[i]);
                // The contains checks keep each player listed once across cycles, while a new
                // interception point is still added in every cycle the condition holds.
                if (!team1InterceptingPlayers.contains(interceptor))
                    team1InterceptingPlayers.add(interceptor);
                if (!interceptingPlayers.contains(interceptor))
                    interceptingPlayers.add(interceptor);
                InterceptionPoint ip = analyser.addNewIP();
                if (ip != null) {
                    int ballAge = getWorld().getAge(
                            BallModel.BALL_MEMO.CURRENT,
                            Info.INFO_TYPE.VISUAL_SEEN);
                    ballAge = Math.min(ballAge, getWorld().getAge(
                            BallModel.BALL_MEMO.CURRENT,
                            Info.INFO_TYPE.COACH_CLANG_SAY));
                    ballAge = Math.min(ballAge, getWorld().getAge(
                            BallModel.BALL_MEMO.CURRENT,
                            Info.INFO_TYPE.PLAYER_SAY));
                    // The interceptor's age is taken the same way as the ball's: the smallest of
                    // his three info ages.
                    PlayerModel.PLAYER_MEMO ipMemo = PLAYER(interceptor.getNumber(), interceptor.isFriend() ? TEAM_MEMO.OWN : TEAM_MEMO.OTHER);
                    int interceptorAge = getWorld().getAge(
                            ipMemo,
                            Info.INFO_TYPE.VISUAL_SEEN);
                    interceptorAge = Math.min(interceptorAge, getWorld()
                            .getAge(ipMemo,
                                    Info.INFO_TYPE.COACH_CLANG_SAY));
                    interceptorAge = Math.min(interceptorAge, getWorld()
                            .getAge(ipMemo,
                                    Info.INFO_TYPE.PLAYER_SAY));
                    // Passes the team's flight security, the opposing team's security for this
                    // cycle, and the player's margin, which is cycles + 1 minus the tiny margin
                    // minus his reach. Example: reach 2.4 at cycle 2 gives a margin of about 0.6.
                    analyser.makeInterceptionPoint(
                            InterceptionAnalyser.BALL_POSSESSION.TEAM1, ip,
                            ball.getPosition(), interceptor, ballStartPos,
                            team1FlightInterceptSecurity, cycles,
                            team2Security, cycles + 1 - 0.0000000000001d
                                    - playerInterceptValues[i],
                            playerInterceptValues[i], ballAge, 0,
                            interceptorAge, null);
                }
            }
        }

        // Mirror of the own-team loop, for other players in slots 11–21; the own flight security
        // is swapped for team 2's, and team1Security becomes the opposing value.
        for (int i = 11; i < 22; i++) {
            if (playerInterceptValues[i] < (cycles + 1) - 0.0000000000001d) {
                Player interceptor = getWorld().getPlayerRef(memo[i]);
                if (!team2InterceptingPlayers.contains(interceptor))
                    team2InterceptingPlayers.add(interceptor);
                if (!interceptingPlayers.contains(interceptor))
                    interceptingPlayers.add(interceptor);
                InterceptionPoint ip = analyser.addNewIP();
                if (ip != null) {
                    int ballAge = getWorld().getAge(
                            BallModel.BALL_MEMO.CURRENT,
                            Info.INFO_TYPE.VISUAL_SEEN);
                    ballAge = Math.min(ballAge, getWorld().getAge(
                            BallModel.BALL_MEMO.CURRENT,
                            Info.INFO_TYPE.COACH_CLANG_SAY));
                    ballAge = Math.min(ballAge, getWorld().getAge(
                            BallModel.BALL_MEMO.CURRENT,
                            Info.INFO_TYPE.PLAYER_SAY));
                    PlayerModel.PLAYER_MEMO ipMemo = PLAYER(interceptor.getNumber(),
                            interceptor.isFriend() ? TEAM_MEMO.OWN : TEAM_MEMO.OTHER);
                    int interceptorAge = getWorld().getAge(
                            ipMemo,
                            Info.INFO_TYPE.VISUAL_SEEN);
                    interceptorAge = Math.min(interceptorAge, getWorld()
                            .getAge(ipMemo,
                                    Info.INFO_TYPE.COACH_CLANG_SAY));
                    interceptorAge = Math.min(interceptorAge, getWorld()
                            .getAge(ipMemo,
                                    Info.INFO_TYPE.PLAYER_SAY));
                    analyser.makeInterceptionPoint(
                            InterceptionAnalyser.BALL_POSSESSION.TEAM2, ip,
                            ball.getPosition(), interceptor, ballStartPos,
                            team2FlightInterceptSecurity, cycles,
                            team1Security, cycles + 1 - 0.0000000000001d
                                    - playerInterceptValues[i],
                            playerInterceptValues[i], ballAge, 0,
                            interceptorAge, null);
                }
            }
        }
        // Generation stops for later cycles once each team has at least one interceptor or the
        // analyser holds more than MAX_IPS points.
        if (team1InterceptingPlayers.size() > 0
                && team2InterceptingPlayers.size() > 0) {
            generateIPs = false;
        }

        if (analyser.getNumberOfInterceptionPoints() > MAX_IPS)
            generateIPs = false;
    }

    @Override
    public AgentTreeNode getNode(String name) {
        // Builds a debug tree of the out cycle, the fastest point and time, and the player numbers
        // in the three fastest lists, with friend or opp added in the overall list.
        AgentTreeNode node = new AgentTreeNode(name);
        node.add(new AgentTreeNode("ball out in " + ballOutCycles));
        node.add(new AgentTreeNode("ip " + fastestInterceptionPoint));
        node.add(new AgentTreeNode("ip time " + fastestInterceptionTime));
        AgentTreeNode teammates = new AgentTreeNode("fastest teammates");
        for (int i = 0; i < fastestTeam1PlayersToBall.size(); i++)
            teammates.add(new AgentTreeNode(fastestTeam1PlayersToBall.get(i)
                    .getNumber()));
        node.add(teammates);
        AgentTreeNode opponents = new AgentTreeNode("fastest opponents");
        for (int i = 0; i < fastestTeam2PlayersToBall.size(); i++)
            opponents.add(new AgentTreeNode(fastestTeam2PlayersToBall
                    .get(i).getNumber()));
        node.add(opponents);
        AgentTreeNode all = new AgentTreeNode("fastest players");
        for (int i = 0; i < fastestPlayersToBall.size(); i++)
            all.add(new AgentTreeNode(fastestPlayersToBall.get(i)
                    .getNumber() + " "
                    + (fastestPlayersToBall.get(i).isFriend() ? "friend" : "opp")));
        node.add(all);
        return node;
    }

    /**
     * checks for new fastest players to ball (and interceptors in t1/t2)
     *
     * @param playerNum player number
     * @param team      team
     * @param cycles    cycles
     */
    private void handlePlayer(int playerNum, TEAM_MEMO team, int cycles) {
        // Maps the player to his memo slot. Example: player 3 of OTHER gives index 2 + 11 = 13.
        int myIndex = playerNum - 1;
        if (team == TEAM_MEMO.OTHER) myIndex += 11;
        PlayerModel.PLAYER_MEMO pMemo = memo[myIndex];
        // The memo slot and the world player must both carry the requested number, and an existing
        // player must match his reachability analyser; otherwise a RuntimeException is thrown.
        if (pMemo.getNumber() != playerNum)
            throw new RuntimeException("wrong playerNum");

        ReachabilityAnalyser ra = getWorld().getReachabilityAnalyserRef(pMemo);

        Player player = getWorld().getPlayerRef(pMemo);

        // A player who does not exist gets Double.MAX_VALUE, so he never counts as an interceptor
        // or lowers a security value.
        if (!player.exists()) {
            /*
             * there is no player with this number
             */
            playerInterceptValues[myIndex] = Double.MAX_VALUE;
            return;
        }
        if (player.getNumber() != playerNum)
            throw new RuntimeException("wrong playerNum");

        if (!ra.matches(player))
            throw new RuntimeException();

        // A NaN in the extrapolated ball's position or speed is reset to zero before the reach
        // time is computed.
        if (ball.getPosition().containsNaN())
            ball.getPosition().setVektor(0.0, 0.0);
        if (ball.getSpeed().containsNaN())
            ball.getSpeed().setVektor(0.0, 0.0);

        // Reach time to the ball's position in this cycle. The security it yields updates the
        // team-2 field for OWN players and the team-1 field for OTHER players, keeping the lowest
        // value.
        double reach = ra.calculateToReachPoint(ball.getPosition()).getReachTime();
        playerInterceptValues[myIndex] = reach;
        double security = reach - ((double) cycles) - 1.;
        if (team == TEAM_MEMO.OWN) {
            if (security <= team2FlightInterceptSecurity) {
                team2FlightInterceptSecurity = security;
            }
        } else {
            if (security <= team1FlightInterceptSecurity) {
                team1FlightInterceptSecurity = security;
            }
        }
        // Cutting to an int makes a player count in the cycle matching his whole reach time.
        // Example: reach 3.8 gives 3, so he is counted from cycle 3 on.
        int reachTime = (int) reach;

        if (cycles >= reachTime) {
            // True while no one has reached the ball yet (Integer.MAX_VALUE) or the earliest time
            // equals this cycle. The first player to reach sets the point and time, and later
            // players in the same cycle are only appended.
            if (fastestInterceptionTime >= cycles) {
                if (fastestInterceptionTime == Integer.MAX_VALUE) {
                    fastestInterceptionPoint.copy(ball.getPosition());
                    fastestInterceptionTime = cycles;
                    // Only when the agent's own number is known (> 0) is the prediction compared
                    // with the model ball. At cycle 0 the case passed on is a goalie who cannot
                    // catch or a player who cannot kick; at later cycles it is one who already
                    // can.
                    int num = getWorld().getIntValue(INT_MEMO.OWN_NUMBER);
                    if (num > 0) {
                        if (player.isGoalie()) {
                            if (cycles == 0) {
                                if (!player.canCatch(getWorld().getBallRef(ballMemo), getWorld().getConfig(), 0.)) {
                                    exceptionInfo(num, playerNum, team, cycles, getWorld().getBallRef(ballMemo), player, ra);
                                }
                            } else {
                                if (player.canCatch(getWorld().getBallRef(ballMemo), getWorld().getConfig(), 0.)) {
                                    exceptionInfo(num, playerNum, team, cycles, getWorld().getBallRef(ballMemo), player, ra);
                                }
                            }
                        } else {
                            if (cycles == 0) {
                                if (!player.canKick(getWorld().getBallRef(ballMemo), getWorld().getConfig())) {
                                    exceptionInfo(num, playerNum, team, cycles, getWorld().getBallRef(ballMemo), player, ra);
                                }
                            } else {
                                if (player.canKick(getWorld().getBallRef(ballMemo), getWorld().getConfig())) {
                                    exceptionInfo(num, playerNum, team, cycles, getWorld().getBallRef(ballMemo), player, ra);
                                }
                            }
                        }
                    }
                }
                fastestPlayersToBall.add(player);
            }
            // Same first-cycle logic applied per team, so each team list holds that team's players
            // reaching in its own earliest cycle.
            if (team == TEAM_MEMO.OWN) {
                if (fastestTeam1InterceptionTime >= cycles) {
                    if (fastestTeam1InterceptionTime == Integer.MAX_VALUE) {
                        fastestTeam1InterceptionPoint.copy(ball.getPosition());
                        fastestTeam1InterceptionTime = cycles;
                    }
                    fastestTeam1PlayersToBall.add(player);
                }
            } else {
                if (fastestTeam2InterceptionTime >= cycles) {
                    if (fastestTeam2InterceptionTime == Integer.MAX_VALUE) {
                        fastestTeam2InterceptionPoint.copy(ball.getPosition());
                        fastestTeam2InterceptionTime = cycles;
                    }
                    fastestTeam2PlayersToBall.add(player);
                }
            }
        }

    }

    private void handleStandards() {
        // An own goal or an opponent's kick-off restarts at the centre with the OTHER team on the
        // ball.
        if (getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.GOAL_OWN
                || getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.KICK_OFF_OTHER) {
            ballpossession = InterceptionAnalyser.BALL_POSSESSION.TEAM2;
            fastestInterceptionPoint.copy(Vektor.CENTER);
            fastestTeam1InterceptionPoint.copy(Vektor.CENTER);
            fastestTeam2InterceptionPoint.copy(Vektor.CENTER);
            calculateStandardInterceptors(TEAM_MEMO.OTHER);
            return;
        } else if (getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.GOAL_OTHER
                || getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT) == PLAY_MODE.KICK_OFF_OWN) {
            ballpossession = InterceptionAnalyser.BALL_POSSESSION.TEAM1;
            fastestInterceptionPoint.copy(Vektor.CENTER);
            fastestTeam1InterceptionPoint.copy(Vektor.CENTER);
            fastestTeam2InterceptionPoint.copy(Vektor.CENTER);
            calculateStandardInterceptors(TEAM_MEMO.OWN);
            return;
        } else if (PLAY_MODE.META_STANDARD_OWN.contains(getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT))) {
            ballpossession = InterceptionAnalyser.BALL_POSSESSION.TEAM1;
            fastestInterceptionPoint.copy(ball.getPosition());
            fastestTeam1InterceptionPoint.copy(fastestInterceptionPoint);
            fastestTeam2InterceptionPoint.copy(fastestInterceptionPoint);
            calculateStandardInterceptors(TEAM_MEMO.OWN);
            return;
        } else if (PLAY_MODE.META_STANDARD_OTHER.contains(getWorld().getPlayMode(PLAY_MODE_MEMO.CURRENT))) {
            // Other opponent standard situations do the same for the OTHER team.
            ballpossession = InterceptionAnalyser.BALL_POSSESSION.TEAM2;
            fastestInterceptionPoint.copy(ball.getPosition());
            fastestTeam1InterceptionPoint.copy(fastestInterceptionPoint);
            fastestTeam2InterceptionPoint.copy(fastestInterceptionPoint);
            calculateStandardInterceptors(TEAM_MEMO.OTHER);
            return;
        }
    }

    @Override
    protected void initFact() {
        // The fact requires THINK information; the memos and the analyser are prepared at once and
        // again in each updateFinal.
        setRequiredInfo(Info.INFO_TYPE.THINK);
        initMemos();
    }

    private void initMemos() {
        // Unset memos fall back to their defaults. The ball copy is refreshed on every call, so
        // each run starts from the model ball.
        if (ballMemo == null)
            ballMemo = defaultBallMemo;
        ball.copy(getWorld().getBallRef(ballMemo));
        if (analyserMemo == null)
            analyserMemo = defaultAnalyserMemo;
        analyser = getWorld().getInterceptionAnalyserRef(analyserMemo);
        // With no analyser in the model, a new one is created (using bufferSize when it is zero or
        // more) and stored with UNKNOWN information until fillResultsToAnalyser stores it as
        // THINK.
        if (analyser == null) {
            /*
             * analyser instantiation
             */
            if (bufferSize >= 0) {
                analyser = new InterceptionAnalyser(bufferSize);
            } else {
                analyser = new InterceptionAnalyser();
            }
            getWorld().setInterceptionAnalyser(analyserMemo, analyser,
                    Info.INFO_TYPE.UNKNOWN);
        }
        // Fills only the player memo slots that are still null, so memos set from outside are
        // kept.
        for (int i = 0; i < 22; i++) {
            if (memo[i] == null)
                memo[i] = defaultPlayerMemos[i];
        }
    }

    /**
     * resets all fact variable values to default values or empty them
     */
    private void initValues() {
        // The lists are fetched after the reset in every run, so the fact writes straight into the
        // analyser's current lists.
        analyser.reset();
        team1InterceptingPlayers = analyser.getTeam1InterceptingPlayers();
        team2InterceptingPlayers = analyser.getTeam2InterceptingPlayers();
        interceptingPlayers = analyser.getInterceptingPlayers();
        conf = getWorld().getConfig();
        ballOutPosition.setEmpty();
        ballOutCycles = Integer.MAX_VALUE;
        fastestInterceptionTime = Integer.MAX_VALUE;
        fastestTeam1InterceptionTime = Integer.MAX_VALUE;
        fastestTeam2InterceptionTime = Integer.MAX_VALUE;
        fastestPlayersToBall.clear();
        fastestTeam1PlayersToBall.clear();
        fastestTeam2PlayersToBall.clear();
        fastestInterceptionPoint.setEmpty();
        fastestTeam1InterceptionPoint.setEmpty();
        fastestTeam2InterceptionPoint.setEmpty();
        ballpossession = null;
        generateIPs = true;
        // Relies on initMemos having just copied the model ball, so this is the unmoved position.
        ballStartPos.copy(ball.getPosition());
        // Start at Double.MAX_VALUE so the first player handled sets each value.
        team1FlightInterceptSecurity = Double.MAX_VALUE;
        team2FlightInterceptSecurity = Double.MAX_VALUE;
    }

    /**
     * locks all information, given during fact computation, for write-access
     */
    @Override
    public void lockAll() {
        // Locks the fast lists and point vectors after computation; the analyser's intercepting
        // lists are locked in computeFact.
        fastestTeam2PlayersToBall.setWriteEnabled(false);
        fastestPlayersToBall.setWriteEnabled(false);
        fastestTeam1PlayersToBall.setWriteEnabled(false);
        fastestInterceptionPoint.setWriteEnabled(false);
        fastestTeam1InterceptionPoint.setWriteEnabled(false);
        fastestTeam2InterceptionPoint.setWriteEnabled(false);
        ballStartPos.setWriteEnabled(false);
    }

    /**
     * resets the ball, interception analyser and player memos and drops the analyser
     */
    public void resetMemos() {
        // The next initMemos puts the defaults back and fetches or creates the analyser again.
        ballMemo = null;
        analyserMemo = null;
        analyser = null;
        for (int i = 0; i < 22; i++) {
            memo[i] = null;
        }
    }

    /**
     * sets model-memory for ball to set
     *
     * @param ballMemo ball model memo
     */
    public void setBallMemo(BallModel.BALL_MEMO ballMemo) {
        // Used from the next initMemos on, where it selects the ball that is copied and the start
        // of the out flight line.
        this.ballMemo = ballMemo;
    }

    /**
     * calculate ballpossession if not already set
     */
    private void setBallPossession() {
        // A value set by ballIsOut or a standard mode is kept.
        if (ballpossession != null)
            return;
        // The gap between team times decides: 0 gives UNCERTAIN; 1 picks the faster team only if
        // the fastest time is at most 1; 2 only if it is at most 4; 3 or more always picks it.
        // Example: times 2 and 4 give gap 2 with fastest 2, so TEAM1. Both at Integer.MAX_VALUE
        // give gap 0.
        int interceptionDiff = Math.abs(fastestTeam1InterceptionTime
                - fastestTeam2InterceptionTime);
        switch (interceptionDiff) {
            case 0:
                ballpossession = InterceptionAnalyser.BALL_POSSESSION.UNCERTAIN;
                break;
            case 1:
                if (fastestInterceptionTime > 1) {
                    ballpossession = InterceptionAnalyser.BALL_POSSESSION.UNCERTAIN;
                } else {
                    ballpossession = fastestTeam1InterceptionTime < fastestTeam2InterceptionTime ? InterceptionAnalyser.BALL_POSSESSION.TEAM1
                            : InterceptionAnalyser.BALL_POSSESSION.TEAM2;
                }
                break;
            case 2:
                if (fastestInterceptionTime > 4) {
                    ballpossession = InterceptionAnalyser.BALL_POSSESSION.UNCERTAIN;
                } else {
                    ballpossession = fastestTeam1InterceptionTime < fastestTeam2InterceptionTime ? InterceptionAnalyser.BALL_POSSESSION.TEAM1
                            : InterceptionAnalyser.BALL_POSSESSION.TEAM2;
                }
                break;
            default:
                ballpossession = fastestTeam1InterceptionTime < fastestTeam2InterceptionTime ? InterceptionAnalyser.BALL_POSSESSION.TEAM1
                        : InterceptionAnalyser.BALL_POSSESSION.TEAM2;
        }
        // Points still empty take the ball copy's position, which after a full loop is the ball
        // extrapolated to the last simulated cycle.
        if (fastestInterceptionPoint.isEmpty())
            fastestInterceptionPoint.copy(ball.getPosition());
        if (fastestTeam1InterceptionPoint.isEmpty())
            fastestTeam1InterceptionPoint.copy(ball.getPosition());
        if (fastestTeam2InterceptionPoint.isEmpty())
            fastestTeam2InterceptionPoint.copy(ball.getPosition());
    }

    /**
     * sets number for intended number of interceptions in following results (if enough interceptions are computed).
     *
     * @param buffer buffer size (number of ips)
     */
    public void setBufferSize(int buffer) {
        // Takes effect only when initMemos has to create a new analyser.
        bufferSize = buffer;
    }

    /**
     * Slots 0–10 hold own players 1–11 and slots 11–21 hold other players 1–11.
     */
    private final PlayerModel.PLAYER_MEMO[] defaultPlayerMemos = new PLAYER_MEMO[22];

    /**
     * sets default memos
     */
    private void setDefaultMemos() {
        // Example: i = 14 gives number 14 % 11 + 1 = 4 and team OTHER, since 14 / 11 is 1.
        for (int i = 0; i < 22; i++)
            defaultPlayerMemos[i] = PLAYER(
                    ((i % 11) + 1), i / 11 == 0 ? TEAM_MEMO.OWN : TEAM_MEMO.OTHER);
    }

    /**
     * sets model-memory in which interception-analyser information should be searched/stored
     *
     * @param analyserMemo interception analyser model memo
     */
    public void setInterceptionAnalyserMemo(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO analyserMemo) {
        // Takes effect at the next initMemos, which fetches the analyser from this memo.
        this.analyserMemo = analyserMemo;
    }

    /**
     * unlocks all informations used by following predicates and actions
     */
    @Override
    public void unlockAll() {
        // Reopens the lists and vectors locked in lockAll so the next computation can write them.
        fastestTeam2PlayersToBall.setWriteEnabled(true);
        fastestPlayersToBall.setWriteEnabled(true);
        fastestTeam1PlayersToBall.setWriteEnabled(true);

        fastestInterceptionPoint.setWriteEnabled(true);
        fastestTeam1InterceptionPoint.setWriteEnabled(true);
        fastestTeam2InterceptionPoint.setWriteEnabled(true);
        ballStartPos.setWriteEnabled(true);
    }

    @Override
    public void updateFinal() {
        // The order matters: initMemos refreshes the ball and analyser, computeFact fills the
        // fields, and fillResultsToAnalyser publishes them.
        initMemos();
        computeFact();
        fillResultsToAnalyser();
    }
}
