/*
 * Recycles BallPosition objects across situation frames. A cursor walks a growing pool and reuses
 * the entry at the cursor, resetting it or copying into it. A new object is built and appended
 * only when the cursor has passed the end of the list. notifyAllObjectsAreFree rewinds the cursor,
 * so objects handed out earlier are overwritten by later requests; callers must not keep them past
 * that call. The configuration and flags given to the constructor go into every new or reset
 * position.
 */
package de.beltatra.robocup.objectfactories;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.analysers.BallPosition;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Flag;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;

public class BallPositionFactory {

    LinkedList<BallPosition> positions = new LinkedList<BallPosition>();

    Configuration config;
    Flag goal_other;
    Flag corner_own_left;

    /**
     * Number of objects handed out in the current frame; entries at or after this index are free
     * for reuse.
     */
    int currentIndex = 0;

    public BallPositionFactory(Configuration config, Flag goal_other, Flag corner_own_left) {
        this.config = config;
        this.goal_other = goal_other;
        this.corner_own_left = corner_own_left;
    }

    public BallPosition createBallPosition(BallFactory factory, Ball ball, Action action, Player kicker) {
        if (currentIndex >= positions.size()) {
            return createNewBallPosition(factory, ball, action, kicker);
        } else {
            // get on a LinkedList walks the nodes, so each reuse costs time proportional to the
            // index.
            BallPosition ret = positions.get(currentIndex);
            currentIndex++;
            ret.reset(factory, ball, action, kicker, config, goal_other, corner_own_left);
            return ret;
        }
    }

    public BallPosition createBallPosition(BallPosition posToCopy) {
        if (currentIndex >= positions.size()) {
            return createNewBallPosition(posToCopy);
        } else {
            BallPosition ret = positions.get(currentIndex);
            currentIndex++;
            ret.copyToThis(posToCopy);
            return ret;
        }
    }

    private BallPosition createNewBallPosition(BallFactory factory, Ball ball, Action action, Player kicker) {
        BallPosition pos = new BallPosition(factory, ball, action, kicker, config, goal_other, corner_own_left);
        positions.add(pos);
        // The cursor is advanced here too, so it equals the pool size after an append.
        currentIndex++;
        return pos;
    }

    private BallPosition createNewBallPosition(BallPosition bposToCopy) {
        BallPosition pos = bposToCopy.copy();
        positions.add(pos);
        currentIndex++;
        return pos;
    }

    /**
     * Needs to be called at the dawn of evaluating a new situation frame to tell the factory,
     * that all object created in the last situation frame are now free to be used again
     */
    public void notifyAllObjectsAreFree() {
        // The pooled entries are kept, not cleared, and the next frame's requests overwrite them
        // in order.
        currentIndex = 0;
    }

}
