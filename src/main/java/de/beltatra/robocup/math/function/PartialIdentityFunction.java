package de.beltatra.robocup.math.function;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * A PartialIdentityFunction which sets the given row indices of
 * the argument matrix to 0, and leaves the rest as they are.
 */
public class PartialIdentityFunction extends AbstractFunction {

    /**
     * Create a partial identity function with given size of argument/output dimension
     * and the list of row indices to be reset.
     * @param dim dimension of arg/result.
     * @param resets indices to reset.
     */
    public PartialIdentityFunction(int dim, int[] resets) {
        setFunction(dim, resets);
    }

    @Override
    public Matrix execute(Matrix arg, Matrix result) {
        // Multiplying by the diagonal matrix zeroes the reset rows. Example: dim 4, resets {2,3}
        // maps (x,y,x',y') to (x,y,0,0).
        return Jacobian.times(arg, result);
    }

    /**
     * Set the dimension of the arguments/return value to be affected
     * by the partial indexfunction, and the indices which should
     * be set to zero.
     * @param dim dimension of arg/result.
     * @param resets indices to reset.
     */
    public void setFunction(int dim, int[] resets) {
        // Replaces the Jacobian entirely, so earlier resets are forgotten.
        Jacobian = Matrix.identity(dim, dim);
        for (int i = 0; i < resets.length; ++i) {
            // not necessary but to avoid exceptions ;-)
            if (resets[i] < dim) {
                Jacobian.set(resets[i], resets[i], 0);
            }
        }
    }
}
