package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.worldobjects.Ball;

/**
 * The Interface BallModel.
 */
public interface BallModel extends IModel {
    /**
     * The enum BALL position memos for the current, the last seen, an expected, and a raw seen ball.
     */
    public enum BALL_MEMO {
        /**
         * Each memo keys its own stored ball. Only CURRENT is mirrored into the debug model.
         */
        CURRENT,
        LAST_SEEN,
        EXPECTED,
        /**
         * Kept apart from LAST_SEEN so the unprocessed sighting stays available.
         */
        RAW_SEEN
        ;
    }

    /**
     * Method getBallRef.
     *
     * @param memo reference to a ball position memo (BALL_MEMO instance)
     * @return reference to a Ball instance
     */
    public Ball getBallRef(BALL_MEMO memo);

    /**
     * Gets the ball copy.
     *
     * @param memo BALL_MEMO instance
     * @param dest the destination
     * @return the ball copy
     */
    public Ball getBallCopy(BALL_MEMO memo, Ball dest);
    
    /**
     * Sets the ball in the world model.
     *
     * @param memo BALL_MEMO instance
     * @param ball Ball instance
     * @param info_type INFO_TYPE instance
     */
    public void setBall(BALL_MEMO memo, Ball ball, Info.INFO_TYPE info_type);
}
