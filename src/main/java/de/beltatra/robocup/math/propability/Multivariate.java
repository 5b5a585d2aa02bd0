package de.beltatra.robocup.math.propability;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * An L-dimensional normal distribution built from univariate Gaussians. All matrices are allocated
 * once and reused on every call.
 */
public class Multivariate {

    private Gaussian[] gaussians = null;
    private Matrix mean = null;
    private Matrix covariance = null;
    private Matrix meanDummy = null;
    private Matrix covarianceDummy = null;
    private Matrix identity = null;
    private Matrix result_1xL = null;
    private Matrix result_1x1 = null;

    /**
     * Creates the multivariate distribution with L univariate distributions.
     * 
     * @param dim
     *            dimension L of the distribution.
     */
    public Multivariate(int dim) {
        this.gaussians = new Gaussian[dim];
        for (int i = 0; i < dim; i++) {
            this.gaussians[i] = new Gaussian();
        }
        this.mean = new Matrix(gaussians.length, 1);
        this.meanDummy = new Matrix(1, gaussians.length);
        this.covariance = new Matrix(gaussians.length, gaussians.length);
        this.covarianceDummy = new Matrix(gaussians.length, gaussians.length);
        this.identity = Matrix.identity(gaussians.length, gaussians.length);
        this.result_1x1 = new Matrix(1, 1);
        this.result_1xL = new Matrix(1, gaussians.length);
    }

    /**
     * Get covariance-matrix.
     * 
     * @return covariance-matrix.
     */
    public Matrix covariance() {
        // This fills the cached matrix in place and returns the same instance each time. Only the
        // diagonal is non-zero, since Gaussian.covariance is 0 for distinct instances.
        double[][] C = covariance.getArray();
        for (int i = 0; i < gaussians.length; i++) {
            for (int j = 0; j < gaussians.length; j++) {
                C[i][j] = gaussians[i].covariance(gaussians[j]);
            }
        }
        return covariance;
    }

    /**
     * Evaluates the function of the multi-variate normal distributions at the
     * given point x.
     * 
     * @param x
     *            given point.
     * @return f(x).
     */
    public double evalFunction(Matrix x) {
        // f(x) = exp(-0.5 (mu-x)^T C^-1 (mu-x)) / ((2 pi)^(L/2) sqrt(det C)). For L = 2 with unit
        // variances, the leading factor is 1/(2 pi).
        double det = covariance().det();
        // A zero variance in any dimension makes det zero, and then this factor becomes infinite.
        double result = 1d / (Math.pow(2d * Math.PI, gaussians.length / 2d) * Math.sqrt(det));
        Matrix term1 = mean().minusEquals(x).transpose(meanDummy);
        // The inverse is taken of covarianceDummy, a copy, not of the cached covariance matrix.
        Matrix term2 = covarianceDummy.copyThis(covariance()).inverse(identity);
        // mean() refills the cached vector from the Gaussians on each call, so term3 starts from
        // the current means again.
        Matrix term3 = mean().minusEquals(x);
        term1.times(term2, result_1xL);
        result_1xL.times(term3, result_1x1);
        result *= Math.pow(Math.E, -0.5d * result_1x1.get(0, 0));
        return result;
    }

    /**
     * Get dimension of the distribution.
     * 
     * @return dimension.
     */
    public int getDimension() {
        return gaussians.length;
    }

    /**
     * Get univariate distributions.
     * 
     * @return univariate distributions.
     */
    public Gaussian[] getGaussians() {
        // This returns the internal array, so changes to its Gaussians show up in mean() and
        // covariance().
        return gaussians;
    }

    /**
     * Get mean vector of the multivariatedistribution.
     * 
     * @return mean.
     */
    public Matrix mean() {
        for (int i = 0; i < gaussians.length; i++) {
            mean.set(i, 0, this.gaussians[i].getMean());
        }
        return mean;
    }

    /**
     * Set the same values for every used univariate distribution.
     * 
     * @param e_x
     *            expected value.
     * @param s_x
     *            standard deviation.
     */
    public void setValues(double e_x, double s_x) {
        for (Gaussian gauss : gaussians) {
            gauss.setMean(e_x);
            gauss.setStandardDev(s_x);
        }
    }

}
