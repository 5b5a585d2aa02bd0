package de.beltatra.robocup.math.function;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * Abstract class for typical mathematical mappings defined by matrixfunctions.
 * A function is correctly defined by overriding the 'execute' method, which
 * maps the inputmatrix to an output matrix and the method 'jacobian'
 * that returns the partial derivatives of the function in directions
 * of the execute argument (i.e. delta x-axis, delta y-axis in case of twodimonsional
 * (x,y) coordinates).
 */
public abstract class AbstractFunction {

    /**
     * The jacobian of the function. Null unless set by a subclass.
     */
    protected Matrix Jacobian = null;

    /**
     * Calls 'execute' with a new output matrix of right size.
     * use 'execute' with provided outputmatrix for a more performant
     * way to execute functions.
     * @param arg the function's argument.
     * @return the result of execute.
     */
    
    public Matrix execute(Matrix arg) {
        // The result gets the argument's shape, so this overload fits only functions whose output
        // has the same dimensions as their input.
        Matrix result  = new Matrix(arg.getRowDimension(),arg.getColumnDimension());
        return execute(arg,result);
    }
    
    /**
     * Execute this function, where the outputMatrix has to be of right size
     * (same value as in this object).
     * @param arg the function's argument.
     * @param result the result of execute.
     * @return the result of execute.
     */
    public abstract Matrix execute(final Matrix arg, final Matrix result);

    /**
     * Returns the jacobian.
     * @return the partial derivatives of this function.
     */
    public Matrix jacobian() {
        // Null for any subclass that never sets Jacobian. Subclasses keeping their own field must
        // override this.
        return Jacobian;
    }
}
