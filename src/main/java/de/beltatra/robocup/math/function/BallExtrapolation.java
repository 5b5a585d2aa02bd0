package de.beltatra.robocup.math.function;

import de.beltatra.robocup.math.matrix.Matrix;

/**
 * Another implementation of ball-extrapolation, this time as an abstract function
 * instead of an updatestrategy.
 * Takes; x,y,x',y'; jumps to the next state (x+x',y+y',x'*decay,y'*decay)
 */
public class BallExtrapolation extends AbstractFunction {

    /**
     * Per-step speed factor; 0.94 unless given to the constructor.
     */
    private double BALL_DECAY = 0.94;
    /**
     * Extension:
     * This function supports its jacobian, since it is linear.
     */
    private Matrix Jacobian = null;

    public BallExtrapolation() {
        computeJacobian();
    }

    /**
     * this() builds the Jacobian with the default decay, so it is rebuilt once the decay is set.
     */
    public BallExtrapolation(double decay) {
        this();
        BALL_DECAY = decay;
        // recompute jac
        computeJacobian();
    }

    /**
     * Initialize jac.
     */
    private void computeJacobian() {
        // The state order is x, y, x', y'. Row 0 becomes [1,0,1,0], i.e. next_x = x + x'.
        Jacobian = Matrix.identity(4, 4);
        Jacobian.set(2, 2, BALL_DECAY);
        Jacobian.set(3, 3, BALL_DECAY);
        Jacobian.set(0, 2, 1);
        Jacobian.set(1, 3, 1);
    }

    /**
     * Example: (0,0,1,2) with decay 0.94 becomes (1,2,0.94,1.88).
     */
    @Override
    public Matrix execute(Matrix arg, Matrix result) {
        // next_x := x + x' 
        result.set(0, 0, arg.get(0, 0) + arg.get(2, 0));
        // next_y := y + y' 
        result.set(1, 0, arg.get(1, 0) + arg.get(3, 0));
        // x' := decay * x'
        result.set(2, 0, arg.get(2, 0) * BALL_DECAY);
        // y' := decay * y'
        result.set(3, 0, arg.get(3, 0) * BALL_DECAY);
        return result;
    }

    /**
     * The private field hides the base class field, so this override is required to expose it.
     */
    @Override
    public Matrix jacobian() {
        return Jacobian;
    }
}
