/*
 * Advances a ball model in place through simulated cycles: each step caps the speed, adds random
 * noise scaled to that speed, moves the position by the speed and then decays the speed. The
 * Configuration supplies the cap, the noise factor and the decay, and a null Random keeps the
 * freshly created default one.
 */
package de.beltatra.robocup.server;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Ball;

import java.util.Random;

public class Simulation {

	public static void main(String[] args) {
	};
	
	/**
	 * Scratch vector reused by every step to carry the noise; it is reset to NaN after each use.
	 */
	private final Vektor noiseDummy = new Vektor(Vektor.VektorType.XY, Double.NaN, Double.NaN);
	private Random rand = new Random();
	private final Configuration conf;

	public Simulation(final Configuration config, final Random random) {
		if (config == null) {
			throw new IllegalArgumentException();
		}
		this.conf = config;
		
		if (random != null) {
			this.rand = random;
		}
	}
	
	public void extrapolate(final Ball ball, final int cycles) {
		if (cycles <= 0) {
			throw new IllegalArgumentException("cycles <= 0 : " + cycles);
		}
		
		for (int i = 1; i <= cycles; i++) {
			this.inc(ball);
		}
	}
	
	private void inc(final Ball ball) {
		
		// Example with a cap of 3.0: a speed length of 3.5 becomes 3.0, while 2.0 is left
		// unchanged.
		ball.getSpeed().setLength(
				Math.min(
						this.conf.BALL_SPEED_MAX(),
						ball.getSpeed().getLength()));

		this.ballNoise(ball.getSpeed(), this.noiseDummy);
		ball.getSpeed().addToThis(this.noiseDummy);
		this.noiseDummy.setVektor(Double.NaN, Double.NaN);
		ball.getPosition().addToThis(ball.getSpeed());
		ball.getSpeed().multThis(this.conf.BALL_DECAY());
	}

	/**
	 * Calculates noise for the given ball speed and
	 * writes it into the result vektor.
	 * 
	 * @param ballSpeed Current speed of the ball
	 * @param result Vektor receiving the noise
	 */
	private void ballNoise(final Vektor ballSpeed, final Vektor result) {
		final double maxrnd = this.conf.BALL_RAND() * ballSpeed.getLength();
		
		result.setVektor(
				(maxrnd * this.rand.nextDouble()),
				(this.rand.nextDouble() * 360d));
	}
}
