package de.beltatra.robocup.math.filter;

import de.beltatra.robocup.math.function.AbstractFunction;
import de.beltatra.robocup.math.matrix.Matrix;
import de.beltatra.robocup.math.propability.Multivariate;

/**
 * The Extended Kalman-Filter estimates the state of a dynamical system from
 * non-linear measurements by linearisation in the point of the current state.
 */
public class ExtendedKalmanFilter extends AbstractFilter {

	/**
	 * These four start null and must be set before either update or toString is called, or a
	 * NullPointerException follows.
	 */
	private AbstractFunction shiftFunction = null; // process function f
	private Multivariate processNoise = null; // process noise w
	private AbstractFunction measurementFunction = null; // measurement function h
	private Multivariate measurementNoise = null; // measurement noise v
	private Matrix x_k; // State estimate
	private Matrix P_k; // Error covariance matrix

	/** some temporal intermediate results */
	private Matrix _result1;
	/** some temporal intermediate results */
	private Matrix _result2;
	/** some temporal intermediate results */
	private Matrix _result3;
	/** some temporal intermediate results */
	private Matrix _result4;
	/** some temporal intermediate results */
	private Matrix _result5;

	/**
	 * Create a new Kalman-Filter for state estimation with nonlinear process
	 * and measurement models.
	 * 
	 * @param x_0
	 *            Initial state.
	 * @param P_0
	 *            Initial error covariance matrix.
	 */
	public ExtendedKalmanFilter(Matrix x_0, Matrix P_0) {
		super();
		// x_0 and P_0 are kept by reference with no copy made here; updates later write into the
		// P_k object itself.
		x_k = x_0;
		P_k = P_0;
		init();
	}

	public AbstractFunction getMeasurementFunction() {
		return measurementFunction;
	}

	public Multivariate getMeasurementNoise() {
		return measurementNoise;
	}

	public Matrix getP_k() {
		return P_k;
	}

	public Multivariate getProcessNoise() {
		return processNoise;
	}

	public AbstractFunction getShiftFunction() {
		return shiftFunction;
	}

	public Matrix getX_k() {
		return x_k;
	}

	private void init() {
		// Scratch buffers are sized once from the initial state: four n×n buffers plus one with
		// x_k's shape. setX_k does not resize them.
		_result1 = new Matrix(x_k.getRowDimension(), x_k.getRowDimension());
		_result2 = new Matrix(x_k.getRowDimension(), x_k.getRowDimension());
		_result3 = new Matrix(x_k.getRowDimension(), x_k.getRowDimension());
		_result4 = new Matrix(x_k.getRowDimension(), x_k.getRowDimension());
		_result5 = new Matrix(x_k.getRowDimension(), x_k.getColumnDimension());
	}

	@Override
	public void measurementUpdate(Matrix z_k) {
		// P_k is copied into _result1 first because _result1 is reused as output two steps later.
		_result1.copyThis(P_k);
		// calculate Kalman gain matrix K_k =
		// (P_k*T(h(x_k))')*(h(x_k)*P_k*T(h(x_k))'+ R_k)^-1
		_result2 = measurementFunction.jacobian().transpose(_result2); // T(h(x_k))'
		_result3 = _result1.times(_result2, _result3); // (P_k*T(h(x_k))'
		_result1 = measurementFunction.jacobian().times(P_k, _result1);
		_result4 = _result1.times(_result2, _result4); // h(x_k)*P_k*T(h(x_k))'
		_result4.plusEquals(measurementNoise.covariance()); // _result + R_k
		// _result1 is free again at this point, so it is reset to identity and handed to inverse.
		Matrix.identity(_result1); // reuse identity matrix
		_result4 = _result4.inverse(_result1); // (h(x_k)*P_k*T(h(x_k))'+ R_k)^-1
		// K_k shares the _result1 buffer, so it stays valid only until _result1 is written again.
		Matrix K_k = _result3.times(_result4, _result1); // K_k

		// calculate update by measurement -> x_k = x_k + K_k(z_k-h(x_k))
		x_k = x_k.plusEquals(K_k.times(
				z_k.minusEquals(measurementFunction.execute(x_k)), _result5));

		// calculate new error covariance matrix P_k = (I - K_k * h(x_k))*P_k
		Matrix.identity(_result3);
		// _result3 was last used for K_k, so it can now hold the identity for I - K_k*H.
		_result4 = (_result3.minusEquals(K_k.times(measurementFunction
				.jacobian(), _result2))).times(P_k, _result4);
		// The result is written into the existing P_k object, so anyone holding that reference
		// sees the new covariance.
		P_k.copyThis(_result4);
	}

	public void setMeasurementFunction(AbstractFunction measurementFunction) {
		this.measurementFunction = measurementFunction;
	}

	public void setMeasurementNoise(Multivariate measurementNoise) {
		this.measurementNoise = measurementNoise;
	}

	public void setP_k(Matrix p_k) {
		P_k = p_k;
	}

	public void setProcessNoise(Multivariate processNoise) {
		this.processNoise = processNoise;
	}

	public void setShiftFunction(AbstractFunction shiftFunction) {
		this.shiftFunction = shiftFunction;
	}

	public void setX_k(Matrix x_k) {
		this.x_k = x_k;
	}

	@Override
	public void timeUpdate() {
		x_k = shiftFunction.execute(x_k, x_k); // result is necessary
		_result1 = shiftFunction.jacobian().times(P_k, _result1);
		_result2 = shiftFunction.jacobian().transpose(_result2);
		_result3 = _result1.times(_result2, _result3); // (f(x_k)*P_k*T(f(x_k))'
		_result3.plusEquals(processNoise.covariance()); // Q_k
		P_k.copyThis(_result3);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ProcessNoise: ");
		// Both noise models must be set before toString is called.
		for (int i = 0; i < processNoise.getGaussians().length; i++) {
			buffer.append("  " + processNoise.getGaussians()[i].getStandardDev());
		}
		buffer.append("\n");
		buffer.append("MeasurementNoise: ");
		for (int i = 0; i < measurementNoise.getGaussians().length; i++) {
			buffer.append("  "
					+ measurementNoise.getGaussians()[i].getStandardDev());
		}
		return buffer.toString();
	}

}
