package de.beltatra.robocup.math.propability;

/**
 * Each call to generateNewValue draws one new sample from the subclass's distribution.
 */
public abstract class AbstractDistribution {

    /**
     * Generate a new random value according the implementation of this
     * distribution.
     * 
     * @return a new random value according the implementation of this
     *         distribution.
     */
    public abstract double generateNewValue();

}
