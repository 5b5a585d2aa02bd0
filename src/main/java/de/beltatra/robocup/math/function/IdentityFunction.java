package de.beltatra.robocup.math.function;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * A very simple Identity function implementation of AbstractFunction.
 */
public class IdentityFunction extends AbstractFunction {

    /**
     * Create a identity function with given size of argument/output dimension.
     * @param dim dimension of arg/result.
     */
    public IdentityFunction(int dim) {
        // complete jac is the identity for this linear function.
        Jacobian = Matrix.identity(dim, dim);
    }

    /**
     * Copies arg into result element-wise. result must be at least as large as arg.
     */
    @Override
    public Matrix execute(Matrix arg, Matrix result) {
        // 0 to (rows - 1) as rows; 0 to (columns - 1) as columns
        result.setMatrix(0,arg.getRowDimension()-1,
                         0,arg.getColumnDimension()-1,arg);
        return result;
    }
}
