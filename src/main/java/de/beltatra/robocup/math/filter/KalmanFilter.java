package de.beltatra.robocup.math.filter;

import de.beltatra.robocup.math.matrix.Matrix;

import java.util.Random;

/** The basic idea behind the Kalman filter is to use actual measurements and information
 * about the input and presume knowledge about dynamic of the system to get the best
 * estimates
 */
public class KalmanFilter {
	
    /**
     * transition matrix
     */
    private Matrix A;
    /**
     * input control matrix
     */
    private Matrix B;
    /**
     * measurement matrix
     */
    private Matrix H;
    
    /**
     * the state vector
     */
    private Matrix x_k;
    /** the input vector 
     */
    private Matrix u_k;
    
    /**
     * error covariance matrix
     */
    private Matrix P_k;
    
    /**
     * measurement noise
     */
    private Matrix R;
    
    /**
     * Kalman gain
     */
    private Matrix K;
    
    /**
     * process noise
     */
    private Matrix Q;
    
    
    /**
     * Demo that estimates the constant 0.336 from 100000 samples with noise std 0.1 (variance
     * 0.01), then prints the elapsed milliseconds.
     */
    public static void main(String[] args) {
    	KalmanFilter filter = new KalmanFilter();
    	filter.init();
    	Random random = new Random();
    	double realValue = 0.336;
    	long t = System.nanoTime();
    	for (int i = 0; i < 100000; i++) {
    		double noise = 0;
    		noise += (random.nextGaussian()) * 0.1;
    		double nextSample = realValue + noise;
    		Matrix z = new Matrix(new double[][] {{nextSample}});
	    	filter.timeUpdate();
	    	filter.measurementUpdate(z);
    	}
    	t = System.nanoTime() - t;
    	System.out.println("TIME: " + (t/1000000));
    }
    
    
    /**
     * Must run before any update, because all matrices are null until then. A=1 and B=0 model a
     * constant scalar that ignores the input, H=1 measures it directly, and the estimate starts at
     * x=0 with P=1.
     */
    public void init() {
    	double[][] dummy = new double[1][1];
    	dummy[0][0] = 1;
    	this.A = new Matrix(dummy);
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 0;
    	this.u_k = new Matrix(dummy);
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 0;
    	this.B = new Matrix(dummy);
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 1;
    	this.H = new Matrix(dummy);
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 0.00001;
    	this.Q = new Matrix(dummy);
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 0;
    	this.x_k = new Matrix(dummy);
    	
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 1;
    	this.P_k = new Matrix(dummy);
    	
    	dummy = new double[1][1];
    	dummy[0][0] = 0.1;// some test measurement noise
    	this.R = new Matrix(dummy);
    	
    }
    
    
    /** 
     * Corrects the estimate with measurement z_k.
     * 
     * @param z_k
     */
    public void measurementUpdate(Matrix z_k) {
    	// With P=1, H=1 and R=0.1, this term is 1.1, so the first gain is about 0.91 and the
    	// estimate moves about 91% toward the first measurement.
    	Matrix inverse = (H.times(P_k).times(H.transpose())).plus(R).inverse();
		this.K =  (P_k.times(H.transpose())).times(inverse);
		this.x_k = x_k.plus(K.times(z_k.minus(H.times(x_k))));
		
		Matrix tmp = K.times(H);
		// The identity takes K*H's shape, n×n for an n-state vector.
		P_k = (Matrix.identity(tmp.getArray().length, tmp.getArray()[0].length).minus(tmp)).times(P_k);
    }
    
    
    /**
     * Predicts state and error covariance for the next step.
     */
    public void timeUpdate() {
    	x_k = (A.times(x_k)).plus(B.times(u_k));
    	// Adding Q every step keeps P above zero, so the gain never drops fully to zero.
    	P_k = ((A.times(P_k)).times(A.transpose())).plus(Q);
    }
    
    

}
