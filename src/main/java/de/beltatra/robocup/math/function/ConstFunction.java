package de.beltatra.robocup.math.function;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * An abstract function which returns always the same result,
 * interpreted as a matrix with dimension dim.
 */
public class ConstFunction extends AbstractFunction {

    /**
     * The constval.
     */
    private Matrix result = null;

    /**
     * Create a constant zero function with given size of output dimension.
     * @param dim dimension of the result.
     */
    public ConstFunction(int dim) {
        // The output is a dim x 1 column of zeros, and the zero Jacobian is dim x dim.
        result = new Matrix(dim, 1);
        result.reset();
        // jac set as 0 matrix
        Jacobian = new Matrix(dim, dim);
        Jacobian.reset();
    }

    @Override
    public Matrix execute(Matrix arg, Matrix result) {
        // Copies values, so callers never hold the internal matrix; result must have the same
        // size.
        result.copyThis(this.result);
        return result;
    }

    public Matrix getResult() {
        return result;
    }

    public void setResult(Matrix result) {
        // Stores the reference, so later changes to the passed matrix change the output.
        this.result = result;
    }
}
