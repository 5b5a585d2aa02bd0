package de.beltatra.robocup.objectfactories;

import de.beltatra.robocup.worldobjects.Ball;

import java.util.LinkedList;

/**
 * A pool whose balls are reused after notifyAllObjectsAreFree. Callers must not keep a returned
 * ball beyond the current frame.
 */
public class BallFactory {

	LinkedList<Ball> balls = new LinkedList<Ball>();
	int currentIndex = 0;
	
	
	/**
	 * Creates a object according to a given object.
	 *
	 * 
	 * @param oldBall
	 *            object to copy. Cannot be null!
	 * @return copied object.
	 */
	public Ball createBall(Ball oldBall) {
		// When the pool is exhausted, a clone is added, so the list only grows.
		if(currentIndex>=balls.size()){
			return createNewBall(oldBall);
		}else{
			Ball ret = balls.get(currentIndex);
			currentIndex++;
			ret.copy(oldBall);
			return ret;
		}		
	}
	
    private Ball createNewBall(Ball oldBall) {
        Ball newBall = oldBall.cloned();
        balls.add(newBall);
        currentIndex++;
        return newBall;
    }	

	
	
	/**
	 * Needs to be called at the dawn of evaluating a new situation frame to tell the factory,
	 * that all object created in the last situation frame are now free to be used again
	 */
	public void notifyAllObjectsAreFree(){
		currentIndex = 0;
	}
	
}
