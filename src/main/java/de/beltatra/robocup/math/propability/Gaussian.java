package de.beltatra.robocup.math.propability;

import java.util.Random;

/**
 * Generates random values with a distribution around a mean value.
 * 
 * 
 */
public class Gaussian extends AbstractDistribution {

    /**
     * This deviation represents NO knowledge (e.g. of the BALL) by
     * providing nearly a uniform distribution
     */
    public static final double WHITE_DEVIATION = 1000.0;
    
    /**
     * This deviation makes the distibution zero except at the mean and
     * thus simply returns the mean value.
     */
    public static final double NIL_DEVIATION = 0.0001;

    /** Expected value */
    private double E_x = 0.0;

    /** Variance */
    private double Var_x = 1.0;

    /** Standard deviation */
    private double S_x = 1.0;

    /** Shared generator for all draws */
    private static final Random RANDOM = new Random();

    /**
     * Create a new gaussian distribution with expected value equals to 0.0 and
     * and a standard deviation equals to 1.0 .
     */
    public Gaussian() {
    }

    /**
     * Create a new gaussian distribution with a given expected value and standard deviation
     * 
     * @param E_x
     *            expected value.
     * @param S_x
     *            standard deviation.
     */
    public Gaussian(double E_x, double S_x) {
        // The variance is derived from the deviation, e.g. S_x = 3 gives Var_x = 9.
        this.E_x = E_x;
        this.S_x = S_x;
        this.Var_x = S_x * S_x;
    }

    /**
     * Distinct instances are treated as independent. Only the same instance yields its variance;
     * another instance with equal values still gives 0.
     */
    public double covariance(Gaussian g) {
        if (this == g) {
            return this.Var_x;
        }
        return 0d;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double generateNewValue() {
        // One shared generator is used for every call.
        double newValue = RANDOM.nextGaussian();
        // This scales a standard normal draw. With E_x = 2 and S_x = 0.5, a raw draw of 1.0
        // becomes 2.5.
        newValue = newValue * S_x;
        newValue += E_x;
        return newValue;
    }

    /**
     * Get mean.
     * 
     * @return mean.
     */
    public double getMean() {
        return E_x;
    }

    /**
     * Get standard deviation.
     * 
     * @return standard deviation.
     */
    public double getStandardDev() {
        return S_x;
    }

    /**
     * Get variance.
     * 
     * @return the variance.
     */
    public double getVariance() {
        return Var_x;
    }

    /**
     * Set mean.
     * 
     * @param E_x
     *            mean.
     */
    public void setMean(double E_x) {
        this.E_x = E_x;
    }

    /**
     * Set standard deviation.
     * 
     * @param S_x
     *            standard deviation.
     */
    public void setStandardDev(double S_x) {
        this.S_x = S_x;
        Var_x = S_x * S_x;
    }

    /**
     * Set variance.
     * 
     * @param Var_x
     *            variance.
     */
    public void setVariance(double Var_x) {
        // Variance and deviation are kept in step. A negative variance makes S_x NaN through
        // Math.sqrt.
        this.Var_x = Var_x;
        S_x = Math.sqrt(Var_x);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Gaussian (E_x = " + E_x + ", S_x = " + S_x + ")";
    }

}
