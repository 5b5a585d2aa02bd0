/*
 * Recomputes two offside rectangles on each updateFinal. oppArea runs from x -52.5 to a line
 * derived from the ball and the second-deepest teammate, and ownArea runs from a line derived from
 * the ball, the fastest interception point and the second-furthest opponent up to x 52.5. The memo
 * keys and sources can be configured with setters, and initFact registers empty rectangles under
 * the area keys, so any key changes belong before initFact. The lists returned by getPlayerListRef
 * are sorted in place. During kick-ins both rectangles collapse to zero width at the goal lines.
 */
package de.beltatra.robocup.fact.area;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.comparator.PlayerComparator;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.InterceptionAnalyserModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

import java.util.Collections;
import java.util.List;

/**
 *
 * Computes the own and other offside area. 
 *
 */
public class OffsideAreaFact extends AbstractFact {

    private static final long serialVersionUID = 1L;
    
    /**
     * One comparator serves both sorts, so its order is set immediately before each sort.
     */
    private final PlayerComparator comp = new PlayerComparator(PlayerComparator.DIMENSION.X_AXIS);

    private BallModel.BALL_MEMO usedBall = BallModel.BALL_MEMO.CURRENT;
    private PlayerModel.PLAYERLIST_MEMO usedTeammates = PlayerModel.PLAYERLIST_MEMO.TEAMMATES;
    private AreaModel.AREA oppArea = AreaModel.AREA.OFFSIDE_OTHER;

    private PlayerModel.PLAYERLIST_MEMO usedOpponents = PlayerModel.PLAYERLIST_MEMO.OPPONENTS;
    private AreaModel.AREA ownArea = AreaModel.AREA.OFFSIDE_OWN;
    private InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO usedIP = InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO.KNOWN;

    public OffsideAreaFact(WorldModel world) {
        super(world);
    }

    @Override
    protected void initFact() {
        Rectangle offsideOwnArea = new Rectangle(new Vektor(), new Vektor());
        // These are placeholders typed UNKNOWN, and updateFinal later casts whatever is stored
        // under these keys to Rectangle.
        getWorld().setArea(ownArea, offsideOwnArea, Info.INFO_TYPE.UNKNOWN);

        Rectangle offsideOtherArea = new Rectangle(new Vektor(), new Vektor());
        getWorld().setArea(oppArea, offsideOtherArea, Info.INFO_TYPE.UNKNOWN);

        setRequiredInfo(Info.INFO_TYPE.THINK);
    }

    public void setOppArea(AreaModel.AREA oppArea) {
        this.oppArea = oppArea;
    }

    public void setOwnArea(AreaModel.AREA ownArea) {
        this.ownArea = ownArea;
    }

    public void setUsedBall(BallModel.BALL_MEMO usedBall) {
        this.usedBall = usedBall;
    }

    public void setUsedIPAnalyser(InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO usedIP) {
        this.usedIP = usedIP;
    }

    public void setUsedOpponents(PlayerModel.PLAYERLIST_MEMO usedOpponents) {
        this.usedOpponents = usedOpponents;
    }

    public void setUsedTeammates(PlayerModel.PLAYERLIST_MEMO usedTeammates) {
        this.usedTeammates = usedTeammates;
    }

    @Override
    public void updateFinal() {
        double ballX = getWorld().getBallRef(usedBall).getPosition().getX();

        List<Player> teammates = getWorld().getPlayerListRef(usedTeammates);
        // Ascending x puts the teammates nearest the own goal line first.
        comp.setOrder(PlayerComparator.ORDER.ASCENDING);
        Collections.sort(teammates, comp);

        // The line starts at the ball but never past halfway, and the second teammate found behind
        // it becomes the line. E.g. with ballX 10, d is 0; teammates at -50, -30 and -10 give
        // second set at -50 and d = -30. With only one teammate below 0, d stays 0.
        double d = Math.min(ballX, 0d);
        boolean second = false;
        for (Player p : teammates) {
            if (p.getPosition().getX() < d && second) {
                d = p.getPosition().getX();
                break;
            }
            if (p.getPosition().getX() < d) {
                second = true;
            } else {
                break;
            }
        }

        ControllerNumbers.PLAY_MODE playMode = getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT);
        Rectangle offsideOtherArea = (Rectangle) getWorld().getAreaRef(oppArea);

        offsideOtherArea.setWriteEnabled(true);
        // The rectangle spans the full width from the own goal line to d.
        offsideOtherArea.setBounds(-52.5, -34d, d, 34d);
        if (playMode == ControllerNumbers.PLAY_MODE.KICK_IN_OTHER || playMode == ControllerNumbers.PLAY_MODE.KICK_IN_OWN) {
            // During kick-ins the rectangle has zero width at x -52.5.
            offsideOtherArea.setBounds(-52.5, -7.01, -52.5, 34d);
        }

        getWorld().setArea(oppArea, offsideOtherArea, Info.INFO_TYPE.THINK);

        List<Player> opponents = getWorld().getPlayerListRef(usedOpponents);
        comp.setOrder(PlayerComparator.ORDER.DESCENDING);
        Collections.sort(opponents, comp);

        // This mirrors the teammate case: the line starts at the ball, never short of halfway, and
        // is pushed further out by a farther fastest interception point.
        d = Math.max(ballX, 0d);

        // A missing analyser leaves ip null, so only the ball and the opponents decide the line.
        Vektor ip = getWorld().getInterceptionAnalyserRef(usedIP) == null
                ? null
                : getWorld().getInterceptionAnalyserRef(usedIP).getFastestInterceptionPoint();

        if (ip != null && ip.getX() > d) {
            d = ip.getX();
        }

        second = false;
        // Descending order walks opponents from the far goal inward. E.g. with d = 5 and opponents
        // at 50, 30 and 20, d becomes 30.
        for (Player p : opponents) {
            if (p.getPosition().getX() > d && second) {
                d = p.getPosition().getX();
                break;
            }
            if (p.getPosition().getX() > d) {
                second = true;
            } else {
                break;
            }
        }

        Rectangle offsideOwnArea = (Rectangle) getWorld().getAreaRef(ownArea);
        offsideOwnArea.setWriteEnabled(true);
        // The rectangle runs from d to the far goal line across the full width.
        offsideOwnArea.setBounds(d, -34d, 52.5, 34d);
        if (playMode == ControllerNumbers.PLAY_MODE.KICK_IN_OTHER || playMode == ControllerNumbers.PLAY_MODE.KICK_IN_OWN) {
            offsideOwnArea.setBounds(52.5, -7.01, 52.5, 34d);
        }
        getWorld().setArea(ownArea, offsideOwnArea, Info.INFO_TYPE.THINK);

    }

}
