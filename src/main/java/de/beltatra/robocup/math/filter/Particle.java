package de.beltatra.robocup.math.filter;

import de.beltatra.robocup.geometry.Vektor;

/**
 * Models a playersimulation position, a set of Particles is used to emulate the
 * uncertainty of the exact position
 * 
 */
public class Particle {
	private Vektor position;
	private Vektor speed;

	/**
	 * Constructor
	 */
	public Particle() {
		position = new Vektor();
		speed = new Vektor();
	}

	/**
	 * Gets the position of the player
	 * 
	 * @return Player position
	 */
	public Vektor getPosition() {
		return position;
	}

	/**
	 * Set the position of the player
	 * 
	 * @param position
	 */
	public void setPosition(Vektor position) {
		this.position.copy(position);
	}

	/**
	 * Return the speed of the player
	 * 
	 * @return speed
	 */
	public Vektor getSpeed() {
		return speed;
	}

	/**
	 * Set the speed of the player
	 * 
	 * @param speed
	 */
	public void setSpeed(Vektor speed) {
		this.speed.copy(speed);
	}

	@Override
	public String toString() {
		return Long.toHexString(System.identityHashCode(this)) + "(pos="
				+ this.position + ", " + "spd=" + this.speed + ")";
	}

}
