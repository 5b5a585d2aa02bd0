package de.beltatra.robocup.geometry.analysers.kickanalyser.debugging;

import java.io.Serializable;

/**
 * A class to store debugging information about the valuation of a ball position
 *
 */
public class DebuggingBallPosition implements Serializable {

	/**
	 * Changing the serialized fields without changing this number can break reading instances that
	 * were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * X coordinate of the ball
	 */
	private final double posX;
	
	/**
	 * Y coordinate of the ball
	 */
	private final double posY;
	
	/**
	 * Valuation of the ball at the position given by posX and posY
	 */
	private final double assessment;

	/**
	 * Constructs a new DebuggingBallPosition. 
	 * 
	 * @param posX X coordinate of the ball
	 * @param posY Y coordinate of the ball
	 * @param assessment Valuation of the ball at the position given by posX and posY
	 */
	public DebuggingBallPosition(double posX, double posY, double assessment) {
		// All three values are final, so an instance never changes after construction.
		this.posX = posX;
		this.posY = posY;
		this.assessment = assessment;
	}

	public double getAssessment() {
		return assessment;
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}
}
