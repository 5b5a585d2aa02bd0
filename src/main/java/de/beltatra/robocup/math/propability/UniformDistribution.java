/*
 * Draws values evenly spread between min and max by scaling a nextDouble sample by the span and
 * shifting it by min; each instance has its own generator, seeded from the nano clock.
 */
package de.beltatra.robocup.math.propability;

import java.util.Random;

public class UniformDistribution extends AbstractDistribution {

    double min;
    double max;
    double span;
    Random random = new Random(System.nanoTime());

    public UniformDistribution(double min, double max) {
        this.min = min;
        this.max = max;
        span = max - min;
    }

    @Override
    public double generateNewValue() {
        double newValue = random.nextDouble();
        // Example: min 2 and max 5 give span 3, so a sample of 0.5 becomes 3.5.
        newValue *= span;
        newValue += min;
        return newValue;
    }

    @Override
    public String toString() {
        return "uniform distribution between " + min + " and " + max;
    }

}
